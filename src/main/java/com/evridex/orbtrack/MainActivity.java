/*
 * Runs the app's main screen. A drawer picks one of three groups (0 current positions, 1
 * calculations, 2 orbital lists), and setupPagers gives the single ViewPager a new adapter for
 * each group. Startup goes onCreate, then continueStartup once privacy is accepted, then
 * finishStartup, unless first-run setup must come back through onActivityResult first.
 * mainSubPages and calcSubPages hold each page's view state. The startX methods run background
 * calculations, each cancelling its previous task and reusing saved results when inputs match.
 * Calc results can be exported as UTF-16 text or CSV.
 */
package com.evridex.orbtrack;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Implementing ActivityResultCallback lets the three launchers registered in onCreate send every
 * result to onActivityResult. There the request code carried in the returned Intent decides what
 * happens next.
 */
public class MainActivity extends AppCompatActivity implements ActivityResultCallback
{
    /**
     * Static, so it outlives one activity instance; onCreate resets it to false. When true it
     * selects showLegacyAddMenu, the legacy FAB icon in updateFab and the page refresh in
     * refreshPager.
     */
    static boolean legacyMode;

    /**
     * Recomputed in setupPagers and pushed to the pager. It is false while a map or lens sub page
     * (states 3 or 4) is showing, so horizontal drags reach that view instead of flipping pages.
     */
    boolean swipeEnabled = false;
    /**
     * Recomputed in setupPagers; false only in group 0 with the combined layout, where
     * getCurrentPage always answers 3 and page titles have nothing to switch between.
     */
    boolean titleVisible = false;

    /**
     * Time of the last Back press that showed the exit toast. onCreate sets its year to 0, so the
     * first Back press is always more than 3000 ms later and shows the toast instead of leaving.
     */
    private Calendar lastBackPress;

    /**
     * Active drawer group, saved under MAIN_GROUP: 0 current, 1 calculate, 2 orbitals (see the
     * title switch in setMainGroupAndPage). Many methods index mainSubPages or calcSubPages by the
     * current page only after checking this value.
     */
    int mainGroup;
    /**
     * View state of each of the four group-0 pages, restored with a default of 1. As
     * onPrepareOptionsMenu reads them: 1 list, 2 detail, 3 map, 4 lens. FragmentHelper gets the
     * same array, and setSubPageState keeps the adapter's copy in step.
     */
    int[] mainSubPages;

    /**
     * View state of each of the four calc pages, restored with a default of 0. Here 0 means no
     * results, 1 a result list, 2 detail, and 3 or 4 map or lens. restartTasks reruns a page's
     * calculation whenever its value is not 0.
     */
    int[] calcSubPages;
    /**
     * Holds the saved "calcPageInputs<i>" bundles from the last instance so CalcPagerAdapter can
     * fill its input forms when it is built.
     */
    private Bundle calcInputs;

    /**
     * True when the saved state carries "savedState", which onSaveInstanceState always writes.
     * finishStartup then skips the "getting location" message on a restore.
     */
    private boolean restored;
    /**
     * Set true by continueStartup only when startup can finish at once, and by a setup result once
     * FirstRun is cleared. onActivityResult ignores every result except code 1 until this is true.
     */
    boolean firstRunPending;
    /**
     * Set from the setup result's "recreate" extra. The next finishStartup applies the theme and
     * recreates the activity.
     */
    private static boolean pendingRecreate = false;
    /**
     * Raised just before recreate() so that setMainGroupAndPage and onResume do not restart tasks
     * in an instance about to be replaced. onResume clears it.
     */
    static boolean recreatePending = false;
    /**
     * Set by onPause, which also stops every task, and cleared by onResume. While set,
     * setMainGroupAndPage leaves tasks stopped, and onResume restarts them only when it was set.
     */
    static boolean paused = false;
    /**
     * Static so it survives recreation. It stops continueStartup from launching the setup screen a
     * second time while the first is still open; the code-1 result clears it.
     */
    static boolean setupShown = false;
    static boolean confirmPending = false;
    /**
     * Set while the not-updated dialog from loadSatelliteData is up, and cleared when that dialog
     * is dismissed. While set, applyLocation is told not to show the "getting location" message
     * over the dialog.
     */
    static boolean skipAutoLocation = false;
    /**
     * The saved-state bundle, or an empty one, kept so finishStartup can still read
     * "mainPagerItem" when it runs later from the setup result.
     */
    Bundle savedBundle;

    /**
     * Null until onCreateOptionsMenu runs, and cleared again by finishStartup. refreshMenu does
     * nothing to the menu while it is null.
     */
    private Menu optionsMenu;
    /**
     * The export or import destination last set by setExportInfo. handleImport reruns the request
     * from here after a permission grant, a confirmation or a picked document URI.
     */
    private UriEntry exportRequest;

    /**
     * Registered in onCreate, replacing and unregistering any earlier one, and unregistered in
     * onDestroy.
     */
    private TableStateBase tableState;
    private LocationMessageReceiver locationReceiver;
    /**
     * Each task field below is cancelled by its start method before a new task is made. The field
     * keeps the cancelled task when no new one is started.
     */
    OrbitTask stationTask;
    private OrbitTask passLoadTask;
    private CalculateTask calcTaskA, calcTaskB, calcTaskC;
    private TrendComputeTask trendTask;
    BackgroundTask updateTask;
    private Runnable updateRunnable;
    RiseSetTask riseSetTask;
    /**
     * Update periods read from the "ListUpdateDelay", "MapUpdateDelay" and "LensUpdateDelay"
     * preferences. currentDelay is the period given to the refresh task, and restartTasks resets
     * it to listDelay whenever it cancels that task.
     */
    long currentDelay, listDelay, mapDelay, lensDelay;

    /**
     * Integer.MAX_VALUE in any cachedSel field means nothing is selected on that page.
     * setSubPageState resets these when a page changes view, and onPrepareOptionsMenu shows
     * sorting only while they hold this value.
     */
    static int cachedSel0 = Integer.MAX_VALUE;
    static int cachedSel1 = Integer.MAX_VALUE;
    public static int cachedSel2 = Integer.MAX_VALUE;
    static int cachedSel3 = Integer.MAX_VALUE;
    static int cachedSel4 = Integer.MAX_VALUE;
    /**
     * Orbital ids left out of the not-updated warning. setExcluded keeps each id at most once.
     */
    private static final ArrayList excludedIds = new ArrayList<>(0);
    /**
     * Parallel to selectedOrbitals: loadSatelliteData rebuilds both, one TrackedOrbital per record
     * in the same order. It starts empty so loops over it never see null.
     */
    static TrackedOrbital[] passInfos = new TrackedOrbital[0];
    /**
     * The records of passInfos; the page 0 position task runs on them.
     */
    static PassData[] selectedOrbitals;

    /**
     * Copy of the stored location's locationSource. 0 means automatic location, which makes
     * applyLocation ask LocationService for a fix and makes refreshLocation report autoLocation to
     * the notifications.
     */
    byte locationStatus;
    /**
     * True from an automatic location request until clearLocationPending. While true, map, lens
     * and detail actions only show a busy toast, and startSunCalc waits when the source is
     * automatic.
     */
    boolean locationPending;
    static int defaultGroup = -1;

    SwipeStateViewPager pager;
    PagerTitleStrip titleStrip;
    DrawerLayout drawer;
    ExpandableListView drawerList;
    private RecyclerView drawerRecycler;
    private View emptyView;
    private ActionBarDrawerToggle drawerToggle;
    FloatingActionButton fab;

    /**
     * The most recent progress dialog; showProgress(true) makes a new one each time, and onDestroy
     * dismisses one still showing.
     */
    ProgressDialog progressDialog;

    /**
     * Registered in onCreate with request types 0, 19 and 20. getLauncher picks among them by the
     * same type numbers.
     */
    ActivityResultLauncher mainLauncher, secondLauncher, thirdLauncher;

    /**
     * One adapter per group, each made in setupPagers the first time its group needs a new
     * adapter. Null checks guard code that runs before that.
     */
    OrbitPagerAdapter orbitPagerAdapter;
    CalcPagerAdapter calcPagerAdapter;
    private FragmentHelper fragmentHelper;

    /**
     * Static so other classes can reach them without an activity reference. currentLocation is
     * replaced whole by applyLocation and is read through getObserver and getTimeZone.
     */
    static MapListener mapListener;
    static ResourceFormatter resultFormatter;
    static ZonedLocation currentLocation;

    private static final String PREFIX_SUB = "currentSubPage";
    private static final String PREFIX_CALC = "calcSubPage";
    private static final String MAIN_GROUP = "mainGroup";

    /**
     * Enables AppCompat vector drawables loaded from resources. It runs when the class loads,
     * before any layout of this activity is inflated.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Opens the master list with listType 1 and no preselection. The result comes back with
     * request code 2, which onActivityResult maps to import action 5 and a full reload on success.
     */
    static void showAddList(MainActivity activity)
    {
        ActivityResultLauncher launcher = activity.mainLauncher;
        Intent intent = new Intent(activity, MasterAddListActivity.class);

        // The byte cast picks Intent.putExtra(String, byte), so the receiver must read the value
        // back as a byte extra.
        intent.putExtra("listType", (byte)1);
        intent.putExtra("orbitalIsSelected", (boolean[])null);

        AppUtils.launch(launcher, intent, (byte)2);
    }

    /**
     * The orbitals page's add menu: from the master list, by manual input or from a file. A long
     * press on the add button (openList) opens the master list at once.
     */
    static void showAddMenu(final MainActivity activity, final ActivityResultLauncher mainLauncher, final ActivityResultLauncher secondLauncher, final DrawerLayout drawer, boolean openList)
    {
        if (openList)
        {
            showAddList(activity);
            return;
        }

        // The three choices map by index: 0 the master list, 1 manual input, any other choice the
        // file source menu.
        AppUtils.showItems(activity, activity.getString(R.string.add), new String[]{activity.getString(R.string.add_from_list), activity.getString(R.string.add_manual), activity.getString(R.string.add_from_file)}, new ErrorListener()
        {
            @Override
            public void onChoice(int choice)
            {
                if (choice == 0)
                {
                    showAddList(activity);
                }
                else if (choice == 1)
                {
                    // Manual input returns with request code 7, which onActivityResult treats like
                    // code 2.
                    AppUtils.launch(mainLauncher, new Intent(activity, ManualOrbitalInputActivity.class), (byte)7);
                }
                else
                {
                    showAddFileMenu(activity, mainLauncher, drawer);
                }
            }
        });
    }

    /**
     * The add menu of the older single-list layout: the same choices.
     */
    static void showLegacyAddMenu(MainActivity activity, SwipeStateViewPager pager, OrbitPagerAdapter adapter)
    {
        // Forwards to showAddMenu with openList false, so the legacy layout always shows the full
        // menu. The pager and adapter arguments are not read.
        showAddMenu(activity, activity.mainLauncher, activity.secondLauncher, activity.drawer, false);
    }

    /**
     * Where to import orbitals from: a file on the device, Google Drive or Dropbox. Reading device
     * files first needs the storage permission before Android 13 (asked for here; the permission
     * result comes back to onRequestPermissionsResult); the cloud needs a network.
     */
    static void showAddFileMenu(final MainActivity activity, final ActivityResultLauncher launcher, final DrawerLayout drawer)
    {
        // Android 13 is API level 33. After the request this method returns; a grant for
        // REQUEST_READ in onRequestPermissionsResult calls it again, so the source menu appears
        // then.
        if (Build.VERSION.SDK_INT < 33 && !AppUtils.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            AppUtils.requestReadPermission(activity, false);
            return;
        }

        AppUtils.showItems(activity, activity.getString(R.string.select_source), new String[]{activity.getString(R.string.source_device_file), activity.getString(R.string.source_google_drive), activity.getString(R.string.source_dropbox)}, new ErrorListener()
        {
            @Override
            public void onChoice(int choice)
            {
                // Choices 1 and 2 are the cloud sources. Without a network the snackbar shows and
                // no picker opens; a device file (choice 0) needs no network.
                if (choice > 0 && !AppUtils.hasNetwork(activity))
                {
                    AppUtils.showSnackbar(drawer, activity.getString(R.string.permission_required), true);
                    return;
                }

                // FilePickerCallback's choices: 3 the device's document chooser, 1 Google Drive, 2 Dropbox.
                new FilePickerCallback(new FilePickerHost(activity, launcher, activity.getLauncher((byte)19), false)).onChoice(choice == 0 ? 3 : choice);
            }
        });
    }

    /**
     * Keeps the current page index while moving to group id. With force true, the pager and tasks
     * are rebuilt even when id equals the current group.
     */
    static void setGroupAndPage(MainActivity activity, int id, boolean force)
    {
        activity.setMainGroupAndPage(id, activity.getCurrentPage(), force);
    }

    /**
     * Reads the stored location and changes it in place only when its source is automatic (0), all
     * three coordinates are exactly 0 and a current fix exists. Then the fix's latitude,
     * longitude, altitude and zone are copied in. Example: an automatic record of 0/0/0 with a fix
     * at 48.2/16.4 comes back as 48.2/16.4; a manual record (source not 0) comes back unchanged.
     */
    private LocationRecord buildLocation()
    {
        LocationRecord tampLocation = Database.getLocation(this);

        boolean sendNotify = tampLocation.locationSource == 0;
        ZonedLocation lastLocation = currentLocation;

        if (lastLocation != null && sendNotify)
        {
            // All-zero coordinates are taken as "never set". A real position at exactly 0/0/0 is
            // treated the same way.
            if (tampLocation.latitude == 0. && tampLocation.longitude == 0. && tampLocation.altitudeKm == 0.)
            {
                sendNotify = false;
            }

            if (!sendNotify)
            {
                MoonPosition marker = lastLocation.geo;

                tampLocation.latitude = marker.latitude;
                tampLocation.longitude = marker.longitude;
                tampLocation.altitudeKm = marker.altitude;
                tampLocation.zoneId = lastLocation.timeZone.getID();
            }
        }

        return tampLocation;
    }

    /**
     * Startup can finish now only when setup is not open and the FirstRun preference is false.
     * Otherwise the first update is started once (isRunning keeps a second one from starting) and
     * the setup screen is launched. Its code-1 result calls finishStartup once FirstRun has become
     * false.
     */
    final void continueStartup(Bundle args)
    {
        boolean firstRun = AppSettings.getPreferenceBoolean(this, "FirstRun");
        boolean canStart = !setupShown && !firstRun;

        firstRunPending = canStart;

        if (canStart)
        {
            finishStartup(args);
        }
        else
        {
            if (firstRun && !UpdateService.isRunning((byte)4))
            {
                UpdateService.runFirstUpdate(this);
            }

            if (!setupShown)
            {
                Intent intent = new Intent(this, SettingsActivity.class);

                // Set before launching so a second pass through this method, for example after
                // recreation, does not open setup again. firstRunPending stays false so unrelated
                // results are ignored until setup returns.
                setupShown = true;
                firstRunPending = false;

                intent.putExtra("showSetup", true);

                AppUtils.launch(mainLauncher, intent, (byte)1); // Show initial setup.
            }
        }
    }

