package com.evridex.orbtrack;

/**
 * Receives the next passes a mode 0 CalculateTask finds for the items of the pass list (page 1)
 * or the combined page (page 3) and, on the UI thread, puts each into its item and refreshes the
 * page.
 */
final class SunCalcListener implements ResultCallback
{
    final MainActivity activity;
    final boolean combined;

    SunCalcListener(MainActivity activity, boolean combined)
    {
        this.activity = activity;
        this.combined = combined;
    }

    @Override
    public void onResult(final int result, final SatellitePass pass)
    {
        if (result == CalculateService.STARTED)
            return;

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                int page = combined ? 3 : 1;
                SatellitePass[] items = combined ? FragmentHelper.getSavedCombinedItems() : FragmentHelper.getSavedListItems();

                if (result >= 0 && items != null && result < items.length && items[result] != null)
                    items[result].copyFrom(pass);
                FragmentHelper.resetPageView(page);
                if (result == CalculateService.DONE)
                    MainActivity.refreshMenuAndFab(activity);
            }
        });
    }
}
