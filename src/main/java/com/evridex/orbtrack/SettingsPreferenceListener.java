/*
 * Refreshes part of SettingsActivity as soon as a shared preference changes. Any key ending in
 * "Map" or "Globe" goes straight to a map refresh; every other key is matched exactly in the
 * switch. Theme keys also refresh the list, reapply the theme and recreate the activity. The
 * marker tint keys reload the shared icon cache into the location icon preference, then fall
 * through to a map refresh. Keys that match nothing are ignored.
 */
package com.evridex.orbtrack;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

final class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * The activity whose views are refreshed; it is passed to the static refresh helpers.
     */
    final SettingsActivity settingsActivity;


    SettingsPreferenceListener(SettingsActivity parent)
    {
        this.settingsActivity = parent;
    }


    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        Preference lMarker;
        boolean refreshTheme;
        SettingsActivity parent;

        // Preference key is used to update some part of the UI in real time when the user changes settings

        parent = this.settingsActivity;

        // The suffix test runs before the switch, so keys with these endings never reach the case
        // labels.
        if(key.endsWith("Map") || key.endsWith("Globe"))
        {
            SettingsActivity.refreshMapView(parent);
        }
        else
        {
            refreshTheme = false;

            // A string switch compares with equals, so matching is exact and case-sensitive.
            switch(key)
            {
            case "MapShowGrid":
            case "MapGridColor":
            case "MapShowOrbitalDirection":
            case "MapShowOrbitalDirectionLimit":
            case "MapShowLabelsAlways":
            case "MapShowZoom":
            case "MapRotateAllowed":
            case "MapMarkerShowShadow":
            case "MapMarkerShowBackground":
            case "MapMarkerScale":
            case "MapMarkerLocationIcon":
            case "MapShowStars":
            case "MapFootprintType":
            case "MapUpdateDelay":
            case "MapShowSunlight":
            case "MapSelectedFootprintColor":
            case "MapShowToolbars":
            case "MapShow3dPaths":
            case "ListUpdateDelay":
                SettingsActivity.refreshMapView(parent);
                break;

            case "ListShowPassProgress":
            case "UseCurrentGridLayout":
            case "MetricUnits":
            case "AllowNumberCommas":
                SettingsActivity.refreshListView(parent);
                break;

            case "ColorTheme":
            case "DarkTheme":
            case "SatelliteIcon":
            case "OrbitalIcons":
                refreshTheme = true;

                SettingsActivity.refreshListView(parent);

                if(refreshTheme)
                {
                    // The theme is applied before recreate() is called on the activity.
                    PrefUtils.applyTheme(parent);
                    parent.recreate();
                }
                break;

            case "LensUseHorizon":
            case "LensHeight":
            case "LensRotate":
            case "LensWidth":
            case "LensAzimuthUserOffset":
            case "LensHorizonColor":
            case "LensUseAutoHeight":
            case "LensUseAutoWidth":
            case "LensUseCamera":
            case "LensIndicator":
            case "LensIndicatorIconShowDirection":
                SettingsActivity.refreshLensView(parent);
                break;

            case "UseCombinedCurrentLayout":
                SettingsActivity.refreshCombinedLayout(parent);
                break;

            case "MapMarkerLocationIconTintColor":
            case "MapMarkerLocationIconUseTint":
                // Only settings sub-fragments are checked, and each one that holds a
                // MapMarkerLocationIcon preference gets the reloaded icons.
                for(Fragment fragment : parent.fragmentManager.getFragments())
                {
                    if(!(fragment instanceof SettingsActivity.SettingsSubFragment))
                    {
                        continue;
                    }

                    lMarker = ((SettingsActivity.SettingsSubFragment)fragment).findPreference("MapMarkerLocationIcon");

                    if(lMarker instanceof IconListPreference)
                    {
                        // The static icon cache is cleared and loaded again, once for each
                        // matching fragment.
                        PrefUtils.icons = null;
                        PrefUtils.loadIcons(parent);

                        ((IconListPreference)lMarker).setIcons(parent, PrefUtils.icons, true);
                    }
                }

                // falls through to refresh the map view
            case "MapMarkerInfoLocation":
                // Only this key stores its value through setMapMarkerInfoLocation; the tint keys
                // reaching here just refresh the map.
                if(key.equals("MapMarkerInfoLocation"))
                {
                    // Reads the stored int for this key and hands it to the setter.
                    PrefUtils.setMapMarkerInfoLocation(parent, PrefUtils.getInt(parent, "MapMarkerInfoLocation"));
                }

                SettingsActivity.refreshMapView(parent);
                break;

            }
        }
    }
}
