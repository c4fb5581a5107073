/*
 * Checks that a progress receiver updates a shown ProgressDialog with a count and the name of the
 * orbital at the given index, then closes the dialog when a broadcast with progressType 5 and
 * STATUS_OK arrives. The test feeds Intents straight to onReceive, so no broadcast delivery is
 * involved.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskStateTest
{
    @Test
    public void theDialogNamesTheOrbitalWorkedOnAndClosesWhenTheRunEnds()
    {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() drives it through onCreate, so its views
        // inflate under AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ProgressDialog dialog = new ProgressDialog(activity, R.style.AppTheme_Dialog);
        dialog.show();
        ArrayList satellites = new ArrayList(Arrays.asList(new PassData("ISS", 25544, "ISS", 0L, (byte)0), new PassData("HST", 20580, "US", 0L, (byte)0)));
        BackgroundTaskState state = new BackgroundTaskState(new SatelliteListFragment(), dialog, satellites, activity.getResources(), false, new ArrayList());

        // The zero-based index 1 with count 2 should read "2 of 2" and name the list's second
        // entry, HST.
        state.onReceive(activity, new Intent(UpdateService.FILTER).putExtra("progressType", 1).putExtra("index", 1L).putExtra("count", 2L));
        assertEquals("2 of 2 orbitals (HST)", ((TextView)dialog.findViewById(R.id.message_progress_layout)).getText().toString());

        state.onReceive(activity, new Intent(UpdateService.FILTER).putExtra("progressType", 5).putExtra("status", UpdateService.STATUS_OK));
        assertFalse(dialog.isShowing());
    }
}
