/*
 * Handles the Dropbox side of file transfer as a list screen. startBrowsing either reads the
 * stored credential or runs the PKCE sign-in. connect then builds the client, starts the account
 * check, and either uploads the file named by the "uploadFile" extra or lists the root. Entry
 * wraps a Dropbox path for the inherited list and loads folder contents on the shared executor;
 * accept downloads the selected paths there too. Code exchange, listing and downloads run off the
 * main thread, and their outcomes come back through runOnUiThread or a callback.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxAuthFinish;
import com.dropbox.core.DbxPKCEWebAuth;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.DbxWebAuth;
import com.dropbox.core.TokenAccessType;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Dropbox: after the sign-in (the SDK's authorization page, whose code is entered here; the
 * credential is kept in "dropboxSettings"), uploads a file to the app folder, browses the Dropbox
 * and downloads the chosen files for the result ("fileNames", "filesDataCount", "files<i>"), or
 * with "loginOnly" just signs in.
 */
public class DropboxAccess extends ListHelper implements OrbitEventMarker
{
    /**
     * Set from the "loginOnly" extra in startBrowsing; when true, connect stops after starting the
     * login task and neither uploads nor lists.
     */
    boolean finishWhenDone;
    /**
     * A single result intent shared by every path in this class that sets a result, so extras such
     * as "itemCount" are added to it before finishing.
     */
    final Intent resultData = new Intent();

    /**
     * Null until connect runs; accept checks it to fall back to the inherited behaviour when there
     * is no session.
     */
    private DbxClientV2 client;
    /**
     * The local file to upload, or null when the screen was opened to browse.
     */
    private File upload;

    /**
     * Both flags travel as extras; mode is narrowed to a byte, so values outside -128..127 wrap.
     */
    static void open(Context context, ActivityResultLauncher launcher, Object unused, int mode, boolean folderMode)
    {
        AppUtils.launch(launcher, new Intent(context, DropboxAccess.class).putExtra("folderMode", folderMode).putExtra("mode", (byte)mode), (byte)6);
    }

    static void start(Activity activity, ActivityResultLauncher launcher, Object unused, int mode, boolean folderMode)
    {
        open(activity, launcher, unused, mode, folderMode);
    }

    static void uploadFile(MainActivity activity, ActivityResultLauncher launcher, File file, int mode, boolean showProgress)
    {
        // Only the file's path is passed; startBrowsing turns it back into a File, and connect
        // uploads it instead of listing.
        AppUtils.launch(launcher, new Intent(activity, DropboxAccess.class).putExtra("uploadFile", file.getPath()).putExtra("mode", (byte)mode), (byte)7);
    }

    /**
     * Private preferences holding the serialized credential under "credential" and the account
     * e-mail under "userEmail".
     */
    private static SharedPreferences settings(Context context)
    {
        return context.getSharedPreferences("dropboxSettings", Context.MODE_PRIVATE);
    }

    static void signOut(Context context)
    {
        // Clearing also removes the credential, so the next startBrowsing finds none and runs
        // signIn again.
        settings(context).edit().clear().apply();
    }

    static void onAccountChanged(DropboxAccess access, String email)
    {
        settings(access).edit().putString("userEmail", email).apply();
    }

    private DbxRequestConfig config()
    {
        // The package name serves as the client identifier for every request config, including the
        // one used for sign-in.
        return DbxRequestConfig.newBuilder(getPackageName()).build();
    }

    @Override
    protected boolean startBrowsing()
    {
        String path = getIntent().getStringExtra("uploadFile");
        // A stored credential skips the browser sign-in; DbxCredential.Reader parses the string
        // written after a successful code exchange.
        String stored = settings(this).getString("credential", null);

        upload = path != null ? new File(path) : null;
        finishWhenDone = getIntent().getBooleanExtra("loginOnly", false);
        try
        {
            // A parse failure of the stored string, or any exception thrown while starting sign-in
            // or connecting, ends the screen through fail.
            if (stored == null) signIn();
            else connect(DbxCredential.Reader.readFully(stored));
        }
        catch (Exception e)
        {
            fail();
        }
        // Returns false on every path; the listing itself is started later by connect.
        return false;
    }

    /**
     * Cancels with the shared resultData and closes; used by startBrowsing, the dialog's cancel
     * and a failed code exchange.
     */
    private void fail()
    {
        setResult(Activity.RESULT_CANCELED, resultData);
        finish();
    }

