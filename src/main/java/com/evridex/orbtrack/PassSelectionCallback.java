/*
 * Receives a choice dialog's result and routes an export by the source type that AppUtils derives
 * from the chosen source. Only source, text and data are read from the parameters.
 */
package com.evridex.orbtrack;

final class PassSelectionCallback implements ResultListener
{
    final MainActivity activity;
    final int requestCode;

    PassSelectionCallback(MainActivity activity, int requestCode)
    {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override // com.evridex.orbtrack.ResultListener
    public final void onResult(ChoiceDialog choiceDialog, int firstId, int secondId, String text, String secondText, double value, double secondValue, double thirdValue, String data, String source, long time, int firstOption, int secondOption, boolean flag)
    {
        int sourceType = AppUtils.getSourceType(this.activity, source);

        // For type 3, the export details are stored on the activity and the activity's third
        // launcher goes to AppUtils.handleResult. Any other type exports the file at once with
        // this callback's request code.
        if (sourceType == 3)
        {
            this.activity.setExportInfo(null, text, data, -1, sourceType);

            AppUtils.handleResult(this.activity.thirdLauncher);
        }
        else
        {
            MainActivity.exportFile(this.activity, this.requestCode, text, data, sourceType);
        }
    }
}
