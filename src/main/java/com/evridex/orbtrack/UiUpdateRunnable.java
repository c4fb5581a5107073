/*
 * Applies one of two UI updates chosen by kind, casting target and payload to the types that kind
 * expects. Kind 0 writes a Location's altitude into a LocationEditor's altitude field and enables
 * its action button. Any other kind refreshes the owner of a FilterRefreshCallback. It hides the
 * header when the owner is tagged, rebuilds the list adapter's filters from the payload Holder's
 * items and selected lists, and collapses the adapter.
 */
package com.evridex.orbtrack;

import android.location.Location;
import android.view.View;

import java.util.ArrayList;

final class UiUpdateRunnable implements Runnable
{
    public final int kind;
    final Object target;
    final Object payload;
    
    @Override
    public final void run() {
        // Passing a target or payload of the wrong type for the kind throws a ClassCastException
        // when run.
        switch (this.kind) {
            default: {
                ((FilterRefreshCallback)this.target).owner.headerLayout.setVisibility(((FilterRefreshCallback)this.target).owner.isTagged ? View.GONE : View.VISIBLE);
                ((FilterRefreshCallback)this.target).owner.orbitListAdapter.setupFilters(((FilterRefreshCallback)this.target).owner.tableLayout, ((FilterRefreshCallback)this.target).owner.firstSpinner, ((FilterRefreshCallback)this.target).owner.secondSpinner, ((FilterRefreshCallback)this.target).owner.thirdSpinner, ((FilterRefreshCallback)this.target).owner.tableRow, ((FilterRefreshCallback)this.target).owner.searchEdit, ((FilterRefreshCallback)this.target).owner.moreButton, (ArrayList)((Holder)this.payload).items, (ArrayList)((Holder)this.payload).selected, ((FilterRefreshCallback)this.target).owner.orbitListAdapter.filtered);
                ((FilterRefreshCallback)this.target).owner.orbitListAdapter.setExpanded(false);
                break;
            }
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
