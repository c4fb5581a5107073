package com.evridex.orbtrack;

import java.util.ArrayList;

/**
 * Stores the samples (DatedSatelliteRecord, one per time) of orbital index in the host's
 * results, building them on the first call.
 */
final class GraphDataRunnable implements Runnable
{
    final TrendPageListener host;
    final ArrayList values;
    final int index;

    GraphDataRunnable(TrendPageListener host, ArrayList values, int index)
    {
        this.host = host;
        this.values = values;
        this.index = index;
    }

    @Override
    public final void run()
    {
        if (host.planets == null)
        {
            host.planets = new PassViewHolder[values.size()];

            for (int i = 0; i < host.planets.length; i++)
            {
                DatedSatelliteRecord record = (DatedSatelliteRecord)values.get(i);
                PassViewHolder item = new PassViewHolder(host.pass.getValue(), null, host.pass.getName(), null, null, host.passes.length, false);

                item.distance = record.julianDay;
                item.time = AppUtils.getCalendar(record.date, MainActivity.getTimeZone());
                host.planets[i] = item;
            }
        }

        for (int i = 0; i < host.planets.length && i < values.size(); i++)
        {
            DatedSatelliteRecord record = (DatedSatelliteRecord)values.get(i);
            PassViewHolder item = host.planets[i];

            if (index < item.passes.length)
            {
                PassInfo info = new PassInfo();

                // the table and the export read the ground point as azimuth, elevation and range
                info.id = info.index = host.passes[index].getValue();
                info.azimuth = info.latitude = (float)record.latitude;
                info.elevation = info.longitude = (float)record.longitude;
                info.range = info.altitude = (float)record.altitude;
                info.speed = (float)record.speed;
                info.value = record.elevation;
                info.text = record.label;
                // the export's sun and moon columns: the sun lit whole, the moon by its phase
                info.phase = MoonCalculator.moonPhase(record.date.getTimeInMillis());
                info.illumination = info.id == OrbitalIds.MOON ? MoonCalculator.illuminationPercent(info.phase) : 100.0;
                item.passes[index] = info;
            }
        }
    }
}
