/*
 * Performs one of three UI updates selected by kind, and reads target as a Holder or a
 * PassLoadCallback to match.
 */
package com.evridex.orbtrack;

final class DispatchRunnable implements Runnable {
    public final int kind;
    final Object target;

    public DispatchRunnable(int kind, Object target) { this.kind = kind; this.target = target; }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((Adapter) ((Holder) target).owner).notifyDataSetChanged();
                ListHelper.updateState(((Adapter) ((Holder) target).owner).list, false);
                break;
            // Kind 1 hands the loaded track states to CalcPagerAdapter, signals update 0, then
            // refreshes the activity's menu and action button.
            case 1:
                CalcPagerAdapter.setTracks(((PassLoadCallback) target).states);
                CalcPagerAdapter.notifyUpdate(0);
                MainActivity.refreshMenuAndFab(((PassLoadCallback) target).activity);
                break;
            // Any kind other than 0 or 1 resets the owning page to mode 0.
            default: ((PageCallback) ((Holder) target).owner).page.setMode(0);
        }
    }
}
