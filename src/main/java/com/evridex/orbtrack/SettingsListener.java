/*
 * One listener class serves several owners, and each callback casts the owner to the type it
 * needs. A file-type choice opens a save dialog, an action refreshes the settings pages, a
 * location result updates the location service, and an update result either continues on the UI
 * thread or finishes the activity.
 */
package com.evridex.orbtrack;

import android.content.res.Resources;
import android.location.Location;
import com.google.android.gms.tasks.OnSuccessListener;

final class SettingsListener implements OnSuccessListener, ErrorListener,
        StateListener, PassResultListener, ActionListener {

    final Object owner;

    @Override
    public final void onChoice(int type) {

        // Type 1 saves JSON; any other type saves TLE.
        boolean json = type == 1;

        String extension = json ? ".json" : ".tle";
        Resources res = ((MainActivity)owner).getResources();

        ChoiceDialog dialog = new ChoiceDialog(((MainActivity)owner), new ProgressCallback(this, type), new SettingsCallbacks(this), null);

        // The dialog lists one entry, whose label gets a " " plus format suffix only for JSON, and
        // it uses the same extension for both extension arrays.
        dialog.showSaveDialog(res.getString(R.string.tip_file_save_select2), new int[]{0}, new String[]{
                new StringBuilder().append(res.getString(R.string.preference_multi2))
                        .append(json ? ResourceFormatter.format(res, R.string.preference_format_json, new StringBuilder(" ")) : "").toString()},
                new String[]{extension}, new String[]{extension}, new String[]{res.getString(R.string.menu_action_save)});
    }

    @Override
    public final void onAction() {
        ((SettingsActivity)owner).refreshPages();
    }

    @Override
    public final void onSuccess(Object location) {
        ((LocationService)owner).updateLocation((Location)location);
    }

    @Override
    public final void onResult(ApiResponse info, boolean done) {
        // A finished result or a non-null response posts ActionRunnable 1; only a null response
        // that is not done closes the activity.
        if (done || info != null) ((UpdateProgressReceiver)owner).activity.runOnUiThread(new ActionRunnable(1, this));
        else ((UpdateProgressReceiver)owner).activity.finish();
    }

    public SettingsListener(Object passedOwner) {
        owner = passedOwner;
    }

}
