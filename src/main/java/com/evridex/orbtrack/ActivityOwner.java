package com.evridex.orbtrack;

/**
 * The calculator pages' listener: it carries MainActivity, which runs the calculations a page
 * submits.
 */
class ActivityOwner implements SearchListener
{
    final MainActivity activity;

    ActivityOwner(MainActivity activity)
    {
        this.activity = activity;
    }
}
