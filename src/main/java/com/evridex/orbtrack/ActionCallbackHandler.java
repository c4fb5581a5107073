/*
 * Routes several unrelated callbacks to one owner object, and the owner's actual class depends on
 * the entry point. Preference changes expect a Preference, messages a CoordinateSubmitListener,
 * and list menu actions a MainActivity. Dialog results expect a ShowDialogRunnable or an
 * OrbitalUpdateTask, chosen by kind. Dialog results either store the login and update source
 * choices, or apply a checked state to every listed orbital and then reload the main layout. Menu
 * actions can cache the chosen pass in MainActivity's selection fields and sub-page states, open
 * notification settings, start an update, show an item, or compute pass coordinates, and the main
 * page is regrouped when a selection was cached.
 */
package com.evridex.orbtrack;

import android.app.Activity;

import androidx.preference.Preference;

import java.util.ArrayList;
import java.util.Arrays;

final class ActionCallbackHandler implements Callback2, ResultListener, CalcStateStore, TimeZoneListener, Preference.OnPreferenceChangeListener {



    /**
     * kind is read only by onResult; the other callbacks ignore it and depend only on owner having
     * the class they cast to.
     */
    public ActionCallbackHandler(int kind, Object owner) {

        this.kind = kind;
        this.owner = owner;
    }




    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {

        // The cast throws ClassCastException when the new value is not an Integer, and returning
        // true lets the preference keep the new value.
        int broadcastMessageCode = (Integer) newValue;

        // The preference is shown only for codes 2 and 4.
        if (this.owner != null)
            ((Preference) this.owner).setVisible(broadcastMessageCode == 2 || broadcastMessageCode == 4);

        return true;
    }

    /**
     * The code is handed to a DelayedEnableRunnable posted on the owner's activity UI thread.
     */
    @Override
    public final void showMessage(String errorCode) {

        ((CoordinateSubmitListener)this.owner).activity.runOnUiThread(new DelayedEnableRunnable(this, errorCode));
    }

    @Override
    public final void onResult(ChoiceDialog dialog, int position, int id, String user, String password, double firstValue, double secondValue, double thirdValue, String text, String sourceName, long timeMs, int count, int extraCount, boolean checked) {

        // Kind 1 expects owner to be a ShowDialogRunnable, and any other kind expects an
        // OrbitalUpdateTask.
        switch(this.kind) {

            case 1:
                ShowDialogRunnable handler = (ShowDialogRunnable)this.owner;
                // A null source counts like Space-Track, so the login is still stored when the
                // dialog names no source.
                if(sourceName == null || sourceName.equals("Space-Track")) {
                    Prefs.setSpaceTrackLogin(handler.activity, user, password);
                    // The server checks the stored login, and the dialog's callback gets its answer.
                    if(handler.callback != null)
                        UpdateService.checkSpaceTrackLogin(handler.activity, user, password, handler.callback);
                }
                // tleNames and tleCodes must stay parallel, since the name's index picks the
                // id. Only the first three indices change the update source.
                int index = sourceName == null ? -1 : Arrays.asList(SourceCatalog.tleNames).indexOf(sourceName);
                if(index >= 0) {
                    Byte[] sourceIds = SourceCatalog.tleCodes;
                    if(index < 3)
                        Prefs.setUpdateSource(((ShowDialogRunnable)this.owner).activity, sourceIds[index].byteValue());
                }
                break;

            default:
                // Each item's groupId is the orbital id. The orbital is read before its selection
                // flag is set to checked, and the data is passed to MainActivity.updateOrbital
                // only when it was found.
                for(CheckableItem checkableItem : (ArrayList<CheckableItem>)((OrbitalUpdateTask)this.owner).items) {
                    int noradId = checkableItem.groupId;
                    Activity activity = ((OrbitalUpdateTask)this.owner).activity;
                    PassData data = Database.getOrbital(activity, noradId, true);
                    Database.setOrbitalSelected(((OrbitalUpdateTask)this.owner).activity, noradId, checked);
                    if (data != null)
                        MainActivity.updateOrbital(noradId, data);
                }
                OrbitalUpdateTask task = (OrbitalUpdateTask)this.owner;
                // The layout reloads once after the loop, and only when the task's activity is a
                // MainActivity.
                if(task.activity instanceof MainActivity)
                    MainActivity.reloadLayout((MainActivity)task.activity, false);
                break;
        }
    }

