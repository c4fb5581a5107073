/*
 * Checks that getDayIncrement turns a count under "incUnit" and a type under "incType", looked up
 * from a label, into a step in days. Six of the hours label gives 6 / 24 = 0.25 days.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassRepositoryTest {
    @Test
    public void stepLabelAndCountGiveTheStepInDays() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();

        args.putInt("incUnit", 6);
        args.putInt("incType", PassRepository.getIncrementType(context, context.getString(R.string.increment_hours)));
        assertEquals(0.25, PassRepository.getDayIncrement(args), 1e-12);

        args.putInt("incType", PassRepository.getIncrementType(context, "?"));
        // An unknown label gives a type under which the same count of 6 is read as minutes, 6 /
        // 1440 days.
        assertEquals(6 / 1440.0, PassRepository.getDayIncrement(args), 1e-12);
    }
}
