/*
 * Robolectric tests for AppSettings. They check that stored preferences override defaults even
 * when saved under another number type, and that setters update both the preference file and the
 * cached values that views read without a context. They also cover layout and theme choices and
 * per-widget values keyed by widget id.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The cached static settings are reloaded from this run's application, so each test starts
        // from what its preferences hold.
        AppSettings.loadSettings(context);
    }

    @Test
    public void storedValuesWinOverDefaultsWhateverNumberTypeTheyWereSavedAs() {
        // Nothing is stored yet, so these values come from the defaults.
        assertTrue(AppSettings.getPreferenceBoolean(context, "FirstRun"));
        assertEquals(1000, AppSettings.getPreferenceInt(context, "ListUpdateDelay"));
        // A spinner saves a Byte with putInt and a Long with putLong; a text row saves text.
        AppSettings.getEditor(context).putInt("SatelliteSource", (byte)2).putLong("ListUpdateDelay", 500L)
                .putString("MapMarkerScale", "1.5").putBoolean("FirstRun", false).commit();
        // SatelliteSource was written with putInt from a byte and reads back as 2. ListUpdateDelay
        // was written with putLong and reads as both int 500 and long 500. The float is parsed
        // from the text "1.5".
        assertEquals(2, AppSettings.getSatelliteSource(context));
        assertEquals(500, AppSettings.getPreferenceInt(context, "ListUpdateDelay"));
        assertEquals(500L, AppSettings.getLong(context, "ListUpdateDelay"));
        assertEquals(1.5f, AppSettings.getFloat(context, "MapMarkerScale"), 0f);
        assertFalse(AppSettings.getPreferenceBoolean(context, "FirstRun"));
    }

    @Test
    public void settersStoreAndUpdateWhatViewsReadWithoutContext() {
        // Each setter writes the preference and updates the cached field, so the context-free
        // getters below see the change right away.
        AppSettings.setMetricUnits(context, false);
        AppSettings.setMapMarkerInfoLocation(context, 2);
        AppSettings.setToggleState(context, true);
        assertFalse(AppSettings.isMetric());
        // An info location of 2 turns on both the selected-info and the toolbar flags.
        assertTrue(AppSettings.showSelectedInfo() && AppSettings.showInfoInToolbar());
        assertTrue(AppSettings.getShowOrbit());
        // Another writer (the settings screen) changes the file; loadSettings reads it again.
        AppSettings.getEditor(context).putBoolean("MetricUnits", true).putInt("MapMarkerInfoLocation", 0)
                .putBoolean("MapShowFootprint", false).commit();
        // Without this reload the cached values would still hold what the setters wrote above.
        AppSettings.loadSettings(context);
        assertTrue(AppSettings.isMetric());
        // After the reload, location 0 turns off both flags and the stored MapShowFootprint false
        // shows up as toggle state false.
        assertFalse(AppSettings.showSelectedInfo() || AppSettings.showInfoInToolbar());
        assertFalse(AppSettings.getToggleState());
    }

    @Test
    public void layoutAndThemeChoices() {
        AppSettings.setUseCurrentGridLayout(context, true);
        // With the current grid layout on, modes 0 and 2 use the grid but mode 3 does not; turning
        // the setting off removes the grid for mode 0 as well.
        assertTrue(AppSettings.usesGridLayout(0) && AppSettings.usesGridLayout(2));
        assertFalse(AppSettings.usesGridLayout(3));
        AppSettings.setUseCurrentGridLayout(context, false);
        assertFalse(AppSettings.usesGridLayout(0));
        // The theme id follows the DarkTheme preference and switches to the dark style once it is
        // set.
        assertEquals(R.style.AppTheme, AppSettings.getThemeId(context));
        AppSettings.setPreferenceBoolean(context, "DarkTheme", true);
        assertEquals(R.style.AppTheme_Dark, AppSettings.getThemeId(context));
        assertTrue(AppSettings.isDarkTheme(context));
    }

    @Test
    public void widgetValuesAreKeptPerWidget() {
        // A widget with no stored satellite reports Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, AppSettings.getWidgetNoradId(context, 7));
        AppSettings.setNoradId(context, 7, 25544);
        AppSettings.setDisplayName(7, context, "ISS");
        AppSettings.setBorderStyle(context, 7, 2, null);
        assertEquals(25544, AppSettings.getWidgetNoradId(context, 7));
        assertEquals("ISS", AppSettings.getWidgetTitle(context, 7));
        assertEquals(2, AppSettings.getWidgetInt(context, 7, "borderType"));
        // A border set with a null color stores 0xFFFFFFFF as the color.
        assertEquals(0xFFFFFFFF, AppSettings.getWidgetInt(context, 7, "borderColor"));
        // Widget 8 is untouched by the calls for widget 7, so values are kept per widget id.
        assertEquals(Integer.MIN_VALUE, AppSettings.getWidgetNoradId(context, 8));
        AppSettings.setWidgetLocationDefaults(context, 7);
        // The location defaults leave the widget following the current location, not a custom one.
        assertTrue(AppSettings.getWidgetLocationFollow(context, 7) && !AppSettings.getWidgetLocationCustom(context, 7));
    }
}
