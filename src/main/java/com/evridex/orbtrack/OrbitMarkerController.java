/*
 * Holds map display settings and one current selection for two lists of map items, simple controls
 * and rich map views. Each setting change is pushed to every item in both lists. Selecting by id
 * searches the rich views first and then the simple controls, records the id and reports it to the
 * selection listener; applySelection then shows or hides the found item's orbit and labels. Other
 * calls relay position, state, ready and rotation events to listeners set beforehand, casting each
 * to a concrete type.
 */
package com.evridex.orbtrack;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;

public final class OrbitMarkerController {
    /**
     * Id of the selected item, or Integer.MAX_VALUE when nothing is selected.
     */
    int currentId;
    int mapLayerType;
    private int mode;
    private float scale;
    private boolean highlighted;
    private boolean labelShown;
    private boolean visible;
    private boolean active;
    private boolean enabled;
    private int selectedIndex;
    private Callback selectionListener;
    private TrackMarker positionListener;
    private StateListener stateListener;
    private ReadyListener readyListener;
    private RotatableView rotationTarget;
    private long lastDispatchTime;
    /**
     * Index into richItems of the selected rich view, or -1 when the selection is a simple control
     * or there is none.
     */
    int activeIndex;
    /**
     * Set by markReady, so that a ready listener added later is set up at once.
     */
    boolean ready;
    final ArrayList simpleItems;
    final ArrayList richItems;

    /**
     * An id that is already current is ignored. Otherwise selectItem finds and records it, and
     * applySelection turns on its display using the activeIndex just set.
     */
    public final void select(int id) {
        if (id != currentId) {
            selectItem(id);
            applySelection(id, true);
        }
    }

    /**
     * The old selection's display is turned off first. selectItem then gets MAX_VALUE, which is
     * never looked up, and resets to none only if its unforced dispatch passes the 150 ms
     * throttle; when it is throttled, currentId keeps the old id.
     */
    public final void clearSelection() {
        if (currentId != Integer.MAX_VALUE) applySelection(currentId, false);
        selectItem(Integer.MAX_VALUE);
    }

    /**
     * Mode 1 turns highlighting on for every item; any other value turns it off.
     */
    final void setMode(int newMode) {
        mode = newMode;
        boolean on = (newMode == 1);
        for (Iterator<MapControlsBase> it = simpleItems.iterator(); it.hasNext(); ) {
            MapControlsBase simple = it.next();
            simple.setHighlighted(on);
        }
        Iterator<AbstractMapView> it2 = richItems.iterator();
        while (it2.hasNext()) {
            AbstractMapView richMap = it2.next();
            richMap.setHighlight(on);
        }
    }

    final int getMode() {
        return mode;
    }

    /**
     * This flag enables or disables the simple controls and turns rotation on or off for the rich
     * views.
     */
    final void setHighlighted(boolean hl) {
        highlighted = hl;
        for (Iterator<MapControlsBase> it = simpleItems.iterator(); it.hasNext(); ) {
            MapControlsBase simple = it.next();
            simple.setEnabled(highlighted);
        }
        Iterator<AbstractMapView> it2 = richItems.iterator();
        while (it2.hasNext()) {
            AbstractMapView richMap = it2.next();
            richMap.setRotating(highlighted);
        }
    }

    final boolean isHighlighted() {
        return highlighted;
    }

    /**
     * This flag locks the simple controls and fills the rich views.
     */
    final void setLabelShown(boolean show) {
        labelShown = show;
        for (Iterator<MapControlsBase> it = simpleItems.iterator(); it.hasNext(); ) {
            MapControlsBase simple = it.next();
            simple.setLocked(labelShown);
        }
        Iterator<AbstractMapView> it2 = richItems.iterator();
        while (it2.hasNext()) {
            AbstractMapView richMap = it2.next();
            richMap.setFilled(labelShown);
        }
    }

    final boolean isLabelShown() {
        return labelShown;
    }

