package com.evridex.orbtrack;

/**
 * Shows how far the add list's results have loaded in its progress dialog: "Results (n of
 * total)", or the text alone at the end.
 */
final class ProgressMessageCallback implements ListLoadProgressListener
{
    final UpdateProgressReceiver owner;
    final String progressText;
    final boolean modified;

    ProgressMessageCallback(UpdateProgressReceiver owner, String progressText, boolean modified)
    {
        this.owner = owner;
        this.progressText = progressText;
        this.modified = modified;
    }

    @Override
    public final void onProgress(final int type, String status, final long value, final long total)
    {
        final ProgressDialog dialog = owner.progressDialog;

        if (dialog == null) return;
        owner.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (type == 5)
                {
                    dialog.dismiss();
                    return;
                }
                dialog.setMessage(progressText + " (" + AppUtils.formatIndex(owner.resources, value + 1) + " / " + AppUtils.formatIndex(owner.resources, total) + ")");
                dialog.setProgressRatio(value + 1, total);
            }
        });
    }
}
