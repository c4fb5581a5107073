/*
 * Builds single preference rows and their listeners on the application context, or reaches them
 * through SettingsActivity, then checks what AppSettings and PrefUtils read back. Each test also
 * checks side effects: a row's enabled state, input errors, the picker's reset hour and alarms
 * booked with AlarmManager. setUp gives every test the Robolectric application as its context. The
 * helpers intervalSpinner and firstEditText search a view tree depth-first for the view a test
 * must drive.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings written through the app's preference rows are read back by AppSettings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {
    private Context context;

    @Before
    public void setUp() {
        // Robolectric supplies a new application for each test, so settings written by one test
        // are not seen by the next.
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void sourceSwitchFollowsTheChosenSourceAndKeepsOneStatePerSource() {
        SwitchPreference gp = new SwitchPreference(context, null);
        // The handler is tied to the gp switch and enables it, disables it and changes its stored
        // key when the source changes.
        PreferenceChangeHandler handler = new PreferenceChangeHandler(context, false, gp);

        gp.setKey("SatelliteSourceUseGP");
        // Source 0 offers GP data, so the switch is enabled, and its stored value under the key
        // for source 0 reads as true.
        handler.onPreferenceChange(null, (byte)0);
        assertTrue(gp.isEnabled());
        assertTrue(AppSettings.getSourceBoolean(context, "SatelliteSourceUseGP0", (byte)0));
        gp.onClick();
        gp.onClick();
        assertFalse(gp.isChecked());
        assertFalse(AppSettings.getSourceBoolean(context, "SatelliteSourceUseGP0", (byte)0));
        // N2YO has no GP data: the switch is off, and its state is not source 0's.
        handler.onPreferenceChange(null, (byte)1);
        assertFalse(gp.isEnabled());
        // The stored key is the base key followed by the source number, so each source keeps its
        // own state.
        assertEquals("SatelliteSourceUseGP1", gp.getStoredKey());
        // Nothing has been written for source 1 yet.
        assertFalse(AppSettings.getPreferences(context).contains("SatelliteSourceUseGP1"));
    }

    @Test
    public void spinnerRowStoresTheChosenValueUnlessItsListenerRefuses() {
        IconListPreference delay = new IconListPreference(context, null);
        // The listener writes the chosen value through the row's editor under MapUpdateDelay.
        PreferenceSpinnerListener listener = new PreferenceSpinnerListener(delay, delay.getEditor(context), "MapUpdateDelay");

        delay.setIconsWithTitles(context, new Object[]{"0.5 s", "2 s"}, new Object[]{500, 2000}, null, null);
        // The change listener refuses the value 500 and accepts any other.
        delay.setOnPreferenceChangeListener((preference, value) -> !value.equals(500));
        listener.onItemSelected(null, null, 0, 0);
        // Index 0 maps to 500, which is refused, so the stored value is still the default of 1000.
        assertEquals(1000, AppSettings.getInt(context, "MapUpdateDelay"));
        listener.onItemSelected(null, null, 1, 0);
        // Index 1 maps to 2000, which is accepted and stored.
        assertEquals(2000, AppSettings.getInt(context, "MapUpdateDelay"));
    }

    @Test
    public void typedValueIsSavedAsItsTypeOrNotAtAll() {
        ValueTypePreference scale = new ValueTypePreference(context, null, 0, 0);

        scale.setKey("MapMarkerScale");
        // Before anything is saved, the key reads back as its default of 1.0.
        assertEquals(1.0f, AppSettings.getFloat(context, "MapMarkerScale"), 0f);
        scale.setValueType(5);
        scale.saveValue("2.5");
        // Under value type 5 the text "2.5" is stored and read back as the float 2.5.
        assertEquals(2.5f, AppSettings.getFloat(context, "MapMarkerScale"), 0f);
        scale.setValueType(3);
        // Under value type 3 the text "2.75" fails to parse with NumberFormatException, and the
        // stored 2.5 stays as it was.
        assertThrows(NumberFormatException.class, () -> scale.saveValue("2.75"));
        assertEquals(2.5f, AppSettings.getFloat(context, "MapMarkerScale"), 0f);
    }

    @Test
    public void numberRowSavesOnlyValuesInItsRange() {
        SwitchTextPreference width = new SwitchTextPreference(context, null);
        ValidatingTextWatcher watcher = new ValidatingTextWatcher(width, context);

        width.setKey("LensWidth");
        width.setValueType(5);
        width.setRange(1, 180);
        // TextInputLayout needs a themed context to build, so the app theme is wrapped around the
        // application context.
        width.inputLayout = new TextInputLayout(new ContextThemeWrapper(context, R.style.AppTheme));
        watcher.afterTextChanged(new SpannableStringBuilder("45.5"));
        // 45.5 lies in the range 1 to 180, so it is saved as a float and no error is shown.
        assertEquals(45.5f, AppSettings.getFloat(context, "LensWidth"), 0f);
        assertNull(width.inputLayout.getError());
        watcher.afterTextChanged(new SpannableStringBuilder("500"));
        assertEquals(45.5f, AppSettings.getFloat(context, "LensWidth"), 0f);
        // 500 is above 180, so it is not saved, 45.5 stays, and the layout shows an error.
        assertNotNull(width.inputLayout.getError());
    }

    @Test
    public void autoUpdateTimeIsCheckedThenSavedAndApplied() {
        TimeIntervalPreference update = new TimeIntervalPreference(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "SatelliteAutoUpdate").build());
        IntervalChangeListener listener = new IntervalChangeListener(update, context);

        // A first value of -1 means no interval has been stored yet.
        assertEquals(-1, PrefUtils.getInterval(context, "SatelliteAutoUpdate").first);
        // An hour of 24 is refused: the picker's hour goes back to 12, nothing is stored and no
        // alarm is booked.
        listener.onIntervalChanged(24, 0);
        assertEquals(12, update.getHour());
        assertEquals(-1, PrefUtils.getInterval(context, "SatelliteAutoUpdate").first);
        assertNull(shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // 6:30 is accepted, so the alarm is booked at once and the interval is stored.
        listener.onIntervalChanged(6, 30);
        assertNotNull(shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        IntervalValue applied = PrefUtils.getInterval(context, "SatelliteAutoUpdate");
        assertEquals(6, applied.first);
        assertEquals(30, applied.second);
        // The stored offset is 86400000 ms, which is 24 hours.
        assertEquals(86400000L, applied.offset);
        assertEquals(6, AppSettings.getInt(context, "SatelliteAutoUpdateHour"));
        // validate refuses a minute of 60 and an offset of 0.
        assertFalse(update.validate(new IntervalValue(6, 60, 3600000L)));
        assertFalse(update.validate(new IntervalValue(6, 0, 0L)));
    }

    @Test
    public void colourRowStoresThePickedColourUnderTheKeyTheMapReads() {
        Intent intent = new Intent(context, SettingsActivity.class).putExtra("startScreen", "display");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsActivity.SettingsSubFragment screen = (SettingsActivity.SettingsSubFragment)activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        ColorPreference grid = screen.findPreference("MapGridColor");

        // A plain view stands in for the row's swatch, so the row has a view to colour without
        // being bound into a list.
        grid.swatch = new View(activity);
        grid.onClick();
        AlertDialog picker = (AlertDialog)ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        Launcher.collectTexts(picker.getWindow().getDecorView(), texts);
        // The picker dialog carries the row's title, so the user can see which colour is being
        // set.
        assertTrue(texts.toString(), texts.toString().contains(activity.getString(R.string.pref_MapGridColor)));
        // The first field of the picker is red; the test expects red to read 255 after it is
        // saved.
        firstEditText((ViewGroup)picker.getWindow().getDecorView()).setText("255");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int picked = AppSettings.getColor(activity, "MapGridColor");
        assertEquals(255, Color.red(picked));
        // The swatch's background is set to the same colour that was saved.
        assertEquals(picked, ((ColorDrawable)grid.swatch.getBackground()).getColor());
    }

    @Test
    public void aPickedUpdateIntervalBooksTheAlarmAtOnce() {
        Intent intent = new Intent(context, SettingsActivity.class).putExtra("startScreen", "updates");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Idling lets the pager build its pages before the spinner is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner rate = intervalSpinner(activity.pager);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        rate.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is 10800000 ms, which is 3 hours; it is stored and used as the interval of the
        // alarm just booked.
        assertEquals(10800000L, AppSettings.getLong(context, "SatelliteAutoUpdateRate"));
        assertEquals(10800000L, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    /**
     * Depth-first search for the first Spinner whose listener is an IntervalSelectListener;
     * returns null when there is none.
     */
    private static Spinner intervalSpinner(View view) {
        if (view instanceof Spinner && ((Spinner)view).getOnItemSelectedListener() instanceof IntervalSelectListener) return (Spinner)view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
            Spinner found = intervalSpinner(((ViewGroup)view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the first EditText below group in depth-first order, or null when there is none.
     */
    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText)child : child instanceof ViewGroup ? firstEditText((ViewGroup)child) : null;
            if (found != null) return found;
        }
        return null;
    }
}
