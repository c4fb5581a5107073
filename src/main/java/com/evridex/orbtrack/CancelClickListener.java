package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A Cancel button: an input activity (manual orbital, location) closes with RESULT_CANCELED and its intent; the map's
 * marker-size bar is hidden (the bar saves each picked scale itself).
 */
final class CancelClickListener implements View.OnClickListener
{
    final Object target;
    final Object data;

    CancelClickListener(Activity activity, Intent intent)
    {
        target = activity;
        data = intent;
    }

    CancelClickListener(Context context, PlayBar playBar)
    {
        target = playBar;
        data = context;
    }

    @Override
    public final void onClick(View view)
    {
        if(target instanceof PlayBar)
        {
            ((PlayBar)target).setVisibility(View.GONE);
        }
        else
        {
            ((Activity)target).setResult(Activity.RESULT_CANCELED, (Intent)data);
            ((Activity)target).finish();
        }
    }
}
