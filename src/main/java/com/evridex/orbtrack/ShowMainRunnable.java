/*
 * Run on the UI thread; it passes the host's planets to CalcPagerAdapter, calls notifyUpdate(2),
 * then refreshes the menu and floating button of the host's activity.
 */
package com.evridex.orbtrack;

final class ShowMainRunnable implements Runnable {

    final TrendPageListener host;

    ShowMainRunnable(TrendPageListener hr) {
        host = hr;
    }

    @Override
    public final void run() {
        CalcPagerAdapter.setPlanets(host.planets);
        CalcPagerAdapter.notifyUpdate(2);
        // The cast requires host.activity to be a MainActivity.
        MainActivity.refreshMenuAndFab((MainActivity)host.activity);
    }
}
