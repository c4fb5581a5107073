package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Generates result to activity and closes it.
 *
 */
final class ResultOnClickListener implements View.OnClickListener {
    //list activity, mode
    final ListHelper activity;
    final byte mode;

    /**
     * Constructs a click listener.
     *
     * @param activity List activity.
     * @param mode Mode written into the result.
     */
    ResultOnClickListener(final ListHelper activity, final byte mode) {
        // Holds the list activity, whose folderMode and selection are read on each click, not at
        // construction.
        this.activity = activity;
        this.mode = mode;
    }//constructor

    @Override
    public void onClick(View view) {
        // In folder mode the result carries only folderName. Otherwise it carries fileIds and
        // fileNames as two lists built from the same selection.
        Intent intent = new Intent();

        if(this.activity.folderMode) {
            //folder mode
            intent.putExtra("folderName",
                    Adapter.folderName(this.activity.selection));
        } else {
            intent.putStringArrayListExtra("fileIds",
                    Adapter.fileIds(this.activity.selection));
            intent.putStringArrayListExtra("fileNames",
                    Adapter.fileNames(this.activity.selection));
        }//else

        // The mode is added in both branches. The result is always RESULT_OK and must be set
        // before finish so the caller receives it.
        IntentHelper.putMode(intent, this.mode);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }//onClick
}//ResultOnClickListener
