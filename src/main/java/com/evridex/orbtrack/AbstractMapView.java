package com.evridex.orbtrack;

import java.util.ArrayList;

/**
 * Contract that each map implementation fills in: the track, the location, the info and label
 * and the display toggles, all driven through these calls.
 */
public abstract class AbstractMapView
{
    abstract TrackedOrbital getTrack();

    abstract boolean isInfoVisible();

    abstract void moveTo(double latitude, double longitude, double altitude);

    abstract void clearTrack();

    abstract void setShowLabels(boolean show);

    abstract void setPoints(ArrayList points);

    abstract void setVisible(boolean visible);

    abstract void setScale(float scale);

    abstract void setRotating(boolean rotating);

    abstract void setInfoVisible(boolean visible);

    abstract void setShowOrbit(boolean show);

    abstract void setShowGrid(boolean show);

    abstract void setInfoText(String text);

    abstract void setFilled(boolean filled);

    abstract void setHighlight(boolean highlight);

    abstract void setLabelVisible(boolean visible);
}
