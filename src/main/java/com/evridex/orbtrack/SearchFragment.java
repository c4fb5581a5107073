/*
 * Collects a search over a date and time range and, for the current page and subpage, shows the
 * input form, a result list or a map. buildArguments validates the form and packs it into a
 * Bundle. handleResult takes such a Bundle, stores it as the page's inputs along with the prior
 * run's ids, reloads the layout and starts the page's calculation. The selected flags are shared
 * state: syncSelection and applySelection set them, the select button shows how many are set, and
 * buildArguments turns them into the multiId list. handleResult does nothing until setListener has
 * supplied a listener.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The selection-mode hooks it overrides from SelectableListFragment are empty or return constants,
 * so the list gets no action menu, item count or delete handling from this class.
 */
public class SearchFragment extends SelectableListFragment {
    /**
     * The input views are public fields that stay null until assigned. buildArguments null-checks
     * only the date and time inputs and reads the others only on the pages that use them.
     */
    public EditText incUnitInput;
    public IconSpinner idSpinner;
    public IconSpinner id2Spinner;

    public DateInputView startDateInput;
    public DateInputView endDateInput;
    public TimeInputView startTimeInput;
    public TimeInputView endTimeInput;

    public IconSpinner incTypeSpinner;

    public MaterialButton selectButton;

    public EditText intscDegsInput;
    public EditText elMinDegsInput;

    /**
     * Stays null until setListener is called, and handleResult returns at once while it is null.
     */
    private SearchListener listener = null;

    /**
     * One flag per selectable orbital, in the same order as Database.getOrbitals.
     */
    boolean[] selected;

    //-------------------------------------------------------------------
    public final void setListener(SearchListener listener) {
        // handleResult casts this listener to ActivityOwner, so any listener passed here must also
        // be one.
        this.listener = listener;
    }

    //--------------------------------------------------------------------------------------------
    @Override
    protected final void onSelectAllToggled(boolean checked) {
    }

    @Override
    protected final boolean prepareActionMenu(MenuItem addItem,
                                        MenuItem shareSubMenu, MenuItem shareFileItem, MenuItem copyItem,
                                        MenuItem deleteSubMenu, MenuItem deleteItem) {
        // Always false. No action menu items are set up for this fragment.
        return false;
    }

    @Override
    protected final void showItemCount() {
    }

    @Override
    protected final void showRequestDialog() {
    }

    @Override
    protected final int countRemovable() {
        // Zero, so nothing in this list counts as removable.
        return 0;
    }

    @Override
    protected final void confirmDeleteSelected() {
    }

    @Override
    protected final void onSelectionStarted() {
    }

    @Override
    protected final void onSelectionEnded() {
    }

    //--------------------------------------------------------------------------------------------
    @Override
    protected final int getSpanCount(@NonNull Context context, int dummy) {
        final ListPageAdapter adapter = getAdapter();
        // The column count is stored on the adapter for its own layout, but the grid span returned
        // below is always 1. The incoming int is ignored.
        final int spanCount = AppUtils.getListColumnCount(context, true);

        if (adapter != null) {
            adapter.columnCount = spanCount;
        }

        return 1;
    }

    //--------------------------------------------------------------------------------------------
    private void updateButtonText() {
        // Counts the true flags in selected. For {true, false, true} the label becomes the
        // R.string.select text followed by " (2)". Nothing happens while the button is unset.
        if (selectButton != null) {
            int selectedCount = 0;

            for (boolean selected : selected) {
                if (selected) {
                    selectedCount++;
                }
            }

            String text = getString(R.string.select) + " (" + selectedCount + ")";

            selectButton.setText(text);
        }
    }

    static void applySelection(@NonNull SearchFragment search, boolean[] selected) {
        // The array is assigned, not copied, so later changes to the caller's array appear in this
        // fragment's selection.
        search.selected = selected;

        search.updateButtonText();
    }

    static void syncSelection(@NonNull SearchFragment search, PassData[] orbitalData) {
        // A null orbitalData gives an empty selection and a count of 0.
        final boolean isValid = (orbitalData != null);

        // The array is reallocated only when it is missing or its length differs. For 3 entries
        // and a 5-flag array, a new 3-flag array is made, then each flag is copied from the entry
        // at the same index.
        if (!isValid || search.selected == null || (search.selected.length != orbitalData.length)) {
            search.selected = new boolean[isValid ? orbitalData.length : 0];
        }

        if (isValid) {
            for (int i = 0; i < orbitalData.length; i++) {
                final PassData entry = orbitalData[i];

                search.selected[i] = entry.selected;
            }
        }

        search.updateButtonText();
    }

