/*
 * The flat-map version of MapFactory: it requests the 2D map display, reports the layer type kept
 * in mapCommon, and turns taps on screen markers into selections.
 */
package com.evridex.orbtrack;

import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.MapController;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.ScreenMarker;
import com.mousebird.maply.SelectedObject;

public class StandardMapFragment extends MapFactory
{
    @Override
    protected final GlobeMapFragment.MapDisplayType chooseDisplayType()
    {
        return GlobeMapFragment.MapDisplayType.Map;
    }

    @Override
    public final int getMapLayerType()
    {
        return mapCommon.mapLayerType;
    }

    @Override
    public final void userDidSelect(final MapController mapController, final SelectedObject[] arrOfSelectedObject, final Point2d point2d, final Point2d point2d2)
    {
        Object userObject;

        // Every selected ScreenMarker with a user object is passed to mapCommon.select in turn,
        // and other selected objects are skipped. The user object must be an Integer, or the cast
        // throws.
        for(final SelectedObject object : arrOfSelectedObject)
        {
            if(object.selObj instanceof ScreenMarker)
            {
                userObject = ((ScreenMarker)object.selObj).userObject;

                if(userObject != null)
                {
                    mapCommon.select((Integer)userObject);
                }
            }
        }
    }
}
