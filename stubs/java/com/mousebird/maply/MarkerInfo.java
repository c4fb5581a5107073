// Stand-in for the globe/map renderer (not served): display settings of screen markers.
package com.mousebird.maply;

public class MarkerInfo
{
    public int drawPriority;

    public void setDrawPriority(int priority)
    {
        drawPriority = priority;
    }
}
