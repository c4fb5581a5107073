/*
 * Drives the manual entry screen under Robolectric. A name and two TLE lines are typed and
 * Complete is clicked. A first line that is too short must be refused with a field error, leave
 * the activity open and save nothing. The full line must then let the activity finish with
 * RESULT_OK and store the orbital under catalog number 5.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Entering an orbital by hand: its TLE lines are checked, then it is saved. */
@RunWith(RobolectricTestRunner.class)
public class ManualOrbitalInputActivityTest
{
    static final String LINE_1 = "1 00005U 58002B   00179.78495062  .00000023  00000-0  28098-4 0  4753";
    static final String LINE_2 = "2 00005  34.2682 348.7242 1859667 331.7664  19.3264 10.82419157413667";

    @Test
    public void linesAreCheckedBeforeTheOrbitalIsSaved()
    {
        ManualOrbitalInputActivity activity = Robolectric.buildActivity(ManualOrbitalInputActivity.class).setup().get();
        IconSpinner country = activity.findViewById(R.id.EditCountry);
        IconSpinner record = activity.findViewById(R.id.EditRecord);

        activity.dayField.setText("VANGUARD 1");
        activity.yearField.setText(LINE_1.substring(0, 60));
        activity.timeField.setText(LINE_2);
        country.setSelection(1);
        record.setSelection(1);
        activity.findViewById(R.id.Complete).performClick();
        assertNotNull(activity.yearField.getError());
        assertFalse(activity.isFinishing());
        // The refused entry was not saved, so looking up 5 returns null.
        assertNull(Database.getOrbital(activity, 5, false));

        activity.yearField.setText(LINE_1);
        activity.findViewById(R.id.Complete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(LINE_2, Database.getOrbital(activity, 5, false).tleLine2);
    }
}
