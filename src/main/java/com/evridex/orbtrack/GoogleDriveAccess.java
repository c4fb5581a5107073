/*
 * Runs either a Drive upload or a Drive browse inside one activity: open starts it for browsing
 * with request code 6, and uploadFile starts it with the file path and code 7. startBrowsing
 * records the upload file and then signs in, using the last signed-in account or else a sign-in
 * screen. connect builds the Drive client and either lists the root or starts the upload. Unless
 * folders are being picked, accept downloads the selected files before the result goes back.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Google Drive: after the Google sign-in, uploads a file (an export or backup) to the Drive root,
 * or browses the Drive and downloads the chosen files into the cache for the result ("fileNames",
 * "filesDataCount", "files<i>").
 */
public class GoogleDriveAccess extends ListHelper
{
    /**
     * The field is static, so one Drive client is shared by all instances. It stays null until
     * connect runs, and accept falls back to the base behaviour while it is null.
     */
    static Drive driveService;
    int itemCount;

    private File upload;

    static void open(Context context, ActivityResultLauncher launcher, Object unused, int mode, boolean folderMode)
    {
        AppUtils.launch(launcher, new Intent(context, GoogleDriveAccess.class).putExtra("folderMode", folderMode).putExtra("mode", (byte)mode), (byte)6);
    }

    static void uploadFile(Activity activity, ActivityResultLauncher launcher, File file, int mode, boolean showProgress)
    {
        AppUtils.launch(launcher, new Intent(activity, GoogleDriveAccess.class).putExtra("uploadFile", file.getPath()).putExtra("mode", (byte)mode), (byte)7);
    }

    @Override
    protected boolean startBrowsing()
    {
        String path = getIntent().getStringExtra("uploadFile");
        ActivityResultLauncher<Intent> signIn = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
        {
            @Override
            public void onActivityResult(ActivityResult result)
            {
                try
                {
                    // getResult throws ApiException when the sign-in did not succeed. That
                    // exception, or any other error, ends the activity with RESULT_CANCELED.
                    connect(GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class));
                }
                catch (Exception e)
                {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        });
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

        // This is set before either sign-in path because connect may run later from the sign-in
        // callback, and connect reads it to choose between upload and browse.
        upload = path != null ? new File(path) : null;
        if (account == null)
        {
            signIn.launch(AppUtils.getSignInClient(this).getSignInIntent());
            return false;
        }
        connect(account);
        return false;
    }

    /** With the account: the upload starts, or the Drive's root is listed. */
    private void connect(GoogleSignInAccount account)
    {
        // With the DRIVE_FILE scope, the client reaches only the files this app created or opened,
        // not the whole Drive.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_FILE));

        credential.setSelectedAccount(account.getAccount());
        driveService = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential).setApplicationName(getString(R.string.app_name)).build();
        if (upload == null)
        {
            browse(rootEntry());
            return;
        }
        itemCount = 1;
        new FileUploadTask(driveService, new DriveProgressListener(this, getResources(), progressBar, textView), new ItemCountResultCallback(this, new Intent())).start(this, "", upload);
    }

    @Override
    protected SatelliteRecord rootEntry()
    {
        return new DriveFileEntry("", "root", true);
    }

    /** The chosen files are downloaded first; TrackedOrbital then closes with them. */
    @Override
    protected void accept(View view)
    {
        ArrayList<String> ids = Adapter.fileIds(selection);

        // In folder mode, or without a Drive client, nothing is downloaded and the base class
        // handles the choice.
        if (folderMode || driveService == null)
        {
            super.accept(view);
            return;
        }
        updateState(adapter.list, true);
        // Both the ids and the names come from the current selection. Progress shows in the
        // activity's bar and text while ReadFilesTask fetches the files.
        new ReadFilesTask(driveService, new DriveProgressListener(this, getResources(), progressBar, textView), new TrackedOrbital(this, new Intent()))
                .start(ids.toArray(new String[0]), Adapter.fileNames(selection).toArray(new String[0]));
    }
}