    //--------------------------------------------------------------------------------------------
    //validate inputs and return calculation arguments, or null if any are invalid
    @Nullable
    public final Bundle buildArguments() {
        // Returns null whenever the context or any date or time input is missing, as well as when
        // validation fails. In those cases no error text is set for the missing parts.
        final int page = getPage();
        final Context context = getContext();
        final Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance();
        boolean isValid = true;
        boolean usesIncrement = false;
        final Bundle arguments = new Bundle();

        final Resources resources = (context != null ? context.getResources() : null);

        if ((startDateInput != null) && (startTimeInput != null) &&
                (endDateInput != null) && (endTimeInput != null) && (resources != null)) {

            // The inputs' millisecond values are copied into fresh Calendar instances, so setting
            // hour and minute below changes only these copies and not the input views' calendars.
            startDate.setTimeInMillis(startDateInput.getCalendar().getTimeInMillis());
            endDate.setTimeInMillis(endDateInput.getCalendar().getTimeInMillis());

            startDate.set(Calendar.HOUR_OF_DAY, startTimeInput.getHour());
            startDate.set(Calendar.MINUTE, startTimeInput.getMinute());
            endDate.set(Calendar.HOUR_OF_DAY, endTimeInput.getHour());
            endDate.set(Calendar.MINUTE, endTimeInput.getMinute());
            // Seconds and milliseconds are zeroed so both times sit exactly on a minute and
            // compare at minute precision.
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            endDate.set(Calendar.SECOND, 0);
            endDate.set(Calendar.MILLISECOND, 0);

            //check date range
            if (startDateInput.getCalendar().compareTo(endDateInput.getCalendar()) > 0) {
                final String errorText = resources.getString(R.string.error_start_after_end_date);
                startDateInput.setError(errorText);

                isValid = false;
            }

            if (isValid && startDate.compareTo(endDate) >= 0) {
                final String errorText = resources.getString(R.string.error_start_not_before_end);
                startTimeInput.setError(errorText);

                isValid = false;
            }

            // Pages 0 and 2 take an increment. Pages 1 and 3 take a minimum elevation, and page 3
            // also takes intersection degrees. Any other page adds neither.
            switch (page) {
                case 0:
                case 2:
                    final String activityText = incTypeSpinner.getSelectedValue("").toString();
                    final int activityUnit = AppUtils.tryParseInt(incUnitInput.getText().toString());

                    // Integer.MAX_VALUE is rejected along with zero and negative values. Only a
                    // valid unit puts incUnit and incType into the Bundle.
                    if ((activityUnit == Integer.MAX_VALUE) || (activityUnit <= 0)) {
                        incUnitInput.setError(resources.getString(R.string.error_invalid_value));

                        isValid = false;
                    } else {
                        arguments.putInt("incUnit", activityUnit);
                        arguments.putInt("incType", PassRepository.getIncrementType(context, activityText));
                    }

                    //limit number of increments in range
                    final double rangeGenMins = (double) (endDate.getTimeInMillis() - startDate.getTimeInMillis()) /
                            8.64E07 /
                            PassRepository.getDayIncrement(arguments);
                    if (isValid && (rangeGenMins > 100000.0)) {
                        final String errorText = resources.getString(R.string.error_too_many_steps);
                        incUnitInput.setError(errorText);

                        isValid = false;
                    }

                    usesIncrement = true;
                    break;

                case 1:
                case 3: {
                    if (page == 3) {
                        final String degsText = intscDegsInput.getText().toString();

                        final double intscDegs = AppUtils.tryParseDouble(degsText);

                        // Intersection degrees are accepted in (0, 300] and elevation in [-90,
                        // 90]. Once isValid is false, neither value is stored, even if it is in
                        // range.
                        if ((intscDegs <= 0.0) || (intscDegs > 300.0)) {
                            intscDegsInput.setError(resources.getString(R.string.error_invalid_value));

                            isValid = false;
                        }

                        if (isValid) {
                            arguments.putDouble("intscDegs", intscDegs);
                        }
                    }

                    final String degsText = elMinDegsInput.getText().toString();

                    final double elMinDegs = AppUtils.tryParseDouble(degsText);
                    if ((elMinDegs < -90.0) || (elMinDegs > 90.0)) {
                        elMinDegsInput.setError(resources.getString(R.string.error_invalid_value));

                        isValid = false;
                    }

                    if (isValid) {
                        arguments.putDouble("elMinDegs", elMinDegs);
                    }
                    break;
                }
            }

            if (isValid) {
                // Integer.MIN_VALUE is the fallback when the spinner has no value. id2 is read
                // only on page 3, and every other page stores MIN_VALUE. subPage is always 1, the
                // value handleResult needs before it starts a calculation.
                final int id = (int) idSpinner.getSelectedValue(Integer.MIN_VALUE);

                arguments.putInt("page", page);
                arguments.putInt("subPage", 1);

                arguments.putInt("id", id);
                arguments.putInt("id2", ((page == 3) ?
                        (int) id2Spinner.getSelectedValue(Integer.MIN_VALUE) : Integer.MIN_VALUE));

                if (usesIncrement && (id == Integer.MIN_VALUE)) {
                    //all orbitals selected
                    final PassData[] passData = Database.getOrbitals(context);

                    // multiId is built only for increment pages with the MIN_VALUE id and only
                    // when the flags match the orbital list in length. It holds the norad ids of
                    // the flagged entries in list order. Otherwise the key is left out.
                    if (selected.length == passData.length) {
                        final ArrayList<Integer> multiId = new ArrayList<>(0);

                        for (int i = 0; i < selected.length; i++) {
                            if (selected[i]) {
                                multiId.add(passData[i].norad);
                            }
                        }

                        arguments.putIntegerArrayList("multiId", multiId);
                    }
                }

                arguments.putBooleanArray("orbitalIsSelected", selected);

                // Both times are stored as epoch milliseconds on whole minutes. handleResult
                // converts them to Julian dates.
                arguments.putLong("startDate", startDate.getTimeInMillis());
                arguments.putLong("endDate", endDate.getTimeInMillis());

                return arguments;
            }
        }

        return null;
    }

