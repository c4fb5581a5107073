/*
 * Shows a list of passes and opens a detail panel for the one tapped. The constructor takes the
 * supplied PassItem array when it has entries, and otherwise wraps each generated TrackedOrbital
 * in a new PassItem. Sorting, position lookups and stable ids all go through the one ItemList.
 * Each bind points the item's view fields at the holder's views so the item can draw its own
 * times. A click builds an OrbitListPanel of labelled rows and buttons, draws the pass graph and
 * schedules a ClockUpdateTask that keeps the panel's values current.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.TimeZone;

import text.ResourceText;

public final class PassListAdapter extends ListPageAdapter {

    private final ItemList items;
    /** The page's activity (the adapter's context), where the detail clock posts its updates. */
    final Object activity;

    public PassListAdapter(Context context, PassItem[] availablePasses, TrackedOrbital[] generatedPasses) {

        super(context);
        activity = context;
        // Read once here, so later changes to this setting reach only adapters built afterwards.
        final boolean showProgress = PrefUtils.getBoolean(context, "ListShowPassProgress");

        items = new ItemList(0, 3);

        // Supplied passes win when non-empty. Otherwise generatedPasses must be non-null, since
        // its length is read.
        if (availablePasses != null && availablePasses.length > 0)
            items.setAll(availablePasses);

        else {
            // Starts as an array of nulls sized to the generated passes, then slot i gets a
            // PassItem built with index i. For example, three passes give items 0, 1 and 2.
            items.setAll(new PassItem[generatedPasses.length]);

            for (int i = 0; i < generatedPasses.length; i++)
                items.set(i, new PassItem(context, i, generatedPasses[i], showProgress));
        }

        items.configure(this.context, 3);
        // Stable ids come from getItemId, which returns each row's groupId, so rows sharing a
        // groupId share an id.
        setHasStableIds(true);
    }

    @Override
    void sortItems(int key) { items.sort(new ComparatorByField(key)); }

    /** Each row's look angles now, for the location in use. */
    @Override
    void update() { for (int i = 0; i < items.size(); i++) if (items.get(i) != null) items.get(i).refresh(null, MainActivity.getObserver().geo); }

    /** Only removable (catalogued) orbitals get the remove button. */
    private static boolean isSpecialGroup(int groupId) { return OrbitalIds.isRemovable(groupId); }

    @Override
    public final CheckableItem getItem(int position) { return items.get(position); }

    @Override
    public final int getItemCount() { return items.size(); }

    @Override
    public final long getItemId(int index) {

        CheckableItem item = items.get(index);
        // An empty slot gets Integer.MIN_VALUE as its id.
        return (item != null ? item.groupId : Integer.MIN_VALUE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int type) {

        View base = LayoutInflater.from(view.getContext()).inflate(R.layout.pass_entry, view, /*attachToRoot=*/false);
        RecyclerItemHolder holder = new RecyclerItemHolder(base);

        attachHolder(base, holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {

        // Each bind re-points the item's view fields at this holder's views, so the item's later
        // redraws go to the row it now occupies.
        PassItem entry = items.get(index);
        View base = holder.itemView.findViewById(R.id.passGroupBase),
            end = holder.itemView.findViewById(R.id.passGroupEndCap);

        entry.statusIcon = holder.itemView.findViewById(R.id.statusIcon);
        entry.startLabel = holder.itemView.findViewById(R.id.startLabel);
        entry.endLabel = holder.itemView.findViewById(R.id.endLabel);
        entry.riseIcon = holder.itemView.findViewById(R.id.riseIcon);
        entry.durationLabel = holder.itemView.findViewById(R.id.durationLabel);
        entry.timeLabel = holder.itemView.findViewById(R.id.timeLabel);
        entry.setIcon = holder.itemView.findViewById(R.id.setIcon);
        entry.azimuthLabel = holder.itemView.findViewById(R.id.azimuthLabel);
        entry.elevationLabel = holder.itemView.findViewById(R.id.elevationLabel);
        entry.magnitudeLabel = holder.itemView.findViewById(R.id.magLabel);
        entry.rangeLabel = holder.itemView.findViewById(R.id.rangeLabel);
        entry.detailRow = holder.itemView.findViewById(R.id.endCapRow);
        entry.dateLabel = holder.itemView.findViewById(R.id.dateLabel);
        entry.headerIcon = holder.itemView.findViewById(R.id.headerIcon);
        entry.headerLabel = holder.itemView.findViewById(R.id.headerLabel);
        entry.linearProgress = holder.itemView.findViewById(R.id.linearProgress);
        entry.circularProgress = holder.itemView.findViewById(R.id.circularProgress);
        entry.progressContainer = holder.itemView.findViewById(R.id.endCapProgressLayout);
        entry.noteLabel = holder.itemView.findViewById(R.id.noteLabel);
        entry.altLabel = holder.itemView.findViewById(R.id.altLabel);

        // A visible item shows its group base and hides the end cap, and a hidden one does the
        // reverse. Either view may be missing from the layout, hence the null checks.
        if (base != null) base.setVisibility(entry.visible ? View.VISIBLE : View.GONE);
        if (end != null) end.setVisibility(entry.visible ? View.GONE : View.VISIBLE);

        // Only items that are visible and not past are marked as showing.
        entry.setShowing(!entry.isPast && entry.visible);
        // Times are drawn in the zone picked in MainActivity, which may differ from the device's
        // zone.
        entry.refreshTimes(context, MainActivity.getTimeZone());
    }

    @Override
    protected final void onItemClick(int index, CheckableItem item) {

        final PassItem entry = (PassItem)item;
        // Taps on hidden rows do nothing.
        if (!entry.visible) return;

        final Resources resources = context.getResources();
        final TimeZone localZone = TimeZone.getDefault(), selectedZone = MainActivity.getTimeZone();

        final String deviceLabel = AppUtils.getDeviceLabel(context);
        final String hoursRef = resources.getString(R.string.letter_hour);
        final String minutesRef = resources.getString(R.string.symbol_minutes);
        final String secondsRef = resources.getString(R.string.letter_second);
        final String altUnit = resources.getString(R.string.unit_distance_km);
        final String durationRef = ResourceText.appendString(resources, R.string.text_duration, new StringBuilder().append(hoursRef).append(" "));
        final String rangeRef = resources.getString(R.string.word_distance) + " " + resources.getString(R.string.word_range);

        final OrbitListPanel panelAccess;
        final int display = PrefUtils.getInt(context, "MapDisplayType");
        // One clock reading serves both zone offsets, so they are compared at the same instant.
        final long now = System.currentTimeMillis();

        // Stays 0 unless both start and end times exist. A 0 duration keeps button 3 off the panel
        // and is passed on to the clock task.
        long duration = 0;

        if (entry.timeStart != null && entry.timeEnd != null)
            duration = entry.timeEnd.getTimeInMillis() - entry.timeStart.getTimeInMillis();

        // Group -1 marks a generated pass and -2 an example. useTerminator needs the zones to
        // differ and their offsets to differ right now, so two zones with the same current offset
        // give false.
        final boolean isGenerated = entry.groupId == -1,
                isExample = entry.groupId == -2,
                hasDetails = entry.hasDetails,
                useTerminator = !localZone.equals(selectedZone) && localZone.getOffset(now) != selectedZone.getOffset(now);

        panelAccess = new OrbitListPanel(this, context, owner, entry.groupId, entry.extraA, entry.extraB, entry.extraC, settings);

        final View disclaimerBase = panelAccess.findView(R.id.disclaimerBase);
        final LinearProgressIndicator disclaimer = (LinearProgressIndicator)panelAccess.findView(R.id.disclaimerProgress);
        final TextView disclaimerText = (TextView)panelAccess.findView(R.id.disclaimerLabel);
        final Graph graph = (Graph)panelAccess.findView(R.id.passlist_graph);


        panelAccess.addRows(new int[] {
                R.string.label_name,
                R.string.label_satellite,
                R.string.label_catalog
            }, R.string.heading_description);


        panelAccess.addRows(new int[] {
                R.string.label_trig_angle_short,
                R.string.label_elevation,
                R.string.label_compass_button,
                R.string.text_magnetic,
            }, R.string.subheading_device);


        // The satellite section exists only for items with details. When useTerminator is false,
        // two of its rows get label_none instead of an empty label.
        if (hasDetails) {

            panelAccess.addRows(new int[] {
                    R.string.label_datetime,
                    R.string.label_altitude,
                    R.string.empty,
                    R.string.empty,
                    (useTerminator ? R.string.empty : R.string.label_none),
                    (useTerminator ? R.string.empty : R.string.label_none),
                    R.string.empty,
                    R.string.empty,
                    R.string.empty,
                    R.string.empty
                }, R.string.heading_satellite);

            panelAccess.moveToBaseTable();
        }


        // Generated and example passes get an extra section. Its second row carries a file name
        // label only for examples.
        if (isGenerated || isExample) {

            panelAccess.addRows(new int[] {
                    R.string.label_note,
                    (isExample ? R.string.label_orbit_filename : R.string.label_none)
                }, R.string.heading_other);
        }


        // Taken after every addRows call, so the arrays cover all sections added above. The clock
        // task fills these views.
        final TextView[] valueViewList = panelAccess.getValueViews();
        final TextView[] labelViewList = panelAccess.getLabelViews();
        View buttonAccess;

        // Buttons 1 and 2 are both added, and MapDisplayType picks which one is visible: 1 shows
        // the first, 0 the second, and any other value hides both.
        buttonAccess = panelAccess.addButton(3, entry.groupId, entry, 1);
        buttonAccess.setVisibility(display == 1 ? View.VISIBLE : View.GONE);

        buttonAccess = panelAccess.addButton(3, entry.groupId, entry, 2);
        buttonAccess.setVisibility(display == 0 ? View.VISIBLE : View.GONE);

        // Button 3 needs details and a positive duration.
        if (hasDetails && duration > 0)
            panelAccess.addButton(3, entry.groupId, entry, 3);

        buttonAccess = panelAccess.addButton(3, entry.groupId, entry, 0);
        // Button 0 shows only when DisplayUtil.isEnabled holds for this context.
        buttonAccess.setVisibility(DisplayUtil.isEnabled(context) ? View.VISIBLE : View.GONE);

        panelAccess.addButton(3, entry.groupId, entry, 4);

        if (isSpecialGroup(entry.groupId))
            panelAccess.addButton(3, entry.groupId, entry, 5);

        panelAccess.addButton(3, entry.groupId, entry, 6);
        panelAccess.show();
        GraphUpdateTask.showPass(context, graph, entry);

        // Receives the views, label strings, both zones, the duration, the disclaimer views and
        // the graph prepared above.
        ClockUpdateTask clockTask = new ClockUpdateTask(this, entry, resources, valueViewList, labelViewList,
            deviceLabel, minutesRef, selectedZone, secondsRef, useTerminator, altUnit, localZone,
            hoursRef, durationRef, rangeRef, disclaimerBase, duration, disclaimer, disclaimerText, graph);

        panelAccess.schedule(clockTask);
    }

}
