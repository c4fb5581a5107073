/*
 * Reacts to PlayBar value changes during map playback by moving satellite markers and updating the
 * time title. In interpolated mode with a next sample, it finds the pair of snapshots around value
 * plus progress and blends time, position and altitude between them. It then updates each marker's
 * info, label, position and the camera. Otherwise it only sets the shared map timestamp. In both
 * cases the bar's title shows the resulting time and any pending zoom is applied.
 */
package com.evridex.orbtrack;

import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.util.Calendar;

final class PlaybackTickListener implements PlayBarValueListener{
	final int maxIndex;
	final boolean interpolated;
	final boolean hasNextSample;
	final PassViewHolder[] snapshots;
	final AbstractMapView[] markers;
	final boolean requireMatch;
	final FragmentActivity activity;
	final PlayBar playBar;

	@Override
	public void onValueChanged(PlayBar seekBar, int value, double progress){
		// Values outside 0..maxIndex are ignored entirely, leaving the title and markers
		// unchanged.
		if(value < 0 || value > maxIndex) return;

		String timeText;

		if(interpolated && hasNextSample){
			// snapshots[index] must exist. On the last snapshot there is no next one, so positions
			// are shown without blending.
			final int index = (int)Math.floor(value + progress);

			PassViewHolder next = null;
			if(index + 1 < snapshots.length) next = snapshots[index + 1];
			final PassViewHolder current = snapshots[index];

			final Reference toolbarRef = MapFragmentHelper.toolbarViewRef;
			final TextView toolbarView = (toolbarRef != null) ? (TextView)toolbarRef.get() : null;
			final Calendar time = AppUtils.copyCalendar(current.time);

			// The added time is the gap between samples times progress: samples 60000 ms apart at
			// progress 0.5 add 30000 ms.
			if(next != null)
				time.add(Calendar.MILLISECOND,
					(int)((next.time.getTimeInMillis() - current.time.getTimeInMillis())*progress));

			timeText = AppUtils.getDateTimeString(time);

			for(int sat = 0; sat < markers.length; sat++){
				final AbstractMapView satellite = markers[sat];

				final double dLat, dLon;
				final double altitude;

				if(next != null){
					dLat = AppUtils.normalizeLatitude(current.passes[sat].latitude
						+ AppUtils.getLatitudeDelta(current.passes[sat].latitude, next.passes[sat].latitude)*progress);

					dLon = AppUtils.normalizeLongitude(current.passes[sat].longitude
						+ AppUtils.getLongitudeDelta(current.passes[sat].longitude, next.passes[sat].longitude)*progress);

					// Altitude blends linearly, so 400 and 410 at progress 0.25 give 402.5.
					// Latitude and longitude instead use the delta helpers and are normalized
					// after blending.
					altitude = (double)(next.passes[sat].altitude - current.passes[sat].altitude)*progress
						+ current.passes[sat].altitude;
				} else{
					dLat = current.passes[sat].latitude;
					dLon = current.passes[sat].longitude;
					altitude = current.passes[sat].altitude;
				}

				if(satellite != null){
					final int size = satellite.getTrack().getValue();
					final boolean hasPath = (size > 0);
					// requireMatch makes every marker count as selected; otherwise a marker is
					// selected when its track value equals the selected NORAD id.
					boolean isSelected = requireMatch || (size == MapFragmentHelper.
						currentMapFragment.getSelectedNoradId());

					// Info shows only for a selected marker with a positive track value, and only
					// when the preference allows it. Labels are the mirror case, for unselected
					// markers.
					satellite.setInfoVisible(hasPath && isSelected
						&& PrefUtils.showSelectedInfo());

					if(satellite.isInfoVisible()){
						final String info = AppUtils.getLocationText(activity,
							dLat, dLon, altitude);

						satellite.setInfoText(info);

						if(toolbarView != null && PrefUtils.showInfoInToolbar()){
							toolbarView.setText(info.replace("\n","   "));
							toolbarView.setVisibility(View.VISIBLE);
						}

						if(MapFragmentHelper.isReady())
							MapFragmentHelper.currentMapFragment.moveCamera(dLat, dLon);
					} else satellite.setInfoText(null);

					satellite.setLabelVisible(hasPath && !isSelected
						&& PrefUtils.showUnselectedLabels());

					satellite.moveTo(dLat, dLon, altitude);
					satellite.setVisible(true);
				}
			}
		} else{
			MapFragmentHelper.timestamp = playBar.getTimestamp() + value;

			timeText = AppUtils.getDateTimeString(AppUtils.getCalendar(MapFragmentHelper.timestamp));
		}

		playBar.setTitle(timeText);

		MapFragmentHelper.applyPendingZoom();
	}

	PlaybackTickListener(int maxIndex, boolean interpolated, boolean hasNextSample,
		PassViewHolder[] snapshots, AbstractMapView[] markers, boolean requireMatch,
		FragmentActivity activity, PlayBar playBar){
		this.maxIndex = maxIndex;
		this.interpolated = interpolated;
		this.hasNextSample = hasNextSample;
		this.snapshots = snapshots;
		this.markers = markers;
		this.requireMatch = requireMatch;
		this.activity = activity;

		this.playBar = playBar;
	}
}
