/*
 * Adds user filtering on top of a ListPageAdapter list of orbit search results. allItems holds the
 * full loaded set and filteredItems the subset on show, and counts, ids and items are all read
 * from filteredItems. collectFilters gathers the distinct countries and categories from allItems,
 * and setupFilters turns them into three spinners plus a name box. Their listeners lead back into
 * applyFilter, which rebuilds filteredItems and refreshes the list. setExpanded shows or hides the
 * filter table, and while loading is set the list reports a single placeholder row.
 */
package com.evridex.orbtrack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;
import java.util.Collections;

//create a basic tracking list with filtering options
public abstract class FilterableOrbitAdapter extends ListPageAdapter
{
    /**
     * These theme values are static, so they are shared by every instance and overwritten each
     * time setupFilters runs.
     */
    private static int spinnerBackground;
    private static int spinnerTextColor;
    private static int iconTint;
    private static int spinnerDropdownPadding;
    private static int spinnerDropdownMargin;

    //form elements
    TableLayout filterTable;
    private AppCompatImageButton toggleButton;

    //exclude items when filtering options are used
    protected boolean filtered = false;
    /**
     * Raw list of OrbitSearchResult rows; applyFilter clears and refills it in allItems order, and
     * the getters cast its elements back.
     */
    protected ArrayList filteredItems = new ArrayList(0);
    /**
     * Must be filled before collectFilters or applyFilter are called, since both walk only this
     * array.
     */
    protected OrbitSearchResult[] allItems = new OrbitSearchResult[0];
    /** The flag the last load reported with its items. */
    boolean finished;