    /**
     * Rebuilds passInfos and selectedOrbitals from the orbitals selected in the database, then
     * lists those not recently updated and not excluded. The warning dialog needs both a context
     * and an anchor view. Names are joined with CRLF and followed by the explanation text.
     */
    public static void loadSatelliteData(Context context, View anchorView)
    {
        Resources resources = context != null ? context.getResources() : null;
        PassData[] satellites = Database.getSelectedOrbitals(context);

        passInfos = new TrackedOrbital[satellites.length];

        selectedOrbitals = satellites;

        for (int i = 0; i < satellites.length; i++)
        {
            PassData satellite = satellites[i];

            passInfos[i] = new TrackedOrbital(satellite);
        }

        ArrayList notUpdated = collectNotUpdated();
        int notUpdatedCount = notUpdated.size();

        if (notUpdatedCount > 0 && anchorView != null && resources != null)
        {
            StringBuilder sb = new StringBuilder();

            for (PassData entry : (ArrayList<PassData>)notUpdated)
            {
                sb.append(entry.getDisplayName());
                sb.append("\r\n");
            }

            StringBuilder message = sb.append("\r\n").append(resources.getString(R.string.not_updated_message));

            // skipAutoLocation stays set until the dialog is dismissed. finishStartup calls this
            // method before applyLocation, so the location message cannot cover the dialog.
            confirmPending = false;
            skipAutoLocation = true;

            AppUtils.showConfirm(anchorView, resources.getQuantityString(R.plurals.orbitals_not_updated, notUpdatedCount, Integer.valueOf(notUpdatedCount)), message.toString(), true, true, R.string.update, R.string.dismiss, new ConfirmListener(context, notUpdated), dialog -> clearSkipAutoLocation());
        }
    }

