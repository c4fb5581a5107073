/*
 * Caches a status row's two icons, label and progress indicator, found once by ID in the item view
 * so rebinding needs no further lookups.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

//List item view holder with two icons, a text label and a progress indicator
public final class StatusViewHolder extends HolderBase
{
    final CircularProgressIndicator progressIndicator;

    final AppCompatImageView primaryIcon;
    final AppCompatImageView secondaryIcon;

    final TextView textLabel;

    public StatusViewHolder(View listItem)
    {
        // The base class receives the row's select-control ID; the lookups below give null if the
        // layout lacks an ID.
        super(listItem, R.id.status_row_select);

        primaryIcon = listItem.findViewById(R.id.primary_icon);
        secondaryIcon = listItem.findViewById(R.id.secondary_icon);

        textLabel = listItem.findViewById(R.id.status_text);
        progressIndicator = listItem.findViewById(R.id.progress_bar);
    }
}
