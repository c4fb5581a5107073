package com.evridex.orbtrack;

/**
 * Posted when a trend calculation starts: drops the earlier results and titles page 2 with the
 * new span.
 */
final class ClearGraphRunnable implements Runnable
{
    final TrendPageListener host;

    ClearGraphRunnable(TrendPageListener host)
    {
        this.host = host;
    }

    @Override
    public final void run()
    {
        host.planets = null;
        CalcPagerAdapter.refreshPage(2, host.passes.length, AppUtils.buildTitle(host.rangeStart, host.rangeEnd, host.activity,
                host.passes.length == 1 ? host.pass.getName() : null));
        MainActivity.refreshMenuAndFab(host.activity);
    }
}
