package com.evridex.orbtrack;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Contract that each map implementation fills in: the track, the location, the bitmap and the
 * display toggles, all driven through these calls.
 */
public abstract class AbstractMapView
{
    abstract TrackData getTrack();

    abstract boolean isAnimating();

    abstract void setLocation(double latitude, double longitude, double altitude);

    abstract void clearTrack();

    abstract void setMapBitmap(Bitmap bitmap);

    abstract void setShowLabels(boolean show);

    abstract void setPoints(ArrayList points);

    abstract void setVisible(boolean visible);

    abstract void setZoom(double zoom);

    abstract void setScale(float scale);

    abstract void setRotating(boolean rotating);

    abstract void setDarkMode(boolean dark);

    abstract void setShowOrbit(boolean show);

    abstract void setShowGrid(boolean show);

    abstract void setTitle(String title);

    abstract void setFilled(boolean filled);

    abstract void reset();

    abstract void setHighlight(boolean highlight);

    abstract void setEnabledFlag(boolean enabled);
}
