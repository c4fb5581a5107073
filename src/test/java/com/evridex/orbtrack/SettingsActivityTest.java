/*
 * Runs SettingsActivity under Robolectric and checks what its screens write to AppSettings, the
 * result extras they hand back to MainActivity, the Space-Track login on the accounts page, paging
 * during setup and the locations list. Most tests open the activity on one screen through the
 * "startScreen" extra and then drive it as a user would. tapLocation clicks a row of the
 * RecyclerView that locations finds by its adapter. enterSpaceTrackLogin fills the login dialog's
 * fields, and await polls a condition while draining the main looper. Work posted to the main
 * looper only runs when a test idles it, so the tests idle after each step whose effects they then
 * check.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * As a static class rule, StubServer is started once before the first test of the class and
     * stopped after the last, so the login requests reach it.
     */
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    /** Settings opened on one of its screens (its "startScreen"). */
    private static SettingsActivity startAt(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("startScreen", screen);
        // setup() takes the activity through create, start and resume, so the settings fragment is
        // attached before a test looks it up in settings_container.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void displaySettingsChangedOnTheScreenTellMainActivityWhatToRebuild() {
        SettingsActivity activity = startAt("display");
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        SwitchPreferenceCompat metric = ((SettingsActivity.SettingsSubFragment)screen).findPreference("MetricUnits");

        // MetricUnits starts checked, so turning it off is a real change that its listener must
        // act on.
        assertTrue(metric.isChecked());
        metric.setChecked(false);
        // Idling runs any main-looper work the change posted before the checks read the settings
        // and the result intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.isMetric());
        // A change of units asks MainActivity to rebuild its combined layout but not to recreate
        // the map; the grid switch below is what sets recreateMap.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("updateCombinedLayout", false));
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("recreateMap", false));

        ((SwitchPreferenceCompat)((SettingsActivity.SettingsSubFragment)screen).findPreference("MapShowGrid")).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getBoolean(activity, "MapShowGrid"));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("recreateMap", false));
    }

    @Test
    public void aRowsIconTakesTheThemesIconTint() {
        SettingsActivity activity = startAt("display");
        SettingsActivity.SettingsSubFragment screen = (SettingsActivity.SettingsSubFragment)activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // A one-slot array lets the anonymous drawable hand back the tint list it is given.
        ColorStateList[] tint = new ColorStateList[1];

        // MetricUnits sits in a category of the screen.
        screen.findPreference("MetricUnits").setIcon(new ColorDrawable() {
            @Override
            public void setTintList(ColorStateList list) { tint[0] = list; }
        });
        // Rebinding should tint each row icon with the theme's attr_icon_tint; the captured list's
        // default colour is compared with that attribute's colour.
        screen.onBindPreferences();
        assertEquals(AppUtils.getAttrColor(activity, R.attr.attr_icon_tint), tint[0].getDefaultColor());
    }

    @Test
    public void anUpdateAskedForAnOrbitalThatIsNotSavedStartsNothing() {
        SettingsActivity activity = startAt("updates");

        // The orbital id 99999 is not among the saved orbitals, so the action must not start a
        // single update.
        new HostCallbacks(activity).handleAction(0, 0, 99999, null, 6);
        assertFalse(UpdateService.isRunning(UpdateService.SINGLE_UPDATE));
    }

    @Test
    public void theUpdatesPageShowsTheTitlesOfItsOwnRows() {
        SettingsActivity activity = startAt("updates");
        StringBuilder texts = new StringBuilder();

        // Idling lets the pager build its pages before their texts are gathered.
        shadowOf(Looper.getMainLooper()).idle();
        Launcher.collectTexts(activity.pager, texts);
        // The whole gathered text is the assertion message, so a failure shows what the page did
        // display.
        assertTrue(texts.toString(), texts.toString().contains(activity.getString(R.string.pref_SatelliteSourceUseGP)));
        assertTrue(texts.toString(), texts.toString().contains(activity.getString(R.string.pref_SatelliteAutoUpdate)));
    }

    @Test
    public void aSpaceTrackAccountIsKeptOnlyWhenTheServerAcceptsItsLogin() throws Exception {
        // No "startScreen" extra is given, so the activity opens on its default page.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String user = StubServer.setting("spacetrack.identity");

        // With the wrong password the login must leave no stored user for account 3, the same
        // index passed to onChoice.
        enterSpaceTrackLogin(activity, user, "wrong");
        await(() -> AppSettings.getCredentials(activity, 3)[0] == null);

        enterSpaceTrackLogin(activity, user, StubServer.setting("spacetrack.password"));
        // After the right password the test waits until the accounts list's first row belongs to
        // group 3, and only then checks the stored user name.
        await(() -> activity.accountsAdapter.getItem(0).groupId == 3);
        assertTrue(user.equals(AppSettings.getCredentials(activity, 3)[0]));
    }

    @Test
    public void theSetupStaysOnLocationsUntilALocationIsChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("showSetup", true);
        // The location is saved before the activity starts, so the list shows it at position 1,
        // after the device-location row at position 0.
        Database.saveLocation(RuntimeEnvironment.getApplication(), "Denver", 39.7392, -104.9903, 1609, "America/Denver");
        SettingsActivity setup = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        // The first start's data update (MainActivity starts it with the setup) ends, and a swipe.
        UpdateService.runFirstUpdate(setup);
        // The loop idles the main looper at most 1000 times while that update still runs, then
        // once more so that any work posted as it ends has run.
        for (int i = 0; i < 1000 && UpdateService.isRunning((byte)4); i++) shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        setup.pager.setCurrentItem(SettingsActivity.PAGE_NOTIFICATIONS);
        // While no location is chosen the pager refuses the swipe and stays on the locations page.
        assertEquals(SettingsActivity.PAGE_LOCATIONS, setup.pager.getCurrentItem());

        // Choosing Denver, at row 1, lifts the block, so the same swipe now reaches the
        // notifications page.
        tapLocation(setup, 1);
        setup.pager.setCurrentItem(SettingsActivity.PAGE_NOTIFICATIONS);
        assertEquals(SettingsActivity.PAGE_NOTIFICATIONS, setup.pager.getCurrentItem());
    }

    @Test
    public void theDeviceLocationRowIsNamed() {
        SettingsActivity activity = startAt("locations");
        StringBuilder texts = new StringBuilder();

        shadowOf(Looper.getMainLooper()).idle();
        // The list's first child is the device-location row, whose only text is its name.
        Launcher.collectTexts(locations(activity.pager, activity.locationListAdapter).getChildAt(0), texts);
        assertEquals("Current location\n", texts.toString());
    }

    @Test
    public void aTappedLocationBecomesTheMainScreensObserverWhoseSunTheViewPageShows() throws InterruptedException {
        MainActivity main = Launcher.startMain();
        Database.saveLocation(main, "Denver", 39.7392, -104.9903, 1609, "America/Denver");

        // Expanding group 3 and clicking its child 1 opens SettingsActivity for a result; that
        // intent is then used to build the activity, as the system would.
        main.drawerList.expandGroup(3);
        main.drawerList.performItemClick(null, main.drawerList.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(3, 1)), 0);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
        tapLocation(settings, 1);
        assertEquals("Denver", Database.getLocation(main).name);
        assertTrue(settings.locationListAdapter.getItem(1).checkBox.isChecked());
        // Choosing row 1 checks its box and leaves row 0, the device location, unchecked.
        assertFalse(settings.locationListAdapter.getItem(0).checked);

        // receiveResult delivers the settings result back to MainActivity, which then takes Denver
        // as its observer.
        shadowOf(main).receiveResult(opened.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        Launcher.idle();
        assertEquals(39.7392, MainActivity.getObserver().geo.latitude, 1e-9);
        assertEquals("America/Denver", MainActivity.getObserver().timeZone.getID());

        // Within a tracking step the View page's Sun row (row 0) shows its elevation at Denver.
        PropagationState sun = new PropagationState((PropagationState) MainActivity.getPassInfos()[0].pass);
        RecyclerView rows = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, 0).recyclerView;
        // The View page refreshes step by step while the clock moves, so the test waits until the
        // shown elevation of row 0 is within 0.6 of the one computed for now at Denver.
        await(() -> MathUtils.computeState(sun, MainActivity.getObserver(), MathUtils.getJulianDate(AppUtils.getCalendar()), true)
                && Math.abs(Float.parseFloat(((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.detail_secondary)).getText().toString()) - sun.elevation) <= 0.6);
    }

    @Test
    public void aLocationsDetailsShowItsAltitudeInMetresOrFeet() {
        Database.saveLocation(RuntimeEnvironment.getApplication(), "Denver", 39.7392, -104.9903, 1609, "America/Denver");
        SettingsActivity activity = startAt("locations");
        StringBuilder texts = new StringBuilder();

        // Metric units are set before the dialog opens, so it shows metres.
        AppSettings.setMetricUnits(activity, true);
        // The first tap chooses the row, a tap on the chosen row shows its details.
        tapLocation(activity, 1);
        tapLocation(activity, 1);
        Launcher.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        // 1609 is stored in metres and shown as "1,609.0 m".
        assertTrue(texts.toString(), texts.toString().contains("1,609.0 m\n"));

        AppSettings.setMetricUnits(activity, false);
        // The row is already chosen, so one tap opens its details again; 1609 m × 3.28084 ≈
        // 5278.87, shown as "5,278.9 ft". The builder still holds the first dialog's text, which
        // contains still allows.
        tapLocation(activity, 1);
        Launcher.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("5,278.9 ft\n"));
    }

    /** Taps the row at position in the locations page's list. */
    static void tapLocation(SettingsActivity activity, int position) {
        // Idling first lets the list lay out its rows; without it findViewHolderForAdapterPosition
        // can return null and the click fails with a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        locations(activity.pager, activity.locationListAdapter).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click runs the work it posted, such as choosing the row or opening its
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the RecyclerView whose adapter is this very object, compared by
     * identity; it returns the first match in child order, or null when none is found.
     */
    static RecyclerView locations(View view, RecyclerView.Adapter adapter) {
        if (view instanceof RecyclerView && ((RecyclerView)view).getAdapter() == adapter) return (RecyclerView)view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
            RecyclerView found = locations(((ViewGroup)view).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    /** The accounts page's floating button, Space-Track, and the login typed into its dialog. */
    private static void enterSpaceTrackLogin(SettingsActivity activity, String user, String password) {
        // Choice 3 is the account type that the stored credentials are later read back under.
        new SettingsCallback2(activity).onChoice(3);
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        // The dialog's EditTexts are taken in view order: the first holds the user name and the
        // second the password.
        EditText[] inputs = editTexts((ViewGroup)dialog.getWindow().getDecorView(), new ArrayList<>()).toArray(new EditText[0]);
        inputs[0].setText(user);
        inputs[1].setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted before the caller checks its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds every EditText below group in depth-first order to found and returns that same list.
     */
    private static ArrayList<EditText> editTexts(ViewGroup group, ArrayList<EditText> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) found.add((EditText)child);
            else if (child instanceof ViewGroup) editTexts((ViewGroup)child, found);
        }
        return found;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep and a main-looper idle give background threads
        // about 10 s of real time; the final assert fails the test if the condition is still
        // false.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
