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
                ((ResultCallback3)this.target).owner.headerLayout.setVisibility(((ResultCallback3)this.target).owner.isTagged ? 8 : 0);
                ((ResultCallback3)this.target).owner.adapter2.setupFilters(((ResultCallback3)this.target).owner.tableLayout, ((ResultCallback3)this.target).owner.firstSpinner, ((ResultCallback3)this.target).owner.secondSpinner, ((ResultCallback3)this.target).owner.thirdSpinner, ((ResultCallback3)this.target).owner.tableRow, ((ResultCallback3)this.target).owner.searchEdit, ((ResultCallback3)this.target).owner.moreButton, (ArrayList)((Holder)this.payload).items, (ArrayList)((Holder)this.payload).selected, ((ResultCallback3)this.target).owner.adapter2.filtered);
                ((ResultCallback3)this.target).owner.adapter2.setExpanded(false);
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
