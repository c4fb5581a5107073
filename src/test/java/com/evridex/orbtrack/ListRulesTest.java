/*
 * Robolectric tests of the rules behind the app's lists. They cover ComparatorByField sort keys on
 * pass rows, SatelliteComparator ordering of search results, and PassItem's time states after
 * refresh. They also cover owner, age and name filtering through FilterSelectListener,
 * PassListAdapter saving its rows with FragmentHelper, and the two-step publication of place
 * suggestions through ListFilter. The pass and at helpers build rows and calendars holding exactly
 * the azimuth, time and window each check needs.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;

import com.google.android.libraries.places.api.net.PlacesClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest
{
    private static PassItem pass(String name, float azimuth, double time)
    {
        // Every row shares catalogue number 5 and owner "US", so the sort tests differ only in the
        // name, azimuth and time set here.
        PassItem item = new PassItem(null, 0, new TrackedOrbital(new PassData(name, 5, "US", 0L, (byte)0)), false);
        item.azimuth = azimuth;
        item.time = time;
        return item;
    }

    private static Calendar at(long millis)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void passSortKeysOrderRows()
    {
        ArrayList<PassItem> rows = new ArrayList<>();
        rows.add(pass("b", 200f, 5));
        rows.add(pass("a", 10f, Double.MAX_VALUE));
        rows.add(pass("c", 90f, 0));

        // Key 1 orders by azimuth ascending: 10, 90, then 200.
        Collections.sort(rows, new ComparatorByField(1));
        assertEquals(10f, rows.get(0).azimuth, 0f);
        assertEquals(200f, rows.get(2).azimuth, 0f);

        // A missing time sorts after a time of zero but before any later time.
        Collections.sort(rows, new ComparatorByField(6));
        assertEquals(0, rows.get(0).time, 0);
        assertEquals(Double.MAX_VALUE, rows.get(1).time, 0);
        // The resulting order is c (time 0), a (Double.MAX_VALUE), then b (time 5).
        assertEquals(5, rows.get(2).time, 0);

        // Key 0 orders by name, turning c, a, b into a, b, c.
        Collections.sort(rows, new ComparatorByField(0));
        assertEquals("a", rows.get(0).name);
        assertEquals("c", rows.get(2).name);
    }

    @Test
    public void searchResultsMergeByIdAndSortByName()
    {
        OrbitSearchResult first = new OrbitSearchResult(new CatalogEntry(7, 0L, "ZETA", "US", "US"), "us", false);
        OrbitSearchResult same = new OrbitSearchResult(new CatalogEntry(7, 0L, "ALPHA", "US", "US"), "us", false);
        OrbitSearchResult other = new OrbitSearchResult(new CatalogEntry(3, 0L, "ALPHA", "US", "US"), "us", false);

        // With false the comparison goes by id alone: ids 7 and 7 compare equal even though the
        // names differ, and id 3 sorts before id 7.
        assertEquals(0, new SatelliteComparator(false).compare(first, same));
        assertTrue(new SatelliteComparator(false).compare(other, first) < 0);
        // With true the names decide first, so ALPHA sorts before ZETA even at the same id.
        assertTrue(new SatelliteComparator(true).compare(same, first) < 0);
        // Equal names fall back to the id.
        assertTrue(new SatelliteComparator(true).compare(other, same) < 0);
    }

    @Test
    public void passRowTimeStates()
    {
        // The three windows are placed around the current time: one spans it, one ends a minute
        // before it, and one is never set.
        long now = System.currentTimeMillis();
        PassItem running = pass("x", 0f, 0);
        running.timeStart = at(now - 60000);
        running.timeEnd = at(now + 60000);
        running.refresh(null, null);

        assertTrue(running.hasStartText());
        assertFalse(running.isPast);
        // For a window that spans now, time is taken from timeStart through MathUtils.toTimeValue.
        assertEquals(MathUtils.toTimeValue(running.timeStart), running.time, 0);
        assertFalse(running.hasExtendedData());

        PassItem over = pass("x", 0f, 0);
        over.timeStart = at(now - 120000);
        over.timeEnd = at(now - 60000);
        over.refresh(null, null);

        // A window wholly in the past gives no start text and sets isPast.
        assertFalse(over.hasStartText());
        assertTrue(over.isPast);

        PassItem unknown = pass("x", 0f, 0);
        unknown.refresh(null, null);
        // With no start or end set, refresh leaves time at Double.MAX_VALUE, the value the sort
        // test treats as a missing time.
        assertEquals(Double.MAX_VALUE, unknown.time, 0);
        assertFalse(unknown.isPast);
    }

    @Test
    public void orbitFilterCombinesOwnerAgeAndName()
    {
        // The IconSpinner views and their adapters are built on a context carrying the app theme
        // rather than on the bare application.
        Context context = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        long day = 86400000L, now = System.currentTimeMillis();
        // The view-holder methods are stubbed because the test checks only getItemCount and
        // filteredItems.
        FilterableOrbitAdapter adapter = new FilterableOrbitAdapter(context)
        {
            @Override
            public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) { return null; }

            @Override
            public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {}
        };
        // Two entries are one day old and one is 400 days old. Two belong to owner "us" and one to
        // "prc".
        adapter.allItems = new OrbitSearchResult[] {
                new OrbitSearchResult(new CatalogEntry(25544, now - day, "ISS", "us", "US"), "us", false),
                new OrbitSearchResult(new CatalogEntry(20580, now - 400 * day, "HST", "us", "US"), "us", false),
                new OrbitSearchResult(new CatalogEntry(48274, now - day, "CSS", "prc", "PRC"), "prc", false)};

        // Selection 0 of each spinner is its "All" or "any" choice, so the first filter call keeps
        // all three entries.
        IconSpinner owners = new IconSpinner(context, null), categories = new IconSpinner(context, null), ages = new IconSpinner(context, null);
        owners.useAdapter(new IconListAdapter(context, new SpinnerItem[] {new SpinnerItem("All", "All"), new SpinnerItem(new int[0], "US", "us")}));
        categories.useAdapter(new IconListAdapter(context, new Object[] {"All"}));
        ages.useAdapter(new IconListAdapter(context, new SpinnerItem[] {new SpinnerItem(-1, "any"), new SpinnerItem(7, "week")}));

        FilterSelectListener.filter(adapter, owners, categories, ages, "");
        assertEquals(3, adapter.getItemCount());

        owners.setSelection(1);
        FilterSelectListener.filter(adapter, owners, categories, ages, "");
        assertEquals(2, adapter.getItemCount());

        // Owner "us" combined with the 7-day age choice drops the 400-day-old entry, which leaves
        // one.
        ages.setSelection(1);
        FilterSelectListener.filter(adapter, owners, categories, ages, "");
        assertEquals(1, adapter.getItemCount());

        // The name text matches the name or the catalogue number.
        owners.setSelection(0);
        // The owner is back to All, but the age filter still applies, so of the two recent entries
        // only 48274 contains "482".
        FilterSelectListener.filter(adapter, owners, categories, ages, "482");
        assertEquals(1, adapter.getItemCount());
        assertEquals(48274, ((OrbitSearchResult)adapter.filteredItems.get(0)).entry.id);
    }

    @Test
    public void passListHandsItsRowsToThePage()
    {
        Context context = RuntimeEnvironment.getApplication();
        TrackedOrbital[] orbitals = {new TrackedOrbital(new PassData("ISS", 25544, "ISS", 0L, (byte)0)), new TrackedOrbital(new PassData("SUN", -1, "", 0L, (byte)1))};

        PassListAdapter adapter = new PassListAdapter(context, null, orbitals);
        // Building the adapter is enough for its rows to be saved, and getSavedCombinedItems
        // returns the same objects (assertSame), not copies.
        CombinedItem[] saved = FragmentHelper.getSavedCombinedItems();

        assertEquals(2, adapter.getItemCount());
        assertEquals(2, saved.length);
        assertSame(adapter.getItem(1), saved[1]);
        // Row 1 keeps the -1 id of the second PassData as its groupId.
        assertEquals(-1, saved[1].groupId);
    }

    @Test
    public void placeSuggestionsChangeOnlyWhenTheResultsArePublished()
    {
        Context context = RuntimeEnvironment.getApplication();
        // The anonymous PlacesClient answers any query with one Address, so the expected count
        // after publishing is 1.
        PlacesSuggestionAdapter adapter = new PlacesSuggestionAdapter(context, new PlacesClient(context)
        {
            @Override
            public List<Address> findPlaces(String query, int maxResults)
            {
                return Collections.singletonList(new Address(Locale.US));
            }
        });
        ListFilter filter = new ListFilter(adapter);

        // The two steps a device runs on the filter's worker thread and then on the UI thread.
        var results = filter.performFiltering("Den");
        // performFiltering alone leaves the adapter empty; only publishResults changes its count.
        assertEquals(0, adapter.getCount());
        filter.publishResults("Den", results);
        assertEquals(1, adapter.getCount());
    }
}
