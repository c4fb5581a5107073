/*
 * Stores the orbital picked in the widget-settings spinner. The position indexes satellites, and a
 * NORAD id is saved only when it differs from the one already in WidgetConfigActivity.settings.
 * Saving goes under the key "noradId" and is followed by a refresh of the views.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * The orbital spinner of the widget settings: stores the orbital picked.
 */
final class SatelliteSelectedListener implements AdapterView.OnItemSelectedListener
{
    final WidgetSettingsFragment fragment;
    final PassData[] satellites;
    final Context context;

    SatelliteSelectedListener(WidgetSettingsFragment fragment, PassData[] satellites, Context context)
    {
        this.fragment = fragment;
        this.satellites = satellites;
        this.context = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        int norad = satellites[position].norad;

        // A spinner also reports its first selection when it is laid out; comparing with the
        // stored id stops that report from saving again and refreshing.
        if(norad != WidgetConfigActivity.settings.noradId)
        {
            WidgetConfigActivity.settings.noradId = norad;
            WidgetSettingsFragment.applySettingFrom(fragment, context, "noradId", norad);
            fragment.updateViews();
            // the colours page shows rows by whether an orbital is picked
            WidgetPagerAdapter.refreshSecondWidget();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
