/*
 * Builds the rows of an icon spinner list from pass data on a background thread, then hands them
 * to the list on the main thread. An optional first row offers multi-select, and each later row
 * holds one orbital. The moon and planets get fixed icons and padding, while satellites get owner
 * icons, an orbital icon and, in some cases, a colour band.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

final class BuildListTask extends BackgroundTask {

    private final ListBuildListener listener;

    @Override
    protected final Object doInBackground(Object[] objects) {
        // The arguments are positional: 0 is a Context that may be null, 1 is the PassData array,
        // 2 is the pick flag, and 3 to 7 are the two paddings, the two picker ids and the
        // orbital-icon padding.
        Context context = (Context)objects[0];
        boolean start = context != null;
        PassData[] items = (PassData[])objects[1];
        boolean pickEnabled = (Boolean)objects[2];
        int padding = (Integer)objects[3], padding2 = (Integer)objects[4], pickerId = (Integer)objects[5],
                pickerId2 = (Integer)objects[6], padding3 = (Integer)objects[7],
                count = 0, itemCount = pickEnabled ? 1 : 0;

        // With the pick row enabled and 3 items, the array holds 4 rows and item 0 lands at index
        // 1.
        SpinnerItem[] spinnerItems = new SpinnerItem[items.length + itemCount];
        int[] icons;

        // The pick row has id Integer.MIN_VALUE; without a context it gets empty text and icon -1.
        if (pickEnabled) {
            spinnerItems[count] = new SpinnerItem(Integer.MIN_VALUE,
                    start ? context.getString(R.string.tip_multiselect) : "");
            spinnerItems[count].leftIconId = start ? R.drawable.ic_action_check : -1;
        }

        for (int i = 0; i < items.length; ++i) {
            PassData satellite = items[i];
            // A norad of Integer.MAX_VALUE - 1 marks the moon and Integer.MAX_VALUE marks a
            // planet; neither is indented, and both use padding in place of an orbital icon.
            boolean moon = satellite.norad == Integer.MAX_VALUE - 1,
                    indent = satellite.norad != Integer.MAX_VALUE && !moon;
            // A band is shown only for indented rows with a positive norad; for orbital type 3 it
            // also needs the non-satellite colour setting.
            boolean bandEnabled = indent && satellite.norad > 0 && (satellite.orbitalType !=
                    3 || AppSettings.getShowNonSatelliteColors(context));
            Integer id = satellite.norad;

            if (indent) icons = AppUtils.getOwnerIcons(satellite.ownerCode);
            else
                icons = new int[]{
                        moon ? R.drawable.ic_moon_icon : R.drawable.ic_planet_icon
                };

            // Rows are shifted by itemCount so that they follow the pick row; a second owner icon
            // is used only when getOwnerIcons returns more than one.
            spinnerItems[i + itemCount] = new SpinnerItem(
                    icons[0],
                    !indent ? padding : 0,
                    !indent ? padding2 : 0,
                    icons.length > 1 ? icons[1] : -1,

                    indent ? AppUtils.getOrbitalIcon(
                            context,
                            MainActivity.getObserver(),
                            id,
                            satellite.orbitalType,
                            padding3
                    ) : null,
                    bandEnabled ? pickerId : 0,
                    bandEnabled ? pickerId2 : 0,
                    !indent,
                    satellite.getDisplayName(), id);
        }

        // The listener must be a LocationHandler whose owner is an IconListAdapter. The items are
        // set on the main thread, where the list reads them, together with the refresh.
        if (listener != null) {
            final LocationHandler handler = (LocationHandler)listener;
            final SpinnerItem[] rows = spinnerItems;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((IconListAdapter)handler.owner).items = rows;

                    ((IconListAdapter)handler.owner).updateIconFlags();
                    ((IconListAdapter)handler.owner).loading = false;

                    new NotifyDataRunnable(handler).run();
                }
            });
        }

        // The result is unused; the rows reach the list only through the main-thread post above.
        return null;
    }

    public BuildListTask(ListBuildListener passedListener) {
        listener = passedListener;
    }

}
