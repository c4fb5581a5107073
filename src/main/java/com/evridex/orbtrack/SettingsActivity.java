/*
 * Keeps every result flag of the session in one Bundle. The whole Bundle is sent again with
 * setResult on each change and is saved across recreation, so MainActivity gets every flag set so
 * far however the screen is left. Preference changes, broadcasts and location answers arrive
 * through listeners registered in onCreate and removed in onDestroy. Page changes, progress and
 * the updating state all end in updateFloatingButton, which decides whether the single floating
 * button is shown and what it describes.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

/**
 * The settings screen. The extra "startScreen" picks what it shows: "display" the display
 * preferences alone; "locations", "notifications" or "updates" that page of the settings pager,
 * any other value its first page (accounts, with the backup files). The pager's pages are
 * accounts, locations, notifications, updates and widgets. With the extra "showSetup" it is the
 * first-run setup, finished from the last page. The result tells MainActivity what to rebuild
 * ("recreate", "recreateMap", "recreateLens", "reloadLocation", "updateCombinedLayout").
 */
public class SettingsActivity extends AppCompatActivity implements ActivityResultCallback
{
    /**
     * Pager positions: the adapter receives pageKeys in this order, and startAdvancedSelect and
     * updateFloatingButton compare the current item with these values.
     */
    static final int PAGE_ACCOUNTS = 0, PAGE_LOCATIONS = 1, PAGE_NOTIFICATIONS = 2, PAGE_UPDATES = 3, PAGE_WIDGETS = 4;
    private static final int[] pageKeys = {PAGE_ACCOUNTS, PAGE_LOCATIONS, PAGE_NOTIFICATIONS, PAGE_UPDATES, PAGE_WIDGETS};

    /**
     * Registered in onCreate with this activity as its callback, so its results reach
     * onActivityResult.
     */
    ActivityResultLauncher resultLauncher;
    FragmentManager fragmentManager;
    MessageSink messageSink;
    AccountListAdapter accountsAdapter;
    LocationListAdapter locationListAdapter;
    SetupAdapter widgetsAdapter;
    Object logListener;
    View rootView;
    FloatingActionButton floatingButton;
    ViewPager pager;
    /** While set, the pager stays on its page. */
    boolean pageLocked;
    byte updateType = 4;
    /** The position of the chosen location row. */
    int selected = -1;
    /** Set once the current location has been asked for from this screen. */
    boolean initialized;

    /**
     * Read from the "showSetup" extra. It picks the starting page, makes the back key ask before
     * leaving, and shows the button on the widgets page.
     */
    private boolean showSetup;
    /**
     * While true, updateFloatingButton keeps the button hidden.
     */
    private boolean updating;
    /**
     * Every flag set so far; onSaveInstanceState carries it across recreation.
     */
    private Bundle resultExtras = new Bundle();
    private SettingsPreferenceListener preferenceListener;
    private SettingsUiAdapter uiAdapter;
    private LocationMessageReceiver locationReceiver;
    /**
     * At most one progress bar exists; null while none is shown.
     */
    private Snackbar progressSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        final Intent intent = getIntent();
        final String startScreen = intent.getStringExtra("startScreen");

        // The theme is applied before super.onCreate so that the views are inflated with it.
        AppSettings.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Restored flags are sent again at once, so a recreated screen that is closed with no
        // further change still reports them.
        if(savedInstanceState != null && savedInstanceState.getBundle("resultExtras") != null)
        {
            resultExtras = savedInstanceState.getBundle("resultExtras");
        }
        setResult(Activity.RESULT_OK, new Intent().putExtras(resultExtras));

        fragmentManager = getSupportFragmentManager();
        resultLauncher = AppUtils.registerLauncher(this, this, (byte)0);
        rootView = findViewById(R.id.settings_root);
        pager = findViewById(R.id.settings_pager);
        floatingButton = findViewById(R.id.settings_fab);
        showSetup = intent.getBooleanExtra("showSetup", false);

