/*
 * Shows the given radio group while the watched compound button is checked and removes it from
 * layout when it is unchecked.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

final class GroupVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final RadioGroup group;

    GroupVisibilityListener(RadioGroup rg) {
        group = rg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean ck) {
        group.setVisibility(ck ? View.VISIBLE : View.GONE);
    }
}
