/*
 * Checks the IntentHelper functions that read import and file-picker results. An import that added
 * no items gives 0. Result files come from a count extra plus numbered files0, files1, … extras,
 * and picked content URIs are copied into local files in clip order.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntentHelperTest
{
    @Test
    public void anImportThatAddedNothingNeedsNoReload()
    {
        assertEquals(0, IntentHelper.handleImportResult(RuntimeEnvironment.getApplication().getResources(), null, new Intent().putExtra("itemCount", 0)));
    }

    @Test
    public void resultFilesAreTheCachedFilesInOrder()
    {
        // The files need not exist; only their absolute paths are compared.
        File first = new File("/tmp/a.txt"), second = new File("/tmp/b.txt");
        Intent data = new Intent().putExtra("filesDataCount", 2).putExtra("files0", first).putExtra("files1", second);

        assertEquals(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()), IntentHelper.getResultFiles(data));
        // Without the count extra the result is an empty list, not an error.
        assertEquals(0, IntentHelper.getResultFiles(new Intent()).size());
    }

    @Test
    public void pickedDocumentsAreCopiedToTheCache() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Uri first = Uri.parse("content://docs/one"), second = Uri.parse("content://docs/two");
        // The shadow content resolver serves these bytes when each URI is opened, so no provider
        // is needed.
        shadowOf(activity.getContentResolver()).registerInputStream(first, new ByteArrayInputStream("1 ISS".getBytes(StandardCharsets.UTF_8)));
        shadowOf(activity.getContentResolver()).registerInputStream(second, new ByteArrayInputStream("2 HST".getBytes(StandardCharsets.UTF_8)));
        ClipData clip = ClipData.newRawUri("files", first);
        clip.addItem(new ClipData.Item(second));

        Intent picked = new Intent();
        picked.setClipData(clip);
        ArrayList<String> files = IntentHelper.copyPickedFiles(activity, picked);

        assertEquals(2, files.size());
        // The second returned path holds the second URI's content, so the copies keep clip order.
        assertEquals("2 HST", new String(Files.readAllBytes(new File(files.get(1)).toPath()), StandardCharsets.UTF_8));
    }
}
