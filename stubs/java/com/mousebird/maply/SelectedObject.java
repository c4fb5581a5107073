// Stand-in for the globe/map renderer (not served): one object found under a tap.
package com.mousebird.maply;

public class SelectedObject
{
    public final Object selObj;

    public SelectedObject(Object object)
    {
        selObj = object;
    }
}
