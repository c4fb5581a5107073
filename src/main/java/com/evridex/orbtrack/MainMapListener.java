package com.evridex.orbtrack;

/**
 * MainActivity's listener, kept in MainActivity.mapListener; as an ActivityOwner it carries the
 * activity to the calculator pages.
 */
final class MainMapListener extends ActivityOwner implements MapListener
{
    MainMapListener(MainActivity activity)
    {
        super(activity);
    }
}
