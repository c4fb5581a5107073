/*
 * Holds two objects whose types depend on the constructor, and each method casts them for its own
 * role. In the PassData role, owner is the satellite and pass is its propagation state, and the
 * getters read from these. In the Drive role, owner is a GoogleDriveAccess activity and pass is
 * the result Intent. In the map role, they are a list fragment and its adapter.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.util.ArrayList;

public final class TrackedOrbital implements FileTransferCallback, DataListener, WidgetPageHolder {

    final Object pass, owner;

    @Override
    public final void onSelectionChanged(int selectionType, ArrayList names, ArrayList files) {

        // The count comes from the files list; names are passed on unchanged.
        int count = files.size();

        GoogleDriveAccess act = (GoogleDriveAccess)owner;
        Intent intent = (Intent)pass;
        boolean hasData = selectionType == 2;

        intent.putStringArrayListExtra("fileNames", names);
        intent.putExtra("filesDataCount", count);

        for (int i = 0; i < count; ++i) {
            byte[] entry = (byte[])files.get(i);
            // Each file's bytes go to a cache file named filesData<i>.txt, and the File itself is
            // put in the intent as extra "files<i>".
            File file = new File(((GoogleDriveAccess)owner).getCacheDir(), "filesData" + i + ".txt");

            AppUtils.writeFile(file, entry);
            intent.putExtra("files" + i, file);
        }

        ((GoogleDriveAccess)owner).setResult(hasData ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        act.finish();
    }

    public final String getName() {
        PassData satellite = (PassData)owner;

        return satellite != null ? satellite.getDisplayName() : "?";
    }

    public final byte getType() {
        return owner != null ? ((PassData)owner).orbitalType : (byte)3;
    }

    public final String getDescription() {
        return owner != null ? ((PassData)owner).ownerCode : null;
    }

    public final int getValue() {
        // Lookup order: the satellite's norad, then the propagation state's id, then
        // Integer.MAX_VALUE when both are null.
        return owner != null ? ((PassData)owner).norad :
                (pass != null ? ((PropagationState)pass).getId() : Integer.MAX_VALUE);
    }

    public final boolean isVisible() {
        return owner != null && ((PassData)owner).recent;
    }

    public final void showProgress(int type) {
        Bundle args;
        Activity activity;
        View root;
        CircularProgressIndicator message;

        activity = ((SelectableListFragment)owner).getActivity();
        root = ((ListPageAdapter)pass).rootView;

        // Nothing happens without a root view or an attached activity; the indicator is hidden by
        // a ProgressHider posted to the UI thread.
        if (root != null && activity != null) {
            message = root.findViewById(R.id.message_root_map);

            args = new Bundle();
            MapLayerDialog dialog = new MapLayerDialog();

            args.putInt("mapLayerType", ListPageAdapter.getMapLayerType(type));

            dialog.setArguments(args);

            activity.runOnUiThread(new ProgressHider(message));
        }
    }

    public TrackedOrbital(Context context, int id) {
        // Loads the orbital by id from the database and wraps it through the PassData constructor.
        this(Database.getOrbital(context, id, true));
    }

    public TrackedOrbital(Object passedOwner, Object passedPass) {
        owner = passedOwner;
        pass = passedPass;
    }

    public TrackedOrbital(PassData satellite) {
        PropagationState state;

        // A null satellite gives a null state. Types 1 and 2 get an empty state with only the TLE
        // id set, and all other types are built from their elements.
        if (satellite == null) state = null;
        else if (satellite.orbitalType != 1 && satellite.orbitalType != 2) state = MathUtils.fromElements(satellite.elements);
        else {
            state = new PropagationState();
            state.tle.id = satellite.norad;
        }

        pass = state;
        owner = satellite;
    }

    public static TrackedOrbital[] createAll(Context context, ArrayList ints) {
        // A null id list gives a null array; each Integer id is loaded through the database
        // constructor.
        TrackedOrbital[] allData = ints != null ? new TrackedOrbital[ints.size()] : null;

        for (int i = 0; allData != null && i < ints.size(); ++i)
            allData[i] = new TrackedOrbital(context, ((Integer)ints.get(i)).intValue());

        return allData;
    }
}
