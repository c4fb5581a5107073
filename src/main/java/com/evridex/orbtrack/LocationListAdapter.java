/*
 * Shows the stored locations as checkable rows in a RecyclerView. reloadRows rebuilds the row
 * array from Database and checks the row whose id matches the location in use. onBindViewHolder
 * then fills each row's icon, name and check box. Rows of type 0 take the coordinates given to
 * setPosition on every bind, so setPosition must run before binding for them to carry a position;
 * otherwise they keep the Double.MAX_VALUE markers. bindItem builds the detail panel with
 * position, coordinates, altitude and zone, and bindHeader shows either override header text or a
 * placeholder header.
 */
package com.evridex.orbtrack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Displays locations list.
 */
public final class LocationListAdapter extends ListPageAdapter {
	    //rows, default position, header text resource
        private LocationRow[] rows;
        /**
         * Double.MAX_VALUE means no default position yet: bindItem treats such an altitude as
         * unknown, and such a latitude and longitude fail its range checks.
         */
        private double defaultLatitude = Double.MAX_VALUE;
        private double defaultLongitude = Double.MAX_VALUE;
        private double defaultAltitude = Double.MAX_VALUE;

        /**
         * Set only to -1, in the constructor, so reloadRows passes true for every row whose type
         * is not 0, and bindHeader always falls back to R.string.position.
         */
        private final int headerTextRes;

        /** The zone shown for a row whose address could not be resolved. */
        final java.util.TimeZone zone = java.util.TimeZone.getDefault();

        /**
         * No stable ids are offered, so the RecyclerView cannot match rows by id across
         * notifyDataSetChanged calls.
         */
        @Override
         public long getItemId(int position) { return RecyclerView.NO_ID; }//getItemId
	  
        /**
         * Zero until reloadRows first builds the array.
         */
        @Override
	    public int getItemCount() { return this.rows != null ?
                this.rows.length : 0; }//getItemCount

        @Override
	    public CheckableItem getItem(final int position) {
            // position is not range-checked; it must be below getItemCount, or the array access
            // throws.
            return this.rows != null ? this.rows[position] : null;
        }//getItem

        /**
         * Constructs the adapter.
         *
         * @param headerView Header view.
         */
        public LocationListAdapter(final View headerView, final String itemName) {
            super(headerView, itemName);

            this.headerTextRes = -1;
            // onCreateViewHolder inflates this layout for every row.
            layoutRes = R.layout.checkable_orbit_item;
        }//LocationListAdapter

