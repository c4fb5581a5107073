/*
 * Runnable that fills two text views of a location row with time zone names. A flag of 0 shows the
 * stored text and the row zone's display name; any other flag shows the adapter zone's name in
 * both views.
 */
package com.evridex.orbtrack;

import android.widget.TextView;

final class DisplayNameUpdater implements Runnable {



    DisplayNameUpdater(SelectionCallback type, int code, String name) {

        this.holder = type;
        this.flag = code;
        this.text = name;
    }




    @Override
    public final void run() {

        boolean isHidden = this.flag == 0;
        // Views 0 and 6 are written, so the array needs at least seven entries; the adapter zone's
        // name is looked up even when flag is 0.
        String displayName = AppUtils.getTimeZoneName(((LocationListAdapter)this.holder.owner).zone);
        ((TextView[])this.holder.views)[0].setText(isHidden ? this.text : displayName);
        ((TextView[])this.holder.views)[6].setText(isHidden ? ((LocationRow)this.holder.row).zone.getDisplayName() : displayName);
    }




    final SelectionCallback holder;
    final int flag;
    final String text;
}
