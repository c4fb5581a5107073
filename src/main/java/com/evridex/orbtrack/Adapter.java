package com.evridex.orbtrack;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The file browser's rows: "..", for the folder above, then the listed entries (folders first, by
 * name); chosen files are highlighted. Its static helpers turn the choice into the result extras.
 */
final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    final ListHelper activity;
    final RecyclerView list;
    /** The listing of the current folder (Holder.items); null while it is listed. */
    Holder holder;

    Adapter(ListHelper activity, RecyclerView list)
    {
        this.activity = activity;
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<SatelliteRecord> entries()
    {
        ArrayList<SatelliteRecord> entries = holder != null && holder.items != null ? (ArrayList<SatelliteRecord>)holder.items : new ArrayList<SatelliteRecord>(0);

        Collections.sort(entries, new ItemNameComparator());
        return entries;
    }

    private SatelliteRecord parent()
    {
        return activity.folders.isEmpty() ? null : activity.folders.get(activity.folders.size() - 1);
    }

    @Override
    public final int getItemCount()
    {
        return entries().size() + (parent() != null ? 1 : 0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        TextView row = new TextView(parent.getContext());
        int padding = (int)AppUtils.dpToPixels(parent.getContext(), 12f);

        row.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(row)
        {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        final SatelliteRecord parent = parent();
        final SatelliteRecord entry = parent != null ? (position == 0 ? parent : entries().get(position - 1)) : entries().get(position);
        TextView row = (TextView)viewHolder.itemView;

        row.setText(entry == parent ? ".." : entry.getTleLine2() + (entry.isSelected() ? "/" : ""));
        row.setBackgroundColor(activity.selection.contains(entry) && !entry.isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
        row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.onEntryClicked(entry);
            }
        });
    }

    /** The chosen folder's name. */
    static String folderName(ArrayList<SatelliteRecord> selection)
    {
        return selection.isEmpty() ? "" : selection.get(0).getName();
    }

    /** The chosen files' ids (local: paths; Google Drive: file ids; Dropbox: paths). */
    static ArrayList<String> fileIds(ArrayList<SatelliteRecord> selection)
    {
        ArrayList<String> ids = new ArrayList<>(selection.size());

        for (SatelliteRecord entry : selection) ids.add(entry.getOwnerName());
        return ids;
    }

    /** The chosen files' names (local: paths). */
    static ArrayList<String> fileNames(ArrayList<SatelliteRecord> selection)
    {
        ArrayList<String> names = new ArrayList<>(selection.size());

        for (SatelliteRecord entry : selection) names.add(entry.getUserName());
        return names;
    }
}
