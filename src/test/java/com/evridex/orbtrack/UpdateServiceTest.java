/*
 * Runs UpdateService's jobs under Robolectric against the servers StubServerRule brings up for the
 * class, and checks what each job leaves in Database and in its end broadcast. setUp empties the
 * saved orbitals and registers a local receiver that keeps each end broadcast in ends. awaitEnd
 * then pumps the main looper until a new end arrives, so each test starts a job, waits, and only
 * then asserts. The export tests call writeOrbitals and readOrbitals directly, with no broadcast
 * involved.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/**
 * The orbital data jobs against the stand-in TLE sources (stubs.server.StubServer): updating the
 * saved orbitals, the master list, the Space-Track login, importing a file and exporting.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest
{
    /**
     * The first line that orbital 25544 is expected to hold after a successful update, and the one
     * saved when a test needs current elements; WidgetTest saves it too.
     */
    static final String ISS_1 = "1 25544U 98067A   08264.51782528 -.00002182  00000-0 -11606-4 0  2927";
    static final String ISS_2 = "2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537";
    // the same orbit a day earlier: what the app holds before it updates
    static final String OLD_1 = "1 25544U 98067A   08263.51782528 -.00002182  00000-0 -11606-4 0  2926";

    private Context context;
    /**
     * JUnit makes a new instance per test method, so each test gets an empty list; within a test
     * it only grows, which is what awaitEnd relies on.
     */
    private final List<Intent> ends = new ArrayList<>();

    /**
     * A class rule runs once around the whole class rather than around each test, so every test
     * shares the same servers.
     */
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        // Deletes every saved orbital so each test starts from an empty store; counts such as the
        // four orbitals after an import depend on it.
        for (PassData orbital : Database.getSatellites(context)) Database.deleteOrbital(context, orbital.norad);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context c, Intent intent)
            {
                // Only intents whose progressType UpdateService.isEnd accepts are kept, so
                // progress broadcasts are ignored; a missing extra reads as 0.
                if (UpdateService.isEnd(intent.getIntExtra("progressType", 0))) ends.add(intent);
            }
        }, new IntentFilter(UpdateService.FILTER));
    }

    /** Waits for the job's end broadcast (delivered on the main looper). */
    private Intent awaitEnd() throws InterruptedException
    {
        // A job counts as ended only once ends grows past this size, so an end left by an earlier
        // job in the same test is not taken again.
        int before = ends.size();

        // Up to 1000 rounds of 10 ms, about ten seconds: each round sleeps so the job's worker can
        // run, then idles the main looper so a queued broadcast reaches the receiver.
        for (int i = 0; i < 1000 && ends.size() == before; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails the test here instead of returning a stale end.
        assertTrue(ends.size() > before);
        // The latest end, since more than one may have arrived during the wait.
        return ends.get(ends.size() - 1);
    }

    private void saveIss(String line1)
    {
        // Saves orbital 25544 with the given first line and ISS_2 as its second, so a test can
        // start from old or current elements.
        Database.saveSatellite(context, "ISS (ZARYA)", 25544, "ISS", 0, line1, ISS_2, 0, null, 0, (byte)3);
    }

    private PassData iss()
    {
        // Reads 25544 afresh on each call, so assertions see what the job wrote.
        return Database.getOrbital(context, 25544, false);
    }

    @Test
    public void updateTakesEachSavedOrbitalsElementsFromTheSource() throws Exception
    {
        saveIss(OLD_1);
        // Every saved orbital is handed to the job as the list to update.
        UpdateService.startUpdate(context, "", new ArrayList<>(Arrays.asList(Database.getSatellites(context))), false, false);

        Intent end = awaitEnd();
        // progressType 5 is the end of a job that succeeded; the failing update below ends with 6
        // instead.
        assertEquals(5, end.getIntExtra("progressType", 0));
        assertEquals(UpdateService.STATUS_OK, end.getByteExtra("status", (byte)-1));
        assertEquals(ISS_1, iss().tleLine1);
        assertTrue(iss().updateDate > 0);

        // an orbital the source does not know is reported as not updated
        Database.saveSatellite(context, "UNKNOWN", 99999, "", 0, null, null, 0, null, 0, (byte)3);
        // The list now holds 25544 and 99999; only 99999 fails, and the message counts that one
        // orbital.
        UpdateService.startUpdate(context, "", new ArrayList<>(Arrays.asList(Database.getSatellites(context))), false, false);
        end = awaitEnd();
        assertEquals(6, end.getIntExtra("progressType", 0));
        assertEquals(UpdateService.STATUS_ERROR, end.getByteExtra("status", (byte)-1));
        assertEquals("1 orbital was not updated", end.getStringExtra("message"));
    }

    @Test
    public void masterListHoldsTheCatalogueWithDebrisMarked() throws Exception
    {
        // The master list job reads the catalogue rather than saved orbitals, yet ends like an
        // update, with progressType 5.
        UpdateService.loadMasterList(context);

        assertEquals(5, awaitEnd().getIntExtra("progressType", 0));
        // The index's raw list; its items are cast to CatalogEntry one by one.
        ArrayList entries = UpdateService.getNameIndex().allNames;
        assertEquals(4, entries.size());
        for (Object item : entries)
        {
            CatalogEntry entry = (CatalogEntry)item;
            // Kind 5 for the single debris entry and 3 for each other one; 25544 also carries a
            // timestamp.
            assertEquals(entry.name.equals("DELTA 1 DEB") ? 5 : 3, entry.kind);
            if (entry.id == 25544) assertTrue(entry.timestamp > 0);
        }
    }

    @Test
    public void spaceTrackRefusesAWrongPasswordAndServesTheRightLogin() throws Exception
    {
        saveIss(OLD_1);
        // Source 2 is the one that takes a login; the identity comes from the server's own
        // settings, paired first with a wrong password.
        AppSettings.setUpdateSource(context, (byte)2);
        AppSettings.setSpaceTrackLogin(context, StubServer.setting("spacetrack.identity"), "wrong");
        UpdateService.startUpdate(context, "", new ArrayList<>(Arrays.asList(Database.getSatellites(context))), false, false);

        Intent end = awaitEnd();
        assertEquals(UpdateService.STATUS_ERROR, end.getByteExtra("status", (byte)-1));
        assertTrue(end.getStringExtra("message").contains("\"Login\":\"Failed\""));
        assertEquals(OLD_1, iss().tleLine1);

        // With the server's own password the same job succeeds and stores ISS_1.
        AppSettings.setSpaceTrackLogin(context, StubServer.setting("spacetrack.identity"), StubServer.setting("spacetrack.password"));
        UpdateService.startUpdate(context, "", new ArrayList<>(Arrays.asList(Database.getSatellites(context))), false, false);
        assertEquals(UpdateService.STATUS_OK, awaitEnd().getByteExtra("status", (byte)-1));
        assertEquals(ISS_1, iss().tleLine1);
    }

    @Test
    public void n2yoAnswersOnlyTheKeyItKnowsAndItsElementsAreSaved() throws Exception
    {
        saveIss(OLD_1);
        // Source 1 is asked with the key the app is built with; until that key is set as the
        // system property below, the server answers with the error checked here.
        AppSettings.setUpdateSource(context, (byte)1);
        UpdateService.startUpdate(context, "", new ArrayList<>(Arrays.asList(Database.getSatellites(context))), false, false);

        Intent end = awaitEnd();
        assertEquals(UpdateService.STATUS_ERROR, end.getByteExtra("status", (byte)-1));
        assertEquals("Invalid API Key!", end.getStringExtra("message"));

        // the stand-in takes the key the app is built with
        System.setProperty("stubs.n2yo.apiKey", context.getString(R.string.API_KEY_N2YO));
        try
        {
            UpdateService.startUpdate(context, "", new ArrayList<>(Arrays.asList(Database.getSatellites(context))), false, false);
            assertEquals(UpdateService.STATUS_OK, awaitEnd().getByteExtra("status", (byte)-1));
            assertEquals(ISS_1, iss().tleLine1);
        }
        finally
        {
            // Cleared in finally so the key does not carry into later tests even when an assertion
            // fails.
            System.clearProperty("stubs.n2yo.apiKey");
        }
    }

    @Test
    public void importSavesEveryElementSetOfTheFile() throws Exception
    {
        // The server's text is written into the app cache so startImport reads it through a file
        // Uri.
        File file = new File(context.getCacheDir(), "import.tle");
        try (FileOutputStream output = new FileOutputStream(file))
        {
            output.write(StubServer.text("celestrak/gp.tle").getBytes(StandardCharsets.UTF_8));
        }
        UpdateService.startImport(context, new ArrayList<>(), new UriEntry(Uri.fromFile(file), "import", ".tle", 0, 3));

        assertEquals(5, awaitEnd().getIntExtra("progressType", 0));
        // Each element set in the file is saved: four orbitals, with VANGUARD 1 as orbital 5.
        assertEquals(4, Database.getSatellites(context).length);
        assertEquals("VANGUARD 1", Database.getOrbital(context, 5, false).name);
    }

    @Test
    public void screensGetARunsProgressAndItsEnd() throws Exception
    {
        final List<String> calls = new ArrayList<>();
        // Each callback is recorded as one line, so the whole order of calls can be compared at
        // once.
        new TableStateBase()
        {
            @Override
            protected void onJobStatus(int progressType, byte status, boolean done, String section, int index, int count, File file)
            {
                calls.add("status " + progressType + " " + status + " " + done + " " + section + " " + index + "/" + count);
            }

            @Override
            protected void onDownloadProgress(long current, long total, String section)
            {
                calls.add("download " + current + "/" + total);
            }

            @Override
            protected void onFinished()
            {
                calls.add("finished");
            }
        }.register(context);
        saveIss(OLD_1);

        // The expected lines trace one update: a status with 0 of 1 in section Old, one download,
        // the done status with 0 of 0, then onFinished.
        UpdateService.requestUpdate(context, UpdateService.UPDATE, (byte)0);
        awaitEnd();
        assertEquals(Arrays.asList("status 1 0 false Old 0/1", "download 1/1", "status 5 0 true Old 0/0", "finished"), calls);

        // the master list changes no saved orbital: its end is no reason to reload
        calls.clear();
        UpdateService.loadMasterList(context);
        awaitEnd();
        // Only the last call is checked: the master list's end arrives with a null section, and no
        // onFinished follows it.
        assertEquals("status 5 0 true null 0/0", calls.get(calls.size() - 1));
    }

    @Test
    public void exportWritesWhatTheImportReadsBack() throws Exception
    {
        saveIss(ISS_1);
        // Plain text first, then JSON; readOrbitals gets only the text, with no flag saying which
        // format it holds.
        for (boolean json : new boolean[]{false, true})
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            UpdateService.writeOrbitals(output, Database.getSatellites(context), json);

            ArrayList<PassData> read = UpdateService.readOrbitals(output.toString("UTF-8"));
            assertEquals(1, read.size());
            assertEquals(25544, read.get(0).norad);
            assertEquals(ISS_1, read.get(0).tleLine1);
            assertEquals(ISS_2, read.get(0).tleLine2);
        }
    }

    @Test
    public void restoringAJsonBackupKeepsEachOrbitalsVisibilityAndColour() throws Exception
    {
        saveIss(ISS_1);
        // Visibility and colour are changed after saving, so the backup carries values the restore
        // has to bring back.
        Database.setOrbitalSelected(context, 25544, false);
        Database.setOrbitalColor(context, 25544, Color.RED);
        File file = new File(context.getCacheDir(), "backup.json");
        try (FileOutputStream output = new FileOutputStream(file))
        {
            UpdateService.writeOrbitals(output, Database.getSatellites(context), true);
        }
        // Deleted so the import has to create the orbital again from the file.
        Database.deleteOrbital(context, 25544);

        UpdateService.startImport(context, new ArrayList<>(), new UriEntry(Uri.fromFile(file), "backup", ".json", 0, 3));
        assertEquals(5, awaitEnd().getIntExtra("progressType", 0));
        assertFalse(iss().selected);
        assertEquals(Color.RED, iss().pathColor);
        assertEquals(ISS_1, iss().tleLine1);
    }
}
