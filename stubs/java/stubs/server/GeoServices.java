// Stand-in for the geographic web services the app calls (time zones: GeoNames and Google;
// elevations: Google and MapQuest), served by StubServer: each documented query is answered from
// stubs/data/geo/cities.csv, real cities with their elevation and IANA time zone, taking the city
// nearest to the asked point.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class GeoServices implements HttpHandler
{
    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = StubServer.parameters(exchange.getRequestURI().getRawQuery());
        double[] point;

        if (path.equals("/timezoneJSON"))
        {
            point = point(query.get("LAT"), query.get("LNG"));
            if (point == null) StubServer.reply(exchange, 200, "application/json", "{\"status\":{\"message\":\"invalid lat/lng\",\"value\":14}}");
            else
            {
                String[] city = nearest(point);
                TimeZone zone = TimeZone.getTimeZone(city[4]);
                long now = System.currentTimeMillis();
                StubServer.reply(exchange, 200, "application/json", String.format(Locale.US,
                        "{\"timezoneId\":\"%s\",\"lat\":%s,\"lng\":%s,\"rawOffset\":%s,\"gmtOffset\":%s,\"dstOffset\":%s}", city[4], point[0], point[1],
                        zone.getRawOffset() / 3600000.0, zone.getOffset(now) / 3600000.0, (zone.getRawOffset() + zone.getDSTSavings()) / 3600000.0));
            }
        }
        else if (path.equals("/maps/api/timezone/json"))
        {
            point = pair(query.get("LOCATION"));
            if (point == null || query.get("TIMESTAMP") == null) StubServer.reply(exchange, 200, "application/json", "{\"status\":\"INVALID_REQUEST\"}");
            else
            {
                // The zone comes from the nearest listed city, whereas Google's service answers
                // for the asked point itself.
                String id = nearest(point)[4];
                TimeZone zone = TimeZone.getTimeZone(id);
                long time = Long.parseLong(query.get("TIMESTAMP")) * 1000;
                int dst = zone.getOffset(time) - zone.getRawOffset();
                StubServer.reply(exchange, 200, "application/json", String.format(Locale.US,
                        "{\"dstOffset\":%d,\"rawOffset\":%d,\"status\":\"OK\",\"timeZoneId\":\"%s\",\"timeZoneName\":\"%s\"}", dst / 1000,
                        zone.getRawOffset() / 1000, id, zone.getDisplayName(dst != 0, TimeZone.LONG, Locale.US)));
            }
        }
        else if (path.equals("/maps/api/elevation/json"))
        {
            point = pair(query.get("LOCATIONS"));
            // Only the first of several pipe-separated locations is answered, using the nearest
            // city's elevation and a fixed resolution. Google's service gives one result per
            // location for the point itself.
            if (point == null) StubServer.reply(exchange, 200, "application/json", "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
            else StubServer.reply(exchange, 200, "application/json", String.format(Locale.US,
                    "{\"results\":[{\"elevation\":%s,\"location\":{\"lat\":%s,\"lng\":%s},\"resolution\":610.8}],\"status\":\"OK\"}",
                    nearest(point)[3], point[0], point[1]));
        }
        else if (path.equals("/elevation/v1/profile"))
        {
            String[] values = String.valueOf(query.get("LATLNGCOLLECTION")).split(",");
            StringBuilder profile = new StringBuilder();

            for (int i = 0; i + 1 < values.length; i += 2)
            {
                point = point(values[i], values[i + 1]);
                // Every distance is 0 and every height is the nearest city's, unlike MapQuest's
                // profile, which gives the distance along the path and the height at each point.
                profile.append(profile.length() > 0 ? "," : "").append("{\"distance\":0,\"height\":").append(point == null ? "-32768" : nearest(point)[3]).append('}');
            }
            StubServer.reply(exchange, 200, "application/json", "{\"elevationProfile\":[" + profile + "],\"info\":{\"statusCode\":"
                    + (profile.length() > 0 ? 0 : 400) + ",\"messages\":[]}}");
        }
        else StubServer.reply(exchange, 404, "text/plain", "Not found");
    }

    private static double[] pair(String text)
    {
        String[] values = text == null ? new String[0] : text.split("\\|")[0].split(",");
        return values.length == 2 ? point(values[0], values[1]) : null;
    }

    private static double[] point(String latitude, String longitude)
    {
        try
        {
            double lat = Double.parseDouble(latitude), lon = Double.parseDouble(longitude);
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[]{lat, lon} : null;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /** The cities of stubs/data/geo/cities.csv, each {name, lat, lon, elevation, zone}. */
    static List<String[]> cities() throws IOException
    {
        List<String[]> cities = new ArrayList<>();

        for (String line : StubServer.text("geo/cities.csv").split("\\r?\\n"))
            if (!line.startsWith("#") && !line.trim().isEmpty()) cities.add(line.split(";"));
        return cities;
    }

    /** The city {name, lat, lon, elevation, zone} with the least great-circle distance to the point. */
    static String[] nearest(double[] point) throws IOException
    {
        String[] best = null;
        double bestAngle = Double.MAX_VALUE;

        for (String[] city : cities())
        {
            double lat1 = Math.toRadians(point[0]), lat2 = Math.toRadians(Double.parseDouble(city[1]));
            double dLon = Math.toRadians(Double.parseDouble(city[2]) - point[1]);
            double angle = Math.acos(Math.max(-1, Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon))));

            if (angle < bestAngle)
            {
                bestAngle = angle;
                best = city;
            }
        }
        return best;
    }
}
