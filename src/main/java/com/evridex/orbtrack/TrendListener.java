package com.evridex.orbtrack;

/**
 * The listener of a trend calculation (TrendComputeTask).
 */
interface TrendListener
{
}
