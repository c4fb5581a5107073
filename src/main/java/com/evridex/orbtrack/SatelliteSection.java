/*
 * Supplies the rows of a position table in one of two modes, chosen by the constructor. In
 * calculator mode orbitals is null, and the rows are the items given or those from
 * CalcPagerAdapter.getTracks; they are never recomputed here. In live mode there is one row per
 * tracked orbital, and each state is propagated to the current time. reload builds the rows and
 * update copies the computed look angles into each row's first entry. bindContent ties a row to
 * its view holder, and a click opens a detail panel.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.TextView;


/**
 * The orbital rows: the calculated positions of the calculator's orbitals page, or the current
 * position of each loaded orbital on the main orbitals page.
 */
final class SatelliteSection extends BaseTextAdapter
{
    /**
     * Null marks calculator mode; reload, update and onItemClick all branch on it.
     */
    private final TrackedOrbital[] orbitals;
    /**
     * Only whether it exceeds 1 matters, in bindContent; live mode uses 0.
     */
    private final int multiCount;
    private OrbitInfoItem[] items;

    SatelliteSection(Context context, OrbitInfoItem[] items, int multiCount)
    {
        super(context, 0);
        this.orbitals = null;
        this.multiCount = multiCount;
        // A null array becomes empty, so getItemCount returns 0 rather than failing.
        this.items = items != null ? items : new OrbitInfoItem[0];
    }

    SatelliteSection(Context context, TrackedOrbital[] orbitals)
    {
        super(context, 0);
        this.orbitals = orbitals != null ? orbitals : new TrackedOrbital[0];
        this.multiCount = 0;
        // Runs at once, so the rows hold positions for the current time before the adapter is
        // first drawn.
        reload();
    }

    /** Re-reads the rows: the calculator's saved items, or the orbitals' positions now. */
    void reload()
    {
        if (orbitals == null)
        {
            OrbitInfoItem[] tracks = CalcPagerAdapter.getTracks();
            // A null result from getTracks keeps the rows already held rather than emptying the
            // list.
            if (tracks != null) items = tracks;
            return;
        }

        ZonedLocation observer = MainActivity.getObserver();
        double julianDate = MathUtils.getJulianDate(AppUtils.getCalendar());
        // A fresh array in orbitals order each time, so any earlier sortItems order is lost.
        items = new OrbitInfoItem[orbitals.length];

        for (int i = 0; i < orbitals.length; i++)
        {
            TrackedOrbital orbital = orbitals[i];
            PropagationState state = (PropagationState)orbital.pass;
            // Without a context the row gets a null icon.
            items[i] = new OrbitInfoItem(orbital.getValue(), context != null ? AppUtils.getOrbitalIcon(context, observer, orbital.getValue(), orbital.getType(), 0) : null,
                    orbital.getName(), orbital.getDescription(), state, 1, false);
            // Each state is computed before update runs, because update copies these values into
            // the rows. Without an observer the state keeps whatever values it last held.
            if (state != null && observer != null) MathUtils.computeState(state, observer, julianDate, true);
        }
        update();
    }

    /** Each row takes its orbital's position as last computed: by reload, then by each tracking step. */
    @Override
    void update()
    {
        // One calendar serves all rows, so every row shows the same time.
        java.util.Calendar now = AppUtils.getCalendar();

        // In calculator mode this walks an empty array, so the saved rows are left untouched.
        for (OrbitInfoItem item : orbitals != null ? items : new OrbitInfoItem[0])
        {
            // The row's time column shows when its position was computed.
            item.time = now;
            for (TrackedOrbital orbital : orbitals)
            {
                PropagationState state = (PropagationState)orbital.pass;
                // Rows and orbitals are matched by id, not by index, so the matching still holds
                // after sortItems reorders items; 20 orbitals take 400 comparisons.
                if (orbital.getValue() != item.itemId || state == null || state.position == null) continue;

                // Only the first entry of a row is live; the doubles are narrowed to float, and
                // range fills both range and distance.
                PassInfo entry = item.entries[0];
                entry.azimuth = (float)state.azimuth;
                entry.range = (float)state.range;
                entry.elevation = (float)state.elevation;
                entry.distance = (float)state.range;
                entry.speed = (float)state.position.speed;
            }
        }
    }

    @Override
    void sortItems(int key)
    {
        // Sorts in place, so the positions that getItem and bindContent index change with it.
        java.util.Arrays.sort(items, new OrbitInfoComparator(key));
    }

    @Override
    String[] getColumnLabels()
    {
        return new String[]{context.getString(R.string.range) + " (" + AppUtils.getDistanceUnit(context) + ")",
                context.getString(R.string.elevation) + " (" + AppUtils.getAngleUnit(context.getResources()) + ")",
                context.getString(R.string.time), context.getString(R.string.speed) + " (" + AppUtils.getUnitText(context) + ")"};
    }

    @Override
    public int getItemCount()
    {
        return items.length;
    }

    @Override
    public CheckableItem getItem(int position)
    {
        return items[position];
    }

    @Override
    public void bindContent(DetailViewHolder holder, int position)
    {
        OrbitInfoItem item = items[position];

        // The row keeps the holder's views so that bindViews can fill them.
        item.iconView = holder.icon;
        item.nameView = holder.titleText;
        item.timeView = holder.detailText;
        item.distanceView = holder.valueText;
        item.elevationView = holder.secondaryText;
        item.speedView = holder.extraText2;
        item.listView = holder.itemView.findViewById(R.id.expanding_list);
        item.bindViews(context, position, multiCount > 1, false);
        // The row is highlighted only while the adapter is active and the row is checked.
        updateItem(holder.itemView, active && item.checked);
    }

    /**
     * A row's click opens its orbital's panel: the look angles and range of the row, and on the
     * main page the lens button, whose action (the page's action handler) shows the orbital on the
     * detail page.
     */
    @Override
    protected void onItemClick(int position, CheckableItem item)
    {
        OrbitInfoItem row = (OrbitInfoItem)item;
        PassInfo look = row.entries[0];
        OrbitListPanel panel = new OrbitListPanel(this, context, owner, row.groupId, row.name, null, null, settings);

        panel.addRows(new int[]{R.string.azimuth, R.string.elevation, R.string.range}, R.string.heading_satellite);
        TextView[] values = panel.getValueViews();
        // Texts are set only when exactly three value views come back, one per label above and in
        // the same order.
        if (values.length == 3)
        {
            values[0].setText(AppUtils.getAzimuthString(context.getResources(), look.azimuth));
            values[1].setText(AppUtils.getDegreeString(look.elevation));
            // A range equal to Float.MAX_VALUE shows as a dash instead of a distance.
            values[2].setText(look.range == Float.MAX_VALUE ? "-" : AppUtils.getDistanceText(context, look.range));
        }
        // The lens button exists only in live mode, and it is hidden unless DisplayUtil.isEnabled
        // holds.
        if (orbitals != null) panel.addButton(3, row.groupId, row, 0).setVisibility(DisplayUtil.isEnabled(context) ? View.VISIBLE : View.GONE);
        panel.show();
    }
}
