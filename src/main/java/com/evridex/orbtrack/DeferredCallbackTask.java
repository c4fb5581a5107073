/*
 * Runnable that, when run, wraps the stored SatellitePass callback in a CallbackRunnable and
 * passes it to CalcPagerAdapter's station or satellite method, chosen by the owner's isStation
 * flag.
 */
package com.evridex.orbtrack;

final class DeferredCallbackTask implements Runnable {
    final TaskHolder owner;
    final SatellitePass callback;

    DeferredCallbackTask(TaskHolder owner, SatellitePass callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final synchronized void run() {
        if (this.owner.isStation) {
            CalcPagerAdapter.addStation(new CallbackRunnable(this.callback));
        } else {
            CalcPagerAdapter.addSatellite(new CallbackRunnable(this.callback));
        }

    }
}
