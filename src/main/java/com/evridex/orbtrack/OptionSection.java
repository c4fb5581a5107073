package com.evridex.orbtrack;

import android.content.Context;


/**
 * The calculator's coordinate rows (ground point at each time), or for each current orbital its
 * azimuth, elevation and range from the observer now.
 */
final class OptionSection extends BaseTextAdapter
{
    private final TrackedOrbital[] orbitals;
    private final ZonedLocation observer;
    private final int selectedCount;
    private PassViewHolder[] items;

    OptionSection(Context context, PassViewHolder[] items, int selectedCount, ZonedLocation observer)
    {
        super(context, 0);
        this.orbitals = null;
        this.observer = observer;
        this.selectedCount = selectedCount;
        this.items = items != null ? items : new PassViewHolder[0];
    }

    OptionSection(Context context, TrackedOrbital[] orbitals, ZonedLocation observer)
    {
        super(context, 0);
        this.orbitals = orbitals != null ? orbitals : new TrackedOrbital[0];
        this.observer = observer;
        this.selectedCount = 0;
        reload();
    }

    /** Re-reads the rows: the calculator's saved items, or the look angles now. */
    void reload()
    {
        if (orbitals == null)
        {
            PassViewHolder[] planets = CalcPagerAdapter.getPlanetArray();
            if (planets != null) items = planets;
            return;
        }

        double julianDate = MathUtils.getJulianDate(AppUtils.getCalendar());
        items = new PassViewHolder[orbitals.length];

        for (int i = 0; i < orbitals.length; i++)
        {
            TrackedOrbital orbital = orbitals[i];
            PropagationState state = (PropagationState)orbital.pass;
            items[i] = new PassViewHolder(orbital.getValue(), context != null ? AppUtils.getOrbitalIcon(context, observer, orbital.getValue(), orbital.getType(), 0) : null,
                    orbital.getName(), orbital.getDescription(), state, 1, true);
            if (state != null && observer != null) MathUtils.computeState(state, observer, julianDate, true);
        }
        update();
    }

    /** Each row takes its orbital's look angles as last computed: by reload, then by each tracking step. */
    @Override
    void update()
    {
        for (PassViewHolder item : orbitals != null ? items : new PassViewHolder[0])
            for (TrackedOrbital orbital : orbitals)
            {
                PropagationState state = (PropagationState)orbital.pass;
                if (orbital.getValue() != item.itemId || state == null || state.position == null) continue;

                PassInfo entry = item.passes[0];
                entry.azimuth = (float)state.azimuth;
                entry.elevation = (float)state.elevation;
                entry.range = (float)state.range;
            }
    }

    @Override
    void sortItems(int key)
    {
        java.util.Arrays.sort(items, new PassSortComparator(key));
    }

    @Override
    String[] getColumnLabels()
    {
        if (orbitals == null)
            return new String[]{context.getString(R.string.latitude), context.getString(R.string.longitude), context.getString(R.string.header_altitude), context.getString(R.string.time)};
        return new String[]{context.getString(R.string.azimuth), context.getString(R.string.elevation),
                context.getString(R.string.range) + " (" + AppUtils.getDistanceUnit(context) + ")", context.getString(R.string.rise_set)};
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
        PassViewHolder item = items[position];

        item.icon = holder.icon;
        item.titleView = holder.titleText;
        item.timeView = holder.extraText2;
        item.passList = holder.itemView.findViewById(R.id.expanding_list);
        if (orbitals == null)
        {
            // A calculator row holds the ground point at its time: latitude, longitude and altitude.
            PassInfo point = item.passes[0];
            holder.valueText.setText(AppUtils.formatLatitude(context, point.latitude, 2));
            holder.secondaryText.setText(AppUtils.formatLongitude(context, point.longitude, 2));
            holder.detailText.setText(AppUtils.getDistanceText(context, point.altitude));
        }
        else
        {
            item.azimuthView = holder.valueText;
            item.elevationView = holder.secondaryText;
            item.rangeView = holder.detailText;
        }
        // A current orbital's time is its next rise, or its set while it is up (RiseSetTask). The
        // passes follow the orbitals' order, so a sorted row finds its orbital by id.
        int index = 0;
        while (orbitals != null && index < orbitals.length && orbitals[index].getValue() != item.itemId) index++;
        if (orbitals != null && index < RiseSetListener.passes.length)
        {
            SatellitePass pass = RiseSetListener.passes[index];
            item.noPasses = pass == null;
            if (pass != null) item.time = pass.foundPassStart ? pass.timeStart : pass.timeEnd;
        }
        item.bind(MainActivity.getTimeZone(), selectedCount);
        updateItem(holder.itemView, active && item.checked);
    }
}
