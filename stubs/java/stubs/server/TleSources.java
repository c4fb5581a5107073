// Stand-in for the TLE sources the app updates orbitals from (Celestrak, N2YO, Space-Track),
// served by StubServer: their documented queries answered from stubs/data (celestrak/gp.tle holds
// the element sets, celestrak/satcat.csv and spacetrack/satcat.csv the catalogues). Space-Track
// wants a login (the user and password of server.properties) and then a session cookie; N2YO wants
// the API key of server.properties.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Picks the service by the Host header and answers from shared data files; unlike the real
 * services it keeps no usage counts, never expires logins and ignores most query options.
 */
final class TleSources implements HttpHandler
{
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = StubServer.parameters(exchange.getRequestURI().getRawQuery());

        if (host.equals("celestrak.org")) celestrak(exchange, path, query);
        else if (host.equals("api.n2yo.com")) n2yo(exchange, path);
        else spaceTrack(exchange, path);
    }

    /** The element sets {name, line 1, line 2} whose catalogue number is listed (all for null). */
    private static List<String[]> sets(Set<Integer> numbers) throws IOException
    {
        String[] lines = StubServer.text("celestrak/gp.tle").split("\\r?\\n");
        List<String[]> sets = new ArrayList<>();

        for (int i = 0; i + 2 < lines.length; i += 3)
            if (numbers == null || numbers.contains(Integer.parseInt(lines[i + 1].substring(2, 7).trim())))
                sets.add(new String[]{lines[i].trim(), lines[i + 1], lines[i + 2]});
        return sets;
    }

    private static String format(List<String[]> sets, String format)
    {
        StringBuilder text = new StringBuilder();

        for (String[] set : sets)
        {
            if (!format.equals("2LE")) text.append(format.equals("3LE0") ? "0 " : "").append(set[0]).append("\r\n");
            text.append(set[1]).append("\r\n").append(set[2]).append("\r\n");
        }
        return text.toString();
    }

    /** The catalogue rows (after its header) whose number is listed (all for null). */
    private static String catalogue(String file, Set<Integer> numbers) throws IOException
    {
        String[] rows = StubServer.text(file).split("\\r?\\n");
        StringBuilder text = new StringBuilder(rows[0]).append("\r\n");
        int column = java.util.Arrays.asList(rows[0].replace("\"", "").split(",")).indexOf("NORAD_CAT_ID");

        for (int i = 1; i < rows.length; i++)
            if (numbers == null || numbers.contains(Integer.parseInt(rows[i].replace("\"", "").split(",")[column])))
                text.append(rows[i]).append("\r\n");
        return text.toString();
    }

    private static Set<Integer> numbers(String list)
    {
        Set<Integer> numbers = new HashSet<>();

        for (String item : list.split(","))
        {
            String[] range = item.split("--");

            for (int n = Integer.parseInt(range[0].trim()); n <= Integer.parseInt(range[range.length - 1].trim()); n++) numbers.add(n);
        }
        return numbers;
    }

    // gp.php?CATNR=n|GROUP=name&FORMAT=TLE|3LE|2LE and satcat/records.php?CATNR=n|GROUP=name&FORMAT=CSV
    private void celestrak(HttpExchange exchange, String path, Map<String, String> query) throws IOException
    {
        // A GROUP name is only checked for presence, so every element set in gp.tle is returned,
        // whereas Celestrak returns only that group's members.
        Set<Integer> numbers = query.containsKey("CATNR") ? numbers(query.get("CATNR")) : null;
        String format = query.containsKey("FORMAT") ? query.get("FORMAT").toUpperCase() : "";

        if (numbers == null && !query.containsKey("GROUP"))
            StubServer.reply(exchange, 200, "text/plain", "Invalid query");
        else if (path.equals("/NORAD/elements/gp.php") && (format.equals("") || format.equals("TLE") || format.equals("3LE") || format.equals("2LE")))
        {
            List<String[]> sets = sets(numbers);

            StubServer.reply(exchange, 200, "text/plain", sets.isEmpty() ? "No GP data found" : format(sets, format.equals("2LE") ? "2LE" : "3LE"));
        }
        else if (path.equals("/satcat/records.php") && format.equals("CSV"))
            StubServer.reply(exchange, 200, "text/csv", catalogue("celestrak/satcat.csv", numbers));
        else
            StubServer.reply(exchange, 404, "text/plain", "Not found");
    }

    // /rest/v1/satellite/tle/{id}&apiKey={key}
    private void n2yo(HttpExchange exchange, String path) throws IOException
    {
        String prefix = "/rest/v1/satellite/tle/";
        int key = path.indexOf("&apiKey=");

        if (!path.startsWith(prefix) || key < 0 || !path.substring(key + 8).equals(StubServer.setting("n2yo.apiKey")))
        {
            StubServer.reply(exchange, 200, "application/json", "{\"error\":\"Invalid API Key!\"}");
            return;
        }
        int id = Integer.parseInt(path.substring(prefix.length(), key));
        List<String[]> sets = sets(Collections.singleton(id));
        String name = sets.isEmpty() ? "null" : "\"" + sets.get(0)[0] + "\"";
        String tle = sets.isEmpty() ? "" : sets.get(0)[1] + "\\r\\n" + sets.get(0)[2];

        // transactionscount is fixed at 0 here, while N2YO reports the transactions made with the
        // key in the last hour.
        StubServer.reply(exchange, 200, "application/json", "{\"info\":{\"satid\":" + id + ",\"satname\":" + name + ",\"transactionscount\":0},\"tle\":\"" + tle + "\"}");
    }

    // POST /ajaxauth/login (identity, password), then with the session cookie:
    // /basicspacedata/query/class/gp/NORAD_CAT_ID/{list}/.../format/3le|tle and class/satcat/.../format/csv
    private void spaceTrack(HttpExchange exchange, String path) throws IOException
    {
        if (path.equals("/ajaxauth/login"))
        {
            Map<String, String> form = StubServer.parameters(StubServer.body(exchange));

            if (!exchange.getRequestMethod().equals("POST") || !StubServer.setting("spacetrack.identity").equals(form.get("IDENTITY"))
                    || !StubServer.setting("spacetrack.password").equals(form.get("PASSWORD")))
            {
                StubServer.reply(exchange, 200, "application/json", "{\"Login\":\"Failed\"}");
                return;
            }
            String session = UUID.randomUUID().toString();

            // Sessions stay valid for as long as this handler lives and never time out, unlike
            // Space-Track's logins, which expire.
            sessions.add(session);
            exchange.getResponseHeaders().add("Set-Cookie", "chocolatechip=" + session + "; path=/; secure; HttpOnly");
            StubServer.reply(exchange, 200, "application/json", "\"\"");
            return;
        }
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));

        if (!cookie.startsWith("chocolatechip=") || !sessions.contains(cookie.substring(14).split(";")[0]))
        {
            StubServer.reply(exchange, 401, "application/json", "{\"error\":\"You must be logged in to complete this action\"}");
            return;
        }
        String[] parts = path.split("/");
        String format = parts[parts.length - 1].toUpperCase();
        int ids = java.util.Arrays.asList(parts).indexOf("NORAD_CAT_ID");

        // Only the NORAD_CAT_ID list and the last path segment are read; other predicates such as
        // ordering or limits are ignored, whereas Space-Track applies them.
        if (path.startsWith("/basicspacedata/query/class/gp/") && (format.equals("3LE") || format.equals("TLE")))
            StubServer.reply(exchange, 200, "text/plain", format(sets(ids > 0 ? numbers(parts[ids + 1]) : null), format.equals("3LE") ? "3LE0" : "2LE"));
        else if (path.startsWith("/basicspacedata/query/class/satcat/") && format.equals("CSV"))
            StubServer.reply(exchange, 200, "text/csv", catalogue("spacetrack/satcat.csv", ids > 0 ? numbers(parts[ids + 1]) : null));
        else
            StubServer.reply(exchange, 404, "application/json", "{\"error\":\"Unknown query\"}");
    }
}
