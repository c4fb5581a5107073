package com.evridex.orbtrack;

import android.location.Location;

import java.util.ArrayList;

/**
 * kind decides how target and payload are cast, so both must match it. Every kind other than 0 is
 * treated as the filter setup.
 */
final class UiUpdateRunnable implements Runnable
{
    public final int kind;
    final Object target;
    final Object payload;
    
    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                ((FilterSetupCallback)this.target).owner.headerLayout.setVisibility(((FilterSetupCallback)this.target).owner.isTagged ? 8 : 0);
                ((FilterSetupCallback)this.target).owner.adapter2.setupFilters(((FilterSetupCallback)this.target).owner.tableLayout, ((FilterSetupCallback)this.target).owner.firstSpinner, ((FilterSetupCallback)this.target).owner.secondSpinner, ((FilterSetupCallback)this.target).owner.thirdSpinner, ((FilterSetupCallback)this.target).owner.tableRow, ((FilterSetupCallback)this.target).owner.searchEdit, ((FilterSetupCallback)this.target).owner.moreButton, (ArrayList)((Holder)this.payload).items, (ArrayList)((Holder)this.payload).selected, ((FilterSetupCallback)this.target).owner.adapter2.filtered);
                ((FilterSetupCallback)this.target).owner.adapter2.setExpanded(false);
                break;
            }
            // Fills in the altitude from the Location payload and enables the action button again.
            case 0: {
                ((LocationEditor)((LocationEditorCallback)this.target).editor).altitudeText.setText(String.valueOf(((Location)this.payload).getAltitude()));
                ((LocationEditor)((LocationEditorCallback)this.target).editor).actionButton.setEnabled(true);
                break;
            }
        }
    }
    
    public UiUpdateRunnable(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