    //--------------------------------------------------------------------------------------------
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        BaseTextAdapter listAdapter;
        View v = null;

        final int group = getGroup();
        final int page = getPage();
        final int subPage = getSubPage();
        final Bundle input = getArguments();
        final Context context = getContext();
        // Values copied below overwrite the same keys in savedInstanceState. Missing arguments
        // read as defaults: id2 MIN_VALUE, elMinDegs 0.0, intscDegs 0.2, and 0 for the other
        // numbers.
        final Bundle output = (savedInstanceState != null ? savedInstanceState : new Bundle());
        final Bundle dateBundle = (input != null ? input : new Bundle());

        final ArrayList<Integer> multiId = dateBundle.getIntegerArrayList("multiId");

        output.putInt("page", page);
        output.putInt("id", dateBundle.getInt("id"));
        output.putInt("id2", dateBundle.getInt("id2", Integer.MIN_VALUE));
        output.putBooleanArray("orbitalIsSelected", dateBundle.getBooleanArray("orbitalIsSelected"));
        output.putIntegerArrayList("multiId", multiId);

        output.putLong("startDate", dateBundle.getLong("startDate"));
        output.putLong("endDate", dateBundle.getLong("endDate"));

        output.putDouble("elMinDegs", dateBundle.getDouble("elMinDegs", 0.0));
        output.putDouble("intscDegs", dateBundle.getDouble("intscDegs", 0.2));

