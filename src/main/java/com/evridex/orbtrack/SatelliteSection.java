package com.evridex.orbtrack;

import android.content.Context;


/**
 * The orbital rows: the calculated positions of the calculator's orbitals page, or the current
 * position of each loaded orbital on the main orbitals page.
 */
final class SatelliteSection extends BaseTextAdapter
{
    private final PassInfo2[] orbitals;
    private final int multiCount;
    private OrbitInfoItem[] items;

    SatelliteSection(Context context, OrbitInfoItem[] items, int multiCount)
    {
        super(context, 0);
        this.orbitals = null;
        this.multiCount = multiCount;
        this.items = items != null ? items : new OrbitInfoItem[0];
    }

    SatelliteSection(Context context, PassInfo2[] orbitals)
    {
        super(context, 0);
        this.orbitals = orbitals != null ? orbitals : new PassInfo2[0];
        this.multiCount = 0;
        reload();
    }

    /** Re-reads the rows: the calculator's saved items, or the orbitals' positions now. */
    void reload()
    {
        if (orbitals == null)
        {
            OrbitInfoItem[] tracks = CalcPagerAdapter.getTracks();
            if (tracks != null) items = tracks;
            return;
        }

        ZonedLocation observer = MainActivity.getObserver();
        java.util.Calendar now = AppUtils.getCalendar();
        double julianDate = MathUtils.getJulianDate(now);
        items = new OrbitInfoItem[orbitals.length];

        for (int i = 0; i < orbitals.length; i++)
        {
            PassInfo2 orbital = orbitals[i];
            PassState2 state = (PassState2)orbital.pass;
            OrbitInfoItem item = new OrbitInfoItem(orbital.getValue(), context != null ? AppUtils.getOrbitalIcon(context, observer, orbital.getValue(), orbital.getType(), 0) : null,
                    orbital.getName(), orbital.getDescription(), state, 1, false);

            // The row's time column shows when its position was computed.
            item.time = now;

            if (state != null && observer != null && MathUtils.computeState(state, observer, julianDate, true))
            {
                PassInfo entry = item.entries[0];
                entry.elevation = (float)state.elevation;
                entry.distance = (float)state.range;
                if (state.position != null) entry.speed = (float)state.position.speed;
            }
            items[i] = item;
        }
    }

    @Override
    void sortItems(int key)
    {
        java.util.Arrays.sort(items, new SortComparator2(key));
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

        item.iconView = holder.icon;
        item.nameView = holder.titleText;
        item.timeView = holder.detailText;
        item.distanceView = holder.valueText;
        item.elevationView = holder.secondaryText;
        item.speedView = holder.extraText2;
        item.listView = holder.itemView.findViewById(R.id.expanding_list);
        item.bindViews(context, position, multiCount > 1, false);
        updateItem(holder.itemView, active && item.checked);
    }
}
