package com.evridex.orbtrack;

/**
 * MainActivity's app-level listener (MainActivity.mapListener), also handed to the calculator
 * pages as their search listener.
 */
interface MapListener extends SearchListener
{
}
