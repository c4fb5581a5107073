// Stand-in for the globe/map renderer (not served): a fragment holding a controller and a plain view
// of it; taps on selectable screen markers or on the map are passed to the subclass.
package com.mousebird.maply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class GlobeMapFragment extends Fragment
{
    public enum MapDisplayType { Globe, Map }

    protected final MapController controller;

    protected GlobeMapFragment()
    {
        controller = new MapController(chooseDisplayType() == MapDisplayType.Globe);
    }

    protected abstract MapDisplayType chooseDisplayType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        controller.view = new RenderView(inflater.getContext(), this);
        return controller.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        controllerReady();
    }

    @Override
    public void onDestroyView()
    {
        controller.view = null;
        super.onDestroyView();
    }

    /** Called once the map's view exists. */
    protected void controllerReady()
    {
    }

    public void userDidSelect(MapController mapController, SelectedObject[] selected, Point2d loc, Point2d screenLoc)
    {
    }

    /** A tap away from any selectable object; loc in radians. */
    public void mapTapped(Point2d loc)
    {
    }
}