        /**
         * Reloads rows from current locations.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void reloadRows() {
            // Rows follow the order of the returned array, each getting its index n.
            LocationRecord[] startPoints = Database.getLocations(this.context, null);
            // Only the id of the location in use is needed, for the checked state set below.
            int chosenId = Database.getLocation(this.context).id;

            // A new array replaces the old one, so checked and expanded state held on earlier rows
            // is dropped.
            this.rows = new LocationRow[startPoints.length];

            for(int n = 0; n < startPoints.length; ++n) {
                LocationRecord record = startPoints[n];

                // Altitude is stored in kilometres and converted to metres, e.g. 1.25 km becomes
                // 1250 m. The flag argument is true exactly for rows whose type is not 0, while
                // headerTextRes stays -1.
                this.rows[n] = new LocationRow(record.name, n,
                        record.id, record.latitude,
                        record.longitude, record.altitudeKm * 1000.,
                        record.zone, record.type,
                        this.headerTextRes < 0 && record.type != 0,
                        record.tag);
                // The location in use is checked.
                this.rows[n].checked = record.id == chosenId;
            }//for

            // The whole list is redrawn because any row may have changed.
            notifyDataSetChanged();
        }//reloadRows

        /**
         * Binds item detail view.
         *
         * @param position Row position.
         * @param item Checkable item.
         */
        @Override
        protected void bindItem(int position, CheckableItem item) {
            Context context = this.context;
            // Without a context no resources can be read, so no panel is built.
            boolean valid = context != null;
            LocationRow row = (LocationRow) item;
            final boolean deviceLocation = row.type == 0;

            // Local copies, so the feet conversion below leaves the row's stored altitude in
            // metres.
            double latitude = row.latitude;
            double longitude = row.longitude;
            double altitude = row.altitude;

            //resources
            String latitudeLabel;
            String altitudeLabel;
            String longitudeLabel;
            String unitLabel;
            TextView[] labelViews;
            TextView[] valueViews;
            String label;
            Resources resources = valid ? context.getResources() :
                    null;
            // Details are shown only when at least one coordinate is usable. Latitude or longitude
            // must be nonzero and in range. Altitude must be nonzero and not the MAX_VALUE marker.
            // An unset type 0 row therefore shows nothing.
            //only show details when a position is known
            if(valid && (latitude != 0. &&
                    latitude >= -90. &&
                    latitude <= 90. ||
                    longitude != 0 &&
                            longitude >= -180. &&
                            longitude <= 180. ||
                    altitude != 0 &&
                            altitude != Double.MAX_VALUE)) {
                //create the panel and fetch views
                OrbitListPanel panel = new OrbitListPanel(this,
                        context, owner, Integer.MAX_VALUE,
                        row.name, null, AppUtils.getDrawable(context,
                        AppUtils.typeIconRes(row.type),
                        true), settings);
                // Slots 0, 2, 3, 4 and 6 of both arrays take the position, latitude, altitude,
                // longitude and zone fields below.
                labelViews = panel.getFirstFieldViews();
                valueViews = panel.getSecondFieldViews();

                //name position label
                label = resources.getString(
                        R.string.position) + ":";
                labelViews[0].setText(label);

                TableRow.LayoutParams labelBottomLayout = (TableRow.LayoutParams)
                        valueViews[0].getLayoutParams();
                // A span of 4 lets the position value run across four table columns, as no other
                // field sits beside it.
                labelBottomLayout.span = 4;

                //hide empty field
                panel.hideTag(0);

                //set layout
                valueViews[0].setLayoutParams(labelBottomLayout);

                //create latitude label
                latitudeLabel = resources.getString(
                        R.string.latitude) + ":";
                labelViews[2].setText(latitudeLabel);

                //create altitude label
                altitudeLabel = resources.getString(
                        R.string.value_altitude) + ":";
                labelViews[3].setText(altitudeLabel);

                //adjust to distance type
                if(!PrefUtils.isMetric()) {
                    // Metres to feet, e.g. 1250 m becomes about 4101.05 ft.
                    altitude *= 3.280839895;
                }//if

                // The unit follows the same isMetric check as the conversion, so number and unit
                // agree.
                unitLabel = PrefUtils.isMetric() ? "m" : "ft";
                altitudeLabel = AppUtils.formatDistance(altitude) +
                        " " + unitLabel;
                valueViews[3].setText(altitudeLabel);

                //create longitude label
                longitudeLabel = resources.getString(
                        R.string.longitude) + ":";
                labelViews[4].setText(longitudeLabel);

                //format coordinates
                valueViews[2].setText(AppUtils.formatLatitude(resources,
                        latitude, 4));
                // Both coordinates are formatted with 4 decimal places.
                valueViews[4].setText(AppUtils.formatLongitude(resources,
                        longitude, 4));

                //create time zone label
                label = resources.getString(
                        R.string.location_zone) + ":";
                labelViews[6].setText(label);

                labelBottomLayout = (TableRow.LayoutParams)
                        valueViews[6].getLayoutParams();
                // The zone value gets the same four-column span as the position value.
                labelBottomLayout.span = 4;

                //hide empty field
                panel.hideTag(6);

                //set layout
                valueViews[6].setLayoutParams(labelBottomLayout);

                // Type 0 rows request an address for their coordinates through
                // AddressUpdateService when the context is an Activity, handing SelectionCallback
                // the value views and the row. Other rows, and type 0 rows without an Activity,
                // show the stored name and zone directly.
                if(deviceLocation && this.context instanceof Activity) {
                    //perform geocoding
                    AddressUpdateService.requestAddress(this.context,
                            latitude, longitude, new SelectionCallback(this, valueViews,
                                    row), false);
                } else {
                    //show name and time zone
                    valueViews[0].setText(row.name);
                    valueViews[6].setText(row.zone.getDisplayName());
                }//else

                panel.showRows(7, 0, deviceLocation);
                panel.show(); //show panel
            }//if
        }//bindItem

