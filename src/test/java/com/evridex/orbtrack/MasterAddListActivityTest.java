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
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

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
        Database.deleteOrbital(RuntimeEnvironment.getApplication(), 25544);
        ActivityController<MasterAddListActivity> controller = Robolectric.buildActivity(MasterAddListActivity.class,
                new Intent().putExtra("listType", (byte)1)).setup();
        final MasterAddListActivity activity = controller.get();

        await(() -> activity.adapter != null && activity.adapter.allItems.length == 4);
        for (OrbitSearchResult item : activity.adapter.allItems) item.checked = item.entry.id == 25544;
        activity.selectedCount = 1;
        activity.actionButton.performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PassData iss = Database.getOrbital(activity, 25544, false);
        assertNotNull(iss);
        assertEquals("2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537", iss.tleLine2);
    }
}
