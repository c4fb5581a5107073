package com.evridex.orbtrack;

/**
 * Receives the next passes a mode 0 CalculateTask finds for the items of the pass list (page 1)
 * or the combined page (page 3) and, on the UI thread, puts each into its item and refreshes the
 * page.
 */
final class NextPassListener implements ResultCallback
{
    final MainActivity activity;
    final boolean combined;

    NextPassListener(MainActivity activity, boolean combined)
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

                // The rows may have been sorted since the run began: a pass goes to its orbital's row,
                // and a combined row then computes its look angles.
                for (int i = 0; result >= 0 && items != null && i < items.length; i++)
                    if (items[i] != null && items[i].satellite != null && items[i].satellite.getId() == pass.satellite.getId())
                    {
                        items[i].copyFrom(pass);
                        if (combined && items[i] instanceof PassItem)
                            new ResumeMainRunnable((PassItem)items[i], activity).run();
                    }
                FragmentHelper.resetPageView(page);
                if (result == CalculateService.DONE)
                    MainActivity.refreshMenuAndFab(activity);
            }
        });
    }
}
