/*
 * Binds pass rows in an expandable list, extending ExpandableEntryAdapter with the pass_child_row
 * layout. For PassInfo children it fills the azimuth, elevation and range texts. It then sets the
 * visibility of the text and illumination columns from groupIndex, the item's index and the two
 * flags.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class SatelliteChildAdapter extends ExpandableEntryAdapter {
    private final boolean showDetail;
    private final boolean showExtra;

    public SatelliteChildAdapter(final Context context,
                                 final double latitude, final ParamHolder[] data, final int rowTag,
                                 final boolean showDetail, final boolean showExtra) {
        super(context, latitude, data, R.layout.pass_child_row, R.id.child_name,
              R.id.primaryText, R.id.detail_middle_row, R.id.child_extra, rowTag);
        this.showDetail = showDetail;
        this.showExtra = showExtra;
    }

    @Override
    public final View getChildView(int groupPos, int childPos, boolean isLast, View view,
                                   ViewGroup parent) {
        int tag = groupIndex;
        // 450 or more enables the detail column, and 500 or more also enables the extra column;
        // for example, 470 enables detail only.
        boolean detail = tag >= 450;
        boolean extra = tag >= 500;

        ParamHolder data = items[childPos];
        // The superclass binds or recycles the row first, and the code below overwrites its views.
        view = super.getChildView(groupPos, childPos, isLast, view, parent);

        if (data instanceof PassInfo) {
            PassInfo satData = (PassInfo) data;
            // An index of -1 or -2 selects the rows whose columns are shown.
            boolean today = data.index == -1;
            boolean tomorrow = data.index == -2;

            ((TextView) view.findViewById(R.id.detail_title)).setText(AppUtils.getDegreeString(satData.azimuth));
            ((TextView) view.findViewById(R.id.secondaryText2)).setText(AppUtils.getDegreeString(satData.elevation));
            ((TextView) view.findViewById(R.id.secondaryText4)).setText(
                    AppUtils.formatNumber(AppUtils.getDistanceValue(satData.range), 0, true));

            TextView magView = view.findViewById(R.id.detail_tertiary);
            if (magView != null) {
                magView.setText(satData.text);
                // Visible on -1 or -2 rows when detail is on. INVISIBLE still takes layout space,
                // which keeps other rows aligned when showDetail or showExtra is set. Otherwise
                // the column is GONE.
                magView.setVisibility(detail && (today || tomorrow) ?
                                              View.VISIBLE : detail && (showDetail || showExtra) ?
                                              View.INVISIBLE : View.GONE);
            }

            TextView illumView = view.findViewById(R.id.detail_quaternary);
            if (illumView != null) {
                illumView.setText(AppUtils.getIlluminationString(satData.illumination));
                // Visible only on -2 rows when groupIndex is 500 or more; for example, a -1 row
                // with groupIndex 520 and showExtra set is INVISIBLE.
                illumView.setVisibility(extra && tomorrow ?
                                                View.VISIBLE : extra && showExtra ?
                                                View.INVISIBLE : View.GONE);
            }
        }

        return view;
    }
}