        // Subpage 0 only copies the increment settings and leaves v null, so the input form is
        // built below. Higher subpages use the results CalcPagerAdapter holds for this page.
        switch (page) {
            case 0:
                switch (subPage) {
                    case 0:
                        output.putInt("incUnit", dateBundle.getInt("incUnit"));
                        output.putInt("incType", dateBundle.getInt("incType"));
                        break;

                    case 1:
                    case 2: {
                        final OrbitInfoItem[] orbitData = (OrbitInfoItem[]) CalcPagerAdapter.getPageExtras(page);

                        if (subPage == 1) {
                            final SatelliteSection satelliteAdapter = new SatelliteSection(context, orbitData, (multiId != null ? multiId.size() : 0));
                            bindListeners(satelliteAdapter, page);
                            listAdapter = satelliteAdapter;
                            v = inflateListLayout(inflater, container, listAdapter, group, page);
                        } else {
                            // Page 0 subpage 2 shows its results on a map built from the output
                            // Bundle.
                            v = MapFragmentHelper.createView(this, inflater, container, output);
                        }
                        break;
                    }
                }
                break;

            case 1:
            case 3:
                if ((subPage == 1) || (subPage == 2)) {
                    final CallbackRunnable[] astroData = (CallbackRunnable[]) CalcPagerAdapter.getPageExtras(page);

                    if (subPage == 1) {
                        // Rows are titled by the run's orbital, from its saved inputs.
                        final Bundle runInputs = CalcPagerAdapter.getPageInputs(page);
                        // The only row orbital comes from the id in the page's saved inputs. If no
                        // inputs were saved, null is passed instead.
                        final PassRowsAdapter filterAdapter = new PassRowsAdapter(context, page, astroData, (runInputs != null ? new TrackedOrbital[]{new TrackedOrbital(context, runInputs.getInt("id"))} : null), true);
                        bindListeners(filterAdapter, page);
                        listAdapter = filterAdapter;
                        v = inflateListLayout(inflater, container, listAdapter, group, page);
                    } else {
                        // The map for pages 1 and 3 is given 8 path divisions, and the pass index
                        // comes from the arguments, or 0 by default.
                        output.putInt("pathDivisions", 8);
                        output.putInt("passIndex", dateBundle.getInt("passIndex", 0));

                        output.putBoolean("getPassItems", true);

                        v = MapFragmentHelper.createView(this, inflater, container, output);
                    }
                }
                break;

            case 2:
                switch (subPage) {
                    case 0:
                        output.putInt("incUnit", dateBundle.getInt("incUnit"));
                        output.putInt("incType", dateBundle.getInt("incType"));
                        break;

                    case 1:
                    case 3:
                    case 4: {
                        final PassViewHolder[] allData = (PassViewHolder[]) CalcPagerAdapter.getPageExtras(page);

                        if (subPage == 1) {
                            final OptionSection optionAdapter = new OptionSection(context, allData, (multiId != null ? multiId.size() : 0), MainActivity.getObserver());
                            bindListeners(optionAdapter, page);
                            v = inflateListLayout(inflater, container, optionAdapter, group, page);
                        } else {
                            // Map orbitals are taken from multiId when present, otherwise from the
                            // first result's itemId, otherwise null. Subpage 4 sets the boolean
                            // flag and subpage 3 clears it.
                            v = MapFragmentHelper.createMapView(this, inflater, container,
                                    (multiId != null ? TrackedOrbital.createAll(context, multiId) :
                                            (allData != null && allData.length > 0) ?
                                                    new TrackedOrbital[]{new TrackedOrbital(context, allData[0].itemId)} : null),
                                    (subPage == 4), output);
                        }
                        break;
                    }
                }
                break;
        }

        // Any page and subpage pair not matched above, such as page 1 subpage 0 or page 0 subpage
        // 3, falls back to the input form.
        if (v == null) {
            v = PassRepository.createInputView(this, inflater, container, output);
        }

        // scrollHelper must be a MainPageListener here, since it is cast without a check.
        if (scrollHelper != null) {
            ((MainPageListener) scrollHelper).onPageChanged(this, page, subPage);
        }