    //generate basic user filter options from the list of satellites
    public void setupFilters(TableLayout filterLayout, IconSpinner countrySpinner,
                             IconSpinner categorySpinner, IconSpinner timeSpinner,
                             TableRow controlsRow, EditText filterName, AppCompatImageButton tglButton,
                             ArrayList countryNames, ArrayList categoryNames, boolean shown)
    {
        // Kept so that setExpanded can later show or hide the table and swap the toggle icon.
        filterTable = filterLayout;
        toggleButton = tglButton;
        filterName.setText("");

        //listen for spinner selections
        FilterSelectListener spinnerActions = new FilterSelectListener(this, countrySpinner, categorySpinner, timeSpinner, filterName);

        //listen for name text changes
        FilterTextWatcher inputActions = new FilterTextWatcher(this, countrySpinner, categorySpinner, timeSpinner);

        // One FilterSelectListener serves all three spinners, and each spinner is styled from
        // these attribute values.
        spinnerBackground = AppUtils.getAttrColor(context, R.attr.attr_filter_spinner);
        spinnerTextColor = AppUtils.getAttrColor(context, R.attr.attr_filter_text);
        iconTint = AppUtils.getAttrColor(context, R.attr.attr_icon_tint);
        spinnerDropdownPadding = AppUtils.getAttrColor(context, R.attr.attr_spinner_item_padding);
        spinnerDropdownMargin = AppUtils.getAttrColor(context, R.attr.attr_spinner_item_margin);

        //make a list of the valid country names
        String all = (context != null) ? context.getString(R.string.all) : null;
        // The upper-cased unknown label is shown for countries whose name is null or empty.
        String unknownLabel = AppUtils.getUnknownText(context);

        if (unknownLabel != null)
        {
            unknownLabel = unknownLabel.toUpperCase();
        }

        // One slot more than countryNames, for the leading all item; with no countries the spinner
        // holds only that item.
        SpinnerItem[] countryList = new SpinnerItem[countryNames.size() + 1];

        //make the "all" item the first item
        countryList[0] = new SpinnerItem(all, all);

        //remaining items are the icons, names and keys
        for (int i = 0; i < countryNames.size(); i++)
        {
            // countryNames must hold CountryKey objects, as collectFilters returns. keys.name
            // picks the icons and is the item key, while keys.country is the text shown.
            CountryKey keys = (CountryKey)countryNames.get(i);
            int[] ids = AppUtils.getIconIds(keys.name);

            String name = (keys.country != null) && (!keys.country.equals(""))
                    ? keys.country : unknownLabel;

            countryList[i + 1] = new SpinnerItem(ids, name, keys.name);
        }

        countrySpinner.useAdapter(new IconListAdapter(context, countryList));

        countrySpinner.setBackgroundColor(spinnerBackground);
        countrySpinner.setDividerColor(spinnerTextColor);
        countrySpinner.setSelectedBackgroundColor(spinnerDropdownPadding);
        countrySpinner.setTextColor(iconTint);
        countrySpinner.setSelectedTextColor(spinnerDropdownMargin);
        countrySpinner.setOnItemSelectedListener(spinnerActions);
        countrySpinner.setEnabled(true);

        //include the "All" label first
        categoryNames.add(0, all);
        // The all label has just been inserted at index 0 of the caller's own list, so that list
        // is changed before it becomes an array.
        categorySpinner.useAdapter(new IconListAdapter(context, categoryNames.toArray(new String[0])));
        categorySpinner.setBackgroundColor(spinnerBackground);
        categorySpinner.setDividerColor(spinnerTextColor);
        categorySpinner.setSelectedBackgroundColor(spinnerDropdownPadding);
        categorySpinner.setTextColor(iconTint);
        categorySpinner.setSelectedTextColor(spinnerDropdownMargin);
        categorySpinner.setOnItemSelectedListener(spinnerActions);
        categorySpinner.setEnabled(true);

        //make day, month and year periods
        Resources rsrc = (context != null) ? context.getResources() : null;
        String every = (rsrc != null) ? rsrc.getString(R.string.every) : null;
        String dayName = (rsrc != null) ? rsrc.getString(R.string.day) : null;
        String monthName = (rsrc != null) ? rsrc.getString(R.string.month) : null;

        // The first value, -1, is the one applyFilter treats as no time limit. Without a context,
        // no resources are read and the time spinner gets an empty list.
        SpinnerItem[] units = (rsrc != null) ? new SpinnerItem[]{

                new SpinnerItem(-1, rsrc.getString(R.string.entire_catalog)),

                new SpinnerItem(0, rsrc.getString(R.string.today)),

                new SpinnerItem(3, every + " " + rsrc.getString(R.string.month_3) + " " + dayName),

                new SpinnerItem(7, every + " " + rsrc.getString(R.string.week_1) + " " + dayName),

                new SpinnerItem(14, every + " " + rsrc.getString(R.string.weeks_2) + " " + dayName),

                new SpinnerItem(30, every + " " + rsrc.getString(R.string.month_1) + " " + dayName),

                new SpinnerItem(93, every + " " + rsrc.getString(R.string.month_3) + " " + monthName),

                new SpinnerItem(183, every + " " + rsrc.getString(R.string.month_6) + " " + monthName),

                new SpinnerItem(366, rsrc.getString(R.string.year))
        } : new SpinnerItem[0];

        timeSpinner.useAdapter(new IconListAdapter(context, units));
        timeSpinner.setBackgroundColor(spinnerBackground);
        timeSpinner.setDividerColor(spinnerTextColor);
        timeSpinner.setSelectedBackgroundColor(spinnerDropdownPadding);
        timeSpinner.setTextColor(iconTint);
        timeSpinner.setSelectedTextColor(spinnerDropdownMargin);
        timeSpinner.setOnItemSelectedListener(spinnerActions);
        timeSpinner.setEnabled(true);

        //show or hide the filter capability
        controlsRow.setVisibility(shown ? View.VISIBLE : View.GONE);

        // The watcher is attached only after the text was cleared above, so that reset does not
        // start filtering.
        filterName.addTextChangedListener(inputActions);
        filterName.setEnabled(true);

        tglButton.setOnClickListener(new IndexedClickListener(3, this));
    }


