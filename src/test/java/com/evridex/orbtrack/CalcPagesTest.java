/*
 * Drives MainActivity's calculator pages end to end under Robolectric. openPage switches to the
 * calculator group and a pager page. calculate picks an orbital id, presses Calculate and polls
 * isCalculating while idling. The tests then read the page's RecyclerView, the static track arrays
 * on CalcPagerAdapter, or a CSV export. find walks a view tree depth first by type and optional
 * exact text. Exports are read back from the public Downloads folder as UTF-16 lines.
 * FolderProvider answers the document-create call so that the picker route can be compared byte
 * for byte with the Downloads file.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The calculator pages as a user runs them: inputs, a run of the sun's data, its table, graph or map, and the export. */
@RunWith(RobolectricTestRunner.class)
public class CalcPagesTest {

    /**
     * As a class rule, one StubServerRule is set up before the first test and torn down after the
     * last.
     */
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    private static SearchFragment openPage(MainActivity main, int page) {
        MainActivity.setGroupAndPage(main, 1, true);
        MainActivity.setPagerItem(main, page);
        // Idling lets the pager attach the page's fragment before the adapter is asked for it.
        Launcher.idle();
        return (SearchFragment) main.calcPagerAdapter.getPageFragment(main.pager, page);
    }

    /** Picks the sun, presses Calculate and waits for the run; returns the page's result view. */
    private static View calculateSun(MainActivity main, SearchFragment page) throws Exception {
        // Id -1 is the sun, the same id the tests pass to TrackedOrbital to get its name.
        return calculate(main, page, -1);
    }

    /** Picks the orbital id (Integer.MIN_VALUE: the ticked ones), presses Calculate and waits for the run. */
    private static View calculate(MainActivity main, SearchFragment page, int id) throws Exception {
        // selectItem must find the id in the spinner; otherwise the test fails here instead of
        // running the wrong orbital.
        assertTrue(page.idSpinner.selectItem(id));
        find(page.getView(), TextView.class, main.getString(R.string.calculate)).performClick();
        // Waits for at most 1200 × 50 ms, about 60 seconds, for the run to finish.
        for (int i = 0; i < 1200 && main.isCalculating(); i++) {
            Launcher.idle();
            Thread.sleep(50);
        }
        // One more idle delivers the posts queued as the run ends.
        Launcher.idle();
        // The view is taken from whatever fragment the pager now holds at the page's index, not
        // from the page passed in.
        return main.calcPagerAdapter.getPageFragment(main.pager, page.getPage()).getView();
    }

