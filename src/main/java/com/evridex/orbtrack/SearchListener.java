package com.evridex.orbtrack;

/**
 * The handle a calculator page (SearchFragment) holds to reach the activity that runs its
 * calculations.
 */
interface SearchListener
{
}
