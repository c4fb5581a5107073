/*
 * Looks up the ground altitude for one fixed latitude and longitude on a background thread and
 * reports it through a LocationReceiver. doInBackground first checks the Database altitude cache,
 * then asks the user-chosen remote source and, if that fails, the other one; a remote result is
 * written back to the cache. fetchElevation builds the request URL, parses the JSON reply and
 * stores the height in the shared Location. That Location starts at altitude 0.0, so the callback
 * still receives a location when both lookups fail.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.location.Location;

import java.util.Locale;

import org.json.JSONObject;

final class ElevationFetchTask extends BackgroundTask
{
	private final LocationReceiver callback;
    private final Location location = new Location("");

    @Override
    protected final Object doInBackground(Object[] args)
    {
        final Context context = (Context) args[0];
		final int userAltSrc = PrefUtils.getInt(context, "AltitudeSource");
		// Fallback source is 3 when the user chose 2, otherwise 2; e.g. user 3 gives fallback 2. A
		// user value other than 2 or 3 builds no URL on the first try, so only the fallback 2 is
		// really asked.
		final int defaultAltSrc = userAltSrc == 2 ? 3 : 2;
        // The cache returns Double.MAX_VALUE when nothing is stored for these coordinates, which
        // is the test below.
        final double altitude = Database.getCachedAltitude(context, location.getLatitude(), location.getLongitude());
        int alt = 0;

		//use cached altitude if there is one
		if(altitude != Double.MAX_VALUE)
		{
			// alt records where the altitude came from: 1 for the cache, 2 or 3 for the remote
			// source that answered, 0 for none; only 2 and 3 are written back, so cached values
			// are not stored again.
			alt = 1;

			location.setAltitude(altitude);
		}
		//fetch alt data using remote source
		else if(!fetchElevation(context, userAltSrc))
        {
            //try the other remote source
            if(!fetchElevation(context, defaultAltSrc)) alt = 0;
            else alt = defaultAltSrc;
        }
        else alt = userAltSrc;

		//data retrieved from remote source?  Cache it
		if(alt == 2 || alt == 3)
			Database.cacheAltitude(context, location.getLatitude(), location.getLongitude(), location.getAltitude());

        // Reached whether or not a lookup succeeded; after two failures the location keeps the 0.0
        // altitude set in the constructor.
        callback.onLocationChanged(location);

        return null;
    }

    /**
     * Returns true only after a valid height has been parsed and stored in location; a failed
     * request, a missing field or a JSON error returns false and leaves the altitude unchanged.
     */
    private boolean fetchElevation(Context context, int src)
	{
		// Four decimals with Locale.US keep a dot as the decimal separator, e.g. 51.47791 becomes
		// "51.4779".
		final String strLat = String.format(Locale.US, "%.4f", location.getLatitude());
		final String strLong = String.format(Locale.US, "%.4f", location.getLongitude());
		final String apiKey = context.getResources().getString(src == 2 ? R.string.API_KEY_GOOGLE_WEB : R.string.API_KEY_MAPQUEST);
		final String strUrl;

        switch(src)
		{
			//MapQuest
			case 3:
				// The same point is sent twice as a two-point shape; only the first profile entry
				// is read below.
				strUrl = "https://open.mapquestapi.com/elevation/v1/profile?key=" + apiKey + "&shapeFormat=raw&latLngCollection=" + strLat + ","
						+ strLong + "," + strLat + "," + strLong;

				break;

			//Google
			case 2:
				strUrl = "https://maps.googleapis.com/maps/api/elevation/json?locations=" + strLat + "," + strLong + "&key=" + apiKey;

				break;

			default:
				strUrl = null;
		}

        if(strUrl != null)
        {
			ApiResponse ei = AppUtils.getUrlResponse(strUrl, null);

			if(ei.isSuccess() && ei.hasBody())
			{
				try
				{
					JSONObject json = new JSONObject(ei.body);
					double e;

					switch(src)
					{
						case 3:
							e = json.getJSONArray("elevationProfile").getJSONObject(0).getDouble("height");

							//-32768.0 is not a valid height
							if(json.getJSONObject("info").getInt("statusCode") == 0 && e != -32768.0)
							{
								location.setAltitude(e);
								return true;
							}

							break;

						case 2:
							String status = json.getString("status");
							// The elevation is read before the status check, so an empty results
							// array throws, is caught, and the method returns false.
							e = json.getJSONArray("results").getJSONObject(0).getDouble("elevation");

							if(status.equalsIgnoreCase("OK"))
							{
							    location.setAltitude(e);
								return true;
							}
					}
				}
				catch(Exception ignore) {}
			}
        }

        return false;
    }

	ElevationFetchTask(double lat, double lon, LocationReceiver cb)
	{
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAltitude(0.0);
		callback = cb;
	}
}