    @Override
    public final void handleAction(int type, int subPage, int passId, CheckableItem listItem, int menuItemId) {

        // changeSetting records whether a selection was cached, which triggers the group refresh
        // at the end.
        MainActivity activity = (MainActivity)this.owner;
        boolean changeSetting = false;
        switch(menuItemId) {

            case 0:
                // Each valid pairing sets sub-page state 2 and caches a selection. Type 0 pages 0
                // and 3 share cachedSel0, and page 1 uses cachedSel1. Type 1 pages 1 and 3 store
                // the list item's itemId in cachedSel3 or cachedSel4, so type 1 with subPage 3
                // writes cachedSel4. Any other pairing returns at once and skips the refresh.
                if(type == 0 && (subPage == 0 || subPage == 3)) {
                    activity.setSubPageState(type, subPage, 2);
                    MainActivity.cachedSel0 = passId;
                }
                else if(type == 0 && subPage == 1) {
                    activity.setSubPageState(type, subPage, 2);
                    MainActivity.cachedSel1 = passId;
                }
                else if(type == 1 && (subPage == 1 || subPage == 3)) {
                    activity.setSubPageState(type, subPage, 2);
                    // listItem must be non-null on this path.
                    int listIndex = listItem.itemId;
                    if(subPage == 3)
                        MainActivity.cachedSel4 = listIndex;
                    else
                        MainActivity.cachedSel3 = listIndex;
                }
                else
                    return;

                changeSetting = true;
                break;

            case 1:
            case 2:
                // Menu item 2 sets state 4 and item 1 sets state 3, and both cache passId in
                // cachedSel2. This happens only for type 0 pages 2 and 3; elsewhere nothing
                // changes.
                if(type == 0 && (subPage == 2 || subPage == 3)) {
                    activity.setSubPageState(type, subPage, menuItemId == 2 ? 4 : 3);
                    MainActivity.cachedSel2 = passId;
                    changeSetting = true;
                }
                break;

            case 4:
                NotifySettingsActivity.show(activity, activity.mainLauncher, passId, MainActivity.getObserver());
                break;

            case 3:
            case 5:
            case 6: {
                // All three cases first build the primary TrackedOrbital from passId.
                TrackedOrbital primary = new TrackedOrbital(activity, passId);
                if(menuItemId == 6) {
                    // primary.pass must be a PropagationState, because its tle is what gets
                    // updated.
                    UpdateService.startUpdate(activity, type, ((PropagationState)primary.pass).tle);
                }
                else if(menuItemId == 5) {
                    // Only types 0 and 2 have a page to show the item on; for other types item 5
                    // does nothing.
                    if(type == 0)
                        CurrentPages.showItem(subPage, passId);
                    else if(type == 2)
                        OrbitalPages.showItem(subPage, passId);
                }
                else {
                    // Menu item 3 requires listItem to be a SatellitePass.
                    SatellitePass pass = (SatellitePass)listItem;
                    double julianStart = MathUtils.getJulianDate(pass.timeStart);
                    double julianEnd = MathUtils.getJulianDate(pass.timeEnd);
                    // The step is one hundredth of the pass span, converted by MS_PER_DAY. A
                    // 600000 ms pass gives 6000 ms per step before conversion, so the julian range
                    // splits into 100 equal increments.
                    double dayIncrement = (pass.timeEnd.getTimeInMillis() - pass.timeStart.getTimeInMillis()) / AppUtils.MS_PER_DAY / 100.0;
                    PropagationState secondarySatellite = pass.secondarySatellite;
                    // A secondary orbital is built only when the pass has a secondary satellite;
                    // otherwise ActionCallback gets null.
                    TrackedOrbital secondary = secondarySatellite != null ? new TrackedOrbital(activity, secondarySatellite.getId()) : null;
                    // Only the primary orbital is passed for calculation, and ActionCallback also
                    // receives the secondary orbital and the same range and step.
                    PassRepository.calculateCoordinates(activity, new TrackedOrbital[]{primary}, null, MainActivity.getObserver(), julianStart, julianEnd, dayIncrement,
                            new ActionCallback(type, subPage, primary, secondary, activity, julianStart, julianEnd, dayIncrement));
                }
                break;
            }

            default:
                break;
        }

        if(changeSetting) {
            // This runs only after a selection was cached, and re-applies the activity's current
            // main group.
            MainActivity current = (MainActivity)this.owner;
            MainActivity.setGroupAndPage(current, current.mainGroup, true);
        }
    }




    /**
     * Selects the onResult branch: 1 handles the login and source dialog, and any other value
     * handles orbital selection.
     */
    final int kind;
    /**
     * Cast to a different class in each callback, so the creator must pass the class that the
     * invoked callback expects.
     */
    final Object owner;
}
