package com.evridex.orbtrack;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The main screen's drawer toggle. The options menu is rebuilt when the drawer opens or closes.
 */
final class DrawerToggle extends ActionBarDrawerToggle
{
    private final MainActivity activity;

    DrawerToggle(MainActivity activity, DrawerLayout layout)
    {
        super(activity, layout, R.string.drawer_open, R.string.drawer_close);

        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView)
    {
        super.onDrawerOpened(drawerView);

        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed(View drawerView)
    {
        super.onDrawerClosed(drawerView);

        activity.invalidateOptionsMenu();
    }
}
