/*
 * Runs one of two UI refreshes, chosen by kind, on a payload object. Kind 0 treats the payload as
 * a DetailsPanel and fills its detail text views from the first position of its current item.
 * There, missing or maximum-value sentinel readings show as a dash. Any other kind treats the
 * payload as a TaskHolder: it refreshes that calculation page from its saved inputs and replaces
 * the station or satellite list. It then refreshes the main activity's menu and floating button.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

final class DetailsRefreshTask implements Runnable {

    /**
     * Cast according to kind: DetailsPanel for 0, TaskHolder for any other value.
     */
    final Object payload;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DetailsPanel sdp = (DetailsPanel)payload;

                String distUnit = AppUtils.getDistanceUnit(sdp.context);
                // A position is valid unless latitude, longitude and altitude are all 0 or any of
                // them equals Float.MAX_VALUE; invalid positions show a dash for latitude,
                // longitude and altitude.
                boolean validPos = (sdp.currentItem.positions[0].latitude != 0 || sdp.currentItem.positions[0].longitude != 0 || sdp.currentItem.positions[0].altitude != 0) && sdp.currentItem.positions[0].latitude != Float.MAX_VALUE && sdp.currentItem.positions[0].longitude != Float.MAX_VALUE && sdp.currentItem.positions[0].altitude != Float.MAX_VALUE;

                for (int i = 0; i < ((DetailsPanel)payload).detailTexts.length; i++) {
                    TextView infoView = ((DetailsPanel)payload).detailTexts[i];
                    String text = "-";

                    // Index picks the field: 0 latitude, 1 longitude, 2 altitude, 3 speed per
                    // second, 4 label, 5 detail value; other indices get null and their views are
                    // left unchanged.
                    switch (i) {
                        case 5:
                            text = AppUtils.getValueText(((DetailsPanel)payload).currentItem.positions[0].detailValue);
                            break;
                        case 0:
                            if (validPos) {
                                text = AppUtils.formatLatitude(sdp.context, sdp.currentItem.positions[0].latitude, 4);
                            }
                            break;
                        case 1:
                            if (validPos) {
                                text = AppUtils.formatLongitude(sdp.context, sdp.currentItem.positions[0].longitude, 4);
                            }
                            break;
                        case 2:
                            // The unit is appended even when the number is a dash, so an invalid
                            // altitude shows a dash followed by the unit.
                            text = (validPos ? AppUtils.formatNumber(((DetailsPanel)payload).currentItem.positions[0].altitude) : "-") + " " + distUnit;
                            break;
                        case 3:
                            // Speed has its own sentinel, Double.MAX_VALUE, checked apart from
                            // validPos.
                            text = (((DetailsPanel)payload).currentItem.positions[0].speed == Double.MAX_VALUE ? "-" : AppUtils.formatNumber(((DetailsPanel)payload).currentItem.positions[0].speed)) + " " + distUnit + "/" + ((DetailsPanel)payload).context.getString(R.string.unit_second_short);
                            break;
                        case 4:
                            if (((DetailsPanel)payload).currentItem.positions[0].label != null) {
                                text = ((DetailsPanel)payload).currentItem.positions[0].label;
                            }
                            break;
                        default:
                            text = null;
                            break;
                    }

                    if (infoView != null && text != null) {
                        infoView.setText(text);
                    }
                }
                break;
            default:
                // With no saved inputs for the page, only the menu refresh below runs.
                Bundle predictOptions = CalcPagerAdapter.getPageInputs(((TaskHolder)payload).pageIndex);

                if (predictOptions != null) {
                    // The title adds the secondary name after a comma when a secondary item
                    // exists; dates use the current location's time zone, and intscDegs is passed
                    // only for stations, with -Double.MAX_VALUE otherwise.
                    CalcPagerAdapter.refreshPage(((TaskHolder)payload).pageIndex, ((TaskHolder)payload).primaryItem.getValue(),
                            AppUtils.getCalculationTitle(((TaskHolder)payload).context, ((TaskHolder)payload).primaryItem.getName() + (((TaskHolder)payload).secondaryItem != null ? ", " + ((TaskHolder)payload).secondaryItem.getName() : ""),
                            MathUtils.toDate(predictOptions.getLong("startDate"), MainActivity.currentLocation.timeZone),
                            MathUtils.toDate(predictOptions.getLong("endDate"), MainActivity.currentLocation.timeZone),
                            ((TaskHolder)payload).isStation ? predictOptions.getDouble("intscDegs", -Double.MAX_VALUE) : -Double.MAX_VALUE));

                    // The matching list is replaced by the locked placeholder row.
                    if (((TaskHolder)payload).isStation) {
                        CalcPagerAdapter.setStations(new CallbackRunnable[0]);
                        CalcPagerAdapter.addStation(new CallbackRunnable((Context)null));
                    } else {
                        CalcPagerAdapter.setSatellites(new CallbackRunnable[0]);
                        CalcPagerAdapter.addSatellite(new CallbackRunnable((Context)null));
                    }
                }

                // Runs for every non-zero kind whether or not the page was refreshed, and requires
                // the payload's context to be a MainActivity.
                MainActivity.refreshMenuAndFab((MainActivity)((TaskHolder)payload).context);
        }
    }

    public DetailsRefreshTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

}