    @SuppressLint("NotifyDataSetChanged")
    protected final void applyFilter(int days, long today, String filterCountry, String filterCat, String startsWith)
    {
        // The selected country and category are compared by value with this label, so choosing it
        // turns that test off.
        String all = (context != null) ? context.getString(R.string.all) : null;
        // startsWith must not be null. It is trimmed and lower-cased once so that every name
        // comparison ignores case.
        String lookup = startsWith.trim().toLowerCase();
        filteredItems.clear();

        for (int i = 0; i < allItems.length; i++)
        {
            // The country must be in result.names and the category in result.upperNames, both
            // tested with contains.
            OrbitSearchResult result = allItems[i];

            //make sure user filter options and names are matched
            if ((filterCountry.equals(all) || result.names.contains(filterCountry))
                    && (filterCat.equals(all) || result.upperNames.contains(filterCat)))
            {
                // The age is in milliseconds as a double; for days 7 the limit is 7 × 8.64E07 =
                // 6.048E08 ms. A timestamp later than today gives a negative age, which always
                // passes.
                double diff = today - result.timestamp;

                //8.64E07 milliseconds per day
                if ((days == -1) || (diff <= (days * 8.64E07)))
                {
                    //check user name search
                    if (lookup.equals("") || result.entry.name.toLowerCase().contains(lookup)
                            || String.valueOf(result.entry.id).contains(lookup))
                    {
                        // An empty lookup keeps every row. Otherwise the text may match part of
                        // the name or part of the id, so 25 matches id 25544.
                        filteredItems.add(result);
                    }
                }
            }
        }

        // Refreshes the whole list, since any number of rows may have changed.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount()
    {
        // While loading, a single row is reported; getItem and getItemId answer it with null and
        // 0.
        return (loading) ? 1 : filteredItems.size();
    }


    @Override
    public long getItemId(int i)
    {
        // Positions out of range also give 0 rather than throwing.
        return ((!loading) && (i >= 0) && (i < filteredItems.size())) ?
                ((OrbitSearchResult)filteredItems.get(i)).entry.id : 0;
    }


    @Override
    public OrbitSearchResult getItem(int pos)
    {
        return ((!loading) && (pos >= 0) && (pos < filteredItems.size())) ?
                (OrbitSearchResult)filteredItems.get(pos) : null;
    }


    public FilterableOrbitAdapter(Context c)
    {
        super(c);
    }


    public FilterableOrbitAdapter(View v, String viewLabel)
    {
        super(v, viewLabel);
    }


    //make containers for available countries and categories from all sat items
    public Holder collectFilters()
    {
        // usNames records the names already taken, so each distinct normalizedName adds only the
        // first CountryKey met. Entries with a null name are skipped.
        ArrayList srcCountries = new ArrayList(0);
        ArrayList usNames = new ArrayList(0);
        ArrayList satCats = new ArrayList(0);

        for (int x = 0; x < allItems.length; x++)
        {
            //get the first found instance of a satellite string name & country pair
            OrbitSearchResult orbitItem = allItems[x];

            CountryKey keys = new CountryKey(orbitItem.entry.normalizedName, orbitItem.entry.country);
            String usName = keys.name;

            if ((usName != null) && (!usNames.contains(usName)))
            {
                srcCountries.add(keys);
                usNames.add(usName);
            }

            //just add the found categories of all sats
            for (int y = 0; y < orbitItem.upperNames.size(); y++)
            {
                String cat = (String)orbitItem.upperNames.get(y);

                // Categories are deduplicated by exact string match.
                if (!satCats.contains(cat))
                {
                    satCats.add(cat);
                }
            }
        }

        //assign sorted arrays
        Collections.sort(srcCountries);
        // Countries sort by CountryKey's own ordering and categories alphabetically as strings;
        // both reach the caller through Holder.
        Collections.sort(satCats);

        return new Holder(srcCountries, satCats);
    }


    //show or hide the filter options
    public void setExpanded(boolean show)
    {
        // Both views stay null until setupFilters has run, so calling this earlier does nothing.
        if (filterTable != null)
        {
            filterTable.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (toggleButton != null)
        {
            toggleButton.setImageResource(show ? R.drawable.ic_show : R.drawable.ic_hide);
        }
    }
}