    /**
     * Wires the views, receivers, settings, orbital data, location, update delays and pager.
     * continueStartup calls it, or the setup result handler does when setup ran first. The order
     * matters: loadSatelliteData must run before applyLocation because it sets skipAutoLocation.
     */
    final void finishStartup(Bundle args)
    {
        optionsMenu = null;
        emptyView = findViewById(R.id.drawer_empty_view);
        drawerRecycler = findViewById(R.id.drawer_tiles);
        drawerList = findViewById(R.id.drawer_list);

        fab = findViewById(R.id.main_fab);

        fab.setOnClickListener(new FabClickListener(this, 0));
        fab.setOnLongClickListener(new MainLongClickListener(this));

        mapListener = new MainMapListener(this);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), AppUtils.getThemeResourceId(this, R.attr.attr_action_bar_background), null));
        }

        setupDrawer();

        LocationMessageReceiver oldReceiver = locationReceiver;
        Resources resources = getResources();

        // finishStartup can run more than once in an instance, so the earlier receiver is
        // unregistered before a new one takes its place.
        if (oldReceiver != null)
        {
            oldReceiver.unregister(this);
        }

        LocationMessageReceiver receiver = new MainLocationReceiver(this, resources);

        receiver.register(this);
        locationReceiver = receiver;

        AppSettings.loadSettings(this);

        loadSatelliteData(this, drawer);

        // A restored instance does not repeat the "getting location" message, but it still asks
        // for a fix when the source is automatic.
        boolean refresh = !restored;

        applyLocation(buildLocation(), true, refresh && !skipAutoLocation);

        listDelay = AppSettings.getPreferenceInt(this, "ListUpdateDelay");
        mapDelay = AppSettings.getPreferenceInt(this, "MapUpdateDelay");
        lensDelay = AppSettings.getPreferenceInt(this, "LensUpdateDelay");

        // Tasks from before are dropped, and the refresh period starts at the list delay until a
        // view changes it.
        updateTask = null;
        updateRunnable = null;
        currentDelay = listDelay;
        trendTask = null;

        pager.addOnPageChangeListener(new TabSelectionListener(this));

        // "mainPagerItem" is written by onSaveInstanceState. A fresh start reads 0.
        // setMainGroupAndPage with force builds the adapter first, so setCurrentItem has pages to
        // scroll to.
        int pageNumber = args.getInt("mainPagerItem", 0);

        setMainGroupAndPage(mainGroup, pageNumber, true);

        ViewPager mainPager = pager;

        if (mainPager != null) /* Scroll to last active page. */
        {
            mainPager.setCurrentItem(pageNumber);
        }

        // A setup result that asked for a theme change has set pendingRecreate. recreatePending
        // makes the dying instance skip task restarts in onResume.
        if (pendingRecreate)
        {
            pendingRecreate = false;
            recreatePending = true;

            AppSettings.applyTheme(this);

            recreate();
        }
    }

    /**
     * Writes the results of calc page groupType: target 0 a file in the public Downloads folder, 1
     * or 2 a cache file uploaded to Google Drive (1) or Dropbox (2), 3 a content URI from
     * AppUtils.getExportUri. The request is stored first, so a permission grant or confirmation
     * can repeat it through handleImport. A ".txt" extension selects tab separators; any other
     * extension selects commas.
     */
    final void exportData(int groupType, Uri fileHandle, String fileName, String extension, int targetType, boolean startOperation)
    {
        String separator = extension.equals(".txt") ? "\t" : ",";
        Resources resources = getResources();
        OutputStream os;

        setExportInfo(fileHandle, fileName, extension, -1, targetType);

        if (targetType == 0)
        {
            // Without write permission, a true askedWritePermission leads to one more request, and
            // the grant comes back through REQUEST_WRITE to handleImport. Otherwise a snackbar is
            // shown and the flag is reset.
            if (!AppUtils.haveWritePermission(this))
            {
                if (AppUtils.askedWritePermission)
                {
                    AppUtils.requestWritePermission(this, false);

                    return;
                }

                AppUtils.showSnackbar(drawer, resources.getString(R.string.permission_required), true);

                AppUtils.askedWritePermission = false;

                return;
            }

            try
            {
                File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), exportRequest.name);

                os = new FileOutputStream(saveFile);

                // The nested finally closes the stream even when writeExport throws. The outer
                // catch then turns the failure into an error snackbar.
                try
                {
                    writeExport(groupType, os, separator, 0);
                }
                finally
                {
                    os.close();
                }
            }
            catch (Exception e)
            {
                AppUtils.showErrorSnackbar(drawer, resources.getString(R.string.error), e.getMessage(), true, true);
            }
        }
        else if (targetType == 1 || targetType == 2)
        {
            // startOperation is true from exportFile and false from exportFileConfirmed. Passing
            // false skips the prompt and writes straight away.
            if (startOperation && AppUtils.askBeforeExport(this))
            {
                AppUtils.showExportPrompt(this, new ExportConfirmListener(this, groupType, fileName, extension, targetType));

                return;
            }

            try
            {
                File cacheFile = new File(getCacheDir() + "/" + exportRequest.name);

                os = new FileOutputStream(cacheFile);

                try
                {
                    writeExport(groupType, os, separator, targetType);
                }
                finally
                {
                    os.close();
                }

                // The upload starts only after the stream is closed, so the full cache file exists
                // on disk first. Upload results are left to the cloud classes, which is why
                // writeExport skips its "saved" message for targets 1 and 2.
                if (targetType == 2)
                {
                    DropboxAccess.uploadFile(this, mainLauncher, cacheFile, 1, true);
                }
                else
                {
                    GoogleDriveAccess.uploadFile(this, mainLauncher, cacheFile, 1, true);
                }
            }
            catch (Exception e)
            {
                AppUtils.showErrorSnackbar(drawer, resources.getString(R.string.error), e.getMessage(), true, true);
            }
        }
        else if (targetType == 3)
        {
            try
            {
                os = getContentResolver().openOutputStream(AppUtils.getExportUri(this, fileHandle, fileName, extension));

                try
                {
                    writeExport(groupType, os, separator, 3);
                }
                finally
                {
                    os.close();
                }
            }
            catch (Exception e)
            {
                AppUtils.showErrorSnackbar(drawer, resources.getString(R.string.error), e.getMessage(), true, true);
            }
        }
    }

    /**
     * groupType is the calc page index: 0 positions over time, 1 passes, 2 coordinates, 3
     * intersections. Each case takes its rows from the static arrays in CalcPagerAdapter and
     * writes a header and then one line per row. Lines are encoded as UTF-16 and end in CRLF. An
     * empty array throws the "no results" error, so exportData shows it.
     */
    private void writeExport(int groupType, OutputStream localOutputStream, String separator, int targetType) throws Exception
    {
        Resources resources = getResources();

        switch (groupType)
        {
            case 0:
            {
                StringBuilder sb = new StringBuilder();
                Resources res = getResources();

                try
                {
                    OrbitInfoItem[] list = CalcPagerAdapter.getTracks();

                    if (list.length <= 0)
                    {
                        throw new Exception(res.getString(R.string.error_no_results));
                    }

                    // The column layout comes from the first row, and every later row is written
                    // with as many entries as it holds. More than one entry prefixes each header
                    // with that orbital's name. Example with "," and entries A and moon (-2):
                    // "Time,A Azimuth,A Elevation,A Range (unit),moon Azimuth,…,moon Phase,moon
                    // Illumination".
                    int cameraCount = list[0].entries.length;
                    boolean multiSelection = cameraCount > 1;

                    sb.append(res.getString(R.string.time));

                    for (int i = 0; i < cameraCount; i++)
                    {
                        int tempId = list[0].entries[i].id;
                        // Ids -1 and -2 are the sun and moon, the same ids setupDrawer uses for
                        // their icons. Both get an illumination column, and the moon also gets a
                        // phase column, in headers and rows alike.
                        boolean isSun = tempId == -1;
                        boolean isMoon = tempId == -2;
                        StringBuilder prefixBuilder = new StringBuilder().append(separator);
                        String body;

                        if (multiSelection)
                        {
                            StringBuilder nameBuilder = new StringBuilder();
                            PassData satellite = Database.getOrbital(this, tempId, true);

                            if (satellite != null)
                            {
                                byte orbitalType = satellite.orbitalType;

                                if (orbitalType != 1 && orbitalType != 2)
                                {
                                    MathUtils.parseTle(satellite.tleLine1, satellite.tleLine2);
                                }
                                else
                                {
                                    int noradId = satellite.norad;
                                    new PropagationState().tle.id = noradId;
                                }
                            }

                            // A name that cannot be found in the database shows as "?" instead of
                            // failing the export.
                            body = nameBuilder.append(satellite != null ? satellite.getDisplayName() : "?").append(" ").toString();
                        }
                        else
                        {
                            body = "";
                        }

                        String prefix = prefixBuilder.append(body).toString();

                        sb.append(prefix);
                        sb.append(res.getString(R.string.azimuth));
                        sb.append(prefix);
                        sb.append(res.getString(R.string.elevation));
                        sb.append(prefix);
                        sb.append(res.getString(R.string.range));
                        sb.append(" (");
                        sb.append(AppUtils.getDistanceUnit(res));
                        sb.append(")");

                        if (isMoon)
                        {
                            sb.append(prefix);
                            sb.append(res.getString(R.string.phase));
                        }

                        if (isSun || isMoon)
                        {
                            sb.append(prefix);
                            sb.append(res.getString(R.string.illumination));
                        }
                    }

                    sb.append("\r\n");
                    localOutputStream.write(sb.toString().getBytes("UTF-16"));
                    sb.setLength(0);

                    for (int i = 0; i < list.length; i++)
                    {
                        OrbitInfoItem resultSet = list[i];

                        sb.setLength(0);
                        // Each row is built from an empty builder: time, then azimuth, elevation
                        // and range for every entry. Locale.US keeps the range's decimal mark a
                        // dot even when commas separate columns; for example 1234.567 becomes
                        // "1234.57".
                        sb.append(AppUtils.formatDateTime(resultSet.time));

                        for (int j = 0; j < resultSet.entries.length; j++)
                        {
                            PassInfo pi = resultSet.entries[j];
                            int id = pi.id;
                            boolean isSun = id == -1;
                            boolean isMoon = id == -2;

                            sb.append(separator);
                            sb.append(AppUtils.formatNumber(pi.azimuth, 2, false));
                            sb.append(separator);
                            sb.append(AppUtils.formatNumber(pi.elevation, 2, false));
                            sb.append(separator);
                            sb.append(String.format(Locale.US, "%.2f", AppUtils.getDistanceValue(pi.range)));

                            if (isMoon)
                            {
                                sb.append(separator);
                                sb.append(AppUtils.formatPhase(pi.phase));
                            }

                            if (isSun || isMoon)
                            {
                                sb.append(separator);
                                sb.append(pi.illumination);
                            }
                        }

                        sb.append("\r\n");
                        localOutputStream.write(sb.toString().getBytes("UTF-16"));
                    }
                }
                catch (Exception e)
                {
                    // Wrapping the exception keeps the signature simple. exportData shows
                    // getMessage(), which for a wrapped exception is the cause's toString().
                    throw new Exception(e); // Show message only
                }
                break;
            }
            case 1:
            {
                Resources res = getResources();
                String headerAz = res.getString(R.string.header_az);
                String headerStart = res.getString(R.string.start);
                String headerEnd = res.getString(R.string.end);
                String headerTime = res.getString(R.string.time);

                try
                {
                    // Page 1 holds one orbital, so the first result's id alone decides whether the
                    // phase and illumination columns appear for every row.
                    CallbackRunnable[] finalResults = CalcPagerAdapter.getSatellites();

                    if (finalResults.length <= 0)
                    {
                        throw new Exception(res.getString(R.string.error_no_results));
                    }

                    int orbitalId = finalResults[0].orbitalId;
                    boolean isSun = orbitalId == -1;
                    boolean isMoon = orbitalId == -2;

                    localOutputStream.write(new StringBuilder()
                            .append(headerTime).append(" ").append(headerStart).append(separator)
                            .append(headerTime).append(" ").append(headerEnd).append(separator)
                            .append(res.getString(R.string.duration)).append(separator)
                            .append(headerAz).append(" ").append(headerStart).append(separator)
                            .append(headerAz).append(" ").append(headerEnd).append(separator)
                            .append(headerAz).append(" ").append(res.getString(R.string.travel)).append(separator)
                            .append(res.getString(R.string.header_el)).append(" ").append(res.getString(R.string.max))
                            .append(isMoon ? separator + res.getString(R.string.phase) : "")
                            .append(!isSun && !isMoon ? "" : separator + res.getString(R.string.illumination)).append("\r\n")
                            .toString().getBytes("UTF-16"));

                    for (int i = 0; i < finalResults.length; i++)
                    {
                        SatellitePass resultSet = finalResults[i];

                        // Each pass becomes one line: start and end time, the stored duration
                        // text, start, end and travel azimuth, and peak elevation, all to two
                        // decimals.
                        localOutputStream.write(new StringBuilder()
                                .append(AppUtils.formatDateTime(resultSet.timeStart)).append(separator)
                                .append(AppUtils.formatDateTime(resultSet.timeEnd)).append(separator)
                                .append(resultSet.duration).append(separator)
                                .append(AppUtils.formatNumber(resultSet.azStart, 2, false)).append(separator)
                                .append(AppUtils.formatNumber(resultSet.azEnd, 2, false)).append(separator)
                                .append(AppUtils.formatNumber(resultSet.azTravel, 2, false)).append(separator)
                                .append(AppUtils.formatNumber(resultSet.elMax, 2, false))
                                .append(isMoon ? separator + AppUtils.formatPhase(resultSet.illum) : "")
                                .append(!isSun && !isMoon ? "" : separator + resultSet.pn).append("\r\n")
                                .toString().getBytes("UTF-16"));
                    }
                }
                catch (Exception e)
                {
                    throw new Exception(e); // Show message only
                }
                break;
            }
            case 2:
            {
                StringBuilder sb = new StringBuilder();
                Resources res = getResources();

                try
                {
                    PassViewHolder[] list = CalcPagerAdapter.getPlanetArray();

                    if (list.length <= 0)
                    {
                        throw new Exception(res.getString(R.string.error_no_results));
                    }

                    // Same layout rules as case 0, with latitude, longitude and altitude headers.
                    // Each entry's azimuth, elevation and range fields fill those three columns in
                    // order.
                    int cameraCount = list[0].passes.length;
                    boolean multiSelection = cameraCount > 1;

                    sb.append(res.getString(R.string.time));

                    for (int i = 0; i < cameraCount; i++)
                    {
                        int tempId = list[0].passes[i].id;
                        boolean isSun = tempId == -1;
                        boolean isMoon = tempId == -2;
                        StringBuilder prefixBuilder = new StringBuilder().append(separator);
                        String body;

                        if (multiSelection)
                        {
                            StringBuilder nameBuilder = new StringBuilder();
                            PassData satellite = Database.getOrbital(this, tempId, true);

                            if (satellite != null)
                            {
                                byte orbitalType = satellite.orbitalType;

                                if (orbitalType != 1 && orbitalType != 2)
                                {
                                    MathUtils.parseTle(satellite.tleLine1, satellite.tleLine2);
                                }
                                else
                                {
                                    int noradId = satellite.norad;
                                    new PropagationState().tle.id = noradId;
                                }
                            }

                            body = nameBuilder.append(satellite != null ? satellite.getDisplayName() : "?").append(" ").toString();
                        }
                        else
                        {
                            body = "";
                        }

                        String prefix = prefixBuilder.append(body).toString();

                        sb.append(prefix);
                        sb.append(res.getString(R.string.latitude));
                        sb.append(prefix);
                        sb.append(res.getString(R.string.longitude));
                        sb.append(prefix);
                        sb.append(res.getString(R.string.header_altitude));
                        sb.append(" (");
                        sb.append(AppUtils.getDistanceUnit(res));
                        sb.append(")");

                        if (isMoon)
                        {
                            sb.append(prefix);
                            sb.append(res.getString(R.string.phase));
                        }

                        if (isSun || isMoon)
                        {
                            sb.append(prefix);
                            sb.append(res.getString(R.string.illumination));
                        }
                    }

                    sb.append("\r\n");
                    localOutputStream.write(sb.toString().getBytes("UTF-16"));

                    for (int i = 0; i < list.length; i++)
                    {
                        PassViewHolder item = list[i];

                        sb.setLength(0);
                        sb.append(AppUtils.formatDateTime(item.time));

                        for (int j = 0; j < item.passes.length; j++)
                        {
                            PassInfo cameraPosition = item.passes[j];
                            int id = cameraPosition.id;
                            boolean isSun = id == -1;
                            boolean isMoon = id == -2;
                            float range = cameraPosition.range;
                            String rangeText;

                            sb.append(separator);
                            sb.append(AppUtils.formatNumber(cameraPosition.azimuth, 2, false));
                            sb.append(separator);
                            sb.append(AppUtils.formatNumber(cameraPosition.elevation, 2, false));
                            sb.append(separator);

                            // A range of 0, below 0 or Float.MAX_VALUE is written as "-". Example:
                            // range 0f gives "-", range 408.25f gives "408.25" after unit
                            // conversion.
                            if (range > 0f && range != Float.MAX_VALUE)
                            {
                                rangeText = String.format(Locale.US, "%.2f", Double.valueOf(AppUtils.getDistanceValue(range)));
                            }
                            else
                            {
                                rangeText = "-";
                            }

                            sb.append(rangeText);

                            if (isMoon)
                            {
                                sb.append(separator);
                                sb.append(AppUtils.formatPhase(cameraPosition.phase));
                            }

                            if (isSun || isMoon)
                            {
                                sb.append(separator);
                                sb.append(cameraPosition.illumination);
                            }
                        }

                        sb.append("\r\n");
                        localOutputStream.write(sb.toString().getBytes("UTF-16"));
                    }
                }
                catch (Exception e)
                {
                    throw new Exception(e); // Show message only
                }
                break;
            }
            case 3:
            {
                writeOrbitsExport(localOutputStream, separator);
                break;
            }
        }

        // File and content-URI exports (targets 0 and 3) show "saved" here, only after every line
        // was written without an exception.
        if (targetType != 2 && targetType != 1) // Cloud uploads show their own result
        {
            AppUtils.showMessage(drawer, resources.getString(R.string.saved));
        }
    }

    /**
     * Intersection export: it writes only when the first station result has a second orbital, and
     * otherwise throws the "no results" error. The sun and moon columns appear when either orbital
     * has id -1 or -2. Each line adds the azimuth and elevation at closest approach to the pass
     * columns.
     */
    private void writeOrbitsExport(OutputStream localOutputStream, String separator) throws Exception
    {
        Resources resources = getResources();
        String headerAz = resources.getString(R.string.header_az);
        String headerEl = resources.getString(R.string.header_el);
        String headerStart = resources.getString(R.string.start);
        String headerEnd = resources.getString(R.string.end);
        String headerTime = resources.getString(R.string.time);
        String headerClosest = resources.getString(R.string.closest);

        try
        {
            CallbackRunnable[] finalResults = CalcPagerAdapter.getStations();
            CallbackRunnable finalResult = finalResults.length > 0 ? finalResults[0] : null;

            if (finalResult != null)
            {
                PropagationState secondOrbital = finalResult.orbital2;

                if (secondOrbital != null)
                {
                    int orbitalId = finalResult.orbitalId;
                    boolean isSun = orbitalId == -1 || secondOrbital.getId() == -1;
                    boolean isMoon = finalResult.orbitalId == -2 || finalResult.orbital2.getId() == -2;

                    localOutputStream.write(new StringBuilder()
                            .append(headerTime).append(" ").append(headerStart).append(separator)
                            .append(headerTime).append(" ").append(headerEnd).append(separator)
                            .append(resources.getString(R.string.duration)).append(separator)
                            .append(headerAz).append(" ").append(headerStart).append(separator)
                            .append(headerAz).append(" ").append(headerEnd).append(separator)
                            .append(headerAz).append(" ").append(resources.getString(R.string.travel)).append(separator)
                            .append(headerEl).append(" ").append(resources.getString(R.string.max)).append(separator)
                            .append(headerAz).append(" ").append(headerClosest).append(separator)
                            .append(headerEl).append(" ").append(headerClosest)
                            .append(isMoon ? separator + resources.getString(R.string.phase) : "")
                            .append(!isSun && !isMoon ? "" : separator + resources.getString(R.string.illumination)).append("\r\n")
                            .toString().getBytes("UTF-16"));

                    for (int i = 0; i < finalResults.length; i++)
                    {
                        SatellitePass resultSet = finalResults[i];

                        localOutputStream.write(new StringBuilder()
                                .append(AppUtils.formatDateTime(resultSet.timeStart)).append(separator)
                                .append(AppUtils.formatDateTime(resultSet.timeEnd)).append(separator)
                                .append(resultSet.duration).append(separator)
                                .append(AppUtils.formatNumber(resultSet.azStart, 2, false)).append(separator)
                                .append(AppUtils.formatNumber(resultSet.azEnd, 2, false)).append(separator)
                                .append(AppUtils.formatNumber(resultSet.azTravel, 2, false)).append(separator)
                                .append(AppUtils.formatNumber(resultSet.elMax, 2, false)).append(separator)
                                .append(AppUtils.formatNumber(resultSet.closestAz, 2, false)).append(separator)
                                .append(AppUtils.formatNumber(resultSet.closestEl, 2, false))
                                .append(isMoon ? separator + AppUtils.formatPhase(resultSet.illum) : "")
                                .append(!isSun && !isMoon ? "" : separator + resultSet.pn).append("\r\n")
                                .toString().getBytes("UTF-16"));
                    }

                    // Returning here skips the "no results" throw below, which is reached only
                    // when there is no first result or it has no second orbital.
                    return;
                }
            }

            throw new Exception(resources.getString(R.string.error_no_results));
        }
        catch (Exception e)
        {
            throw new Exception(e);  // Show message only
        }
    }

    /**
     * Replays the stored request on the current page. In group 1 it exports only when that page
     * shows a result list (state 1), and confirm decides whether the export prompt may appear. In
     * group 2 it passes the request to the orbital list fragment and starts its update of type 3.
     * It runs after a write permission grant, after codes 14 and 18, and after a document URI is
     * picked (code 20).
     */
    private void handleImport(boolean confirm)
    {
        int pageId = getCurrentPage();

        if (mainGroup == 1)
        {
            boolean isCalcPage = calcSubPages[pageId] == 1;

            if (isCalcPage)
            {
                UriEntry request = exportRequest;

                // The page index doubles as the export group, so page 2 exports coordinates, for
                // example.
                exportData(pageId, request.uri, request.name, request.suffix, request.flags, confirm);
            }
        }
        else if (mainGroup == 2)
        {
            FragmentPagerBase adapter = orbitPagerAdapter;
            SwipeStateViewPager adapterView = pager;
            UriEntry request = exportRequest;
            Uri fileHandle = request.uri;
            String fileName = request.name;
            String extension = request.suffix;
            int fileType = request.kind;
            int targetType = request.flags;
            SatelliteListFragment satelliteFragment = (SatelliteListFragment)adapter.getPageFragment(adapterView, pageId);

            if (satelliteFragment != null)
            {
                // A request without a name leaves the fragment's import request as it was, but the
                // update still starts.
                if (fileName != null)
                {
                    satelliteFragment.setImportRequest(fileHandle, fileName, extension, fileType, targetType);
                }

                satelliteFragment.startUpdate((byte)3, true);
            }
        }
    }

    /**
     * Starts the coordinates calculation (calc page 2) for the given orbitals after cancelling the
     * previous one. Saved page-2 results are passed along only when the same ids come in the same
     * order and the start, end and increment match. Example: saved ids [5, 9] against [9, 5]
     * differ at index 0, so the task starts with no earlier results.
     */
    final void startCalcA(boolean start, TrackedOrbital[] multiInfo, double startNum, double endNum, double incrementNum)
    {
        ArrayList<Integer> previousIdList = new ArrayList<>(0);
        BackgroundTask priorTask = trendTask;

        if (priorTask != null)
        {
            priorTask.cancel();
        }

        if (start && multiInfo != null && multiInfo.length > 0)
        {
            TrackedOrbital firstInfo = multiInfo[0];

            if (firstInfo != null)
            {
                PassViewHolder[] lastResults = (PassViewHolder[])CalcPagerAdapter.getPageExtras(2);
                Bundle lastDataBundle = CalcPagerAdapter.getPageInputs(2);

                if (lastDataBundle != null && lastResults != null)
                {
                    // Older inputs store one id under "idOld" and several under "multiIdOld". A
                    // missing list makes inputChanged true.
                    int id = lastDataBundle.getInt("idOld", Integer.MIN_VALUE);

                    if (id != Integer.MIN_VALUE)
                    {
                        previousIdList.add(Integer.valueOf(id));
                    }
                    else
                    {
                        previousIdList = lastDataBundle.getIntegerArrayList("multiIdOld");
                    }

                    boolean inputChanged = previousIdList == null || previousIdList.size() != multiInfo.length;

                    if (!inputChanged)
                    {
                        for (int i = 0; i < multiInfo.length && !inputChanged; i++)
                        {
                            inputChanged = multiInfo[i].getValue() != previousIdList.get(i).intValue();
                        }
                    }

                    if (inputChanged || MathUtils.getJulianDateFromMs(lastDataBundle.getLong("startDate"), currentLocation) != startNum
                            || MathUtils.getJulianDateFromMs(lastDataBundle.getLong("endDate"), currentLocation) != endNum
                            || PassRepository.getDayIncrement(lastDataBundle) != incrementNum)
                    {
                        lastResults = null;
                    }
                }

                ZonedLocation tempLocation = currentLocation;
                TrendPageListener taskListener = new TrendPageListener(this, firstInfo, multiInfo, startNum, endNum, lastDataBundle);
                int infoCount = multiInfo.length;
                PropagationState[] orbitals = new PropagationState[infoCount];
                TrendComputeTask newTask = new TrendComputeTask(taskListener);

                for (int i = 0; i < infoCount; i++)
                {
                    // Each task input is a new PropagationState built from the tracked orbital's
                    // pass, not the tracked object itself.
                    orbitals[i] = new PropagationState((PropagationState)multiInfo[i].pass);
                }

                Object[] bundle_calcTrend = new Object[9];

                bundle_calcTrend[0] = this;
                bundle_calcTrend[1] = orbitals;
                bundle_calcTrend[2] = lastResults;
                bundle_calcTrend[3] = tempLocation;
                bundle_calcTrend[4] = startNum;
                bundle_calcTrend[5] = endNum;
                bundle_calcTrend[6] = incrementNum;
                // Slots 7 and 8 are both Boolean.FALSE and must be set, since the array is passed
                // whole with nine positions.
                bundle_calcTrend[8] = bundle_calcTrend[7] = Boolean.FALSE;

                newTask.execute(bundle_calcTrend);

                trendTask = newTask;
            }
        }
    }

    /**
     * Shared by startCalcB (type 1, calc page 1) and startIntersectionCalc (type 3, calc page 3).
     * It cancels the given task and starts a new one only when start is true and main is not null.
     * Otherwise it returns the cancelled task so the field keeps it. When no inputs or no data
     * were saved, the condition below is true and bundledData, which may be null, is passed as is.
     */
    private CalculateTask createCalcTask(boolean start, CalculateTask calcTask, byte type, TrackedOrbital main, TrackedOrbital multi, double startNum, double endNum, double intersectNum, double minElevNum)
    {
        CallbackRunnable stationData = main != null ? new CallbackRunnable(this, 0, main, multi, false, true) : null;
        boolean isIntersection = type == 3;
        int calcIndex = isIntersection ? 3 : 1;

        if (calcTask != null)
        {
            calcTask.cancel();
        }

        CalculateTask newTask;

        if (start && stationData != null)
        {
            CallbackRunnable[] bundledData = (CallbackRunnable[])CalcPagerAdapter.getPageExtras(calcIndex);
            Bundle bundledArgs = CalcPagerAdapter.getPageInputs(calcIndex);
            // Earlier results are reused only when every saved input matches the new request: id,
            // id2 (Integer.MIN_VALUE unless this is an intersection with a second orbital), start
            // and end as Julian dates, intscDegs (0.2 when absent) and elMinDegs. Any mismatch
            // passes null, so the task starts over. The Julian dates are compared with exact
            // double equality, so they must come from the same millisecond values and the same
            // location.
            CallbackRunnable[] lastResults = bundledArgs == null || bundledData == null ||
                    bundledArgs.getInt("id") == stationData.orbitalId
                    && bundledArgs.getInt("id2", Integer.MIN_VALUE) == (isIntersection && stationData.orbital2 != null ? stationData.orbital2.getId() : Integer.MIN_VALUE)
                    && MathUtils.getJulianDateFromMs(bundledArgs.getLong("startDate"), currentLocation) == startNum
                    && MathUtils.getJulianDateFromMs(bundledArgs.getLong("endDate"), currentLocation) == endNum
                    && bundledArgs.getDouble("intscDegs", 0.2) == intersectNum && bundledArgs.getDouble("elMinDegs") == minElevNum ? bundledData : null;
            ZonedLocation tempLocation = currentLocation;
            // Non-intersection runs pass -Double.MAX_VALUE as the angle, a value no real angle can
            // match.
            double intersectAngle = isIntersection ? intersectNum : -Double.MAX_VALUE;
            TaskHolder callback = new TaskHolder(this, calcIndex, main, multi, isIntersection);

            newTask = new CalculateTask(type, callback);
            newTask.execute(this, newTask, new SatellitePass[]{stationData}, lastResults, tempLocation, minElevNum, intersectAngle, startNum, endNum, Boolean.TRUE);
        }
        else
        {
            newTask = calcTask;
        }

        return newTask;
    }

    /**
     * Starts the calc page 0 position calculation. The rules match startCalcA: cancel first, start
     * only with a non-empty list whose first entry is not null, and reuse saved results only when
     * ids, order, dates and increment all match.
     */
    final void startPassCalc(boolean start, TrackedOrbital[] multiInfo, double startNum, double endNum, double incrementNum)
    {
        ArrayList<Integer> previousIdList = new ArrayList<>(0);
        BackgroundTask priorTask = passLoadTask;

        if (priorTask != null)
        {
            priorTask.cancel();
        }

        if (start && multiInfo != null && multiInfo.length > 0)
        {
            TrackedOrbital firstInfo = multiInfo[0];

            if (firstInfo != null)
            {
                OrbitInfoItem[] lastResults = (OrbitInfoItem[])CalcPagerAdapter.getPageExtras(0);
                Bundle lastDataBundle = CalcPagerAdapter.getPageInputs(0);

                if (lastDataBundle != null && lastResults != null)
                {
                    int id = lastDataBundle.getInt("idOld", Integer.MIN_VALUE);

                    if (id != Integer.MIN_VALUE)
                    {
                        previousIdList.add(Integer.valueOf(id));
                    }
                    else
                    {
                        previousIdList = lastDataBundle.getIntegerArrayList("multiIdOld");
                    }

                    boolean inputChanged = previousIdList == null || previousIdList.size() != multiInfo.length;

                    if (!inputChanged)
                    {
                        for (int i = 0; i < multiInfo.length && !inputChanged; i++)
                        {
                            inputChanged = multiInfo[i].getValue() != previousIdList.get(i).intValue();
                        }
                    }

                    if (inputChanged || MathUtils.getJulianDateFromMs(lastDataBundle.getLong("startDate"), currentLocation) != startNum
                                     || MathUtils.getJulianDateFromMs(lastDataBundle.getLong("endDate"), currentLocation) != endNum
                                     || PassRepository.getDayIncrement(lastDataBundle) != incrementNum)
                    {
                        lastResults = null;
                    }
                }

                // The task is started by PassRepository.calculateCoordinates and the returned task is
                // kept, so it can be cancelled and checked later.
                passLoadTask = PassRepository.calculateCoordinates(this, multiInfo, lastResults, currentLocation, startNum, endNum, incrementNum, new PassLoadCallback(this, firstInfo, multiInfo, startNum, endNum, lastDataBundle));
            }
        }
    }

    /**
     * Starts the rise and set calculation for group 0 page 2 after cancelling the previous one.
     * The page's list view is passed when that page currently holds an OrbitListFragment,
     * otherwise null. Nothing starts when start is false or passInfos is empty.
     */
    final void startRiseSetCalc(double startNum, boolean start)
    {
        BackgroundTask priorTask = riseSetTask;

        if (priorTask != null)
        {
            priorTask.cancel();
        }

        FragmentPagerBase adapter = fragmentHelper;
        SelectableListFragment fragment;
        RecyclerView listView;

        if (adapter != null && (fragment = adapter.getPageFragment(pager, 2)) instanceof OrbitListFragment)
        {
            listView = ((OrbitListFragment)fragment).recyclerView;
        }
        else
        {
            listView = null;
        }

        if (start && passInfos.length > 0)
        {
            ZonedLocation tempLocation = currentLocation;
            RiseSetListener callback = new RiseSetListener(this, listView);
            RiseSetTask newTask = new RiseSetTask(callback);

            newTask.execute(tempLocation, startNum);

            riseSetTask = newTask;
        }
    }

    /**
     * Searches 180 days ahead of now for the next passes in group 0 (Julian dates count days),
     * with a minimum elevation of 0. It uses the saved list items, slot 1, or with the combined
     * layout the combined items, slot 3. It waits while an automatic location request is pending
     * and needs a location that is set.
     */
    final void startSunCalc(boolean start)
    {
        boolean isPlanetGroup = mainGroup == 0;
        boolean useCurrentLayout = AppSettings.usesCombinedLayout(this);
        BackgroundTask priorTask = calcTaskA;

        if (priorTask != null)
        {
            priorTask.cancel();
        }

        boolean calcList = isPlanetGroup && !useCurrentLayout && FragmentHelper.hasSavedItems(1);
        boolean calcCombined = isPlanetGroup && useCurrentLayout && FragmentHelper.hasSavedItems(3);

        if (start && (!locationPending || locationStatus != 0))
        {
            ZonedLocation tempLocation = currentLocation;

            if (tempLocation != null)
            {
                MoonPosition marker = tempLocation.geo;

                if (marker != null && marker.isSet() && (calcList || calcCombined))
                {
                    SatellitePass[] finalResults;

                    if (calcList)
                    {
                        finalResults = FragmentHelper.getSavedListItems();
                    }
                    else
                    {
                        finalResults = FragmentHelper.getSavedCombinedItems();
                    }

                    SatellitePass[] search = null;

                    // With an orbital selected on page 1, the task gets an array of the same
                    // length holding only that item. Example: items [a, b, c, d] with c selected
                    // give [null, null, c, null].
                    if (cachedSel1 != Integer.MAX_VALUE)
                    {
                        for (int i = 0; i < finalResults.length && search == null; i++)
                        {
                            if (finalResults[i].satellite.getId() == cachedSel1)
                            {
                                search = new SatellitePass[finalResults.length];
                                search[i] = finalResults[i];
                            }
                        }
                    }

                    SatellitePass[] calcItems = search != null ? search : finalResults;
                    ZonedLocation calcLocation = currentLocation;
                    Calendar calendar = AppUtils.getCalendar();
                    NextPassListener callback = new NextPassListener(this, calcCombined);
                    double startDate = MathUtils.getJulianDate(calendar);
                    CalculateTask newTask = new CalculateTask((byte)0, callback);

                    newTask.execute(this, newTask, calcItems, null, calcLocation, 0.0, -Double.MAX_VALUE, startDate, startDate + 180.0, Boolean.TRUE);

                    calcTaskA = newTask;
                }
            }
        }
    }

    /**
     * Rebuilds only when force is true or the group changes, and a real group change also creates
     * a new adapter. Tasks restart unless the activity is paused or about to be recreated, and the
     * title is set per group. Any other group value gives a null title.
     */
    private void setMainGroupAndPage(int groupNumber, int pageNumber, boolean force)
    {
        boolean change = mainGroup != groupNumber;

        if (force || change)
        {
            mainGroup = groupNumber;

            setupPagers(pageNumber, change, true);

            if (!paused && !recreatePending)
            {
                restartTasks(true);
            }

            refreshMenu(true);

            Resources resources = getResources();
            ActionBar supportActionBar = getSupportActionBar();
            String groupTitle = null;

            switch (mainGroup)
            {
                case 0:
                    groupTitle = resources.getString(R.string.current);
                    break;
                case 1:
                    groupTitle = resources.getString(R.string.calculate);
                    break;
                case 2:
                    groupTitle = resources.getString(R.string.orbitals);
                    break;
            }

            if (supportActionBar != null)
            {
                supportActionBar.setTitle(groupTitle);
            }
        }
    }

    /**
     * Sets one page's view state in both this array and the adapter's copy, and clears the
     * selections the change makes stale. It does nothing when the group's adapter does not exist
     * yet or targetPage is out of range. Only one page per group may show a detail, map or lens
     * view.
     */
    final void setSubPageState(int groupType, int targetPage, int state)
    {
        switch (groupType)
        {
            case 0:
            {
                if (targetPage < mainSubPages.length)
                {
                    FragmentPagerBase adapter = fragmentHelper;

                    if (adapter != null)
                    {
                        mainSubPages[targetPage] = state;

                        int[] adapterPages = adapter.subPageIds;

                        if (targetPage < adapterPages.length)
                        {
                            adapterPages[targetPage] = state;
                        }

                        // Any group-0 view change drops the page 0 and page 1 selections. The page
                        // 2 selection is dropped only for pages 2 and 3, and onOptionsItemSelected
                        // restores it for a direct map and lens switch.
                        cachedSel0 = Integer.MAX_VALUE;
                        cachedSel1 = Integer.MAX_VALUE;

                        if (targetPage == 0 || targetPage == 1 || targetPage == 3)
                        {
                            // Example: page 3 set to detail (2) turns pages 0, 1 and 2 back to the
                            // list, giving [1, 1, 1, 2].
                            if (state == 2)
                            {
                                for (int i = 0; i < 4; i++)
                                {
                                    if (i != targetPage)
                                    {
                                        mainSubPages[i] = 1;
                                    }
                                }
                            }
                        }

                        if (targetPage == 2 || targetPage == 3)
                        {
                            cachedSel2 = Integer.MAX_VALUE;

                            // Example: page 2 set to map (3) gives [1, 1, 3, 1], so no other page
                            // keeps a map or lens view.
                            if (state == 3 || state == 4)
                            {
                                for (int i = 0; i < 4; i++)
                                {
                                    if (i != targetPage)
                                    {
                                        mainSubPages[i] = 1;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 1:
            {
                if (targetPage < calcSubPages.length)
                {
                    FragmentPagerBase adapter = calcPagerAdapter;

                    if (adapter != null)
                    {
                        calcSubPages[targetPage] = state;

                        int[] adapterPages = adapter.subPageIds;

                        if (targetPage < adapterPages.length)
                        {
                            adapterPages[targetPage] = state;
                        }

                        if (targetPage == 0 || targetPage == 1 || targetPage == 3)
                        {
                            if (targetPage == 1)
                            {
                                cachedSel3 = Integer.MAX_VALUE;
                            }
                            else if (targetPage == 3)
                            {
                                cachedSel4 = Integer.MAX_VALUE;
                            }

                            // Only other pages that show a detail (2) are reset, and they go to 0,
                            // which clears them. Example: [2, 1, 0, 0] with page 1 set to 2
                            // becomes [0, 2, 0, 0].
                            if (state == 2)
                            {
                                int[] detailPages = {0, 1, 3};

                                for (int i = 0; i < 3; i++)
                                {
                                    int objectId = detailPages[i];

                                    if (objectId != targetPage && calcSubPages[objectId] == 2)
                                    {
                                        calcSubPages[objectId] = 0;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Opens the add menu only in the orbitals group. The legacy layout always shows the full menu,
     * and openList skips straight to the master list.
     */
    static void refreshSelection(MainActivity activity, boolean openList)
    {
        if (activity.mainGroup == 2)
        {
            if (legacyMode)
            {
                showLegacyAddMenu(activity, activity.pager, activity.orbitPagerAdapter);
            }
            else
            {
                showAddMenu(activity, activity.mainLauncher, activity.secondLauncher, activity.drawer, openList);
            }
        }
    }

    /**
     * Showing makes a new dialog that cannot be cancelled. Hiding dismisses only the dialog
     * created last, and only while it is showing.
     */
    final void showProgress(boolean show)
    {
        if (show)
        {
            progressDialog = new ProgressDialog(this, AppUtils.getDialogTheme(this));
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.loading);
            progressDialog.show();
        }
        else
        {
            Dialog dialog = progressDialog;

            if (dialog != null && dialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Rebuilds the current group's pages in place and keeps the same page index. With clearResults
     * true it stops every task, reloads the orbital data, then marks the group-0 detail tasks for
     * reset and restarts everything. keepResults is passed on to setupPagers.
     */
    private void switchPage(boolean clearResults, boolean keepResults)
    {
        int pageId = getCurrentPage();

        if (clearResults)
        {
            restartTasks(false);

            loadSatelliteData(this, drawer);
        }

        setupPagers(getCurrentPage(), false, keepResults);

        ViewPager mainPager = pager;

        if (mainPager != null)
        {
            mainPager.setCurrentItem(pageId);
        }

        if (clearResults)
        {
            if (mainGroup == 0)
            {
                pauseCalcs();
            }

            restartTasks(true);
        }
    }

    static void setPagerItem(MainActivity activity, int pageId)
    {
        ViewPager mainPager = activity.pager;

        if (mainPager != null)
        {
            mainPager.setCurrentItem(pageId);
        }
    }

    /**
     * Decides which cached results outlive the rebuild, then refreshes or replaces the pager
     * adapter, the drawer tiles, swiping and the title strip. Results a page no longer shows are
     * dropped here, so the next calculation on that page starts without earlier data.
     */
    private void setupPagers(int currentPage, boolean newAdapter, boolean keepResults)
    {
        boolean planetMode = mainGroup == 0;
        boolean selectionMode = mainGroup == 1;
        PagerAdapter pagerAdapter = pager.getAdapter();
        FragmentManager fm = getSupportFragmentManager();
        FragmentPagerBase createdAdapter = null;

        if (planetMode)
        {
            if (fragmentHelper != null)
            {
                // Saved list items (slot 1) and combined items (slot 3) are kept only when
                // keepResults is true and that page is not in state 1; otherwise they are set to
                // null.
                FragmentHelper.setSavedItems(1, keepResults && mainSubPages[1] != 1 ? FragmentHelper.getSavedListItems() : null);

                CombinedItem[] combinedItems = keepResults && mainSubPages[3] != 1 ? FragmentHelper.getSavedCombinedItems() : null;

                FragmentHelper.setSavedItems(3, combinedItems);
            }
        }
        else if (selectionMode && calcPagerAdapter != null)
        {
            // For calc pages 0 and 2, the current results become the page extras that
            // startPassCalc and startCalcA can reuse. A page in state 0 gets null extras and an
            // empty result array instead.
            CalcPagerAdapter.setPageExtras(0, calcSubPages[0] == 0 ? null : CalcPagerAdapter.getTracks());

            if (calcSubPages[0] == 0)
            {
                CalcPagerAdapter.setTracks(new OrbitInfoItem[0]);
            }

            // The selections cached for pages 1 and 3 are handed to the adapter before the
            // rebuild, so the chosen entries can stay selected.
            calcPagerAdapter.setPassIndex(1, cachedSel3);

            if (calcSubPages[1] == 0)
            {
                CalcPagerAdapter.setPageExtras(1, null);
                CalcPagerAdapter.setSatellites(new CallbackRunnable[0]);
            }

            CalcPagerAdapter.setPageExtras(2, calcSubPages[2] == 0 ? null : CalcPagerAdapter.getPlanetArray());

            if (calcSubPages[2] == 0)
            {
                CalcPagerAdapter.setPlanets(new PassViewHolder[0]);
            }

            calcPagerAdapter.setPassIndex(3, cachedSel4);

            if (calcSubPages[3] == 0)
            {
                CalcPagerAdapter.setPageExtras(3, null);
                CalcPagerAdapter.setStations(new CallbackRunnable[0]);
            }
        }

        if (pagerAdapter != null && !newAdapter)
        {
            try
            {
                pagerAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            switch (mainGroup)
            {
                case 0:
                    createdAdapter = fragmentHelper = new FragmentHelper(fm, drawer, new ActionCallbackHandler(2, this), new SettingsCallbacks(this), new MainPageListener(this), mainSubPages);
                    break;
                case 1:
                    createdAdapter = calcPagerAdapter = new CalcPagerAdapter(fm, drawer, new ActionCallbackHandler(2, this), new SettingsCallbacks(this), new MainPageListener(this), calcSubPages, calcInputs);
                    break;
                case 2:
                    createdAdapter = orbitPagerAdapter = new OrbitPagerAdapter(fm, drawer, new ActionCallbackHandler(2, this), null, new HostCallbacks(this), new ListenerSet());
                    break;
            }

            // Entering the calc group with a new adapter resets all four calc pages to 0 through
            // setSubPageState. That is possible only because the adapter was just created above.
            if (newAdapter && selectionMode)
            {
                for (int i = 0; i < 4; i++)
                {
                    setSubPageState(1, i, 0);
                }
            }

            pager.setAdapter(createdAdapter);
        }

        if (drawerRecycler != null)
        {
            Resources resources = getResources();
            ArrayList<TileItem> tiles = new ArrayList<>(0);

            // Groups 0 and 2 get a single "Add orbital" tile, using the singular plural form;
            // group 1 gets no tiles.
            if (mainGroup == 0 || mainGroup == 2)
            {
                String title = resources.getString(R.string.add) + " " + resources.getQuantityString(R.plurals.orbital_noun, 1);
                Drawable icon = AppUtils.getDrawable(this, R.drawable.ic_add, true);

                tiles.add(new TileItem(title, icon));
            }

            boolean haveTiles = tiles.size() > 0;

            if (haveTiles)
            {
                TileAdapter adapter = new TileAdapter(this, tiles);

                adapter.setClickListener(new MainPageListener(this));

                drawerRecycler.setHasFixedSize(true);
                drawerRecycler.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL));
                drawerRecycler.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                drawerRecycler.setAdapter(adapter);
            }

            emptyView.setVisibility(haveTiles ? View.VISIBLE : View.GONE);
            drawerRecycler.setVisibility(haveTiles ? View.VISIBLE : View.GONE);
        }

        // Example: group 0 page 2 in map state 3 gives false, so swiping stops; the same page on
        // its list (1) gives true.
        swipeEnabled = !(planetMode && (currentPage == 2 || currentPage == 3) && (mainSubPages[currentPage] == 3 || mainSubPages[currentPage] == 4)) && !(selectionMode && currentPage == 2 && (calcSubPages[currentPage] == 3 || calcSubPages[currentPage] == 4));
        pager.setSwipeEnabled(swipeEnabled);

        titleVisible = !planetMode || !AppSettings.usesCombinedLayout(getBaseContext());
        titleStrip.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces currentLocation with a new ZonedLocation built from the record. A null zone id
     * falls back to the device's default zone. An automatic source with allowRequest set asks
     * LocationService for a fix and marks the request pending without refreshing here. Any other
     * case clears the pending flag and refreshes with the stored values at once.
     */
    private void applyLocation(LocationRecord tampLocation, boolean allowRequest, boolean showRequestMessage)
    {
        locationStatus = tampLocation.locationSource;

        double lat = tampLocation.latitude;
        double lng = tampLocation.longitude;
        double alt = tampLocation.altitudeKm;
        String zoneId = tampLocation.zoneId;
        ZonedLocation resultLocation = new ZonedLocation();
        MoonPosition marker = resultLocation.geo;

        marker.latitude = lat;
        marker.longitude = lng;
        marker.altitude = alt;

        resultLocation.timeZone = zoneId != null ? TimeZone.getTimeZone(zoneId) : TimeZone.getDefault();

        currentLocation = resultLocation;

        if (locationStatus == 0 && allowRequest)
        {
            locationPending = true;

            if (showRequestMessage)
            {
                AppUtils.showMessage(drawer, getResources().getString(R.string.getting_location));
            }

            LocationService.requestLocation(this, false, true);
        }
        else
        {
            locationPending = false;

            refreshLocation(true);
        }
    }

    /**
     * Hands the new location to the map helper and to the open map fragment. In group 0 it clears
     * every saved pass result so stale times from the old position are not shown, then starts the
     * next-pass search again. updateNotify also refreshes notifications for the location.
     */
    final void refreshLocation(boolean updateNotify)
    {
        boolean autoLocation = locationStatus == 0;
        MapLayerFragment viewFragment = MapFragmentHelper.currentMapFragment;

        MapFragmentHelper.attachActivity(this, currentLocation);

        if (viewFragment != null)
        {
            viewFragment.updateLocation(currentLocation);
        }

        if (mainGroup == 0)
        {
            boolean useCurrentLayout = AppSettings.usesCombinedLayout(this);

            if (FragmentHelper.hasSavedItems(useCurrentLayout ? 3 : 1))
            {
                SatellitePass[] list;

                if (useCurrentLayout)
                {
                    list = FragmentHelper.getSavedCombinedItems();
                }
                else
                {
                    list = FragmentHelper.getSavedListItems();
                }

                for (int i = 0; i < list.length; i++)
                {
                    SatellitePass resultSet = list[i];

                    // Every search flag and time field is reset, so the rows show as not yet
                    // calculated until the new task fills them.
                    resultSet.finishedCalc = false;
                    resultSet.foundPass = false;
                    resultSet.foundPassStart = false;
                    resultSet.calculating = false;

                    resultSet.timeStart = null;
                    resultSet.timeEnd = null;
                    resultSet.duration = "";
                    resultSet.illum = 0.0;
                    resultSet.pn = null;
                }
            }

            startSunCalc(true);
        }

        if (updateNotify)
        {
            CalculateService.NotifyReceiver.updateNotifications(this, currentLocation, autoLocation, false);
        }
    }

    /**
     * With restart true, it restarts the periodic refresh task when needed and reruns each calc
     * page whose state is not 0 from its saved inputs. With restart false, it cancels every task,
     * stops the calc page 2 play bar timer and cancels all BackgroundTasks. onPause uses false and
     * onResume uses true.
     */
    final void restartTasks(boolean restart)
    {
        boolean isPlayer = mainGroup == 0;
        boolean isSelect = mainGroup == 1;
        boolean currentIsTable0 = isPlayer && getCurrentPage() == 3;
        // On combined page 3 the next-pass search follows page 3's state; on other pages it
        // follows page 1's. It runs only when that page is on its list (1).
        boolean updateSun = (!currentIsTable0 && mainSubPages[1] == 1) || (currentIsTable0 && mainSubPages[3] == 1);
        boolean ranPass = isSelect && calcSubPages[0] != 0;
        boolean refreshPass = isSelect && calcSubPages[0] == 2;
        boolean ranOrbit = isSelect && calcSubPages[1] != 0;
        boolean refreshOrbit = isSelect && calcSubPages[1] == 2;
        boolean ranAlmanac = isSelect && calcSubPages[2] != 0;
        boolean ranSolar = isSelect && calcSubPages[3] != 0;
        boolean refreshSolar = isSelect && calcSubPages[3] == 2;
        // The periodic refresh runs in group 0 and on calc pages 0, 1 or 3 when they show a detail
        // (2). Calc page 2 is not in this check.
        boolean tracking = restart && (isPlayer || refreshPass || refreshOrbit || refreshSolar);

        listDelay = AppSettings.getPreferenceInt(this, "ListUpdateDelay");
        mapDelay = AppSettings.getPreferenceInt(this, "MapUpdateDelay");
        lensDelay = AppSettings.getPreferenceInt(this, "LensUpdateDelay");

        BackgroundTask backgroundJob = updateTask;

        if (backgroundJob != null)
        {
            backgroundJob.cancel();
            currentDelay = listDelay;
        }

        if (tracking) /* Start satellite tracking updates. */
        {
            UpdateCounter ticker = new UpdateCounter();
            UpdateState provider = new UpdateState();
            // The refresh step gets its start time in whole seconds since boot from
            // elapsedRealtime, which keeps counting through sleep and does not change with the
            // wall clock.
            StartTime first = new StartTime(SystemClock.elapsedRealtime() / 1000L);
            UpdateStepListener repeatAction = new UpdateStepListener(this, first, provider, ticker);
            LensRedrawStep runAction = new LensRedrawStep(0, this);

            updateRunnable = new RefreshTimerTask(this, repeatAction, runAction);

            updateTask = new BackgroundTask(updateRunnable, currentDelay);
            updateTask.execute((Object[])null);
        }

        if (restart)
        {
            if (isPlayer)
            {
                pauseCalcs();
            }

            startSunCalc(isPlayer && updateSun);

            Bundle inputs;

            if (ranPass)
            {
                inputs = CalcPagerAdapter.getPageInputs(0);

                if (inputs != null)
                {
                    ArrayList<Integer> idList = inputs.getIntegerArrayList("multiId");
                    // Saved inputs name several orbitals in "multiId" or one in "id". An empty or
                    // missing list falls back to the single id.
                    TrackedOrbital[] multiInfo = idList != null && idList.size() > 0 ? TrackedOrbital.createAll(this, idList) : new TrackedOrbital[]{new TrackedOrbital(this, inputs.getInt("id"))};

                    startPassCalc(true, multiInfo, MathUtils.getJulianDateFromMs(inputs.getLong("startDate"), currentLocation), MathUtils.getJulianDateFromMs(inputs.getLong("endDate"), currentLocation), PassRepository.getDayIncrement(inputs));
                }
            }

            if (ranOrbit)
            {
                inputs = CalcPagerAdapter.getPageInputs(1);

                if (inputs != null)
                {
                    startCalcB(true, new TrackedOrbital(this, inputs.getInt("id")), MathUtils.getJulianDateFromMs(inputs.getLong("startDate"), currentLocation), MathUtils.getJulianDateFromMs(inputs.getLong("endDate"), currentLocation), inputs.getDouble("elMinDegs", 0.0));
                }
            }

            if (ranAlmanac)
            {
                inputs = CalcPagerAdapter.getPageInputs(2);

                if (inputs != null)
                {
                    ArrayList<Integer> idList = inputs.getIntegerArrayList("multiId");
                    TrackedOrbital[] multiInfo = idList != null && idList.size() > 0 ? TrackedOrbital.createAll(this, idList) : new TrackedOrbital[]{new TrackedOrbital(this, inputs.getInt("id"))};

                    startCalcA(true, multiInfo, MathUtils.getJulianDateFromMs(inputs.getLong("startDate"), currentLocation), MathUtils.getJulianDateFromMs(inputs.getLong("endDate"), currentLocation), PassRepository.getDayIncrement(inputs));
                }
            }

            if (ranSolar)
            {
                inputs = CalcPagerAdapter.getPageInputs(3);

                if (inputs != null)
                {
                    startIntersectionCalc(true, new TrackedOrbital(this, inputs.getInt("id")), new TrackedOrbital(this, inputs.getInt("id2", Integer.MIN_VALUE)), MathUtils.getJulianDateFromMs(inputs.getLong("startDate"), currentLocation), MathUtils.getJulianDateFromMs(inputs.getLong("endDate"), currentLocation), inputs.getDouble("intscDegs", 0.2), inputs.getDouble("elMinDegs", 0.0));
                }
            }
        }
        else
        {
            // Each start method is called with start false, which only cancels its task. The
            // MAX_VALUE sentinels are never used to compute anything.
            startSunCalc(false);
            startMoonCalc(0.0, false);
            startRiseSetCalc(0.0, false);
            startPassCalc(false, null, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
            startCalcB(false, null, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE);
            startCalcA(false, null, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
            startIntersectionCalc(false, null, null, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

            FragmentPagerBase adapter = calcPagerAdapter;

            if (adapter != null)
            {
                SelectableListFragment fragment = adapter.getPageFragment(pager, 2);

                if (fragment != null)
                {
                    PlayBar controlBar = fragment.playBar;

                    if (controlBar != null)
                    {
                        controlBar.stopTimer(true);
                    }
                }
            }

            BackgroundTask.cancelAll();
        }
    }

    /**
     * Builds the drawer's four groups: current, calculate, orbitals and settings. The current
     * group has one summary tile in the combined layout and view, passes and coordinates tiles
     * otherwise. The sun and moon icons come from orbital ids -1 and -2. Nothing is built when the
     * layout has no expandable list.
     */
    private void setupDrawer()
    {
        Resources resources = getResources();
        Drawable locationIcon = AppUtils.getDrawable(this, AppSettings.getLocationIconId(this), AppSettings.getLocationIconTinted(this));
        Drawable satelliteIcon = AppUtils.getDrawable(this, R.drawable.ic_satellite, true);
        Drawable orbitIcon = AppUtils.getDrawable(this, R.drawable.ic_orbit, true);
        Drawable chartIcon = AppUtils.getDrawable(this, R.drawable.ic_grid, true);
        Drawable tableIcon = AppUtils.getDrawable(this, R.drawable.ic_table, true);
        Drawable sunIcon = AppUtils.getOrbitalDrawable(this, AppUtils.getOrbitalIconId(this, -1, (byte)3));
        Drawable moonIcon = AppUtils.getOrbitalDrawable(this, AppUtils.getOrbitalIconId(this, -2, (byte)3));
        Drawable displayIcon = AppUtils.getDrawable(this, R.drawable.ic_display, true);
        Drawable locationsIcon = AppUtils.getDrawable(this, R.drawable.ic_locations, true);
        Drawable notificationsIcon = AppUtils.getDrawable(this, R.drawable.ic_notifications, true);
        Drawable updatesIcon = AppUtils.getDrawable(this, R.drawable.ic_updates, true);
        Drawable allSettingsIcon = AppUtils.getDrawable(this, R.drawable.ic_settings_group, true);

        String summaryTitle = resources.getString(R.string.summary);
        String viewTitle = resources.getString(R.string.view);
        String passesTitle = resources.getString(R.string.passes);
        String coordinatesTitle = resources.getString(R.string.coordinates_page);
        String intersectionTitle = resources.getString(R.string.intersection);
        ArrayList<TileGroup> entries = new ArrayList<>(0);

        if (drawerList != null)
        {
            entries.add(new TileGroup(this, resources.getString(R.string.current), R.drawable.ic_group_current, AppSettings.usesCombinedLayout(this) ? new TileItem[]{new TileItem(summaryTitle, satelliteIcon)} : new TileItem[]{new TileItem(viewTitle, satelliteIcon), new TileItem(passesTitle, orbitIcon), new TileItem(coordinatesTitle, chartIcon)}));
            entries.add(new TileGroup(this, resources.getString(R.string.calculate), R.drawable.ic_group_calculate, new TileItem[]{new TileItem(viewTitle, satelliteIcon), new TileItem(passesTitle, orbitIcon), new TileItem(coordinatesTitle, chartIcon), new TileItem(intersectionTitle, tableIcon)}));
            entries.add(new TileGroup(this, resources.getString(R.string.orbitals), R.drawable.ic_orbit, new TileItem[]{new TileItem(resources.getString(R.string.satellites), locationIcon), new TileItem(resources.getString(R.string.stars), sunIcon), new TileItem(resources.getString(R.string.moon), moonIcon)}));
            entries.add(new TileGroup(this, resources.getString(R.string.settings), R.drawable.ic_settings_group, new TileItem[]{new TileItem(resources.getString(R.string.display), displayIcon), new TileItem(resources.getString(R.string.locations), locationsIcon), new TileItem(resources.getString(R.string.notifications), notificationsIcon), new TileItem(resources.getString(R.string.updates), updatesIcon), new TileItem(resources.getString(R.string.all_settings), allSettingsIcon)}));

            drawerList.setAdapter(new GroupedListAdapter(this, entries));
            drawerList.setOnChildClickListener(new MainDrawerChildClickListener(this));
            drawerList.setOnGroupExpandListener(new GroupExpandListener(this));
        }
    }

    /**
     * Restores saved state, creates the drawer, pager, receivers and launchers, and resets static
     * state. Startup goes on only after the privacy terms are accepted. Theme comes before
     * setContentView so the inflated views use it. The launchers are registered here because the
     * Activity Result API requires registration before the activity is started.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();

        AppSettings.applyTheme(this);
        setContentView(R.layout.activity_main);

        try
        {
            // Asks Google Play services to update the security provider. A failure is ignored and
            // startup continues with the platform's provider.
            ProviderInstaller.installIfNeeded(this);
        }
        catch (Exception e)
        {
        }

        if (savedInstanceState == null)
        {
            // An empty bundle lets every getter below return its default on a fresh start.
            savedInstanceState = new Bundle();
        }

        restored = savedInstanceState.getBoolean("savedState", false);
        savedBundle = savedInstanceState;

        mainGroup = savedInstanceState.getInt(MAIN_GROUP, 0);

        locationPending = false;
        legacyMode = false;
        currentLocation = null;

        AppSettings.setMetricUnits(this, AppSettings.getPreferenceBoolean(this, "MetricUnits"));
        AppSettings.setAllowNumberCommas(this, AppSettings.getPreferenceBoolean(this, "AllowNumberCommas"));
        AppSettings.setMapMarkerInfoLocation(this, AppSettings.getPreferenceInt(this, "MapMarkerInfoLocation"));
        AppSettings.setMapShowFootprint(this, AppSettings.getPreferenceBoolean(this, "MapShowFootprint"));
        AppSettings.setMapShowSelectedFootprint(this, AppSettings.getPreferenceBoolean(this, "MapShowSelectedFootprint"));
        AppSettings.setUseCurrentGridLayout(this, AppSettings.getPreferenceBoolean(this, "UseCurrentGridLayout"));

        setExportInfo(null, "", "", -1, -1);

        lastBackPress = AppUtils.getCalendar();

        lastBackPress.set(Calendar.YEAR, 0);

        calcInputs = new Bundle();

        mainSubPages = new int[4];

        // Pages restore to list view (1) and calc pages to no results (0) when nothing was saved.
        for (int i = 0; i < mainSubPages.length; i++)
        {
            mainSubPages[i] = savedInstanceState.getInt(PREFIX_SUB + i, 1);
        }

        calcSubPages = new int[4];

        for (int i = 0; i < calcSubPages.length; i++)
        {
            calcInputs.putBundle("calcPageInputs" + i, savedInstanceState.getBundle("calcPageInputs" + i));
            calcSubPages[i] = savedInstanceState.getInt(PREFIX_CALC + i, 0);
        }

        DrawerLayout layout = drawer = findViewById(R.id.main_drawer);
        DrawerToggle toggle = new DrawerToggle(this, layout);

        drawerToggle = toggle;
        drawer.addDrawerListener(toggle);

        pager = findViewById(R.id.main_pager);
        titleStrip = findViewById(R.id.main_title_strip);

        resultFormatter = new MainResourceFormatter(this);

        TableStateBase oldState = tableState;
        Resources stateResources = getResources();
        ProgressDialog stateDialog = new ProgressDialog(this, AppUtils.getDialogTheme(this));

        if (oldState != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(oldState);
        }

        TableStateBase newState = new ActivityUpdateListener(this, stateResources, stateDialog);

        newState.register(this);
        tableState = newState;

        mainLauncher = AppUtils.registerLauncher(this, this, (byte)0);
        secondLauncher = AppUtils.registerLauncher(this, this, (byte)19);
        thirdLauncher = AppUtils.registerLauncher(this, this, (byte)20);

        // Declining goes to the dialog's own listener. Accepting goes to the ConfirmListener,
        // which holds the saved bundle, so startup can continue later.
        if (AppSettings.getPreferenceBoolean(this, "AcceptedPrivacy"))
        {
            continueStartup(savedInstanceState);
        }
        else
        {
            AppUtils.showConfirmDialog(this, resources.getString(R.string.privacy), resources.getText(R.string.privacy_message), resources.getString(R.string.accept), resources.getString(R.string.decline), Boolean.FALSE, new ConfirmListener(this, savedInstanceState, 0), new DialogButtonListener(this, 0));
        }
    }

    /**
     * Passes the change to the drawer toggle and marks every page of the active group for a
     * refresh. The map fragment is refreshed and reset only when the current page 0, 1 or 3 shows
     * a detail (state 2) in group 0 or 1.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        int currentPage = getCurrentPage();
        MapLayerFragment handler = MapFragmentHelper.currentMapFragment;

        drawerToggle.onConfigurationChanged(newConfig);

        boolean resetView = true;

        if (mainGroup == 0)
        {
            if ((currentPage != 0 && currentPage != 1 && currentPage != 3) || mainSubPages[currentPage] != 2)
            {
                resetView = false;
            }

            for (int i = 0; i < 4; i++)
            {
                FragmentHelper.resetPageView(i);
            }
        }
        else if (mainGroup == 1)
        {
            if ((currentPage != 0 && currentPage != 1 && currentPage != 3) || calcSubPages[currentPage] != 2)
            {
                resetView = false;
            }

            for (int i = 0; i < 4; i++)
            {
                CalcPagerAdapter.notifyRefresh(i);
            }
        }
        else
        {
            resetView = false;
        }

        if (resetView && handler != null)
        {
            handler.refreshLayout();
            handler.resetView(false);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        optionsMenu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters both local receivers and dismisses a dialog still on screen. A dialog left
     * showing after the activity is gone leaks its window.
     */
    @Override
    protected final void onDestroy()
    {
        super.onDestroy();

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        LocationMessageReceiver receiver = locationReceiver;

        if (receiver != null)
        {
            manager.unregisterReceiver(receiver);
        }

        TableStateBase state = tableState;

        if (state != null)
        {
            manager.unregisterReceiver(state);
        }

        Dialog dialog = progressDialog;

        if (dialog != null && dialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Back steps down one level at a time. It closes the drawer, then clicks a screen back button
     * while the action bar is hidden, then closes map info, a FAB menu or a map, lens or detail
     * view. Otherwise a calc page goes back to a list or to no results. Leaving the app needs a
     * second press within 3000 ms of the toast.
     */
    @Override
    public final void onBackPressed()
    {
        int currentPage = getCurrentPage();
        Calendar secondTap = AppUtils.getCalendar();
        MapLayerFragment handler = MapFragmentHelper.currentMapFragment;
        ActionBar actionBar = getSupportActionBar();
        boolean actionBarHidden = actionBar != null && !actionBar.isShowing();
        Resources resources = getResources();
        View backButton = null;
        boolean pageChanged = false;
        boolean consumed = false;
        boolean closeInfo = false;
        boolean clickBack = false;

        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);

            return;
        }

        if (mainGroup == 0 || mainGroup == 1)
        {
            backButton = AppSettings.getBackButton();

            if (actionBarHidden && backButton != null)
            {
                clickBack = true;
            }
            else if (mainGroup == 0)
            {
                // Group 0 handles only detail, map and lens states here. A page on its list goes
                // straight to the exit check.
                int subPage = mainSubPages[currentPage];

                if (subPage == 2 || subPage == 3 || subPage == 4)
                {
                    boolean menuOpen = false;

                    if (subPage == 2 && handler != null)
                    {
                        if (AppSettings.mapInfoShown)
                        {
                            closeInfo = true;
                        }
                        else
                        {
                            menuOpen = MapFragmentHelper.isFabMenuOpen();
                        }
                    }

                    if (!closeInfo)
                    {
                        // Sub page 2 always goes back to the list, other views only if they didn't handle it
                        if (!menuOpen && (mainSubPages[currentPage] == 2 || !consumeBack()))
                        {
                            setSubPageState(0, currentPage, 1);
                            pageChanged = true;
                        }
                        else
                        {
                            consumed = true;
                        }
                    }
                }
            }
            else
            {
                // Calc pages step back one state: detail (2) to list (1), map or lens to list
                // unless the FAB menu consumes the press, and a list to no results (0). Example:
                // page 1 on its list cancels its task and becomes 0.
                int newSubPage = 0;

                if (currentPage == 0 || currentPage == 1 || currentPage == 2 || currentPage == 3)
                {
                    int subPage = calcSubPages[currentPage];

                    if (subPage == 2)
                    {
                        newSubPage = 1;
                    }
                    else if (subPage == 3 || subPage == 4)
                    {
                        if (consumeBack())
                        {
                            consumed = true;
                        }
                        else
                        {
                            newSubPage = 1;
                        }
                    }
                }

                if (!consumed)
                {
                    clearCalcResults();

                    if (calcSubPages[currentPage] != newSubPage)
                    {
                        setSubPageState(1, currentPage, newSubPage);
                        pageChanged = true;
                    }
                }
            }
        }

        if (pageChanged)
        {
            switchPage(false, true);
            refreshMenu(true);
        }
        else if (clickBack)
        {
            backButton.callOnClick();
        }
        else if (closeInfo)
        {
            handler.closeInfo();
        }
        else if (!consumed && secondTap.getTimeInMillis() - lastBackPress.getTimeInMillis() > 3000L)
        {
            lastBackPress = secondTap;

            Toast.makeText(this, resources.getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
        }
        else if (!consumed)
        {
            super.onBackPressed();
        }
    }

    /**
     * Handles the action bar items for the current group and page. Items that change a view set
     * refresh, and setMainGroupAndPage with force then rebuilds the pages. The drawer toggle is
     * asked first so the home button opens the drawer.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        int currentPage = getCurrentPage();
        boolean isLensItem = itemId == R.id.action_lens;
        boolean calcGroup = mainGroup == 1;
        boolean changeView = false;
        boolean refresh = false;

        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }

        boolean gridLayout = mainGroup == 0 && currentPage != 3 && AppSettings.usesGridLayout(currentPage);
        boolean validPage = currentPage == 0 || currentPage == 1 || currentPage == 2 || currentPage == 3;

        if (itemId == R.id.action_list || itemId == R.id.action_grid)
        {
            if (mainGroup == 0)
            {
                if (validPage)
                {
                    // On a list page, choosing the other layout flips the grid preference. Any
                    // other case just returns the page to its list.
                    if ((gridLayout && itemId == R.id.action_list || !gridLayout && itemId == R.id.action_grid) && mainSubPages[currentPage] == 1)
                    {
                        AppSettings.setUseCurrentGridLayout(this, itemId == R.id.action_grid);
                    }
                    else
                    {
                        setSubPageState(0, currentPage, 1);
                    }

                    refresh = true;
                }
            }
            else if (mainGroup == 1 && validPage)
            {
                setSubPageState(1, currentPage, 1);
                refresh = true;
            }
        }
        else if (itemId == R.id.action_map || itemId == R.id.action_lens)
        {
            if (!locationPending)
            {
                // Map and lens apply to group 0 pages 2 and 3 and to calc page 2. A pending
                // location request blocks them with a toast.
                changeView = mainGroup == 0 ? (currentPage == 2 || currentPage == 3) : (mainGroup == 1 && currentPage == 2);
            }
            else
            {
                showBusyToast();
            }
        }
        else if (itemId == R.id.action_details)
        {
            if (!locationPending)
            {
                int group = mainGroup;
                boolean detailPage = currentPage == 0 || currentPage == 1 || currentPage == 3;

                if (group == 0 ? detailPage : (group == 1 && detailPage))
                {
                    setSubPageState(group, currentPage, 2);
                    refresh = true;
                }
            }
            else
            {
                showBusyToast();
            }
        }
        else if (itemId == R.id.action_sort)
        {
            if (mainGroup == 0)
            {
                int page = getCurrentPage();
                Resources resources = getResources();

                AppUtils.showSelectDialog(this, resources.getString(R.string.sort_by), (byte)6, new SortSelectListener(this, page, resources));
            }
        }
        else if (itemId == R.id.action_page_settings)
        {
            if (mainGroup == 0)
            {
                int page = getCurrentPage();
                int subPage = getSubPage();

                AppUtils.showPageOptionsDialog(this, getResources().getString(R.string.settings), page, subPage, new PageSettingsListener(this, this, page, subPage));
            }
        }
        else if (itemId == R.id.action_update)
        {
            if (mainGroup == 2 && currentPage == 0)
            {
                Resources resources = getResources();
                FragmentPagerBase adapter = orbitPagerAdapter;

                if (adapter != null)
                {
                    SelectableListFragment fragment = (SatelliteListFragment)adapter.getPageFragment(pager, 0);

                    // The update-all prompt is skipped while the list fragment's flag is set. The
                    // prompt shows how many orbitals the list holds.
                    if (!(fragment != null && fragment.isFlagSet()))
                    {
                        StringBuilder builder = new StringBuilder().append(resources.getString(R.string.update_all_prompt)).append(" (");
                        SelectableListFragment listFragment = (SatelliteListFragment)orbitPagerAdapter.getPageFragment(pager, 0);

                        AppUtils.showConfirm(this, builder.append(listFragment != null ? listFragment.getItemCount() : 0).append(")?").toString(), null, resources.getString(R.string.ok), resources.getString(R.string.cancel), Boolean.TRUE, new UpdateAllConfirmListener(this), null, new UpdateAllCancelListener(this));
                    }
                }
            }
        }
        else if (itemId == R.id.action_clear)
        {
            if (mainGroup == 1 && validPage)
            {
                clearCalcResults();
                setSubPageState(1, currentPage, 0);
                switchPage(false, true);
                refreshMenu(true);
            }
        }
        else if (itemId == R.id.action_save)
        {
            if (mainGroup != 1)
            {
                if (mainGroup == 2 && currentPage == 0)
                {
                    Resources resources = getResources();
                    FragmentPagerBase adapter = orbitPagerAdapter;

                    if (adapter != null)
                    {
                        SelectableListFragment fragment = (SatelliteListFragment)adapter.getPageFragment(pager, 0);

                        if (!(fragment != null && fragment.isFlagSet()))
                        {
                            AppUtils.showSelectDialog(this, resources.getString(R.string.select_source), (byte)3, new ItemSelectListener(this));
                        }
                    }
                }
            }
            else if (validPage && CalcPagerAdapter.isRemovable(currentPage))
            {
                // Saving calc results needs that page's saved inputs. They give the file name, and
                // the ChoiceDialog then offers .txt or .csv in Downloads.
                Bundle bundle = CalcPagerAdapter.getPageInputs(currentPage);

                if (bundle != null)
                {
                    Resources resources = getResources();
                    ArrayList<Integer> idList = bundle.getIntegerArrayList("multiId");
                    int id = bundle.getInt("id", Integer.MIN_VALUE);
                    int idCount = idList != null ? idList.size() : 0;
                    int id2 = bundle.getInt("id2", Integer.MIN_VALUE);
                    PassData secondSatellite = Database.getOrbital(this, id2, true);

                    if (secondSatellite != null)
                    {
                        byte orbitalType = secondSatellite.orbitalType;

                        if (orbitalType != 1 && orbitalType != 2)
                        {
                            MathUtils.parseTle(secondSatellite.tleLine1, secondSatellite.tleLine2);
                        }
                        else
                        {
                            int noradId = secondSatellite.norad;
                            new PropagationState().tle.id = noradId;
                        }
                    }

                    // A single orbital saved only in "multiId" has its one id used for the name.
                    PassData satellite = Database.getOrbital(this, id == Integer.MIN_VALUE && idCount == 1 ? idList.get(0).intValue() : id, true);

                    if (satellite != null)
                    {
                        byte orbitalType = satellite.orbitalType;

                        if (orbitalType != 1 && orbitalType != 2)
                        {
                            MathUtils.parseTle(satellite.tleLine1, satellite.tleLine2);
                        }
                        else
                        {
                            int noradId = satellite.norad;
                            new PropagationState().tle.id = noradId;
                        }
                    }

                    String name;

                    // Example names: one orbital A on page 1 gives "A " plus the passes string;
                    // two or more ids use the "multiple" string; an unknown orbital shows "?".
                    if (idCount > 1)
                    {
                        name = resources.getString(R.string.multiple);
                    }
                    else if (satellite != null)
                    {
                        name = satellite.getDisplayName();
                    }
                    else
                    {
                        name = "?";
                    }

                    String fileName;

                    switch (currentPage)
                    {
                        case 0:
                            fileName = name + " " + resources.getString(R.string.filename_view);
                            break;
                        case 1:
                            fileName = name + " " + resources.getString(R.string.passes);
                            break;
                        case 2:
                            fileName = name + " " + resources.getString(R.string.filename_coordinates);
                            break;
                        case 3:
                            fileName = new StringBuilder().append(name).append(" ").append(secondSatellite != null ? secondSatellite.getDisplayName() : "?").append(" ").append(resources.getString(R.string.intersection)).toString();
                            break;
                        default:
                            fileName = null;
                            break;
                    }

                    String saveName = fileName == null ? "save.txt" : fileName;

                    new ChoiceDialog(this, new PassSelectionCallback(this, currentPage), null, null).show(resources.getString(R.string.save_file), new int[]{0}, new String[]{saveName}, new String[]{".txt", ".csv"}, new String[]{".txt"}, new String[]{resources.getString(R.string.downloads)});
                }
            }
        }

        if (changeView)
        {
            int savedSel2;
            int previousState;

            // Only group 0 keeps a selection to carry over. The calc group passes fixed values so
            // the map and lens check below is skipped.
            if (!calcGroup)
            {
                savedSel2 = cachedSel2;
                previousState = mainSubPages[currentPage];
            }
            else
            {
                previousState = 1;
                savedSel2 = Integer.MIN_VALUE;
            }

            setSubPageState(mainGroup, currentPage, isLensItem ? 4 : 3);

            if (!calcGroup)
            {
                int newState = mainSubPages[currentPage];

                // Switching directly between map and lens keeps the selection
                if (previousState == 3 && newState == 4 || previousState == 4 && newState == 3)
                {
                    cachedSel2 = savedSel2;
                }
            }

            // The chosen view is saved as a preference: lens as 0, map as 1.
            AppSettings.setViewType(this, isLensItem ? 0 : 1);
            refresh = true;
        }

        if (refresh)
        {
            setMainGroupAndPage(mainGroup, getCurrentPage(), true);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides each item from the current group, page, sub page, layout preferences and
     * running tasks. Example: group 0 page 0 on its list with the list layout hides the list item
     * and shows the grid item; with the grid layout it does the reverse. Save and clear are hidden
     * while that page's calculation runs.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        int page = getCurrentPage();
        int group = mainGroup;
        boolean onPlanets = group == 0;
        boolean onCalc = group == 1;
        boolean onOrbitals = group == 2;
        int subPage = getSubPage();
        int mapDisplayType = AppSettings.getPreferenceInt(this, "MapDisplayType");
        boolean grid0 = AppSettings.usesGridLayout(0);
        boolean grid1 = AppSettings.usesGridLayout(1);
        boolean grid2 = AppSettings.usesGridLayout(2);
        boolean displayType1 = mapDisplayType == 1;
        boolean displayType0 = mapDisplayType == 0;
        boolean onList = subPage == 1;
        boolean onDetail = subPage == 2;
        boolean onMap = subPage == 3;
        boolean onLens = subPage == 4;
        boolean planetPage0 = onPlanets && page == 0;
        boolean planetList0 = planetPage0 && onList;
        boolean planetPage1 = onPlanets && page == 1;
        boolean planetList1 = planetPage1 && onList;
        boolean planetPage2 = onPlanets && page == 2;
        boolean planetList2 = planetPage2 && onList;
        boolean planetMap2 = planetPage2 && onMap;
        boolean planetLens2 = planetPage2 && onLens;
        boolean planetPage3 = onPlanets && page == 3;
        boolean planetList3 = planetPage3 && onList;
        boolean planetMap3 = planetPage3 && onMap;
        boolean planetLens3 = planetPage3 && onLens;
        boolean calcPage0 = onCalc && page == 0;
        boolean calcPage1 = onCalc && page == 1;
        boolean calcPage2 = onCalc && page == 2;
        boolean calcPage3 = onCalc && page == 3;
        boolean calcList0 = calcPage0 && onList;
        boolean calcDetail0 = calcPage0 && onDetail;
        boolean calcList1 = calcPage1 && onList;
        boolean calcDetail1 = calcPage1 && onDetail;
        boolean calcList2 = calcPage2 && onList;
        boolean calcMap2 = calcPage2 && onMap;
        boolean calcLens2 = calcPage2 && onLens;
        boolean calcList3 = calcPage3 && onList;
        boolean calcDetail3 = calcPage3 && onDetail;
        boolean orbitalPage0 = onOrbitals && page == 0;
        boolean haveOrbitals;

        if (orbitalPage0)
        {
            FragmentPagerBase adapter = orbitPagerAdapter;

            if (adapter != null)
            {
                SelectableListFragment fragment = (SatelliteListFragment)adapter.getPageFragment(pager, 0);

                // Editing on the orbitals page needs at least one orbital in the list and no busy
                // update service.
                haveOrbitals = (fragment != null ? fragment.getItemCount() : 0) > 0;
            }
            else
            {
                haveOrbitals = false;
            }
        }
        else
        {
            haveOrbitals = false;
        }

        boolean canEditOrbitals = orbitalPage0 && haveOrbitals && !UpdateService.isBusy();
        BackgroundTask passTask = passLoadTask;
        boolean passRunning = passTask != null && passTask.isRunning();
        BackgroundTask stationCalcTask = calcTaskB;
        boolean stationRunning = stationCalcTask != null && stationCalcTask.isRunning();
        TrendComputeTask trendCalcTask = trendTask;
        boolean trendRunning = trendCalcTask != null && trendCalcTask.running;
        BackgroundTask intersectionTask = calcTaskC;
        boolean intersectionRunning = intersectionTask != null && intersectionTask.isRunning();
        boolean showDetail = planetList0 || planetList1 || planetList3 || (calcList0 && !passRunning);
        boolean showList = !((!planetPage0 || planetList0 != grid0) && (!planetPage1 || planetList1 != grid1) && (!planetPage2 || planetList2 != grid2) && (!planetPage3 || onList)
                && !calcDetail0 && !calcDetail1 && !calcMap2 && !calcDetail3 && !calcLens2);
        boolean showGrid = planetPage0 && planetList0 != grid0 || planetPage1 && planetList1 != grid1 || planetPage2 && planetList2 != grid2;
        boolean showMap = planetPage2 && (displayType1 && planetList2 || planetLens2) || planetPage3 && (displayType1 && planetList3 || planetLens3)
                || !trendRunning && (calcList2 && displayType1 || calcLens2);
        boolean showLens = planetPage2 && (displayType0 && planetList2 || planetMap2) || planetPage3 && (displayType0 && planetList3 || planetMap3)
                || !trendRunning && (calcList2 && displayType0 || calcMap2);
        // Sorting is offered only while nothing is selected on the page. Combined page 3 needs the
        // page 0, 1 and 2 selections all empty.
        boolean showSort = planetPage0 && cachedSel0 == Integer.MAX_VALUE || planetPage1 && cachedSel1 == Integer.MAX_VALUE
                || planetPage2 && cachedSel2 == Integer.MAX_VALUE
                || planetPage3 && cachedSel0 == Integer.MAX_VALUE && cachedSel1 == Integer.MAX_VALUE && cachedSel2 == Integer.MAX_VALUE;
        boolean showSave = calcList0 && !passRunning || calcList1 && !stationRunning || calcList2 && !trendRunning || calcList3 && !intersectionRunning || canEditOrbitals;

        menu.findItem(R.id.action_list).setVisible(showList);
        menu.findItem(R.id.action_grid).setVisible(showGrid);
        menu.findItem(R.id.action_map).setVisible(showMap);
        menu.findItem(R.id.action_lens).setVisible(showLens);
        menu.findItem(R.id.action_details).setVisible(showDetail && FeatureCheck.isSupported(this));
        menu.findItem(R.id.action_sort).setVisible(showSort && onList);
        menu.findItem(R.id.action_page_settings).setVisible(showSort && (onDetail || onMap || onLens));
        // Clear follows save on every page but the orbitals list, and also shows in any calc
        // detail, map or lens view.
        menu.findItem(R.id.action_clear).setVisible(showSave && !orbitalPage0 || calcDetail0 || calcDetail1 || calcMap2 || calcDetail3 || calcLens2);
        menu.findItem(R.id.action_save).setVisible(showSave);
        menu.findItem(R.id.action_update).setVisible(canEditOrbitals);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // An empty result (a cancelled request) counts as a denial.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // A denial asks once more with the retry flag set, unless requestCode is 2, 4, 6, 8, 10 or
        // 12, which stops a second denial from asking again.
        boolean retried = requestCode == 2 || requestCode == 4 || requestCode == 6 || requestCode == 8 || requestCode == 10 || requestCode == 12;

        switch (requestCode)
        {
            case AppUtils.REQUEST_LOCATION:
            case AppUtils.REQUEST_LOCATION + 1:
                if (granted)
                {
                    LocationService.start(this, 1);
                    break;
                }

                if (!retried)
                {
                    AppUtils.requestLocationPermission(this, true);
                }
                break;

            case AppUtils.REQUEST_CAMERA:
            case AppUtils.REQUEST_CAMERA + 1:
            {
                // Camera results matter only where maps or lenses exist, in groups 0 and 1. The
                // map view resets with the denied flag so it can show the non-camera mode.
                if (mainGroup != 0 && mainGroup != 1)
                {
                    break;
                }

                MapLayerFragment handler = MapFragmentHelper.currentMapFragment;

                if (handler != null)
                {
                    handler.resetView(!granted);
                }
                break;
            }

            case AppUtils.REQUEST_READ:
            case AppUtils.REQUEST_READ + 1:
                if (granted)
                {
                    showAddFileMenu(this, mainLauncher, drawer);
                    break;
                }

                if (!retried)
                {
                    AppUtils.requestReadPermission(this, true);
                }
                break;

            case AppUtils.REQUEST_WRITE:
            case AppUtils.REQUEST_WRITE + 1:
                if (granted)
                {
                    handleImport(false);
                    break;
                }

                if (!retried)
                {
                    AppUtils.requestWritePermission(this, true);
                }
                break;

            case AppUtils.REQUEST_UPDATE:
            case AppUtils.REQUEST_UPDATE + 1:
                if (granted)
                {
                    // The progress dialog is reached through a reference held by
                    // SatelliteListFragment, so it may already be gone. The Boolean.TRUE tag is
                    // set before dismissing it.
                    Reference reference = SatelliteListFragment.dialogRef;
                    ProgressDialog dialog = reference != null ? (ProgressDialog)reference.get() : null;

                    if (dialog != null)
                    {
                        dialog.setTag(Boolean.TRUE);
                        dialog.dismiss();
                    }
                    break;
                }

                if (!retried)
                {
                    AppUtils.requestUpdatePermission(this, true);
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Cancels only the current calc page's calculation. The start methods get start false, so no
     * new task begins.
     */
    final void clearCalcResults()
    {
        int pageId = getCurrentPage();

        if (mainGroup == 1)
        {
            switch (pageId)
            {
                case 0:
                {
                    startPassCalc(false, null, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

                    break;
                }
                case 1:
                {
                    startCalcB(false, null, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE);

                    break;
                }
                case 2:
                {
                    startCalcA(false, null, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

                    break;
                }
                case 3:
                {
                    startIntersectionCalc(false, null, null, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

                    break;
                }
            }
        }
    }

    /**
     * Marks tasks for a reset instead of cancelling them. The station task is marked only when
     * page 0 or 3 shows a detail (2), and the rise and set task whenever page 2 or 3 is current.
     */
    final void pauseCalcs()
    {
        int pageId = getCurrentPage();

        if (pageId == 0 || pageId == 3)
        {
            OrbitTask task = stationTask;

            if (task != null && mainSubPages[pageId] == 2)
            {
                task.needsReset = true;
            }
        }

        if (pageId == 2 || pageId == 3)
        {
            RiseSetTask task = riseSetTask;

            if (task != null)
            {
                task.needsReset = true;
            }
        }
    }

    /**
     * Adding an id already present or removing one that is absent changes nothing. Example:
     * excluding 7 twice leaves one 7, and the Integer.valueOf in remove picks removal by value
     * instead of by index.
     */
    public static void setExcluded(int id, boolean excluded)
    {
        ArrayList idList = excludedIds;
        boolean active = idList.contains(id);

        if (excluded)
        {
            if (!active)
            {
                idList.add(Integer.valueOf(id));
            }
        }
        else if (active)
        {
            idList.remove(Integer.valueOf(id));
        }
    }

    /**
     * Keeps passInfos order and skips entries with no record, recently updated records and
     * excluded ids.
     */
    static ArrayList collectNotUpdated()
    {
        ArrayList notUpdated = new ArrayList<>(0);

        for (TrackedOrbital passData : passInfos)
        {
            PassData satellite = (PassData)passData.owner;

            if (satellite != null && !satellite.recent && !excludedIds.contains(passData.getValue()))
            {
                notUpdated.add(satellite);
            }
        }

        return notUpdated;
    }

    /**
     * Replaces the cached entry of an orbital whose record was reloaded.
     */
    static void updateOrbital(int noradId, PassData record)
    {
        // Every matching entry is replaced, so duplicate ids all get the new record.
        for (int i = 0; i < passInfos.length; i++)
        {
            if (passInfos[i].getValue() == noradId)
            {
                passInfos[i] = new TrackedOrbital(record);
            }
        }
    }

    /**
     * Whether the calculation of the current calc page is running.
     */
    final boolean isCalculating()
    {
        // Page 3, and any page past it, falls to the intersection task.
        switch (getCurrentPage())
        {
            case 0:
                return passLoadTask != null && passLoadTask.isRunning();
            case 1:
                return calcTaskB != null && calcTaskB.isRunning();
            case 2:
                return trendTask != null && trendTask.running;
            default:
                return calcTaskC != null && calcTaskC.isRunning();
        }
    }

    public static TrackedOrbital[] getPassInfos()
    {
        return passInfos;
    }

    /**
     * The orbitals group has no sub pages and always reports 0.
     */
    private int getSubPage()
    {
        int pageId = getCurrentPage();

        return mainGroup == 0 ? mainSubPages[pageId] : mainGroup == 1 ? calcSubPages[pageId] : 0;
    }

    /**
     * The FAB shows only on the orbitals list page while no update runs. It is hidden first every
     * time, so a page without it never keeps one visible.
     */
    final void updateFab()
    {
        int pageId = getCurrentPage();
        int iconId = R.drawable.ic_add;
        boolean showFab;

        if (mainGroup == 2 && pageId == 0)
        {
            showFab = !UpdateService.isBusy();

            if (legacyMode)
            {
                iconId = R.drawable.ic_fab_legacy;
            }
        }
        else
        {
            showFab = false;
        }

        FloatingActionButton fabButton = fab;

        if (fabButton != null)
        {
            fabButton.setImageResource(iconId);
        }

        FloatingActionButton currentFab = fab;

        if (currentFab != null)
        {
            currentFab.hide();

            if (showFab)
            {
                currentFab.show();
            }
        }
    }

    /**
     * Runs onPrepareOptionsMenu directly on the stored menu. Nothing happens to the menu before
     * onCreateOptionsMenu has stored it.
     */
    final void refreshMenu(boolean updateFab)
    {
        Menu menu = optionsMenu;

        if (menu != null)
        {
            onPrepareOptionsMenu(menu);
        }

        if (updateFab)
        {
            updateFab();
        }
    }

    /**
     * Replaces the whole request; every field not passed in is lost.
     */
    public final void setExportInfo(Uri fileUri, String fileName, String extension, int oldTargetType, int newTargetType)
    {
        exportRequest = new UriEntry(fileUri, fileName, extension, oldTargetType, newTargetType);
    }

    static void reloadLayout(MainActivity activity, boolean clearData)
    {
        activity.switchPage(clearData, true);
    }

    /**
     * Only the legacy layout refreshes its pages here; other layouts change nothing.
     */
    static void refreshPager(SwipeStateViewPager adapterView)
    {
        if (legacyMode)
        {
            PagerAdapter pagerAdapter = adapterView.getAdapter();

            if (pagerAdapter instanceof FragmentPagerBase)
            {
                ((FragmentPagerBase)pagerAdapter).refreshPages(adapterView);
            }
        }
    }

    /**
     * A map view uses the Back press itself while its FAB menu is open: the menu closes.
     */
    private static boolean consumeBack()
    {
        if (MapFragmentHelper.isFabMenuOpen())
        {
            MapFragmentHelper.fabMenu.collapse();

            return true;
        }

        return false;
    }

    /**
     * Shown while a location request is pending, so actions that need the location are held until
     * it arrives.
     */
    final void showBusyToast()
    {
        Toast.makeText(this, getResources().getString(R.string.getting_location), Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the calculation for group 0 page 0 over selectedOrbitals after cancelling the
     * previous one. The task runs from startNum to startNum + 1.0 in steps of 1/120 of that span.
     * Nothing starts when start is false or no orbitals are selected.
     */
    final void startMoonCalc(double startNum, boolean start)
    {
        BackgroundTask priorTask = stationTask;

        if (priorTask != null)
        {
            priorTask.cancel();
        }

        FragmentPagerBase adapter = fragmentHelper;
        SelectableListFragment fragment;
        RecyclerView listView;

        if (adapter != null && (fragment = adapter.getPageFragment(pager, 0)) instanceof OrbitListFragment)
        {
            listView = ((OrbitListFragment)fragment).recyclerView;
        }
        else
        {
            listView = null;
        }

        if (start)
        {
            PassData[] targetData = selectedOrbitals;

            if (targetData != null && targetData.length > 0)
            {
                ZonedLocation tempLocation = currentLocation;
                OrbitPathsListener listener = new OrbitPathsListener(this, listView);
                OrbitTask newTask = new OrbitTask(listener);
                Object[] params = new Object[11];

                params[0] = this;
                params[1] = selectedOrbitals;
                params[2] = null;
                params[3] = tempLocation;
                params[4] = startNum;
                params[5] = 1.0 + startNum;
                params[6] = 0.008333333333333333;

                Boolean enabled = Boolean.TRUE;

                params[7] = enabled;
                params[8] = enabled;
                params[9] = enabled;
                params[10] = enabled;

                newTask.execute(params);

                stationTask = newTask;
            }
        }
    }

    final void startIntersectionCalc(boolean start, TrackedOrbital main, TrackedOrbital multi, double startNum, double endNum, double intersectNum, double minElevNum)
    {
        calcTaskC = createCalcTask(start, calcTaskC, (byte)3, main, multi, startNum, endNum, intersectNum, minElevNum);
    }

    final void startCalcB(boolean start, TrackedOrbital main, double startNum, double endNum, double minElevNum)
    {
        // 0.2 is the same value the reuse check in createCalcTask uses when "intscDegs" is
        // missing. Saved page-1 inputs without that key therefore still compare as equal.
        calcTaskB = createCalcTask(start, calcTaskB, (byte)1, main, null, startNum, endNum, 0.2, minElevNum);
    }

    static void refreshMenuWithoutFab(MainActivity activity)
    {
        activity.refreshMenu(false);
    }

    static void runRiseSetCalc(MainActivity activity, double startNum)
    {
        activity.startRiseSetCalc(startNum, true);
    }

    /**
     * exportFile allows the export prompt. exportFileConfirmed is for a prompt already answered
     * and goes straight to writing.
     */
    static void exportFile(MainActivity activity, int pageType, String fileName, String extension, int targetType)
    {
        activity.exportData(pageType, null, fileName, extension, targetType, true);
    }

    static void exportFileConfirmed(MainActivity activity, int pageType, String fileName, String extension, int targetType)
    {
        activity.exportData(pageType, null, fileName, extension, targetType, false);
    }

    static void runSunCalc(MainActivity activity)
    {
        activity.startSunCalc(true);
    }

    static void resumeTasks(MainActivity activity)
    {
        activity.restartTasks(true);
    }

    static void refreshMenuAndFab(MainActivity activity)
    {
        activity.refreshMenu(true);
    }

    static void runPassCalc(MainActivity activity, TrackedOrbital[] multiInfo, double startNum, double endNum, double incrementNum)
    {
        activity.startPassCalc(true, multiInfo, startNum, endNum, incrementNum);
    }

    static void runCalcB(MainActivity activity, TrackedOrbital main, double startNum, double endNum, double minElevNum)
    {
        activity.startCalcB(true, main, startNum, endNum, minElevNum);
    }

    static void runCalcA(MainActivity activity, TrackedOrbital[] multiInfo, double startNum, double endNum, double incrementNum)
    {
        activity.startCalcA(true, multiInfo, startNum, endNum, incrementNum);
    }

    static void runIntersectionCalc(MainActivity activity, TrackedOrbital main, TrackedOrbital multi, double startNum, double endNum, double intersectNum, double minElevNum)
    {
        activity.startIntersectionCalc(true, main, multi, startNum, endNum, intersectNum, minElevNum);
    }

    /**
     * Passed as the dismiss action of the not-updated dialog, so automatic location messages come
     * back once it closes.
     */
    static void clearSkipAutoLocation()
    {
        skipAutoLocation = false;
    }

    static void clearLocationPending(MainActivity activity)
    {
        activity.locationPending = false;
    }

    static void hideProgress(MainActivity activity)
    {
        activity.showProgress(false);
    }

    static void setConfirmPending()
    {
        confirmPending = true;
    }

    static void runMoonCalc(MainActivity activity, double startNum)
    {
        activity.startMoonCalc(startNum, true);
    }

    /**
     * Never returns null. Before any location is known, callers get a new, empty ZonedLocation.
     */
    public static ZonedLocation getObserver()
    {
        ZonedLocation location = currentLocation;

        return location == null ? new ZonedLocation() : location;
    }

    /**
     * Falls back to the device's default zone when no location or no zone is set.
     */
    public static TimeZone getTimeZone()
    {
        ZonedLocation location = currentLocation;

        if (location != null)
        {
            TimeZone zone = location.timeZone;

            if (zone != null)
            {
                return zone;
            }
        }

        return TimeZone.getDefault();
    }

    @Override
    protected final void onResume()
    {
        try
        {
            super.onResume();
        }
        catch (Exception e)
        {
        }

        // Tasks restart only when onPause stopped them and this instance is not being replaced.
        // Both flags are cleared for the next cycle.
        if (paused && !recreatePending)
        {
            restartTasks(true);
        }

        recreatePending = false;
        paused = false;
    }

    @Override
    protected final void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Runs after restored state is applied, so the drawer icon matches whether the drawer was
        // left open.
        drawerToggle.syncState();
    }

    @Override
    protected final void onPause()
    {
        super.onPause();

        paused = true;

        // Every calculation and timer stops while the activity is not in front, and paused lets
        // onResume restart them.
        restartTasks(false);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState)
    {
        // Every key written here is read back in onCreate. "savedState" is what makes the next
        // instance count as restored.
        outState.putBoolean("savedState", true);

        outState.putInt(MAIN_GROUP, mainGroup);

        for (int i = 0; i < 4; i++)
        {
            outState.putInt(PREFIX_SUB + i, mainSubPages[i]);
        }

        for (int i = 0; i < 4; i++)
        {
            outState.putInt(PREFIX_CALC + i, calcSubPages[i]);

            CalcPagerAdapter adapter = calcPagerAdapter;

            if (adapter != null)
            {
                // Each calc page's current inputs are saved, so restartTasks can rerun its
                // calculation after recreation.
                Bundle params = adapter.getCalcPageInput(i);

                outState.putBundle("calcPageInputs" + i, params);
            }
        }

        outState.putInt("mainPagerItem", getCurrentPage());

        super.onSaveInstanceState(outState);
    }

    final int getCurrentPage()
    {
        // In group 0 the combined layout always counts as page 3, whatever the pager shows.
        // Example: the pager at item 0 still reports 3.
        return mainGroup == 0 && AppSettings.usesCombinedLayout(this) ? 3 : pager.getCurrentItem();
    }

    /**
     * Type 19 gives the second launcher, 20 the third, and any other value the main launcher.
     */
    public final ActivityResultLauncher getLauncher(byte type)
    {
        if (type != 19)
        {
            if (type != 20)
            {
                return mainLauncher;
            }

            return thirdLauncher;
        }

        return secondLauncher;
    }

    /**
     * Results are routed by the request code stored in the returned Intent; a missing Intent
     * becomes an empty one so lookups use defaults. Results are ignored until startup can finish,
     * except the setup result (1). Cases that set importAction fall through to a full reload on
     * success, unless the action is 7.
     */
    @Override
    public final void onActivityResult(Object o)
    {
        ActivityResult result = (ActivityResult)o;
        int responsePage = getCurrentPage();
        // Any code but RESULT_OK, including a cancel, counts as a failure.
        boolean success = result.getResultCode() == RESULT_OK;
        Intent data = result.getData();
        Resources resources = getResources();

        if (data == null)
        {
            data = new Intent();
        }

        byte requestCode = IntentHelper.getRequestCode(data);
        boolean process = requestCode == 1 || firstRunPending;
        boolean recreateRequested = data.getBooleanExtra("recreate", false);

        if (process)
        {
            int importAction;

            switch (requestCode)
            {
                case 1:
                {
                    setupShown = false;

                    // setupDone is true once FirstRun is false. Startup then finishes with the
                    // bundle from onCreate; otherwise a progress dialog waits.
                    boolean setupDone = firstRunPending = !AppSettings.getPreferenceBoolean(this, "FirstRun");

                    pendingRecreate = recreateRequested;

                    if (setupDone)
                    {
                        finishStartup(savedBundle);
                        return;
                    }

                    showProgress(true);
                    return;
                }
                case 2:
                case 7:
                    // Master list (2) and manual input (7) both use import action 5, so a success
                    // reloads every page with fresh orbital data.
                    importAction = 5;
                    break;

                case 3:
                {
                    if (success)
                    {
                        boolean[] results = data.getBooleanArrayExtra("orbitalIsSelected");
                        FragmentPagerBase adapter = calcPagerAdapter;

                        if (adapter != null)
                        {
                            SelectableListFragment fragment = adapter.getPageFragment(pager, responsePage);

                            if (fragment instanceof SearchFragment)
                            {
                                calcPagerAdapter.setOrbitalSelection(fragment.getPage(), results);
                            }
                        }
                    }
                    return;
                }
                case 4:
                    // The handler decides what follows a file import: 0 stops here, 7 skips the
                    // reload, and any other value reloads on success.
                    importAction = IntentHelper.handleImportResult(resources, drawer, data);

                    if (importAction == 0)
                    {
                        return;
                    }
                    break;

                case 6:
                {
                    if (success)
                    {
                        // Cloud picks come back as cached files ("files<i>"), device picks as paths.
                        ArrayList<String> fileNames = data.getIntExtra("filesDataCount", 0) > 0 ? IntentHelper.getResultFiles(data) : data.getStringArrayListExtra("fileNames");

                        // Files are loaded only when no type-2 update is already running.
                        // Otherwise this selection is dropped.
                        if (!UpdateService.isRunning((byte)2))
                        {
                            UpdateService.loadFiles(this, fileNames);
                        }
                    }
                    return;
                }
                case 11:
                case 16:
                {
                    if (success)
                    {
                        // In the calc group this result is a save, and only "saved" is shown.
                        // Elsewhere the added count is shown, marked as an error when it is below
                        // 1.
                        if (mainGroup == 1)
                        {
                            AppUtils.showSnackbar(drawer, resources.getString(R.string.saved), false);
                            return;
                        }

                        long candidateCount = data.getIntExtra("itemCount", 0);
                        int total = (int)candidateCount;

                        AppUtils.showSnackbar(drawer, resources.getQuantityString(R.plurals.orbitals_added, total, Integer.valueOf(total)), candidateCount < 1L);
                    }
                    return;
                }
                case 12:
                    IntentHelper.handleFileResult(this, mainLauncher, drawer, data, success);
                    return;

                case 13:
                case 17:
                case 19:
                    if (success)
                    {
                        IntentHelper.handleResult(requestCode, this, data);
                    }
                    return;

                case 14:
                case 18:
                    if (success)
                    {
                        handleImport(true);
                    }
                    return;

                case 20:
                {
                    if (success)
                    {
                        try
                        {
                            // The picked document becomes the export target, and handleImport then
                            // writes to it without the prompt.
                            exportRequest.uri = data.getData();

                            handleImport(false);
                        }
                        catch (Exception e)
                        {
                            AppUtils.showErrorSnackbar(drawer, resources.getString(R.string.error), e.getMessage(), true, true);
                        }
                    }
                    return;
                }
                case 21:
                {
                    if (success)
                    {
                        int subPage = getSubPage();

                        // A theme change recreates at once; recreatePending stops the old instance
                        // from restarting tasks in onResume.
                        if (recreateRequested)
                        {
                            recreatePending = true;

                            AppSettings.applyTheme(this);

                            recreate();
                            return;
                        }

                        if (data.getBooleanExtra("recreateLens", false) && subPage == 2
                                || data.getBooleanExtra("recreateMap", false) && (subPage == 4 || subPage == 3))
                        {
                            recreatePending = true;

                            recreate();
                            return;
                        }

                        if (data.getBooleanExtra("reloadLocation", false))
                        {
                            LocationRecord location = buildLocation();
                            // Any nonzero coordinate counts as a manual location. No fix is
                            // requested then and no message is shown; all zeros request automatic
                            // location again.
                            boolean manualMode = !(location.latitude == 0.0 && location.longitude == 0.0 && location.altitudeKm == 0.0);

                            applyLocation(location, !manualMode, !manualMode && !skipAutoLocation);
                        }

                        // A change of the combined layout needs a new group-0 adapter and a drawer
                        // with the matching current-group tiles.
                        if (data.getBooleanExtra("updateCombinedLayout", false))
                        {
                            if (mainGroup == 0)
                            {
                                setupPagers(getCurrentPage(), true, false);
                            }

                            setupDrawer();
                        }
                    }
                    return;
                }
                default:
                    return;
            }

            // Reached only by the cases that break out of the switch. A successful import rebuilds
            // every page with cleared results and fresh orbital data.
            if (success && importAction != 7)
            {
                switchPage(true, false);
            }
        }
    }
}
