// Stand-in for Android's geocoding service (the platform's Geocoder backend, not present here):
// under Robolectric a shadow of android.location.Geocoder (named in robolectric.properties) that
// answers from stubs/data/geo/cities.csv, as GeoServices does: a name gives the cities whose names
// start with it, with their coordinates; a point gives the nearest city.
package stubs.server;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderShadow
{
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException
    {
        List<Address> addresses = new ArrayList<>();

        if (maxResults > 0) addresses.add(address(GeoServices.nearest(new double[]{latitude, longitude})));
        return addresses;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException
    {
        List<Address> addresses = new ArrayList<>();
        String name = locationName.trim();

        for (String[] city : GeoServices.cities())
            if (addresses.size() < maxResults && city[0].regionMatches(true, 0, name, 0, name.length())) addresses.add(address(city));
        return addresses;
    }

    private static Address address(String[] city)
    {
        Address address = new Address(Locale.getDefault());

        address.setFeatureName(city[0]);
        address.setLocality(city[0]);
        address.setAddressLine(0, city[0]);
        address.setLatitude(Double.parseDouble(city[1]));
        address.setLongitude(Double.parseDouble(city[2]));
        return address;
    }
}
