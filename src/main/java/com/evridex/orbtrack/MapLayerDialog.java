/*
 * Shows the shared map fragment as a globe and turns marker taps into selections. userDidSelect
 * passes the Integer user object of each selected screen marker to mapCommon.select. The layer
 * type is the one controllerReady read from the arguments.
 */
package com.evridex.orbtrack;

import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.MapController;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.ScreenMarker;
import com.mousebird.maply.SelectedObject;

/**
 * The globe counterpart of StandardMapFragment.
 */
public class MapLayerDialog extends MapFactory
{
    @Override
    protected final GlobeMapFragment.MapDisplayType chooseDisplayType()
    {
        return GlobeMapFragment.MapDisplayType.Globe;
    }

    @Override
    public final int getMapLayerType()
    {
        return mapCommon.mapLayerType;
    }

    @Override
    public final void userDidSelect(final MapController mapController, final SelectedObject[] selected, final Point2d loc, final Point2d screenLoc)
    {
        // As on the flat map: screen markers carrying an Integer id select that id.
        for(final SelectedObject object : selected)
        {
            // Markers without a user object, such as MapOrbital labels, are skipped. When several
            // markers are hit, each is passed to select in order.
            if(object.selObj instanceof ScreenMarker && ((ScreenMarker)object.selObj).userObject != null)
            {
                mapCommon.select((Integer)((ScreenMarker)object.selObj).userObject);
            }
        }
    }
}
