package com.evridex.orbtrack;

/**
 * The format chosen in the orbitals page's save dialog (0 TLE, 1 JSON) goes to the export's save
 * dialog.
 */
final class ItemSelectListener implements ErrorListener
{
    final MainActivity activity;

    ItemSelectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onChoice(int choice)
    {
        new SettingsListener(activity).onChoice(choice);
    }
}