    /**
     * Only the rich views take this flag, and they use it for their grid.
     */
    final void setVisible(boolean show) {
        visible = show;
        for (Iterator<AbstractMapView> it = richItems.iterator(); it.hasNext(); ) {
            AbstractMapView richMap = it.next();
            richMap.setShowGrid(visible);
        }
    }

    final boolean isVisible() {
        return visible;
    }

    final void setActive(boolean active) {
        this.active = active;
    }

    final boolean isActive() {
        return active;
    }

    final void setEnabled(boolean en) {
        enabled = en;
    }

    final boolean isEnabled() {
        return enabled;
    }

    /**
     * A forced dispatch always goes through and restarts the 150 ms window. An unforced one passes
     * only if at least 150 ms have passed since the last forced one, and it never moves the
     * window. For example, after a forced call at t=1000, an unforced call at t=1100 returns false
     * and one at t=1150 returns true. The listener must be a ValueChangeListener.
     */
    final boolean dispatchSelection(int id, boolean all) {
        boolean root;
        long now = System.currentTimeMillis();
        // Non-forced dispatches are throttled to one per 150 ms.
        if (all || now - lastDispatchTime >= 150) {
            if (all) lastDispatchTime = now;
            if (selectionListener != null) ((ValueChangeListener) selectionListener).onValueChanged(id);
            root = true;
        } else {
            root = false;
        }
        return root;
    }

    /**
     * Without a position listener nothing happens. Otherwise it fills both editor fields and
     * clears their errors, stores the point through a Maps LatLng, tells the callback and requests
     * an address for the stored point. LatLng clamps latitude to -90..90 and wraps longitude, so a
     * longitude of 190 is stored as -170 while the field still shows 190.
     */
    final void updatePosition(double lat, double lng) {
        if (positionListener != null) {
            LocationEditListener listener = (LocationEditListener) positionListener;
            listener.editor.latitudeText.setError(null);
            listener.editor.latitudeText.setText(String.valueOf(lat));
            listener.editor.longitudeText.setError(null);
            listener.editor.longitudeText.setText(String.valueOf(lng));
            LatLng latLng = new LatLng(lat, lng);
            listener.editor.location.latitude = latLng.latitude;
            listener.editor.location.longitude = latLng.longitude;
            listener.callback.onCoordinatesSet(lat, lng);
            AddressUpdateService.requestAddress(listener.editor.context, listener.editor.location.latitude, listener.editor.location.longitude, new FilePickerCallback(listener.editor), false);
        }
    }

    final void setSelectionListener(Callback cb) {
        selectionListener = cb;
    }

    final void setPositionListener(TrackMarker cb) {
        positionListener = cb;
    }

    final void setStateListener(StateListener cb) {
        stateListener = cb;
    }

    /**
     * Only a true trigger with a state listener refreshes the current map fragment. The map is
     * also updated when the listener's owner has tracks.
     */
    final void refreshState(boolean trigger) {
        if (stateListener != null) {
            SettingsListener listener = (SettingsListener) stateListener;
            if (trigger) {
                MapFragmentHelper.currentMapFragment.refresh();
                if (((MapViewSetup) listener.owner).hasTracks) {
                    MapFragmentHelper.currentMapFragment.updateMap();
                }
            }
        }
    }

    /**
     * If markReady has already run, the new listener is set up at once, so setup happens whether
     * the listener is added before or after readiness.
     */
    final void setReadyListener(ReadyListener cb) {
        readyListener = cb;
        if (ready && cb != null) cb.setup();
    }

    final void markReady() {
        ready = true;
        if (readyListener != null) readyListener.setup();
    }

    /**
     * The scale defaults to 0.75 from the constructor.
     */
    final void setScale(float s) {
        scale = s;
        for (Iterator<MapControlsBase> it = simpleItems.iterator(); it.hasNext(); ) {
            MapControlsBase simple = it.next();
            simple.setScale(scale);
        }
        Iterator<AbstractMapView> it2 = richItems.iterator();
        while (it2.hasNext()) {
            AbstractMapView richMap = it2.next();
            richMap.setScale(scale);
        }
    }

