package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;


import java.util.Calendar;
import java.util.TimeZone;

/**
 * The pass rows: the calculator's next passes or intersections (pages 1 and 3), or the next pass
 * of each current orbital (main page 1). Each row shows the pass times, its rise and set azimuths,
 * its highest elevation and the time left until it starts or ends.
 */
final class PassRowsAdapter extends BaseTextAdapter
{
    final Object activity;
    private final int page;
    private final TrackedOrbital[] orbitals;
    private final boolean fromCalc;
    private CallbackRunnable[] items;

    PassRowsAdapter(Context context, int page, CallbackRunnable[] items, TrackedOrbital[] orbitals, boolean fromCalc)
    {
        super(context, 0);
        this.activity = context;
        this.page = page;
        this.orbitals = orbitals;
        this.fromCalc = fromCalc;
        this.items = items;
        if (items == null || items.length == 0) reload();
    }

    /**
     * Rebuilds the rows from the saved items: the calculator page's results, or the page's saved
     * passes, and else a new row for each current orbital. Main page rows are handed back to the
     * page's saved items, so the pass calculation fills them.
     */
    void reload()
    {
        Object[] saved = fromCalc ? (page == 3 ? CalcPagerAdapter.getStations() : CalcPagerAdapter.getSatellites()) : FragmentHelper.getPageItems(page);

        if (saved instanceof CallbackRunnable[] && (fromCalc || saved.length > 0)) items = (CallbackRunnable[])saved;
        else if (!fromCalc && orbitals != null)
        {
            items = new CallbackRunnable[orbitals.length];
            for (int i = 0; i < orbitals.length; i++) items[i] = new CallbackRunnable(new SatellitePass(orbitals[i]));
        }
        if (items == null) items = new CallbackRunnable[0];
        if (!fromCalc) FragmentHelper.setSavedItems(page, items);
    }

    @Override
    void sortItems(int key)
    {
        java.util.Arrays.sort(items, new OrbitComparator(key));
    }

    @Override
    String[] getColumnLabels()
    {
        return new String[]{context.getString(R.string.time), context.getString(R.string.azimuth), context.getString(R.string.time_left),
                context.getString(R.string.max) + " " + context.getString(R.string.elevation)};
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
        CallbackRunnable item = items[position];
        Resources res = context.getResources();
        Calendar now = AppUtils.getCalendar();

        holder.titleText.setText(getRowTitle(item));
        if (item.calculating || !item.finishedCalc)
        {
            holder.valueText.setText("...");
            holder.detailText.setText(null);
        }
        else if (item.timeStart == null)
        {
            holder.valueText.setText("-");
            holder.detailText.setText(null);
        }
        else
        {
            holder.valueText.setText(AppUtils.getDateTimeString(context, item.timeStart, MainActivity.getTimeZone(), true)
                    + (item.timeEnd != null ? " - " + AppUtils.getDateTimeString(context, item.timeEnd, MainActivity.getTimeZone(), true) : ""));
            holder.detailText.setText(AppUtils.getTimeUntilLabel(res, now, item.timeStart, item.timeEnd) + ": "
                    + AppUtils.getTimeUntilText(context, res, now, item.timeStart, item.timeEnd));
        }
        if (holder.secondaryText != null)
            holder.secondaryText.setText((item.azStart != Double.MAX_VALUE ? AppUtils.getAzimuthString(res, item.azStart) : "-") + " / "
                    + (item.azEnd != Double.MAX_VALUE ? AppUtils.getAzimuthString(res, item.azEnd) : "-"));
        if (holder.extraText2 != null)
            holder.extraText2.setText(item.hasElevation() ? AppUtils.getDegreeString(item.elMax) : "-");
        updateItem(holder.itemView, active && item.checked);
    }

    /**
     * A row's click opens its pass panel: the times, azimuths and elevation that UiRefreshTask
     * keeps current (with the closest approach on the intersections page), the pass's elevation
     * graph, and the lens, pass path and notification buttons, handled by the page's action handler.
     */
    @Override
    protected void onItemClick(int position, CheckableItem item)
    {
        CallbackRunnable pass = (CallbackRunnable)item;
        Resources res = context.getResources();
        TimeZone localZone = TimeZone.getDefault(), zone = MainActivity.getTimeZone();
        long now = System.currentTimeMillis(), duration = pass.timeStart != null && pass.timeEnd != null ? pass.timeEnd.getTimeInMillis() - pass.timeStart.getTimeInMillis() : 0;
        boolean otherZone = !localZone.equals(zone) && localZone.getOffset(now) != zone.getOffset(now), closest = fromCalc && page == 3;
        int zoneRow = otherZone ? R.string.empty : R.string.message_none;
        OrbitListPanel panel = new OrbitListPanel(this, context, owner, pass.groupId, getRowTitle(pass), null, null, settings);

        panel.addRows(new int[]{R.string.empty, R.string.text_duration, R.string.empty, R.string.empty, zoneRow, zoneRow, R.string.empty, R.string.empty, R.string.empty, R.string.empty}, R.string.heading_satellite);
        if (closest) panel.addRows(new int[]{R.string.azimuth, R.string.elevation}, R.string.closest);
        panel.addButton(3, pass.orbitalId, pass, 0).setVisibility(DisplayUtil.isEnabled(context) ? View.VISIBLE : View.GONE);
        if (duration > 0) panel.addButton(3, pass.orbitalId, pass, 3);
        panel.addButton(3, pass.orbitalId, pass, 4);
        panel.show();
        GraphUpdateTask.showPass(context, (Graph)panel.findView(R.id.passlist_graph), pass);
        panel.schedule(new UiRefreshTask(this, panel.getValueViews(), panel.getLabelViews(), res, pass, "-", res.getString(R.string.start), zone,
                res.getString(R.string.end), otherZone, AppUtils.getDeviceLabel(context), localZone, res.getString(R.string.azimuth),
                res.getString(R.string.max) + " " + res.getString(R.string.elevation), res.getString(R.string.azimuth) + " " + res.getString(R.string.travel), closest,
                panel.findView(R.id.disclaimerBase), duration, (com.google.android.material.progressindicator.LinearProgressIndicator)panel.findView(R.id.disclaimerProgress),
                (TextView)panel.findView(R.id.disclaimerLabel), (Graph)panel.findView(R.id.passlist_graph)));
    }

    /** The row's orbital: its name from the page's orbitals, else its id. */
    private String getRowTitle(CallbackRunnable item)
    {
        if (item.notes != null && !item.notes.isEmpty()) return item.notes;
        if (orbitals != null)
            for (TrackedOrbital orbital : orbitals)
                if (orbital.getValue() == item.orbitalId) return orbital.getName();
        return item.orbitalId != Integer.MAX_VALUE ? String.valueOf(item.orbitalId) : "-";
    }
}
