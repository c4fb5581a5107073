/*
 * Loads a master list of four orbitals from the servers run by the class rule. It ticks entries
 * either directly or through the name and owner filters, then presses the action button. It then
 * waits for the activity to finish and checks the result and that 25544 is stored with the
 * expected second TLE line.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Adding an orbital from the master list, as the add list does it with the stand-in Celestrak. */
@RunWith(RobolectricTestRunner.class)
public class MasterAddListActivityTest
{
    /**
     * Started once for the class and shared by both tests, which is why each test deletes 25544
     * first.
     */
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the main looper each
     * time so posted callbacks run. The final assertion fails if the condition never held.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void checkedOrbitalOfTheMasterListIsDownloadedAndSaved() throws Exception
    {
        // Removed first so that a save from an earlier test cannot satisfy the final checks.
        Database.deleteOrbital(RuntimeEnvironment.getApplication(), 25544);
        ActivityController<MasterAddListActivity> controller = Robolectric.buildActivity(MasterAddListActivity.class,
                new Intent().putExtra("listType", (byte)1)).setup();
        final MasterAddListActivity activity = controller.get();

        await(() -> activity.adapter != null && activity.adapter.allItems.length == 4);
        // Only 25544 is ticked. selectedCount is set by hand to match, since the flags are set on
        // the items rather than through row clicks.
        for (OrbitSearchResult item : activity.adapter.allItems) item.checked = item.entry.id == 25544;
        activity.selectedCount = 1;
        activity.actionButton.performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PassData iss = Database.getOrbital(activity, 25544, false);
        assertNotNull(iss);
        assertEquals("2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537", iss.tleLine2);
    }

    @Test
    public void typingANameOrChoosingAnOwnerLeavesTheMatchingRowsToTick() throws Exception
    {
        Database.deleteOrbital(RuntimeEnvironment.getApplication(), 25544);
        final MasterAddListActivity activity = Robolectric.buildActivity(MasterAddListActivity.class,
                new Intent().putExtra("listType", (byte)1)).setup().get();
        final IconSpinner owners = activity.findViewById(R.id.filter_country_spinner);

        // A count above 1 means owner entries have loaded besides position 0.
        await(() -> owners.getCount() > 1);
        activity.findViewById(R.id.filter_toggle_button).performClick();
        for (int i = 0; i < owners.getCount(); i++)
            if ("UNITED STATES".equals(((SpinnerItem)owners.getItemAtPosition(i)).text)) owners.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows remain for that owner.
        assertEquals(2, activity.list.getAdapter().getItemCount());

        // Position 0 clears the owner filter, so only the name ISS narrows the list.
        owners.setSelection(0);
        ((android.widget.EditText)activity.findViewById(R.id.filter_name_edit)).setText("ISS");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.list.getChildCount());
        android.view.View row = activity.list.getChildAt(0);
        assertEquals("ISS (ZARYA)", ((android.widget.TextView)row.findViewById(R.id.status_text)).getText().toString());
        // Clicking the only row ticks it, so the result reports one item.
        row.performClick();
        activity.actionButton.performClick();

        await(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("itemCount", 0));
        assertNotNull(Database.getOrbital(activity, 25544, false));
    }
}
