/*
 * Plain ViewHolder that just wraps an item view for a RecyclerView.
 */
package com.evridex.orbtrack;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemHolder
   extends RecyclerView.ViewHolder {

   public RecyclerItemHolder(View v) {

      super(v);
   }
}
