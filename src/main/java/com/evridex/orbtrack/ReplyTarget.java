package com.evridex.orbtrack;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * The answer to a list page's import dialog: a TLE source updates the list from that source, the
 * file choice opens the file picker.
 */
final class ReplyTarget implements ErrorListener {

    final SelectableListFragment fragment;
    final FragmentActivity activity;

    ReplyTarget(SelectableListFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    @Override
    public void onChoice(int choice) {
        Context context = fragment.getContext();
        String[] sources = AppUtils.getImportSources(context.getResources());

        if (choice < 0 || choice >= sources.length || !(fragment instanceof SatelliteListFragment))
            return;

        SatelliteListFragment list = (SatelliteListFragment) fragment;
        int type = AppUtils.getSourceType(context, sources[choice]);

        list.setImportRequest(null, null, sources[choice], choice, type);
        if (type == 3) {
            if (activity instanceof MainActivity)
                AppUtils.handleResult(((MainActivity) activity).getLauncher((byte) 20));
        } else
            list.startUpdate((byte) 3, true);
    }
}