    /** Opens the authorization page; the code it shows is entered in a dialog. */
    private void signIn()
    {
        final String appKey = getString(R.string.API_KEY_DROPBOX);
        // PKCE needs only the app key and no secret; this same auth object must finish the
        // exchange because it holds the code verifier.
        final DbxPKCEWebAuth auth = new DbxPKCEWebAuth(config(), new DbxAppInfo(appKey));
        final EditText code = new EditText(this);

        // No redirect means the page shows a code for the user to copy. OFFLINE access makes the
        // exchange return a refresh token as well as an access token.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(auth.authorize(DbxWebAuth.newRequestBuilder().withNoRedirect().withTokenAccessType(TokenAccessType.OFFLINE).build()))));
        // Cancelling the dialog, by back press or an outside touch, calls fail.
        new AlertDialog.Builder(this).setTitle("Dropbox").setView(code).setNegativeButton(R.string.cancel, null).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                fail();
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Read and trimmed on the main thread before the hand-off, so the view is not
                // touched from the executor.
                final String text = code.getText().toString().trim();

                // The code exchange is a network call, so it runs on the executor; Android rejects
                // network access on the main thread.
                BackgroundTask.executor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            DbxAuthFinish finish = auth.finishFromCode(text);
                            // The app key is kept in the credential so the SDK can use the refresh
                            // token to get a new access token once this one expires.
                            final DbxCredential credential = new DbxCredential(finish.getAccessToken(), finish.getExpiresAt(), finish.getRefreshToken(), appKey);

                            // Saved before connecting, so later launches reuse it and skip the
                            // sign-in.
                            settings(DropboxAccess.this).edit().putString("credential", DbxCredential.Writer.writeToString(credential)).apply();
                            // connect and fail work with the activity, so both outcomes are posted
                            // back to the main thread.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    connect(credential);
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    fail();
                                }
                            });
                        }
                    }
                });
            }
        }).show();
    }

    /** Signed in: the account is checked, then the upload starts or the root is listed. */
    private void connect(DbxCredential credential)
    {
        client = new DbxClientV2(config(), credential);
        // The login task is started on every path, including loginOnly, before any upload or
        // listing.
        new DropboxLoginTask(client, this).start();
        if (finishWhenDone) return;
        if (upload == null)
        {
            // Without a file to upload, listing starts at the root entry.
            browse(rootEntry());
            return;
        }
        // Progress goes to the shared bar and text view. When the task reports, result 2 gives
        // RESULT_OK and any other value RESULT_CANCELED, both with "itemCount" 1, and the screen
        // closes.
        new UploadTask(client, new TransferProgressListener(this, getResources(), progressBar, textView), new FileTransferCallback()
        {
            @Override
            public void onSelectionChanged(int result, ArrayList names, ArrayList data)
            {
                setResult(result == 2 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultData.putExtra("itemCount", 1));
                finish();
            }
        }).start(this, "", upload);
    }

    @Override
    protected SatelliteRecord rootEntry()
    {
        // The empty path stands for the root, shown as "/", and is marked as a folder so it can be
        // listed.
        return new Entry(client, "", "", true);
    }

    /** The chosen files are downloaded; DropboxResultHandler then closes with them. */
    @Override
    protected void accept(View view)
    {
        // Collected on the main thread before the background loop; each entry is used as a Dropbox
        // path to download.
        final ArrayList<String> paths = Adapter.fileIds(selection);

        // Folder selection, or having no client yet, goes to the inherited accept without
        // downloading.
        if (folderMode || client == null)
        {
            super.accept(view);
            return;
        }
        updateState(adapter.list, true);
        BackgroundTask.executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                ArrayList<String> names = new ArrayList<>(0);
                ArrayList<byte[]> data = new ArrayList<>(0);
                int result = 2;

                try
                {
                    // Files are fetched one at a time into memory. The first exception stops the
                    // loop with result 1, while names and data keep the files already fetched.
                    for (int i = 0; i < paths.size(); i++)
                    {
                        ByteArrayOutputStream output = new ByteArrayOutputStream();

                        client.files().download(paths.get(i)).download(output);
                        names.add(new File(paths.get(i)).getName());
                        data.add(output.toByteArray());
                        // Reported from the executor thread after each file; for the second of
                        // three files, at 40960 bytes, this passes step 2, total 3 and 40.0
                        // kilobytes.
                        ListHelper.updateProgress(DropboxAccess.this, getResources(), progressBar, textView, 1, 0, i + 1, paths.size(), output.size() / 1024.0);
                    }
                }
                catch (Exception e)
                {
                    result = 1;
                }
                final int done = result;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Back on the main thread, the handler receives the outcome code and both
                        // lists.
                        new DropboxResultHandler(DropboxAccess.this, resultData).onSelectionChanged(done, names, data);
                    }
                });
            }
        });
    }

    /** A Dropbox file or folder (by its path); a folder lists its entries off the main thread. */
    static final class Entry extends SatelliteRecord
    {
        final DbxClientV2 client;
        final String path;
        final String name;
        final boolean folder;

        Entry(DbxClientV2 client, String path, String name, boolean folder)
        {
            this.client = client;
            this.path = path;
            this.name = name;
            this.folder = folder;
        }

        /**
         * The root path "" is displayed as "/"; any other entry shows its full display path.
         */
        @Override
        public String getName() { return path.equals("") ? "/" : path; }

        @Override
        public String getUserName() { return path; }

        @Override
        public String getTleLine1() { return path; }

        @Override
        public String getTleLine2() { return name; }

        @Override
        public String getGp() { return path; }

        @Override
        public String getOwnerName() { return path; }

        /**
         * The selected flag carries whether the entry is a folder.
         */
        @Override
        public boolean isSelected() { return folder; }

        @Override
        public SatelliteRecord withUserName(String userName)
        {
            // Builds the parent folder. For "/a/b" the last slash is at 2, giving "/a"; for "/a"
            // it is at 0, giving the root ""; the root itself has no parent and returns null.
            int end = path.lastIndexOf('/');

            return path.equals("") ? null : new Entry(client, end > 0 ? path.substring(0, end) : "", userName, true);
        }

        @Override
        public void applyProfile(final Holder target)
        {
            // Listing is a network call and runs on the executor, so target receives the entries
            // or the error message on that thread, not on the main thread.
            BackgroundTask.executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        List<Metadata> listed = client.files().listFolder(path).getEntries();
                        Entry[] entries = new Entry[listed.size()];

                        // Each entry keeps its display path for later listing or download, and
                        // counts as a folder when its metadata is FolderMetadata.
                        for (int i = 0; i < entries.length; i++)
                            entries[i] = new Entry(client, listed.get(i).getPathDisplay(), listed.get(i).getName(), listed.get(i) instanceof FolderMetadata);
                        target.onResult(entries, null);
                    }
                    catch (Exception e)
                    {
                        target.onResult(null, e.getMessage());
                    }
                }
            });
        }
    }
}
