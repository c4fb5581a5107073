package com.evridex.orbtrack;

import android.content.Context;

/**
 * One tracked orbital of the orbit list: its catalog entry, its propagation state, the age of its
 * data, its path colour and whether it is shown.
 */
public class OrbitItem extends OrbitSearchResult
{
    public final int id;
    public final String name;
    public final CatalogEntry info;
    public final PropagationState state;
    public final long updateTime;
    public int color;
    public boolean visible;

    public OrbitItem(int index, Context context, PassData record, boolean selected, boolean severe)
    {
        super(index, context, record, selected, severe);
        id = record.norad;
        name = record.getDisplayName();
        info = entry;
        info.kind = record.orbitalType;
        // The sun, the planets (type 1) and the moon (type 2) have no elements: their state only
        // carries the id.
        if (record.orbitalType == 1 || record.orbitalType == 2)
        {
            state = new PropagationState();
            state.tle.id = record.norad;
        }
        else state = MathUtils.fromElements(record.elements);
        updateTime = record.tleDate;
        color = record.pathColor;
        visible = record.selected;
    }

    /** The owner (country) code: the first of the names. */
    public String getOwnerCode()
    {
        return (String)names.get(0);
    }
}
