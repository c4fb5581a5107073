package com.evridex.orbtrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void displaySettingsChangedOnTheScreenTellMainActivityWhatToRebuild() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("startScreen", "display");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        SwitchPreferenceCompat metric = ((SettingsActivity.SettingsSubFragment)screen).findPreference("MetricUnits");

        assertTrue(metric.isChecked());
        metric.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.isMetric());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("updateCombinedLayout", false));
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("recreateMap", false));

        ((SwitchPreferenceCompat)((SettingsActivity.SettingsSubFragment)screen).findPreference("MapShowGrid")).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getBoolean(activity, "MapShowGrid"));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("recreateMap", false));
    }
}
