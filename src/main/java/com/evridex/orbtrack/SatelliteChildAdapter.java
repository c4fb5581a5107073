package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Child rows for pass entries. showDetail and showExtra decide whether a hidden column still
 * reserves its space.
 */
final class SatelliteChildAdapter extends ExpandableEntryAdapter {
    private final boolean showDetail;
    private final boolean showExtra;

    public SatelliteChildAdapter(final Context context,
                                 final double latitude, final ParamHolder[] data, final int rowTag,
                                 final boolean showDetail, final boolean showExtra) {
        super(context, latitude, data, 2131492902, 2131296281,
              R.id.primaryText, 2131296263, 2131296265, rowTag);
        this.showDetail = showDetail;
        this.showExtra = showExtra;
    }

    @Override
    public final View getChildView(int groupPos, int childPos, boolean isLast, View view,
                                   ViewGroup parent) {
        int tag = groupIndex;
        // A groupIndex of 450 or more enables the detail column; 500 or more also enables the
        // extra column.
        boolean detail = tag >= 450;
        boolean extra = tag >= 500;

        ParamHolder data = items[childPos];
        view = super.getChildView(groupPos, childPos, isLast, view, parent);

        if (data instanceof PassInfo) {
            PassInfo satData = (PassInfo) data;
            // Only index -1 or -2 can make the magnitude column visible, and only -2 the
            // illumination column.
            boolean today = data.index == -1;
            boolean tomorrow = data.index == -2;

            ((TextView) view.findViewById(2131296261)).setText(AppUtils.getDegreeString(satData.azimuth));
            ((TextView) view.findViewById(R.id.secondaryText2)).setText(AppUtils.getDegreeString(satData.elevation));
            ((TextView) view.findViewById(R.id.secondaryText4)).setText(
                    AppUtils.formatNumber(AppUtils.getDistanceValue(satData.range), 0, true));

            TextView magView = view.findViewById(2131296275);
            if (magView != null) {
                magView.setText(satData.text);
                // INVISIBLE keeps the column's width so rows line up with rows that show it; GONE
                // removes the width entirely.
                magView.setVisibility(detail && (today || tomorrow) ?
                                              View.VISIBLE : detail && (showDetail || showExtra) ?
                                              View.INVISIBLE : View.GONE);
            }

            TextView illumView = view.findViewById(2131296268);
            if (illumView != null) {
                illumView.setText(AppUtils.getIlluminationString(satData.illumination));
                // Illumination is visible only for index -2 rows when the extra column is enabled.
                illumView.setVisibility(extra && tomorrow ?
                                                View.VISIBLE : extra && showExtra ?
                                                View.INVISIBLE : View.GONE);
            }
        }

        return view;
    }
}