    /**
     * Checks the view itself first and then its children in order, returning the first match in
     * that pre-order, or null. A null text matches any view of the type.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText())))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Exports the shown page's results as a .csv file in Downloads; returns the file's lines. */
    private static String[] exportCsv(MainActivity main, EditText[] named) throws Exception {
        shadowOf(main).clickMenuItem(2131297091);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first EditText is the file name. It is also handed back through named[0] so
        // the caller can rebuild the file's path.
        EditText name = named[0] = find(dialog.getWindow().getDecorView(), EditText.class, null);
        ((IconSpinner) ((ViewGroup) name.getParent()).getChildAt(1)).selectItem(".csv");
        Launcher.click(dialog, AlertDialog.BUTTON_POSITIVE);

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name.getText() + ".csv");
        // split drops a trailing empty string, so a final CRLF adds no line. A header plus six
        // passes gives seven strings.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16).replace("\uFEFF", "").split("\r\n");
    }

    /** A picked folder's documents provider: gives each new document one address and keeps its name. */
    public static final class FolderProvider extends ContentProvider {
        /**
         * Every create call gets this one URI, so the test can register a single output stream for
         * it.
         */
        static final Uri CREATED = DocumentsContract.buildDocumentUri("folder", "new");
        /**
         * Static because Robolectric builds the provider instance; the field holds the display
         * name from the last create call.
         */
        static String name;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            out.putParcelable(DocumentsContract.EXTRA_URI, CREATED);
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void passesAreExportedAsCsvWithAHeaderAndOneRowPerPass() throws Exception {
        MainActivity main = Launcher.startMain();
        RecyclerView table = find(calculateSun(main, openPage(main, 1)), RecyclerView.class, null);
        int rows = table.getAdapter().getItemCount();
        StringBuilder firstRow = new StringBuilder();

        // Rows are titled with the orbital's name.
        Launcher.collectTexts(table.getChildAt(0), firstRow);
        // collectTexts ends each text with "\n", so the row's first text must be exactly the sun's
        // name.
        assertTrue(firstRow.toString(), firstRow.toString().startsWith(new TrackedOrbital(main, -1).getName() + "\n"));

        EditText[] named = new EditText[1];
        String[] lines = exportCsv(main, named);
        EditText name = named[0];
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name.getText() + ".csv");
        // The header's column count is the width that every data line must match.
        int columns = lines[0].split(",").length;

        assertTrue(rows >= 6);
        // Six or more table rows give a file of the header plus exactly one line per row, for
        // example 6 rows and 7 lines.
        assertEquals(1 + rows, lines.length);
        assertTrue(lines[0], columns >= 7);
        for (int i = 1; i < lines.length; i++)
            assertEquals(lines[i], columns, lines[i].split(",").length);

        // Another place than Downloads goes through the picker; a picked folder gets a new document of the same name.
        Robolectric.setupContentProvider(FolderProvider.class, "folder");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(main.getContentResolver()).registerOutputStream(FolderProvider.CREATED, written);
        // The same name and ".csv" with "Folder" as the place start a folder picker for a result
        // instead of writing to Downloads.
        new PassSelectionCallback(main, 1).onResult(null, 0, 0, name.getText().toString(), "", 0, 0, 0, ".csv", "Folder", -1L, 0, 0, false);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The picker's answer is a tree URI under the provider's authority, and the new document
        // is created beneath it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri("folder", "root")));
        Launcher.idle();

        assertEquals(name.getText() + ".csv", FolderProvider.name);
        // Both routes must write the same bytes, byte-order mark included.
        assertArrayEquals(Files.readAllBytes(file.toPath()), written.toByteArray());
    }

    @Test
    public void anEndBeforeTheStartIsShownAndNothingRuns() {
        MainActivity main = Launcher.startMain();
        SearchFragment page = openPage(main, 1);
        Calendar end = page.startDateInput.getCalendar();

        // The end date is set to one day before the start date.
        page.endDateInput.onDateSet(null, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH) - 1);
        find(page.getView(), TextView.class, main.getString(R.string.calculate)).performClick();
        Launcher.idle();

        assertEquals(main.getString(2131820921), String.valueOf(page.startDateInput.getError()));
        assertFalse(main.isCalculating());
        // No run took place: the sub-page stays 0 and the pager still holds the same fragment
        // instance.
        assertEquals(0, main.calcSubPages[1]);
        assertTrue(page == main.calcPagerAdapter.getPageFragment(main.pager, 1));
    }

    @Test
    public void aFormStartsWithTheShownOrbitalsTickedAndItsInputsAreWhatTheSavedStateKeeps() {
        MainActivity main = Launcher.startMain();
        SearchFragment page = openPage(main, 0);
        PassData[] orbitals = Database.getOrbitals(main);
        boolean[] shown = new boolean[orbitals.length];
        Bundle state = new Bundle();

        // A new form ticks exactly the orbitals whose selected flag is set in the database.
        for (int i = 0; i < orbitals.length; i++) shown[i] = orbitals[i].selected;
        assertArrayEquals(shown, page.selected);

        page.selected[0] = !shown[0];
        // onPause comes before the save so that the changed tick is stored in the page's inputs.
        page.onPause();
        main.onSaveInstanceState(state);
        // Each page's inputs are saved under "calcPageInputs" plus the page index.
        assertArrayEquals(page.selected, state.getBundle("calcPageInputs0").getBooleanArray("orbitalIsSelected"));
    }

    @Test
    public void orbitalsPickedFromTheListAreKeptForAPageWithNoInputYet() {
        MainActivity main = Launcher.startMain();
        SearchFragment page = openPage(main, 0);
        boolean[] picked = new boolean[page.selected.length];

        picked[0] = true;
        // The click starts the orbital picker for a result; the boolean array in its answer
        // becomes page 0's input.
        new FragmentClickListener(0, page).onClick(null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("orbitalIsSelected", picked));
        assertArrayEquals(picked, main.calcPagerAdapter.getCalcPageInput(0).getBooleanArray("orbitalIsSelected"));
    }

    @Test
    public void viewRowsAreNamedWithTheChosenOrbital() throws Exception {
        MainActivity main = Launcher.startMain();
        StringBuilder row = new StringBuilder();

        // Id -2 runs the moon on page 0.
        Launcher.collectTexts(find(calculate(main, openPage(main, 0), -2), RecyclerView.class, null).getChildAt(0), row);
        assertTrue(row.toString(), row.toString().startsWith(new TrackedOrbital(main, -2).getName() + "\n"));

        // The moon's exported rows carry its phase (after the time, look angles and range).
        String[] lines = exportCsv(main, new EditText[1]);
        // The fifth column, index 4, must equal the phase computed from the first track's time.
        assertEquals(AppUtils.formatPhase(MoonCalculator.moonPhase(CalcPagerAdapter.getTracks()[0].time.getTimeInMillis())), lines[1].split(",")[4]);
    }

    @Test
    public void viewRowsOfSeveralOrbitalsListEachOrbitalsValues() throws Exception {
        MainActivity main = Launcher.startMain();
        SearchFragment page = openPage(main, 0);
        PassData[] orbitals = Database.getOrbitals(main);
        StringBuilder row = new StringBuilder();

        // Only the sun and the moon are ticked; Integer.MIN_VALUE then runs the ticked set.
        for (int i = 0; i < orbitals.length; i++) page.selected[i] = orbitals[i].norad == -1 || orbitals[i].norad == -2;
        View first = find(calculate(main, page, Integer.MIN_VALUE), RecyclerView.class, null).getChildAt(0);
        // A tap on the row's list header opens one line per orbital.
        ExpandingListView list = find(first, ExpandingListView.class, null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Launcher.idle();
        // The header names the row's time, not its Julian date read as a distance.
        assertEquals(AppUtils.getDateTimeText(main, CalcPagerAdapter.getTracks()[0].time, true, true, false),
                ((TextView) list.findViewById(R.id.distanceText)).getText().toString());
        Launcher.collectTexts(first, row);
        assertTrue(row.toString(), row.toString().contains(new TrackedOrbital(main, -2).getName() + "\n"));
        assertTrue(row.toString(), row.toString().contains(new TrackedOrbital(main, -1).getName() + "\n"));
    }

    @Test
    public void stepPagesTabulateEveryStepAndShowItsGraphOrMap() throws Exception {
        MainActivity main = Launcher.startMain();

        for (int page = 0; page <= 2; page += 2) {
            View results = calculateSun(main, openPage(main, page));
            // One day from now in steps of 5 minutes.
            int rows = find(results, RecyclerView.class, null).getAdapter().getItemCount();

            // One day in 5-minute steps is 24 × 12 = 288 intervals, and counting both ends gives
            // 289 rows. The adapter's count must match countItems for the page.
            assertTrue(String.valueOf(rows), rows >= 289 && rows == CalcPagerAdapter.countItems(page));
            // A row leads with the step's range (page 0) or its ground point's latitude (page 2).
            StringBuilder row = new StringBuilder();
            Launcher.collectTexts(find(results, RecyclerView.class, null).getChildAt(0), row);
            assertFalse(row.toString(), row.toString().startsWith("-"));
            // Pages 0 and 2 open their detail view through different menu items. The view is then
            // read back from the pager's fragment.
            shadowOf(main).clickMenuItem(page == 0 ? 2131297087 : 2131297089);
            View detail = main.calcPagerAdapter.getPageFragment(main.pager, page).getView();
            StringBuilder texts = new StringBuilder();
            Launcher.collectTexts(detail, texts);
            if (page == 0)
                assertNotNull(find(detail, LensView.class, null));
            else
                assertTrue(texts.toString(), texts.toString().contains("Sun: "));
        }

        // Leaving the map drops it, so the live update loop no longer feeds it.
        assertTrue(MapFragmentHelper.isReady());
        main.onBackPressed();
        Launcher.idle();
        assertFalse(MapFragmentHelper.isReady());
    }

    @Test
    public void aResultListNamesItsColumns() throws Exception {
        MainActivity main = Launcher.startMain();
        ViewGroup header = calculateSun(main, openPage(main, 1)).findViewById(R.id.column_header);
        StringBuilder labels = new StringBuilder();

        Launcher.collectTexts(header, labels);
        // collectTexts appends "\n" after each label, so the header must hold exactly these four
        // labels in this order.
        assertEquals("Time\nAzimuth\nTime left\nMax Elevation\n", labels.toString());
    }

    @Test
    public void theOrbitalsRunAreThoseTickedInTheSelectDialog() throws Exception {
        MainActivity main = Launcher.startMain();
        SearchFragment page = openPage(main, 0);
        PassData[] orbitals = Database.getOrbitals(main);
        int moon = 0, ticked = 0;

        while (orbitals[moon].norad != -2) moon++;
        for (boolean tick : page.selected) ticked += tick ? 1 : 0;
        // At least two orbitals must be ticked, including the moon, so that one still runs after
        // the moon is unticked.
        assertTrue(page.selected[moon] && ticked > 1);
        // The user unticks the moon in the Select dialog and closes it with OK.
        page.selectButton.performClick();
        Launcher.idle();
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = select.getListView();
        // The moon's adapter position is turned into a child index by subtracting the first
        // visible position.
        list.performItemClick(list.getChildAt(moon - list.getFirstVisiblePosition()), moon, moon);
        Launcher.click(select, AlertDialog.BUTTON_POSITIVE);

        calculate(main, page, Integer.MIN_VALUE);
        PassInfo[] run = CalcPagerAdapter.getTracks()[0].entries;
        // The first track's entries hold one result per ticked orbital, minus the moon.
        assertEquals(ticked - 1, run.length);
        for (PassInfo orbital : run) assertTrue(orbital.id != -2);
    }

    @Test
    public void aRunEndsOnItsEndTimeWithOneRow() throws Exception {
        MainActivity main = Launcher.startMain();
        // View from 12:00 to 14:00 every minute, Coordinates from 12:25 to 18:25 every 5 minutes.
        int[][] runs = {{0, 12, 0, 14, 1, 121}, {2, 12, 25, 18, 5, 73}};

        for (int[] run : runs) {
            SearchFragment page = openPage(main, run[0]);
            Calendar end = Calendar.getInstance();

            page.startDateInput.onDateSet(null, 2008, Calendar.SEPTEMBER, 20);
            page.endDateInput.onDateSet(null, 2008, Calendar.SEPTEMBER, 20);
            page.startTimeInput.onTimeSet(null, run[1], run[2]);
            // The end time reuses the start's minute, so each run spans whole hours.
            page.endTimeInput.onTimeSet(null, run[3], run[2]);
            page.incUnitInput.setText(String.valueOf(run[4]));
            // Clearing first zeroes the seconds and milliseconds, so the expected end compares
            // exactly with the last row's time.
            end.clear();
            end.set(2008, Calendar.SEPTEMBER, 20, run[3], run[2]);

            int rows = find(calculateSun(main, page), RecyclerView.class, null).getAdapter().getItemCount();
            // Page 0 keeps its rows in getTracks, and page 2 keeps them in getPlanetArray.
            Calendar last = run[0] == 0 ? CalcPagerAdapter.getTracks()[rows - 1].time : CalcPagerAdapter.getPlanetArray()[rows - 1].time;
            assertEquals(run[5], rows);
            assertEquals(end.getTimeInMillis(), last.getTimeInMillis());
        }
    }

    /** Runs the Coordinates page for the sun and the moon; returns the first row with its orbitals' list opened. */
    private static View coordinatesOfSunAndMoon(MainActivity main) throws Exception {
        SearchFragment page = openPage(main, 2);
        PassData[] orbitals = Database.getOrbitals(main);

        // Ticks only the sun (-1) and the moon (-2) before running the ticked set on page 2.
        for (int i = 0; i < orbitals.length; i++) page.selected[i] = orbitals[i].norad == -1 || orbitals[i].norad == -2;
        View first = find(calculate(main, page, Integer.MIN_VALUE), RecyclerView.class, null).getChildAt(0);
        ExpandingListView list = find(first, ExpandingListView.class, null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Launcher.idle();
        return first;
    }

    @Test
    public void coordinatesRowsListEachChosenOrbitalByName() throws Exception {
        MainActivity main = Launcher.startMain();
        StringBuilder row = new StringBuilder();

        Launcher.collectTexts(coordinatesOfSunAndMoon(main), row);
        assertTrue(row.toString(), row.toString().startsWith(new TrackedOrbital(main, -1).getName() + "\n"));
        assertTrue(row.toString(), row.toString().contains(new TrackedOrbital(main, -2).getName() + "\n"));
    }

    @Test
    public void coordinatesExportHoldsTheValuesShown() throws Exception {
        MainActivity main = Launcher.startMain();
        StringBuilder row = new StringBuilder();

        Launcher.collectTexts(coordinatesOfSunAndMoon(main), row);
        String[] lines = exportCsv(main, new EditText[1]);
        String[] header = lines[0].split(","), values = lines[1].split(",");
        int shown = 0;

        assertFalse(lines[0], lines[0].contains("?"));
        // Column 0 is the row's time, which is parsed below, so the search for latitude and
        // longitude starts at 1.
        for (int i = 1; i < header.length; i++)
            if (header[i].endsWith(main.getString(R.string.latitude)) || header[i].endsWith(main.getString(R.string.longitude))) {
                // Each exported value must appear in the shown row followed by a degree sign.
                assertTrue(values[i] + " in " + row, row.toString().contains(values[i] + "°"));
                shown++;
            }
        // A latitude and a longitude for each of the two orbitals give four columns.
        assertEquals(4, shown);
        // the sun lit whole; the moon's phase and lit percentage at the row's time
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        // The time column is parsed in the app's time zone, so it names the same instant the row
        // was computed for.
        format.setTimeZone(MainActivity.getTimeZone());
        double phase = MoonCalculator.moonPhase(format.parse(values[0]).getTime());
        // Column 4 is the sun's lit percentage, column 8 the moon's phase, and column 9 the moon's
        // lit percentage, allowed to differ by 0.01.
        assertEquals("100.0", values[4]);
        assertEquals(AppUtils.formatPhase(phase), values[8]);
        assertEquals(MoonCalculator.illuminationPercent(phase), Double.parseDouble(values[9]), 0.01);
    }

    @Test
    public void intersectionExportHasAnIlluminationForEveryResult() throws Exception {
        MainActivity main = Launcher.startMain();
        SearchFragment page = openPage(main, 3);

        // Venus's passes that come within 300 degrees of the sun: every one, with the sun's columns.
        page.startDateInput.onDateSet(null, 2008, Calendar.SEPTEMBER, 20);
        page.endDateInput.onDateSet(null, 2008, Calendar.SEPTEMBER, 22);
        page.intscDegsInput.setText("300");
        // The second orbital is the sun (-1), and the run below uses -4, Venus.
        assertTrue(page.id2Spinner.selectItem(-1));
        calculate(main, page, -4);
        String[] lines = exportCsv(main, new EditText[1]);

        // A header and at least two result lines are expected.
        assertTrue(lines.length >= 3);
        assertTrue(lines[0], lines[0].endsWith(main.getString(R.string.illumination)));
        // No exported field may be written as "null", which would mark a result without its
        // illumination.
        for (String line : lines) assertFalse(line, line.contains("null"));
    }
}
