/*
 * On click, opens a color picker seeded with the color stored under key and titled from titleRes.
 * The flag switches both the alpha row and the check box on or off together. The chosen color goes
 * to a ColorSelectedListener, which receives this listener and the clicked view.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class PrefDialogClickListener implements View.OnClickListener {

    final Context context;
    final String key;
    final boolean flag;
    final int titleRes;
    final SharedPreferences.Editor editor;

    PrefDialogClickListener(int title, Context c, SharedPreferences.Editor e, String k, boolean f) {
        context = c;
        key = k;
        flag = f;
        titleRes = title;
        editor = e;
    }

    @Override
    public final void onClick(View v) {

        final ColorPickerPanel panel = new ColorPickerPanel(context, PrefUtils.getColor(context, key));

        panel.setAlphaRowVisible(flag);
        panel.setCheckBoxVisible(flag);

        panel.setTitle(context.getString(titleRes));
        panel.setListener(new ColorSelectedListener(this, v));

        // initViews runs last, after the visibility, title and listener are set.
        panel.initViews(context);
    }
}
