package com.evridex.orbtrack;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row holder with an optional check box (looked up by id; none for -1).
 */
public abstract class HolderBase extends RecyclerView.ViewHolder
{
    public final CheckBox checkBox;

    public HolderBase(View itemView, int checkBoxId)
    {
        super(itemView);
        checkBox = checkBoxId > -1 ? (CheckBox)itemView.findViewById(checkBoxId) : null;
    }
}
