package com.evridex.orbtrack;

/**
 * The map's position listener while a location is edited: OrbitMarkerController writes the picked
 * point into the editor's fields and tells the callback.
 */
final class LocationEditListener implements TrackMarker {

    final LocationCallbackHandler editor;
    final LocationCallbackHandler callback;

    LocationEditListener(LocationCallbackHandler editor) {
        this.editor = editor;
        this.callback = editor;
    }
}
