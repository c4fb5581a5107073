package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings written through the app's preference rows are read back by AppSettings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void sourceSwitchKeepsOneStatePerSource() {
        SwitchPreference gp = new SwitchPreference(context, null);

        gp.setKey("SatelliteSourceUseGP");
        gp.setSubKey("0");
        gp.setDefaultChecked(false);
        assertTrue(AppSettings.getSourceBoolean(context, "SatelliteSourceUseGP0", (byte)0));
        gp.onClick();
        gp.onClick();
        assertFalse(gp.isChecked());
        assertFalse(AppSettings.getSourceBoolean(context, "SatelliteSourceUseGP0", (byte)0));
        // Another source has its own state, still at its default.
        gp.setSubKey("2");
        assertFalse(gp.isChecked());
        assertTrue(AppSettings.getSourceBoolean(context, "SatelliteSourceUseGP2", (byte)2));
        assertFalse(AppSettings.getSourceBoolean(context, "SatelliteSourceUseGP1", (byte)1));
    }

    @Test
    public void typedValueIsSavedAsItsTypeOrNotAtAll() {
        ValueTypePreference scale = new ValueTypePreference(context, null, 0, 0);

        scale.setKey("MapMarkerScale");
        assertEquals(1.0f, AppSettings.getFloat(context, "MapMarkerScale"), 0f);
        scale.setValueType(5);
        scale.saveValue("2.5");
        assertEquals(2.5f, AppSettings.getFloat(context, "MapMarkerScale"), 0f);
        scale.setValueType(3);
        assertThrows(NumberFormatException.class, () -> scale.saveValue("2.75"));
        assertEquals(2.5f, AppSettings.getFloat(context, "MapMarkerScale"), 0f);
    }
}