        AppSettings.storeDefaults(this);
        preferenceListener = new SettingsPreferenceListener(this);
        // The listener is kept in a field and removed in onDestroy. SharedPreferences holds its
        // listeners weakly, so without the field it could be collected.
        AppSettings.getPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);

        uiAdapter = new SettingsUiAdapter(this, this);
        uiAdapter.register(this);
        locationReceiver = new SettingsLocationReceiver(this);
        locationReceiver.register(this);

        // Display mode is a single preference fragment with no pager and no floating button; the
        // setup flag overrides it.
        if("display".equals(startScreen) && !showSetup)
        {
            setTitle(R.string.settings_display);
            pager.setVisibility(View.GONE);
            floatingButton.hide();

            // After recreation the fragment manager restores the fragment, so the restored one is
            // kept instead of being replaced by a new one.
            if(savedInstanceState == null)
            {
                fragmentManager.beginTransaction().replace(R.id.settings_container, SettingsSubFragment.create(R.xml.settings_display)).commit();
            }
            // Returning here skips the pager setup, so pager.getAdapter() stays null in display
            // mode; refreshPages checks for this.
            return;
        }

        pager.setAdapter(new SettingsPagerAdapter(fragmentManager, (ViewGroup)rootView, new FilePickerCallback(this), new SettingsCallbacks(this), new SettingsListener(this), null, pageKeys));
        // The page listener is added before setCurrentItem below, so the starting page also passes
        // through onPageSelected.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            // The last accepted position, starting at 0.
            private int page;

            @Override
            public void onPageSelected(int position)
            {
                // A locked pager goes back to the page it was on.
                if(pageLocked && position != page)
                {
                    // setCurrentItem calls onPageSelected again with the old page; that call
                    // equals page and is accepted.
                    pager.setCurrentItem(page);
                    return;
                }
                page = position;
                // Each accepted page change recomputes the floating button.
                updateFloatingButton();
            }
        });
        floatingButton.setOnClickListener(new FragmentClickListener(1, this));
        floatingButton.setOnLongClickListener(new SettingsLongClickListener(this));

        // Only a fresh start picks the page from the extras; a recreated pager keeps the page it
        // restored.
        if(savedInstanceState == null)
        {
            // pageLocked is set only after this call. So the jump to the locations page is
            // accepted and stored as page first. Were the lock set before, onPageSelected(1) would
            // differ from page 0 and send the pager back to page 0.
            pager.setCurrentItem("locations".equals(startScreen) || showSetup ? PAGE_LOCATIONS : "notifications".equals(startScreen) ? PAGE_NOTIFICATIONS : "updates".equals(startScreen) ? PAGE_UPDATES : PAGE_ACCOUNTS);
            // The setup stays on its locations page until a location is chosen.
            pageLocked = showSetup;
        }
        // Sets the button for the starting page, whether or not a page change was reported.
        updateFloatingButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so that flags set before a recreation, such as "recreate", still reach
        // MainActivity.
        outState.putBundle("resultExtras", resultExtras);
    }

    /**
     * Leaving the screen: what views read without a Context is read again.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        AppSettings.loadSettings(this);
    }

    @Override
    protected void onDestroy()
    {
        // All three registrations were made before the display-mode return in onCreate, so they
        // are undone here in every mode.
        AppSettings.getPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(uiAdapter);
        locationReceiver.unregister(this);
        super.onDestroy();
    }

    /**
     * A recreate (after a theme change) also tells MainActivity to recreate itself.
     */
    @Override
    public void recreate()
    {
        // The flag goes in before super.recreate, so onSaveInstanceState saves it for the new
        // instance.
        setResultFlag(this, "recreate");
        super.recreate();
    }

    @Override
    public void onBackPressed()
    {
        // Leaving the setup asks first; its OK finishes the setup.
        if(showSetup)
        {
            new AlertDialog.Builder(this).setMessage(R.string.settings_finish_setup).setPositiveButton(android.R.string.ok, new DialogButtonListener(this, 1))
                    .setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Adds one flag and sends the whole bundle again, so earlier flags stay in the result; nothing
     * in this class clears a flag.
     */
    private static void setResultFlag(SettingsActivity activity, String key)
    {
        activity.resultExtras.putBoolean(key, true);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(activity.resultExtras));
    }

    static void refreshMapView(SettingsActivity activity)
    {
        // Settings are reloaded first so that this screen reads the new map values too.
        AppSettings.loadSettings(activity);
        setResultFlag(activity, "recreateMap");
    }

    static void refreshLensView(SettingsActivity activity)
    {
        setResultFlag(activity, "recreateLens");
    }

    /**
     * The values kept in AppSettings are read again, and MainActivity rebuilds its pages (their
     * adapters read list settings when they are made).
     */
    static void refreshListView(SettingsActivity activity)
    {
        AppSettings.loadSettings(activity);
        setResultFlag(activity, "updateCombinedLayout");
    }

    static void refreshCombinedLayout(SettingsActivity activity)
    {
        setResultFlag(activity, "updateCombinedLayout");
    }

    /**
     * A location row was chosen: MainActivity takes the location again, and the rows are redrawn.
     */
    static void refreshSettings(SettingsActivity activity)
    {
        setResultFlag(activity, "reloadLocation");
        // Choosing a location lifts the setup's lock on the locations page, so the later pages can
        // be reached.
        activity.pageLocked = false;

        if(activity.locationListAdapter != null)
        {
            activity.locationListAdapter.reloadRows();
        }
    }

    static void setLocationUpdating(SettingsActivity activity, boolean updatingLocation)
    {
        activity.initialized = true;
        // setInProgress only shows the bar. Unlike setUpdating, it leaves updating false, so the
        // floating button is not hidden during a location request.
        activity.setInProgress(updatingLocation);

        // The flag is set when the request starts, so MainActivity reloads its location even if
        // the screen is left before an answer comes.
        if(updatingLocation)
        {
            setResultFlag(activity, "reloadLocation");
        }
    }

    /**
     * The floating button's action on the current page: adding an account or a location, or
     * (setup, last page) finishing.
     */
    static void startAdvancedSelect(SettingsActivity activity, boolean fromButton)
    {
        final int page = activity.pager.getCurrentItem();

        if(fromButton)
        {
            // Hidden at once; a pick in showChoice, or onChoiceCancelled, brings it back through
            // updateFloatingButton.
            activity.floatingButton.hide();
        }

        switch(page)
        {
            case PAGE_ACCOUNTS:
                activity.showChoice(new String[]{"Google Drive", "Dropbox", "Space-Track"}, new AccountChoice(activity));
                break;

            case PAGE_LOCATIONS:
                activity.showChoice(activity.getResources().getStringArray(R.array.settings_location_sources), new SettingsLocationChoiceListener(activity, activity.resultLauncher));
                break;

            // Any other page finishes the setup when in setup mode, skipping the back-key
            // question; updateFloatingButton shows the button there only on the widgets page.
            default:
                if(activity.showSetup)
                {
                    onDialogButton(activity);
                }
                break;
        }
    }

    /**
     * A long press names what the floating button does.
     */
    static void handleLongClick(SettingsActivity activity, boolean show)
    {
        final CharSequence description = activity.floatingButton.getContentDescription();

        // No toast when show is false or the button has no description.
        if(show && description != null)
        {
            Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The OK of the "finish setup" question: the setup counts as done.
     */
    static void onDialogButton(SettingsActivity activity)
    {
        // The preference no longer marks a first run once the setup is finished.
        AppSettings.setPreferenceBoolean(activity, "FirstRun", false);
        // Sent again so that the flags gathered during setup go with the finish.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(activity.resultExtras));
        activity.finish();
    }

    /**
     * A choice dialog was cancelled: the floating button comes back.
     */
    static void onChoiceCancelled(SettingsActivity activity)
    {
        activity.updateFloatingButton();
    }

    /**
     * Both outcomes restore the button: a pick runs the listener and then updateFloatingButton,
     * and a cancel goes to SettingsCancelListener.
     */
    private void showChoice(String[] items, final ErrorListener listener)
    {
        new AlertDialog.Builder(this).setItems(items, new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which)
            {
                // The listener runs first, so any updating state it starts is seen when the button
                // is recomputed.
                listener.onChoice(which);
                updateFloatingButton();
            }
        }).setOnCancelListener(new SettingsCancelListener(this)).show();
    }

    /**
     * The answer to "current location" on the locations page: the new location's row is shown
     * and the progress ends (also when no location came).
     */
    private static final class SettingsLocationReceiver extends LocationMessageReceiver
    {
        private final SettingsActivity activity;

        SettingsLocationReceiver(SettingsActivity activity)
        {
            super(0);
            this.activity = activity;
        }

        @Override
        protected Activity getActivity()
        {
            return activity;
        }

        @Override
        protected View getAnchorView()
        {
            return activity.rootView;
        }

        @Override
        protected void onObserverReceived(Context context, ZonedLocation observer)
        {
            // Progress ends before refreshSettings, which flags "reloadLocation" and reloads the
            // rows with the new location.
            setLocationUpdating(activity, false);
            refreshSettings(activity);
        }

        @Override
        protected void onRequestDone()
        {
            setLocationUpdating(activity, false);
        }
    }

    /** The account chosen with the floating button: 1 Google, 2 Dropbox, 3 Space-Track. */
    private static final class AccountChoice implements ErrorListener
    {
        private final SettingsActivity activity;

        AccountChoice(SettingsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onChoice(int choice)
        {
            // The dialog's index is shifted by one; for example, which = 2 (Space-Track) becomes
            // 3.
            new SettingsCallback2(activity).onChoice(choice + 1);
        }
    }

    final void updateFloatingButton()
    {
        // -1 when the pager is hidden (display mode); it matches no page, so the button stays
        // hidden.
        final int page = pager.getVisibility() == View.VISIBLE ? pager.getCurrentItem() : -1;
        // In setup, on the widgets page and not updating, the button shows; it never shows on the
        // notifications or updates pages.
        final boolean shown = !updating && (page == PAGE_ACCOUNTS || page == PAGE_LOCATIONS || showSetup && page == PAGE_WIDGETS);

        // The description is also the long-press toast text: the platform's OK on the widgets
        // page, the add text elsewhere.
        floatingButton.setContentDescription(page == PAGE_WIDGETS ? getString(android.R.string.ok) : getString(R.string.add));
        floatingButton.hide();
        if(shown)
        {
            floatingButton.show();
        }
    }

    ActivityResultLauncher getResultLauncher()
    {
        return resultLauncher;
    }

    /**
     * Redraws the pages' lists.
     */
    void refreshPages()
    {
        // Null in display mode, where no adapter was set.
        if(pager.getAdapter() != null)
        {
            ((FragmentPagerBase)pager.getAdapter()).refreshPages(pager);
        }
        if(locationListAdapter != null)
        {
            locationListAdapter.reloadRows();
        }
        if(accountsAdapter != null)
        {
            accountsAdapter.refresh();
        }
        if(widgetsAdapter != null)
        {
            widgetsAdapter.reload();
        }
    }

    void onProgressFinished()
    {
        setUpdating(false);
        refreshPages();
    }

    /**
     * While in progress a bar with a cancel button is shown.
     */
    void setInProgress(boolean inProgress)
    {
        // Starting while a bar is shown, or stopping when none is, does nothing, so repeated calls
        // are harmless.
        if(inProgress && progressSnackbar == null)
        {
            progressSnackbar = Snackbar.make(rootView, R.string.updating, Snackbar.LENGTH_INDEFINITE);
            progressSnackbar.setAction(R.string.cancel, new ClickAction2(this, 2));
            progressSnackbar.show();
        }
        else if(!inProgress && progressSnackbar != null)
        {
            progressSnackbar.dismiss();
            // Cleared so that the next start makes a new bar.
            progressSnackbar = null;
        }
    }

    void setUpdating(boolean isUpdating)
    {
        // updating is set before updateFloatingButton reads it, so the button follows this call.
        updating = isUpdating;
        setInProgress(isUpdating);
        updateFloatingButton();
    }

    @Override
    public void onActivityResult(Object o)
    {
        final ActivityResult result = (ActivityResult)o;
        // A result without data gets an empty Intent, so the request-code lookup below has an
        // Intent to read.
        final Intent data = result.getData() != null ? result.getData() : new Intent();

        // A cancelled or failed result changes nothing.
        if(result.getResultCode() != Activity.RESULT_OK)
        {
            return;
        }

        // Code 5 flags the location and reloads its rows; every other OK result redraws all pages.
        switch(IntentHelper.getRequestCode(data))
        {
            case 5:
                // A location from the map or a search was saved.
                refreshSettings(this);
                break;

            default:
                refreshPages();
                break;
        }
    }

    /**
     * One preference screen (the xml resource in the argument "xml"), filled with the choices of
     * its lists.
     */
    public static class SettingsSubFragment extends TintedPreferenceFragment
    {
        /**
         * The xml id travels in the arguments rather than a constructor, so the fragment manager
         * can recreate the fragment.
         */
        static SettingsSubFragment create(int xmlId)
        {
            final SettingsSubFragment fragment = new SettingsSubFragment();
            final Bundle args = new Bundle();

            args.putInt("xml", xmlId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
        {
            // Points the screen at the AppSettings preferences file instead of the default one, so
            // both read the same values.
            getPreferenceManager().setSharedPreferencesName(AppSettings.PREFS_NAME);
            setPreferencesFromResource(requireArguments().getInt("xml"), rootKey);
            // Runs after inflation; the setup looks preferences up by key, and keys not on this
            // screen are skipped.
            setupPreferences(requireContext());
        }

        private void setupList(Context context, String key, Object[] titles, Object[] values, int[] iconIds)
        {
            final Preference preference = findPreference(key);

            // Keys that are missing, or that are not icon lists, are left alone.
            if(preference instanceof IconListPreference)
            {
                final IconListPreference list = (IconListPreference)preference;
                final Object stored = AppSettings.getValue(context, key);
                // A missing or non-numeric stored value selects 0.
                final int storedInt = stored instanceof Number ? ((Number)stored).intValue() : 0;

                list.setIconsWithTitles(context, titles, values, iconIds, null);
                // Boxed as the same type as the list's values, Byte or Integer; a boxed Byte 3 and
                // an Integer 3 are not equal.
                list.setSelectedValue(values[0] instanceof Byte ? (Object)(byte)storedInt : (Object)storedInt);
            }
        }

        private static Object[] delays(Integer... values)
        {
            final Object[] titles = new Object[values.length];

            for(int index = 0; index < values.length; index++)
            {
                // Milliseconds become seconds text: 250 gives "0.25 s" and 1000 gives "1.0 s".
                titles[index] = (values[index] / 1000f) + " s";
            }
            return titles;
        }

        private void setupText(String key, String switchKey, int valueType, float min, float max)
        {
            final Preference preference = findPreference(key);

            if(preference instanceof SwitchTextPreference)
            {
                ((SwitchTextPreference)preference).setValueType(valueType);
                ((SwitchTextPreference)preference).setSwitchKey(switchKey);
                ((SwitchTextPreference)preference).setRange(min, max);
            }
        }

        private void setupPreferences(Context context)
        {
            // Each array serves as both the stored values and, through delays, the titles, so
            // every title lines up with its value.
            final Integer[] listDelays = {250, 500, 1000, 2000, 5000};
            final Integer[] lensDelays = {50, 100, 250, 500, 1000};
            final Preference source = findPreference("SatelliteSource");
            final Preference icon = findPreference("MapMarkerLocationIcon");

            setupList(context, "ColorTheme", new Object[]{getString(R.string.settings_color_default), getString(R.string.settings_color_teal), getString(R.string.settings_color_orange)}, new Object[]{0, 1, 2}, null);
            setupList(context, "ListUpdateDelay", delays(listDelays), listDelays, null);
            setupList(context, "MapUpdateDelay", delays(listDelays), listDelays, null);
            setupList(context, "LensUpdateDelay", delays(lensDelays), lensDelays, null);
            setupList(context, "MapDisplayType", new Object[]{getString(R.string.settings_view_lens), getString(R.string.settings_view_map)}, new Object[]{0, 1}, null);
            setupList(context, "MapMarkerInfoLocation", new Object[]{getString(R.string.settings_info_hidden), getString(R.string.settings_info_marker), getString(R.string.settings_info_toolbar)}, new Object[]{0, 1, 2}, null);
            setupList(context, "SatelliteSource", SourceCatalog.tleNames, SourceCatalog.tleCodes, SourceCatalog.tleIcons);
            setupList(context, "AltitudeSource", SourceCatalog.mapNames, SourceCatalog.mapCodes, SourceCatalog.mapIcons);
            // The ranges bound the numbers accepted: 1 to 100 for the direction limit, 1 to 180
            // for the lens size, and -180 to 180 for the azimuth offset.
            setupText("MapShowOrbitalDirectionLimit", "MapShowOrbitalDirection", 3, 1, 100);
            setupText("LensWidth", "LensUseAutoWidth", 5, 1, 180);
            setupText("LensHeight", "LensUseAutoHeight", 5, 1, 180);
            setupText("LensAzimuthUserOffset", null, 5, -180, 180);

            if(icon instanceof IconListPreference)
            {
                PrefUtils.loadIcons(context);
                ((IconListPreference)icon).setIcons(context, PrefUtils.icons, false);
                ((IconListPreference)icon).setSelectedValue(AppSettings.getInt(context, "MapMarkerLocationIcon"));
            }

            // The GP switch follows the chosen source; it is set up for the stored one first.
            if(source != null && findPreference("SatelliteSourceUseGP") instanceof CustomPreference)
            {
                final PreferenceChangeHandler handler = new PreferenceChangeHandler(context, false, (CustomPreference)findPreference("SatelliteSourceUseGP"));

                handler.onPreferenceChange(source, (byte)AppSettings.getSatelliteSource(context));
                source.setOnPreferenceChangeListener(handler);
            }
        }
    }
}
