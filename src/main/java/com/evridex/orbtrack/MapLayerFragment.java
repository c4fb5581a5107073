/*
 * Declares what a map fragment offers its callers: camera moves and zoom, display toggles for the
 * grid, labels and markers, per-layer points and path visibility, and selection by NORAD id. It
 * also covers observer location updates and the registration of ready, value, settings and
 * rotation listeners.
 */
package com.evridex.orbtrack;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Contract for a map fragment. Indexes address the orbital layers in the order they were added.
 * setTrackVisible receives the flag from FlagClickListener.
 */
public interface MapLayerFragment
{
	void clearObjects();
	
	void setValueChangeListener( Callback r );
	void moveCamera( double latitude, double longitude );
	void setSettingsListener( StateListener r );
	int getSelectedNoradId();
	int getCurrentValue();
	void setOnReadyListener( ReadyListener r );
	void zoomBy( double factor );
	void setCurrentValue( int value );
	void setShowGrid( boolean show );
	void updateMap();
	/**
	 * Maps a layer index to its NORAD id, whereas selectOrbital takes the id itself.
	 */
	int getNoradId( int index );
	void deselectCurrent();
	/**
	 * Overload of moveCamera that also takes a zoom value.
	 */
	void moveCamera( double latitude, double longitude, double zoom );
	void setShowMarkerBackground( boolean show );
	void refresh();
	void setShowMarkerShadow( boolean show );
	void setTrackVisible( boolean tracking );
	void setRotationListener( RotatableView r );
	void setArguments( Bundle args );
	void selectOrbital( int noradId );
	void setShowLabelsAlways( boolean show );
	void setPathVisible( int index, boolean visible );
	void setMarkerInfoLocation( int location );
	void setZoom( float scale );
	void setPoints( int index, ArrayList list );
	AbstractMapView getMapView( int index );
	void resetRotation();
	void updateLocation( ZonedLocation observer );
	void refreshLayout();
	void resetView( boolean permissionDenied );
	void closeInfo();
}
