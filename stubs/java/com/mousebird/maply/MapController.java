// Stand-in for the globe/map renderer (not served): the controller of one globe or flat map.
package com.mousebird.maply;

public class MapController extends BaseController
{
    public final boolean globe;

    MapController(boolean globe)
    {
        this.globe = globe;
    }
}