    final float getScale() {
        return scale;
    }

    final void setRotationTarget(RotatableView view) {
        rotationTarget = view;
    }

    /**
     * The angle is narrowed to a float and set in degrees on the image view of the rotation
     * target's owner. Nothing happens without a target.
     */
    final void applyRotation(double angle) {
        if (rotationTarget != null) 
            ((MapViewSetup) ((SettingsCallbacks) rotationTarget).owner).imageView.setRotation((float) angle);
    }

    final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Mode 2 leaves highlighting off. Labels, visibility, active and enabled start on, and there
     * is no selection.
     */
    OrbitMarkerController() {
        mode = 2;
        highlighted = false;
        labelShown = true;
        visible = true;
        active = true;
        enabled = true;
        selectedIndex = 0;
        selectionListener = null;
        positionListener = null;
        stateListener = null;
        readyListener = null;
        rotationTarget = null;
        lastDispatchTime = 0;
        scale = 0.75f;
        currentId = Integer.MAX_VALUE;
        activeIndex = -1;
        ready = false;
        simpleItems = new ArrayList(0);
        richItems = new ArrayList(0);
    }

    /**
     * Looks up the tag among the rich views by track value and then among the simple controls by
     * mode; MIN_VALUE and MAX_VALUE are never looked up. A rich match stores its index and a
     * simple match sets activeIndex to -1. A found tag becomes current and is dispatched with
     * force; otherwise an unforced MAX_VALUE dispatch clears the selection, but only if it passes
     * the throttle.
     */
    private void selectItem(int tag) {
        MapControlsBase target;
        boolean found = false;
        if (tag != Integer.MIN_VALUE && tag != Integer.MAX_VALUE) {
            int i = 0;
            while (true) {
                if (i < richItems.size()) {
                    if (((AbstractMapView) richItems.get(i)).getTrack().getValue() == tag) {
                        activeIndex = i;
                        found = true;
                        break;
                    }
                    i++;
                } else {
                    Iterator<MapControlsBase> it = simpleItems.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            target = null;
                            break;
                        }
                        MapControlsBase simple = it.next();
                        if (simple.getMode() == tag) {
                            target = simple;
                            break;
                        }
                    }
                    if (target != null) {
                        found = true;
                        activeIndex = -1;
                    }
                    break;
                }
            }
        }
        if (found) {
            currentId = tag;
            dispatchSelection(tag, true);
        } else if (dispatchSelection(Integer.MAX_VALUE, false)) {
            currentId = Integer.MAX_VALUE;
            activeIndex = -1;
        }
    }

    /**
     * Relies on the activeIndex from the last selectItem call. A valid index targets that rich
     * view: its orbit shows only when selected is true, the tag is positive and the preference
     * allows it, and its labels follow selected. With activeIndex -1, the first simple control
     * whose mode equals the tag is shown or hidden.
     */
    private void applySelection(int tag, boolean selected) {
        AbstractMapView target;
        if (activeIndex >= 0 && activeIndex < richItems.size()) {
            target = (AbstractMapView) richItems.get(activeIndex);
        } else {
            target = null;
        }
        if (target != null) {
            target.setShowOrbit(selected && tag > 0 && Prefs.getShowSelectedOrbit());
            target.setShowLabels(selected);
            return;
        }
        if (activeIndex != -1 || simpleItems.size() <= 0) return;
        MapControlsBase targetSimple = null;
        Iterator<MapControlsBase> it = simpleItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MapControlsBase simple = it.next();
            if (simple.getMode() == tag) {
                targetSimple = simple;
                break;
            }
        }
        if (targetSimple != null) targetSimple.setVisible(selected);
    }
}
