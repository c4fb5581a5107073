/*
 * Robolectric tests that drive MainActivity end to end. They cover the drawer's groups and pages,
 * menu items, sorting, the add button, back handling and recreation. They also cover the Current
 * pages' rows and panels, Calculate results, the map's play bar and full-screen toggle, and
 * exporting, uploading, updating and removing orbitals. Each test starts the activity with
 * Launcher.startMain, replays a user's touches through helpers such as clickDrawer, tapRow,
 * sunForm and saveOrbitals, and pumps queued work with Launcher.idle. Results that arrive later
 * are awaited with waitFor. Many checks read static state (the observer and pass infos,
 * MapFragmentHelper, FragmentHelper, the listeners' captured arrays) or private fields through
 * ReflectionHelpers.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * As a ClassRule, one StubServerRule wraps the whole class, and every test shares it.
     */
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    @Test
    public void newUserReachesTheMainScreenWithTheSunAndMoon() {
        MainActivity main = Launcher.startMain();

        assertFalse(main.isFinishing());
        // After startMain returns, privacy is already accepted and the first-run flag cleared.
        assertTrue(AppSettings.getPreferenceBoolean(main, "AcceptedPrivacy"));
        assertFalse(AppSettings.getPreferenceBoolean(main, "FirstRun"));
        StringBuilder texts = new StringBuilder();
        Launcher.collectTexts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("Sun"));
        assertTrue(texts.toString(), texts.toString().contains("Moon"));
        // On a fresh start the observer sits at latitude 51.4779.
        assertEquals(51.4779, MainActivity.getObserver().geo.latitude, 1e-4);
    }

    /** Runs the drawer's slide to its end; Robolectric draws no frames that would step it. */
    private static void settle(MainActivity main) {
        // 40 rounds of 20 ms give the drawer's scroller 800 ms of looper time to finish its slide.
        for (int i = 0; i < 40; i++) {
            main.drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Clicks a child of the drawer's group list as a tap does. */
    private static void clickDrawer(MainActivity main, int group, int child) {
        ExpandableListView list = main.drawerList;

        // The group is expanded first because a child of a collapsed group has no flat list
        // position to click.
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        settle(main);
    }

    @Test
    public void theDrawerOpensAPageOfEachGroupAndTheSettings() {
        MainActivity main = Launcher.startMain();
        // The three arrays are indexed by drawer group: group 0 pages through FragmentHelper,
        // group 1 through CalcPagerAdapter and group 2 through OrbitPagerAdapter, each opened at
        // the child number in children.
        Class<?>[] pagers = {FragmentHelper.class, CalcPagerAdapter.class, OrbitPagerAdapter.class};
        int[] titles = {R.string.current, R.string.calculate, R.string.orbitals};
        int[] children = {2, 3, 1};

        for (int group = 0; group < 3; group++) {
            // The home button reopens the drawer on every round, because picking a child closes
            // it.
            shadowOf(main).clickMenuItem(android.R.id.home);
            settle(main);
            assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));

            clickDrawer(main, group, children[group]);

            assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(group, main.mainGroup);
            assertSame(pagers[group], main.pager.getAdapter().getClass());
            assertEquals(children[group], main.pager.getCurrentItem());
            assertEquals(main.getString(titles[group]), main.getSupportActionBar().getTitle());
        }

        // Group 3, child 2 starts SettingsActivity on its notifications screen. It leaves
        // mainGroup at 2, the last group the loop opened.
        clickDrawer(main, 3, 2);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("notifications", settings.getStringExtra("startScreen"));
        assertEquals(2, main.mainGroup);
    }

    @Test
    public void menuItemsActOnTheCurrentPage() {
        MainActivity main = Launcher.startMain();

        MainActivity.setPagerItem(main, 0);
        Launcher.idle();
        shadowOf(main).clickMenuItem(R.id.action_details);
        Launcher.idle();
        // action_details on page 0 moves that page to sub-page 2 and leaves page 2 at sub-page 1.
        assertEquals(2, main.mainSubPages[0]);
        assertEquals(1, main.mainSubPages[2]);

        MainActivity.setPagerItem(main, 2);
        Launcher.idle();
        shadowOf(main).clickMenuItem(R.id.action_map);
        Launcher.idle();
        // action_map moves page 2 to sub-page 3 and turns swiping off; page 0 is back at sub-page
        // 1 by now.
        assertEquals(3, main.mainSubPages[2]);
        assertEquals(1, main.mainSubPages[0]);
        assertFalse(main.swipeEnabled);

        shadowOf(main).clickMenuItem(R.id.action_list);
        Launcher.idle();
        // action_list returns page 2 to sub-page 1 and turns swiping back on.
        assertEquals(1, main.mainSubPages[2]);
        assertTrue(main.swipeEnabled);

        MainActivity.setPagerItem(main, 1);
        Launcher.idle();
        shadowOf(main).clickMenuItem(R.id.action_sort);
        Launcher.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Item 2 of the sort dialog on page 1 sets that page's type to 2, while page 0 keeps type
        // 0.
        Launcher.idle();
        assertEquals(2, FragmentHelper.getPageType(main, 1));
        assertEquals(0, FragmentHelper.getPageType(main, 0));
    }

    @Test
    public void aSortKeyReordersThePageRows() {
        MainActivity main = Launcher.startMain();
        // Both titles are captured before sorting; sort key 0 is expected to swap rows 0 and 1.
        String sun = rowText(main, 0, 0, R.id.detail_title), moon = rowText(main, 0, 1, R.id.detail_title);

        shadowOf(main).clickMenuItem(R.id.action_sort);
        Launcher.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Launcher.idle();
        assertEquals(moon, rowText(main, 0, 0, R.id.detail_title));
        assertEquals(sun, rowText(main, 0, 1, R.id.detail_title));
    }

    @Test
    public void theAddButtonOpensTheListToAddOrbitalsFrom() {
        MainActivity main = Launcher.startMain();

        // The add button is hidden until the first page of group 2 opens.
        assertFalse(main.fab.isOrWillBeShown());
        clickDrawer(main, 2, 0);
        assertTrue(main.fab.isOrWillBeShown());

        main.fab.performClick();
        Launcher.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first choice of the add dialog starts MasterAddListActivity with list type 1 and an
        // orbitalIsSelected extra whose array is null.
        Launcher.idle();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(MasterAddListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getByteExtra("listType", (byte) 0));
        assertTrue(list.hasExtra("orbitalIsSelected"));
        assertNull(list.getBooleanArrayExtra("orbitalIsSelected"));

        // A long press on the add button opens the same list activity.
        main.fab.performLongClick();
        Launcher.idle();
        list = shadowOf(main).getNextStartedActivity();
        assertEquals(MasterAddListActivity.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenTheDetailThenAsksBeforeLeaving() {
        MainActivity main = Launcher.startMain();

        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));
        // Back presses unwind in order: first the drawer, then the detail sub-page, then a toast
        // asking for another press. Only the press after the toast finishes the activity.
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));

        shadowOf(main).clickMenuItem(R.id.action_details);
        Launcher.idle();
        assertEquals(2, main.mainSubPages[0]);
        main.onBackPressed();
        Launcher.idle();
        assertEquals(1, main.mainSubPages[0]);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Launcher.idle();
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreateKeepsTheGroupPageAndSubPages() {
        MainActivity main = Launcher.startMain();

        shadowOf(main).clickMenuItem(R.id.action_details);
        // Opening details on page 0 and then group 1's third page sets up the state that recreate
        // must carry over.
        clickDrawer(main, 1, 2);
        // The shadow's private controller still points at the activity after recreate, so its
        // get() returns the new instance.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        main.recreate();
        Launcher.idle();

        MainActivity restored = (MainActivity) controller.get();
        assertNotSame(main, restored);
        assertEquals(1, restored.mainGroup);
        assertSame(CalcPagerAdapter.class, restored.pager.getAdapter().getClass());
        assertEquals(2, restored.pager.getCurrentItem());
        assertEquals(2, restored.mainSubPages[0]);
        assertEquals(main.getString(R.string.calculate), restored.getSupportActionBar().getTitle());
    }

    /** The text of a column of a row of a main page's list. */
    private static String rowText(MainActivity main, int page, int row, int id) {
        // Reads through the pager's page fragment and its layout manager, so the row must be laid
        // out. findViewByPosition returns null for a row that is not laid out, and the next line
        // then throws.
        android.view.View view = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, page).recyclerView.getLayoutManager().findViewByPosition(row);
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 600 times at 50 ms (about 30 seconds), idling between checks, and fails the
        // test if the condition is still false at the end.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Launcher.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aFixAtTheShownPlaceRecalculatesNothingAndAMovedOneDoes() {
        MainActivity main = Launcher.startMain();
        MainLocationReceiver receiver = new MainLocationReceiver(main, main.getResources());
        ZonedLocation same = new ZonedLocation(null, MainActivity.getObserver().geo), moved = new ZonedLocation(null, same.geo);

        // With locationPending false, a fix at the shown place leaves
        // MapFragmentHelper.mapSettings alone, while one a degree of latitude away becomes the new
        // mapSettings.
        main.locationPending = false;
        receiver.onObserverReceived(main, same);
        assertNotSame(same, MapFragmentHelper.mapSettings);
        moved.geo.latitude += 1;
        receiver.onObserverReceived(main, moved);
        assertSame(moved, MapFragmentHelper.mapSettings);
    }

    @Test
    public void theSunAndMoonRowsShowTheirSpeed() {
        MainActivity main = Launcher.startMain();

        // Sun and moon rows, last column: their geocentric speed in km/s.
        assertEquals(29.8, Double.parseDouble(rowText(main, 0, 0, R.id.detail_extra2)), 0.6);
        // The tolerances of 0.6 and 0.08 km/s leave room for the way both speeds vary with the
        // date.
        assertEquals(1.02, Double.parseDouble(rowText(main, 0, 1, R.id.detail_extra2)), 0.08);
    }

    @Test
    public void theDetailLensGetsTheDayPathsAndPage2TheNextRiseOrSet() throws Exception {
        // Both static arrays are emptied before startMain, so the waits see this test's results
        // and not those of an earlier test.
        OrbitPathsListener.paths = new java.util.ArrayList[0];
        RiseSetListener.passes = new SatellitePass[0];
        MainActivity main = Launcher.startMain();
        int count = MainActivity.getPassInfos().length;

        shadowOf(main).clickMenuItem(R.id.action_details);
        Launcher.idle();
        waitFor(() -> OrbitPathsListener.paths.length == count);
        java.util.List<PassRecord[]> lensPaths = ReflectionHelpers.getField(MapFragmentHelper.getOrbitView(), "paths");
        PassRecord first = (PassRecord) OrbitPathsListener.paths[0].get(0);
        assertEquals(OrbitPathsListener.paths[0].size(), lensPaths.get(0).length);
        // Consecutive path points are 1/120 of a day apart, which is 12 minutes.
        assertEquals(1.0 / 120, ((PassRecord) OrbitPathsListener.paths[0].get(1)).julianDate - first.julianDate, 1e-6);
        // The lens keeps azimuth in each point's latitude field and elevation in its longitude
        // field.
        assertEquals(first.azimuth, lensPaths.get(0)[0].latitude, 1e-9);
        assertEquals(first.elevation, lensPaths.get(0)[0].longitude, 1e-9);

        main.onBackPressed();
        MainActivity.setPagerItem(main, 2);
        Launcher.idle();
        waitFor(() -> RiseSetListener.passes.length == count);
        SatellitePass sun = RiseSetListener.passes[0];
        // The second extra column shows the sun's next event: the pass start if one was found,
        // otherwise its end.
        java.util.Calendar next = sun.foundPassStart ? sun.timeStart : sun.timeEnd;
        assertEquals(AppUtils.getDateTimeString(main, next, MainActivity.getTimeZone(), true), rowText(main, 2, 0, R.id.detail_extra2));
    }

    @Test
    public void anOrbitalsPanelShowsItsOwnersNameBesideItsLabel() {
        Database.saveSatellite(org.robolectric.RuntimeEnvironment.getApplication(), "ISS (ZARYA)", 25544, "US", 0L,
                "1 25544U 98067A   08264.51782528 -.00002182  00000-0 -11606-4 0  2927",
                "2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537", 0L, null, 1000L, (byte) 3);
        // The orbital is saved before the activity starts, so it is loaded with the rest.
        MainActivity main = Launcher.startMain();

        clickDrawer(main, 2, 0);
        ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, 0).recyclerView.getChildAt(0).performClick();
        Launcher.idle();
        android.view.View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String owner = CityLookup.find(main, "US");
        assertNotNull(owner);
        // The panel's first status line is the location label, and its second shows the name
        // CityLookup finds for owner code "US".
        assertEquals(main.getString(R.string.location) + ":", ((android.widget.TextView) panel.findViewById(R.id.statusMessage)).getText().toString());
        assertEquals(owner, ((android.widget.TextView) panel.findViewById(R.id.statusMessage2)).getText().toString());
    }

    @Test
    public void combinedRowsGetTheirOwnPassesAndLookAngles() throws Exception {
        // Written before the activity starts, so the first build of the Current pages uses the
        // combined layout.
        AppSettings.getEditor(org.robolectric.RuntimeEnvironment.getApplication()).putBoolean("UseCombinedCurrentLayout", true).apply();
        Launcher.startMain();

        // The rows are sorted while the results come in: each keeps its own orbital's set time.
        waitFor(() -> java.util.Arrays.stream(FragmentHelper.getSavedCombinedItems()).allMatch(row -> row.timeEnd != null && ((PassItem) row).azimuth != Float.MAX_VALUE));
        // Waits until every saved row has an end time and an azimuth other than Float.MAX_VALUE,
        // then propagates each row's own orbital to its end time. The orbital must sit at
        // elevation 0 within a degree.
        for (CombinedItem row : FragmentHelper.getSavedCombinedItems()) {
            PropagationState own = new PropagationState(row.satellite);
            MathUtils.computeState(own, MainActivity.getObserver(), MathUtils.getJulianDate(row.timeEnd), false);
            assertEquals(0, own.elevation, 1);
        }
    }

    /** Taps a row of a Current page: its item, with the panel it opened showing. */
    private static Object tapRow(MainActivity main, int pageIndex, int position) {
        // The row must be laid out for findViewByPosition. The dialog it opens is asserted to be
        // showing before the adapter's item at that position is returned.
        MainActivity.setPagerItem(main, pageIndex);
        Launcher.idle();
        SelectableListFragment page = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, pageIndex);
        page.recyclerView.getLayoutManager().findViewByPosition(position).performClick();
        Launcher.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return page.adapter.getItem(position);
    }

    /** Taps a row of a Current page, then the lens button of the panel it opens; returns the row's item. */
    private static Object tapRowThenLens(MainActivity main, int pageIndex, int position) {
        Object item = tapRow(main, pageIndex, position);
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) panel.findViewById(R.id.buttonLayout)).getChildAt(0).performClick();
        // The first child of the panel's button row is the lens button, and tapping it dismisses
        // the panel.
        Launcher.idle();
        assertFalse(panel.isShowing());
        return item;
    }

    @Test
    public void aPassRowOpensItsPanelWhoseLensButtonShowsThatPass() {
        MainActivity main = Launcher.startMain();
        CallbackRunnable pass = (CallbackRunnable) tapRowThenLens(main, 1, 0);

        // The pass row's lens moves page 1 to sub-page 2 and records the pass's orbital id in
        // cachedSel1.
        assertEquals(2, main.mainSubPages[1]);
        assertEquals(pass.orbitalId, MainActivity.cachedSel1);
    }

    // a Calculate page's form with the sun picked
    private static SearchFragment sunForm(MainActivity main, int page) {
        // Moves to group 1 (the Calculate pages) before choosing the page, so calcPagerAdapter
        // holds the form.
        MainActivity.setGroupAndPage(main, 1, true);
        MainActivity.setPagerItem(main, page);
        Launcher.idle();
        SearchFragment form = (SearchFragment) main.calcPagerAdapter.getPageFragment(main.pager, page);
        // selectItem(-1) must succeed, picking the orbital whose id is -1, the sun in these tests.
        assertTrue(form.idSpinner.selectItem(-1));
        return form;
    }

    @Test
    public void aCalculatedPassRowsLensButtonShowsThatPass() throws Exception {
        MainActivity main = Launcher.startMain();
        SearchFragment form = sunForm(main, 1);
        // handleResult takes the form's own arguments and starts the calculation. isCalculating
        // turns false once the calculation ends.
        form.handleResult(form.buildArguments());
        waitFor(() -> !main.isCalculating());

        // the sun's second pass
        CallbackRunnable pass = (CallbackRunnable) tapRowThenLens(main, 1, 1);
        // The calculated row's lens moves Calculate page 1 to sub-page 2, readies the orbit view
        // and hands it the pass's own views list as path 0.
        assertEquals(2, main.calcSubPages[1]);
        assertTrue(MapFragmentHelper.getOrbitView().ready);
        assertSame(pass.views, ((java.util.List<?>) ReflectionHelpers.getField(MapFragmentHelper.getOrbitView(), "paths")).get(0));
    }

    @Test
    public void anIntersectionRunWithNoSecondOrbitalShowsItsPassOnTheLens() throws Exception {
        MainActivity main = Launcher.startMain();
        SearchFragment form = sunForm(main, 3);
        android.os.Bundle input = form.buildArguments();
        // no second orbital: every pass of the sun is listed
        input.remove("id2");
        form.handleResult(input);
        waitFor(() -> !main.isCalculating());

        // the lens of the first pass
        tapRowThenLens(main, 3, 0);
        assertEquals(2, main.calcSubPages[3]);
        assertTrue(MapFragmentHelper.getOrbitView().ready);
    }

    @Test
    public void aPassPanelsGraphHoldsThatPassesElevationCurve() {
        MainActivity main = Launcher.startMain();
        CallbackRunnable pass = (CallbackRunnable) tapRow(main, 1, 0);
        Graph graph = ShadowDialog.getLatestDialog().findViewById(R.id.passlist_graph);
        // The graph's private point lists are read by reflection. The curve runs from the Julian
        // date of the pass start to that of its end, and its highest point is within half a degree
        // of elMax.
        java.util.List<Double> times = ReflectionHelpers.getField(graph, "xValues"), elevations = ReflectionHelpers.getField(graph, "yValues");
        assertFalse(times.isEmpty());
        assertEquals(MathUtils.getJulianDate(pass.timeStart), times.get(0), 1e-6);
        assertEquals(MathUtils.getJulianDate(pass.timeEnd), times.get(times.size() - 1), 1e-6);
        assertEquals(MathUtils.getJulianDate(pass.timeStart), (double) ReflectionHelpers.getField(graph, "minX"), 1e-6);
        assertEquals(elevations.size(), times.size());
        assertEquals(pass.elMax, java.util.Collections.max(elevations), 0.5);
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void playingTheMapsBarMovesItsMarkersToTheBarsTime() throws Exception {
        MainActivity main = Launcher.startMain();

        MainActivity.setPagerItem(main, 2);
        Launcher.idle();
        shadowOf(main).clickMenuItem(R.id.action_map);
        Launcher.idle();
        PlayBar bar = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, 2).playBar;
        // 40 fast-forward presses push the bar's time more than 590 seconds past the current time.
        for (int i = 0; i < 40; i++)
            bar.findViewById(R.id.ff_button).performClick();
        Launcher.idle();
        long barTime = bar.getTimestamp() + bar.getProgress();
        assertTrue(barTime > System.currentTimeMillis() + 590000);

        // The sun's marker (the first layer) goes where the sun is at the bar's time.
        PropagationState sun = new PropagationState((PropagationState) MainActivity.getPassInfos()[0].pass);
        // A copy of the sun's state is propagated to the bar's time. The wait ends when the
        // longitude of marker 0 is within 0.05 degrees of it.
        MathUtils.computeState(sun, MainActivity.getObserver(), MathUtils.getJulianDateFromMs(barTime, MainActivity.getObserver()), true);
        AbstractMapView marker = MapFragmentHelper.currentMapFragment.getMapView(0);
        waitFor(() -> Math.abs((double) ReflectionHelpers.getField(marker, "longitude") - sun.position.longitude) < 0.05);
        clickDrawer(main, 2, 0);
    }

    @Test
    public void theMapButtonTogglesFullScreenAndTheAddButtonStaysAdding() {
        MainActivity main = Launcher.startMain();

        MainActivity.setPagerItem(main, 2);
        Launcher.idle();
        shadowOf(main).clickMenuItem(R.id.action_map);
        Launcher.idle();
        android.view.View mapFab = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, 2).getView().findViewById(R.id.map_fab);
        // The first tap on the map button hides the action bar, and a second tap shows it again.
        mapFab.performClick();
        Launcher.idle();
        assertFalse(main.getSupportActionBar().isShowing());
        mapFab.performClick();
        Launcher.idle();
        assertTrue(main.getSupportActionBar().isShowing());

        clickDrawer(main, 2, 0);
        // After that toggle, the add button on the Orbitals page still opens its choice dialog.
        main.fab.performClick();
        Launcher.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** Picks a sort key in the page's "sort by" dialog: 1 azimuth, 3 range. */
    private static void sortBy(MainActivity main, int key) {
        shadowOf(main).clickMenuItem(R.id.action_sort);
        Launcher.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, key, key);
        Launcher.idle();
    }

    @Test
    public void sortByRangeAndByAzimuthReorderTheViewRows() {
        MainActivity main = Launcher.startMain();
        SelectableListFragment page = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, 0);
        String sun = rowText(main, 0, 0, R.id.detail_title), moon = rowText(main, 0, 1, R.id.detail_title);

        // The range key swaps the first two rows.
        sortBy(main, 3);
        assertEquals(moon, rowText(main, 0, 0, R.id.detail_title));
        assertEquals(sun, rowText(main, 0, 1, R.id.detail_title));

        // With the azimuth key, the shown titles follow the adapter's order, and
        // entries[0].azimuth rises from 0 up to below 360.
        sortBy(main, 1);
        float previous = 0;
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            OrbitInfoItem row = (OrbitInfoItem) page.adapter.getItem(i);
            assertEquals(row.name, rowText(main, 0, i, R.id.detail_title));
            assertTrue(row.name + " " + row.entries[0].azimuth, row.entries[0].azimuth >= previous && row.entries[0].azimuth < 360);
            previous = row.entries[0].azimuth;
        }
    }

    @Test
    public void theViewElevationColumnIsTheSameInEitherUnitSetting() {
        MainActivity main = Launcher.startMain();
        // Across the unit settings, the range text must change while the elevation text stays the
        // same.
        String elevation = rowText(main, 0, 0, R.id.detail_secondary), range = rowText(main, 0, 0, R.id.detail_value);

        AppSettings.setMetricUnits(main, false);
        // resetPageView rebuilds page 0 so that the imperial setting is drawn.
        FragmentHelper.resetPageView(0);
        Launcher.idle();
        String miles = rowText(main, 0, 0, R.id.detail_value);
        // Metric units are restored before the asserts run.
        AppSettings.setMetricUnits(main, true);
        org.junit.Assert.assertNotEquals(range, miles);
        assertEquals(elevation, rowText(main, 0, 0, R.id.detail_secondary));
    }

    @Test
    public void aViewRowOpensItsOrbitalsPanelWhoseLensButtonShowsItOnTheDetailPage() {
        MainActivity main = Launcher.startMain();
        // Row 1's lens moves page 0 to sub-page 2, and cachedSel0 takes that row's groupId.
        OrbitInfoItem moon = (OrbitInfoItem) tapRowThenLens(main, 0, 1);

        assertEquals(2, main.mainSubPages[0]);
        assertEquals(moon.groupId, MainActivity.cachedSel0);
    }

    @Test
    public void eachCurrentPageListShowsItsColumnLabels() {
        MainActivity main = Launcher.startMain();
        // Each inner array belongs to one of pages 0 to 2 and lists the children of its column
        // header in order.
        String[][] labels = {{"Range (km)", "Elevation (°)", "Time", "Speed (km/s)"}, {"Time", "Azimuth", "Time left", "Max Elevation"},
                {"Azimuth", "Elevation", "Range (km)", "Rise / set"}};

        for (int page = 0; page < labels.length; page++) {
            MainActivity.setPagerItem(main, page);
            Launcher.idle();
            android.view.ViewGroup header = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, page).getView().findViewById(R.id.column_header);
            for (int column = 0; column < labels[page].length; column++)
                assertEquals(labels[page][column], ((android.widget.TextView) header.getChildAt(column)).getText().toString());
        }
    }


    /**
     * The two element lines of the second orbital that startWithIssAndHiddenCbers saves.
     */
    static final String CBERS_1 = "1 28057U 03049A   06177.78615833  .00000060  00000-0  35940-4 0  1836";
    static final String CBERS_2 = "2 28057  98.4283 247.6961 0000884  88.1964 271.9322 14.35478080140550";

    /** ISS, and CBERS 2 switched to hidden, on the Orbitals > Satellites page (updated at updateDate: the start updates neither). */
    private static MainActivity startWithIssAndHiddenCbers(String issLine1, long updateDate) {
        // Both orbitals are saved with the given update date, and the second is then unselected,
        // all before the activity starts, so its lists load them.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Database.saveSatellite(app, "ISS (ZARYA)", 25544, "US", 0L, issLine1, UpdateServiceTest.ISS_2, 0L, null, updateDate, (byte) 3);
        Database.saveSatellite(app, "CBERS 2", 28057, "PRC", 0L, CBERS_1, CBERS_2, 0L, null, updateDate, (byte) 3);
        Database.setOrbitalSelected(app, 28057, false);
        MainActivity main = Launcher.startMain();
        // Opens the first page of group 2, where the orbitals are listed.
        clickDrawer(main, 2, 0);
        return main;
    }

    /** The save item, the format (0 TLE, 1 JSON), then the save dialog's destination (0 Downloads, 1 Google Drive, 2 Dropbox) and OK. */
    private static void saveOrbitals(MainActivity main, int format, int destination) {
        shadowOf(main).clickMenuItem(R.id.action_save);
        Launcher.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, format, format);
        Launcher.idle();
        android.app.Dialog save = ShadowDialog.getLatestDialog();
        java.util.List<android.widget.Spinner> spinners = new java.util.ArrayList<>();
        // Walks the dialog's view tree depth first. Children are pushed in reverse so they pop in
        // layout order, and the last spinner found is the one furthest down.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(save.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            android.view.View view = views.pop();
            if (view instanceof android.widget.Spinner) spinners.add((android.widget.Spinner) view);
            if (view instanceof android.view.ViewGroup)
                for (int i = ((android.view.ViewGroup) view).getChildCount() - 1; i >= 0; i--) views.push(((android.view.ViewGroup) view).getChildAt(i));
        }
        // The destination spinner is taken to be the last spinner in the dialog, and it must offer
        // three choices.
        android.widget.Spinner targets = spinners.get(spinners.size() - 1);
        assertEquals(3, targets.getCount());
        targets.setSelection(destination);
        Launcher.click(save, AlertDialog.BUTTON_POSITIVE);
    }

    private static java.util.ArrayList<PassData> readOrbitals(java.io.File file) throws Exception {
        // Reads the whole file as UTF-8 and parses it with UpdateService.readOrbitals.
        return UpdateService.readOrbitals(new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8));
    }

    @Test
    public void theSaveItemExportsEveryOrbitalAsJsonOrTleToDownloads() throws Exception {
        MainActivity main = startWithIssAndHiddenCbers(UpdateServiceTest.ISS_1, System.currentTimeMillis());
        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);

        saveOrbitals(main, 1, 0);
        java.util.Map<String, Boolean> visible = new java.util.TreeMap<>();
        // The TreeMap sorts by name, so the expected string does not depend on file order; the
        // unselected orbital is exported with selected false.
        for (PassData orbital : readOrbitals(new java.io.File(downloads, "Orbitals JSON.json"))) visible.put(orbital.name, orbital.selected);
        assertEquals("{CBERS 2=false, ISS (ZARYA)=true}", visible.toString());

        saveOrbitals(main, 0, 0);
        // The TLE export holds both orbitals as well.
        assertEquals(2, readOrbitals(new java.io.File(downloads, "Orbitals.tle")).size());
    }

    @Test
    public void theSaveDialogUploadsTheExportToGoogleDriveOrDropbox() throws Exception {
        MainActivity main = startWithIssAndHiddenCbers(UpdateServiceTest.ISS_1, System.currentTimeMillis());
        Class<?>[] uploads = {GoogleDriveAccess.class, DropboxAccess.class};

        // Destinations 1 and 2 each start their upload activity, passing the exported file's path
        // in the uploadFile extra.
        for (int destination = 1; destination <= 2; destination++) {
            saveOrbitals(main, 1, destination);
            Intent upload = shadowOf(main).getNextStartedActivity();
            assertEquals(uploads[destination - 1].getName(), upload.getComponent().getClassName());
            assertEquals(2, readOrbitals(new java.io.File(upload.getStringExtra("uploadFile"))).size());
        }
    }

    @Test
    public void aPanelsUpdateButtonUpdatesItsOwnOrbitalAlone() throws Exception {
        long updated = System.currentTimeMillis();
        // The first orbital starts with the older OLD_1 line, and both orbitals carry the same
        // update date.
        MainActivity main = startWithIssAndHiddenCbers(UpdateServiceTest.OLD_1, updated);
        SelectableListFragment page = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, 0);
        // Scans the page's rows for the one whose groupId is 25544.
        int iss = 0;
        while (((CheckableItem) page.adapter.getItem(iss)).groupId != 25544) iss++;

        page.recyclerView.getChildAt(iss).performClick();
        Launcher.idle();
        // buttonForward in that orbital's panel starts the update. The wait ends once the record
        // holds ISS_1 and UpdateService is no longer busy.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonForward).performClick();
        waitFor(() -> UpdateServiceTest.ISS_1.equals(Database.getOrbital(main, 25544, false).tleLine1) && !UpdateService.isBusy());
        // The other orbital's update date is left as it was saved.
        assertEquals(updated, Database.getOrbital(main, 28057, false).updateDate);

        // The Satellites page's row and the loaded orbitals take the new elements.
        long epoch = Database.getOrbital(main, 25544, false).tleDate;
        // A final copy of iss, because the lambda cannot capture a variable changed in the loop.
        int row = iss;
        java.util.function.Supplier<CheckableItem> issRow = () -> ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, 0).adapter.getItem(row);
        waitFor(() -> issRow.get() instanceof OrbitItem && ((OrbitItem) issRow.get()).updateTime == epoch);
        // Every loaded TrackedOrbital with value 25544 must now hold the new first line.
        for (TrackedOrbital info : MainActivity.getPassInfos())
            if (info.getValue() == 25544) assertEquals(UpdateServiceTest.ISS_1, ((PassData) info.owner).tleLine1);
    }


    @Test
    public void selectAllAndRemoveLeavesTheSatellitesPageEmpty() throws Exception {
        MainActivity main = Launcher.startMain();

        Database.saveSatellite(main, "VANGUARD 1", 5, "US", 0L, ManualOrbitalInputActivityTest.LINE_1, ManualOrbitalInputActivityTest.LINE_2, 0L, null, 1000L, (byte) 3);
        clickDrawer(main, 2, 0);
        SelectableListFragment page = ((FragmentPagerBase) main.pager.getAdapter()).getPageFragment(main.pager, 0);
        // The satellite is saved after the activity is up, so the test waits for the page to list
        // it.
        waitFor(() -> page.getItemCount() == 1);
        // The long press starts the page's action mode; its mode and menu are private, so the test
        // reads them by reflection.
        page.recyclerView.getChildAt(0).performLongClick();
        Launcher.idle();
        android.view.Menu menu = ReflectionHelpers.getField(page, "actionMenu");
        page.onActionItemClicked(ReflectionHelpers.getField(page, "actionMode"), menu.findItem(R.id.action_select_all));
        page.onActionItemClicked(ReflectionHelpers.getField(page, "actionMode"), menu.findItem(R.id.action_bulk));
        Launcher.idle();
        // Confirming the bulk dialog removes every selected satellite from the database.
        Launcher.click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);

        assertEquals(0, Database.getSatellites(main).length);
        waitFor(() -> page.getItemCount() == 0);
        // Once the item count reaches 0, the list has no child views left.
        assertEquals(0, page.recyclerView.getChildCount());
    }

    @Test
    public void theManualFormLabelsItsDateAsTheLaunchDate() {
        MainActivity main = Launcher.startMain();

        clickDrawer(main, 2, 0);
        main.fab.performClick();
        Launcher.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choice 1 of the add dialog records an intent, and the form activity is built here from
        // that intent.
        Launcher.idle();
        ManualOrbitalInputActivity form = org.robolectric.Robolectric.buildActivity(ManualOrbitalInputActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        android.view.ViewGroup fields = (android.view.ViewGroup) form.dateInput.getParent();
        // The label is the view just before the date field in the same parent.
        android.widget.TextView label = (android.widget.TextView) fields.getChildAt(fields.indexOfChild(form.dateInput) - 1);
        assertEquals("Launch date", label.getText().toString());
    }
}
