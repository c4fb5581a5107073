/*
 * Serves two unrelated callbacks through one owner and holder pair. A selection change ends the
 * GoogleDriveAccess activity with its item count in the result intent. showChart turns pass points
 * into chart data: julian dates for the x axis and one or two value series, which are handed with
 * the views to a GraphUpdateTask posted on the UI thread.
 */
package com.evridex.orbtrack;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

/**
 * owner and holder are plain Objects cast per method. onSelectionChanged needs a GoogleDriveAccess
 * and an Intent. showChart needs a SelectableListFragment and an ListPageAdapter. Any other pairing
 * throws ClassCastException.
 */
final class ItemCountResultCallback implements FileTransferCallback, GestureCallback {



    public ItemCountResultCallback(Object owner, Object holder) {

        this.owner = owner;
        this.holder = holder;
    }




    @Override
    public final void onSelectionChanged(int type, ArrayList keys, ArrayList oldKeys) {

        // Only type 2 counts as success; any other type still returns the count, but with
        // RESULT_CANCELED.
        int result = type == 2 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        ((Intent)this.holder).putExtra("itemCount", ((GoogleDriveAccess)this.owner).itemCount);
        ((GoogleDriveAccess)this.owner).setResult(result, (Intent)this.holder);
        ((GoogleDriveAccess)this.owner).finish();
    }

    public final void showChart(TrackedOrbital pass1, ArrayList points1, TrackedOrbital pass2, ArrayList points2) {

        TypedValue typedValue = new TypedValue();
        Resources resources;
        // A second series is plotted only when both its orbital and its point list are present.
        boolean doublePlot = pass2 != null && points2 != null;
        FragmentActivity context = ((SelectableListFragment)this.owner).getActivity();
        if (context != null)
            resources = context.getResources();
        else
            resources = null;

        ArrayList<Double> values1 = new ArrayList<Double>(0);
        ArrayList<Double> values2 = new ArrayList<Double>(0);
        ArrayList<Double> values3 = new ArrayList<Double>(0);

        // Without a root view or an attached activity, nothing is set on the chart and no task is
        // posted.
        if (((ListPageAdapter)this.holder).rootView != null && context != null) {

            CircularProgressIndicator progressBar = ((ListPageAdapter)this.holder).rootView.findViewById(R.id.graphCalcProgress);
            Graph chart = ((ListPageAdapter)this.holder).rootView.findViewById(R.id.passGraph);
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            // The axis color follows the theme, white when dark and black otherwise, and the
            // series color is the theme's colorAccent.
            chart.setColors(Prefs.isDarkTheme(context) ? Color.WHITE : Color.BLACK, typedValue.data);
            chart.setTitles(resources.getString(R.string.title_time), resources.getString(R.string.msg_satellite_plane_pos));
            chart.setUnitType((byte) 2);
            int pointCount = points1 != null ? points1.size() : 0;
            PassRecord pnt1;
            PassRecord pnt2 = null;
            // Points are copied only when some exist and, for a double plot, both lists have the
            // same length. For example, 50 primary points against 49 secondary ones copy nothing,
            // and the task still runs with empty lists.
            if (pointCount > 0 && (!doublePlot || points2.size() == pointCount)) {

                for (int j = 0; j < pointCount; j++) {

                    pnt1 = (PassRecord)points1.get(j);

                    if (doublePlot)
                        pnt2 = (PassRecord)points2.get(j);

                    // At each index, values1 holds the shared julian date, values2 the primary
                    // value and values3 the secondary value.
                    values1.add(pnt1.julianDate);
                    values2.add(pnt1.value);

                    if (doublePlot)
                        values3.add(pnt2.value);
                }
            }

            final TrackedOrbital ipass1 = pass1;
            final boolean ipassBool = doublePlot;
            final TrackedOrbital ipass2 = pass2;
            final FragmentActivity icontext = context;
            final CircularProgressIndicator iprogressBar = progressBar;
            final Graph ichart = chart;
            final ArrayList ivalues1 = values1;
            final ArrayList ivalues2 = values2;
            final ArrayList ivalues3 = values3;

            // The collected series, both orbitals, the progress bar and the chart go to
            // GraphUpdateTask, posted on the UI thread.
            context.runOnUiThread(new GraphUpdateTask(ipass1, ipassBool, ipass2, iprogressBar, ichart, ivalues1, ivalues2, ivalues3, icontext));
        }
    }




    final Object owner;
    final Object holder;
}
