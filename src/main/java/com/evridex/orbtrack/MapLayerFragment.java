package com.evridex.orbtrack;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Contract for a map fragment. Page indexes address getOrbitCount, setPointsAt and getMapView.
 * setTrackVisible receives the flag from FlagClickListener.
 */
public interface MapLayerFragment
{
	int getState();
	
	void setCallback( MapCallback r );
	void setCenter( double x, double y );
	void setStateListener( MapStateListener r );
	int getMode();
	boolean isReady();
	void setReadyListener( MapReadyListener r );
	double getZoom();
	void setAnimating( boolean animating );
	void setAnimated( boolean animated );
	void updateMap();
	int getOrbitCount( int page );
	void reset();
	void setLocation( double latitude, double longitude, double zoom );
	void setTrackMarker( TrackMarker r );
	void refresh();
	void setRotating( boolean rotating );
	void setTrackVisible( boolean tracking );
	void setRotatable( RotateListener r );
	void setArguments( Bundle args );
	void setSelection( int lineID );
	void setLabelsVisible( boolean visible );
	void setHighlight( int lineID, boolean highlight );
	void setPage( int page );
	void setScale( float scale );
	void setPointsAt( int page, ArrayList list );
	MapItem getMapView( int page );
}
