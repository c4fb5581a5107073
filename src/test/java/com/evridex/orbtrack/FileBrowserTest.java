/*
 * Runs ListHelper, the backup browser, against a Drive client whose HTTP transport answers every
 * request with the same canned JSON. The test browses the root, picks the listed file into the
 * selection, then opens the listed folder and waits for its listing. awaitListing blocks until the
 * adapter holds items, then runs the main looper so the list is shown before the assertions read
 * it.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.api.services.drive.Drive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The backup file browser on a Google Drive listing (the Drive SDK over a canned HTTP reply). */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest
{
    @Test
    public void driveFilesArePickedAndDriveFoldersOpened() throws Exception
    {
        // every folder holds a file and a folder
        MockHttpTransport drive = new MockHttpTransport()
        {
            @Override
            public LowLevelHttpRequest buildRequest(String method, String url)
            {
                // Every request gets the same reply, so every folder opened lists orbits.tle and
                // Backups again.
                return new MockLowLevelHttpRequest(url).setResponse(new MockLowLevelHttpResponse().setContentType("application/json").setContent(
                        "{\"files\":[{\"id\":\"f1\",\"name\":\"orbits.tle\",\"mimeType\":\"text/plain\"},"
                        + "{\"id\":\"d1\",\"name\":\"Backups\",\"mimeType\":\"application/vnd.google-apps.folder\"}]}"));
            }
        };
        // The browser reads this static client, so replacing it routes all its Drive calls through
        // the mock transport.
        GoogleDriveAccess.driveService = new Drive.Builder(drive, GsonFactory.getDefaultInstance(), null).build();
        ListHelper browser = Robolectric.buildActivity(ListHelper.class).setup().get();

        browser.browse(new DriveFileEntry("", "root", true));
        ArrayList<SatelliteRecord> listed = awaitListing(browser);
        // The folder is listed before the file, and each entry's getTleLine2 gives its name.
        assertEquals(Arrays.asList("Backups", "orbits.tle"), Arrays.asList(listed.get(0).getTleLine2(), listed.get(1).getTleLine2()));

        // Clicking a file adds its id to the selection and opens no folder.
        browser.onEntryClicked(listed.get(1));
        assertEquals(Arrays.asList("f1"), Adapter.fileIds(browser.selection));
        assertTrue(browser.folders.isEmpty());

        // Clicking a folder shows its name as the title and pushes it on folders; entries listed
        // inside it are named with the folder path in front.
        browser.onEntryClicked(listed.get(0));
        assertEquals("Backups", browser.textView.getText().toString());
        assertEquals(1, browser.folders.size());
        assertEquals("Backups/orbits.tle", awaitListing(browser).get(1).getName());
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<SatelliteRecord> awaitListing(ListHelper browser) throws InterruptedException
    {
        // Polls up to 1000 × 10 ms, about 10 s, for the background listing, then idles the main
        // looper to run what it posted.
        for (int i = 0; i < 1000 && browser.adapter.holder.items == null; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<SatelliteRecord> listed = (ArrayList<SatelliteRecord>)browser.adapter.holder.items;
        // The adapter shows one row more than the two entries for each opened folder.
        assertEquals(2, browser.adapter.getItemCount() - browser.folders.size());
        return listed;
    }
}