        /**
         * Binds header detail view.
         *
         * @param top Top group container view.
         * @param header Header text view.
         * @param position Row position.
         */
        @Override
        protected void bindHeader(ViewGroup top, TextView header,
                                  int position) {
            // With override text, the header's parent is shown. Otherwise the placeholder header
            // top and its icon are made INVISIBLE, which keeps their space in the layout.
            int visibility;
            View parent;

            if(header != null && this.headerText != null) {
                //use override text
                header.setText(this.headerText);
                visibility = View.VISIBLE;
                parent = (View) header.getParent();
            } else {
                AppCompatImageView iconView = top.findViewById(R.id.headerIcon);
                visibility = View.INVISIBLE;

                iconView.setVisibility(visibility);
                iconView.setImageResource(R.drawable.world);

                TextView headerText = top.findViewById(R.id.headerText);

                // headerTextRes is -1, so R.string.position is the text set.
                headerText.setText(this.headerTextRes > 0 ? this.headerTextRes :
                        R.string.position);

                parent = top.findViewById(R.id.headerTop);
            }//else

            parent.setVisibility(visibility);
            // The superclass binding runs after this visibility is set.
            super.bindHeader(top, header, position);
        }//bindHeader

        @Override
        public void onBindViewHolder(@SuppressLint("RecyclerView") final RecyclerView.ViewHolder holder,
                                     final int position) {
            // rows must already be loaded by reloadRows; position indexes the array directly.
            LocationRow row = this.rows[position];
            RowHolder rowHolder = (RowHolder) holder;
            // The row keeps the holder's check box, so later setChecked calls reach the view that
            // now shows it.
            row.checkBox = rowHolder.checkBox;

            //current location uses the default position
            if(row.type == 0) {
                // Type 0 rows are overwritten on every bind, so a new setPosition appears when the
                // row is next bound.
                row.latitude = this.defaultLatitude;
                row.longitude = this.defaultLongitude;
                row.altitude = this.defaultAltitude;
            }//if

            rowHolder.icon.setImageResource(AppUtils.typeIconRes(
                    row.type));
            rowHolder.nameView.setText(row.name);

            // An unchecked row is checked when it is the only row, so a single location always
            // shows as checked; a checked row stays checked.
            if(!row.checked) {
                row.setChecked(this.rows.length == 1);
            } else {
                row.setChecked(true);
            }//else

            // The view is expanded or collapsed to match the row's stored state.
            updateItem(rowHolder.itemView, row.expanded);
        }//onBindViewHolder

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup container,
                                                      final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(this.layoutRes, container,
                    false);
            RowHolder holder = new RowHolder(view);

            // attachHolder links the view to the holder before it is returned.
            attachHolder(view, holder);

            return holder;
        }//onCreateViewHolder

        @Override
        protected boolean isEmptyHeader(int position) {
            // True whenever no override text is set, whatever the position.
            return this.headerText == null;
        }//isEmptyHeader

        /**
         * Only stores the position; no change is notified, so type 0 rows take it on their next
         * bind.
         */
        public void setPosition(final double lat, final double lon,
                                final double alt) {
            this.defaultLatitude = lat;
            this.defaultLongitude = lon;
            this.defaultAltitude = alt;
        }//setPosition
    }//LocationListAdapter
