/*
 * Click handler that ends the ListHelper activity with RESULT_CANCELED and an intent whose result
 * id is set from the stored byte through IntentHelper.setResultId.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ResultFinishClickListener implements View.OnClickListener {



    ResultFinishClickListener(ListHelper context, byte retval) {

        this.activity = context;
        this.resultCode = retval;
    }




    @Override
    public final void onClick(View v) {

        Intent result = new Intent();
        IntentHelper.setResultId(result, this.resultCode);
        this.activity.setResult(Activity.RESULT_CANCELED, result);
        this.activity.finish();
    }




    final ListHelper activity;
    final byte resultCode;
}
