package com.evridex.orbtrack;

import android.content.Context;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Looks up the time zone of a point off the UI thread: GeoNames first, then Google (the geocoding
 * sources of SourceCatalog). The callback gets the zone id, or null when neither answers.
 */
final class TimeZoneLookupTask extends BackgroundTask {

    private final double latitude;
    private final double longitude;
    private final TimeZoneListener callback;

    TimeZoneLookupTask(double latitude, double longitude, TimeZoneListener callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        Context context = (Context) args[0];
        String zoneId = null;

        for (int i = 0; i < SourceCatalog.geoCodes.length && zoneId == null; i++)
            zoneId = fetchZone(context, SourceCatalog.geoCodes[i]);
        callback.showMessage(zoneId);
        return null;
    }

    private String fetchZone(Context context, int source) {
        String lat = String.format(Locale.US, "%.4f", latitude);
        String lon = String.format(Locale.US, "%.4f", longitude);
        String url = source == 4
                ? "https://secure.geonames.org/timezoneJSON?lat=" + lat + "&lng=" + lon + "&username=" + context.getString(R.string.API_KEY_GEONAMES)
                : "https://maps.googleapis.com/maps/api/timezone/json?location=" + lat + "," + lon + "&timestamp="
                + System.currentTimeMillis() / 1000 + "&key=" + context.getString(R.string.API_KEY_GOOGLE_WEB);
        ApiResponse response = AppUtils.getUrlResponse(url, null);

        if (response.isSuccess() && response.hasBody()) {
            try {
                JSONObject json = new JSONObject(response.body);

                // GeoNames names the zone "timezoneId"; Google "timeZoneId", with status "OK".
                if (source == 4)
                    return json.has("timezoneId") ? json.getString("timezoneId") : null;
                if (json.getString("status").equalsIgnoreCase("OK"))
                    return json.getString("timeZoneId");
            } catch (Exception ignore) {
            }
        }
        return null;
    }
}