        return v;
    }

    public final void bindListeners(ListPageAdapter adapter, int listIndex) {
        // All five callbacks are registered under listIndex, the page number at each call site
        // here, and share this fragment and adapter.
        CalcPagerAdapter.setRefreshListener(listIndex, new RefreshListener(this, adapter, listIndex));
        CalcPagerAdapter.setUpdateListener(listIndex, new DeferredAction(this, adapter, listIndex));
        CalcPagerAdapter.setViewHolder(listIndex, new IndexedItem(this, adapter, listIndex));
        CalcPagerAdapter.setGestureListener(listIndex, new ItemCountResultCallback(this, adapter));
        CalcPagerAdapter.setTextListener(listIndex, new MessageSink(this, adapter));
    }

    public final void handleResult(Bundle output) {
        final SearchListener listener = this.listener;

        if (listener != null) {
            final ActivityOwner activityCaller = (ActivityOwner) listener;

            final int page = output.getInt("page");
            final int subPage = output.getInt("subPage");
            // Missing ids read as Integer.MIN_VALUE, and missing degrees fall back to the same
            // defaults onCreateView uses.
            final int id = output.getInt("id", Integer.MIN_VALUE);
            final int id2 = output.getInt("id2", Integer.MIN_VALUE);

            final long minDate = output.getLong("startDate");
            final long maxDate = output.getLong("endDate");

            final double intscDegs = output.getDouble("intscDegs", 0.2);
            final double elMinDegs = output.getDouble("elMinDegs", 0.0);

            // Millisecond times become Julian dates at MainActivity.currentLocation before being passed
            // to the calculations.
            final double startDate = MathUtils.getJulianDateFromMs(minDate, MainActivity.currentLocation);
            final double endDate = MathUtils.getJulianDateFromMs(maxDate, MainActivity.currentLocation);

            // Read the previous inputs before setPageInputs below replaces them, so the idOld,
            // id2Old and multiIdOld values hold the ids of the prior run rather than this one.
            final Bundle previousOutput = CalcPagerAdapter.getPageInputs(page);

            // Both TrackedOrbital objects are built on every call, but planetData is used only by
            // the page 3 intersection run.
            final TrackedOrbital orbitalData = new TrackedOrbital(activityCaller.activity, id);

            final TrackedOrbital planetData = new TrackedOrbital(activityCaller.activity, id2);

            int multiCount = 0;

            final ArrayList<Integer> multiId = output.getIntegerArrayList("multiId");
            if (multiId != null) {
                multiCount = multiId.size();
            }

            // While a calculation is running, the call only clears results. The inputs are not
            // stored and no new run starts.
            if (!activityCaller.activity.isCalculating()) {
                double hoursPerAxis = 1.0;

                // With no earlier inputs, the empty Bundle makes idOld and id2Old read as
                // MIN_VALUE and multiIdOld as null.
                final Bundle newOutput = (previousOutput != null ? previousOutput : new Bundle());

                // Only pages 0 and 2 replace the 1.0 default, and only their runs receive this
                // value.
                if ((page == 0) || (page == 2)) {
                    hoursPerAxis = PassRepository.getDayIncrement(output);
                }

                // The subpage state is set before the inputs are stored and the layout reloaded,
                // so the reloaded pages use the new state.
                activityCaller.activity.setSubPageState(1, page, subPage);

                output.putInt("idOld", newOutput.getInt("id", Integer.MIN_VALUE));
                output.putInt("id2Old", newOutput.getInt("id2", Integer.MIN_VALUE));
                output.putIntegerArrayList("multiIdOld", newOutput.getIntegerArrayList("multiId"));

                // The same Bundle instance passed in, now carrying the old ids, becomes the page's
                // stored inputs.
                CalcPagerAdapter.setPageInputs(page, output);

                MainActivity.reloadLayout(activityCaller.activity, false);

                MainActivity.refreshMenuAndFab(activityCaller.activity);

                // Calculations start only for subpage 1, which buildArguments always sets. Pages 0
                // and 2 use every multiId orbital when the list is non-empty, and otherwise the
                // single orbital from id.
                if (subPage == 1) {
                    switch (page) {
                        case 0:
                            MainActivity.runPassCalc(activityCaller.activity, (multiCount > 0 ? TrackedOrbital.createAll(activityCaller.activity, multiId) : new TrackedOrbital[]{orbitalData}),
                                    startDate, endDate, hoursPerAxis);
                            break;

                        case 1:
                            MainActivity.runCalcB(activityCaller.activity, orbitalData, startDate, endDate, elMinDegs);
                            break;

                        case 2:
                            MainActivity.runCalcA(activityCaller.activity, (multiCount > 0 ? TrackedOrbital.createAll(activityCaller.activity, multiId) : new TrackedOrbital[]{orbitalData}),
                                    startDate, endDate, hoursPerAxis);
                            break;

                        case 3:
                            // Page 3 is the only run that receives the second orbital, the
                            // intersection degrees and the elevation together.
                            MainActivity.runIntersectionCalc(activityCaller.activity, orbitalData, planetData, startDate, endDate, intscDegs, elMinDegs);
                            break;
                    }
                }
            } else {
                // The cleared results are not replaced here, because no new calculation is started
                // on this path.
                activityCaller.activity.clearCalcResults();
            }
        }
    }
}
