// Stand-in for the web services the app calls, which can't be reached here (the TLE sources:
// Celestrak, N2YO and Space-Track, in TleSources; GeoNames, Google Maps and MapQuest, in GeoServices; other services add a handler to HANDLERS): one
// HTTPS server on this machine that answers their documented queries from the files in stubs/data.
// The app's own addresses reach it unchanged: the JVM's -Djdk.net.hosts.file (written here) maps
// the services' host names to the server's loopback address, and -Djavax.net.ssl.trustStore
// trusts the test certificate that keytool makes here for those names.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer
{
    /** The handler of each host name; the ones listed in stubs/data/hosts.txt are served. */
    public static final Map<String, HttpHandler> HANDLERS = new HashMap<>();
    static final String PASSWORD = "changeit";

    private static HttpsServer server;
    private static ExecutorService executor;
    private static byte lastAddress = 1;
    private static Properties settings;

    static
    {
        HttpHandler sources = new TleSources();

        HANDLERS.put("celestrak.org", sources);
        HANDLERS.put("api.n2yo.com", sources);
        HANDLERS.put("www.space-track.org", sources);
        HttpHandler geo = new GeoServices();
        HANDLERS.put("secure.geonames.org", geo);
        HANDLERS.put("maps.googleapis.com", geo);
        HANDLERS.put("open.mapquestapi.com", geo);
    }

    private StubServer()
    {
    }

    /** A file of stubs/data (or of the folder the system property stubs.data names). */
    public static File data(String name)
    {
        return new File(System.getProperty("stubs.data", "stubs/data"), name);
    }

    public static String text(String name) throws IOException
    {
        return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
    }

    /** A setting of stubs/data/server.properties (a system property "stubs." + key wins). */
    public static synchronized String setting(String key) throws IOException
    {
        if (settings == null)
        {
            settings = new Properties();
            try (InputStream input = new FileInputStream(data("server.properties")))
            {
                settings.load(input);
            }
        }
        return System.getProperty("stubs." + key, settings.getProperty(key));
    }

    /** Starts the server (once) on port 443 of the first free loopback address and points the host names at it. */
    public static synchronized void start() throws Exception
    {
        if (server != null) return;

        List<String> hosts = new ArrayList<>();
        for (String line : text("hosts.txt").split("\\r?\\n")) if (line.trim().length() > 0) hosts.add(line.trim());
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        KeyStore store = KeyStore.getInstance("PKCS12");

        try (InputStream input = new FileInputStream(keystore(hosts)))
        {
            store.load(input, PASSWORD.toCharArray());
        }
        keys.init(store, PASSWORD.toCharArray());
        ssl.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS tables are made once per JVM, with the security providers of that moment:
        // made here, before a Robolectric test puts Conscrypt first, they stay the JDK's.
        ssl.createSSLEngine();

        // Another test run on this machine may hold port 443 of an address: the next one is taken.
        for (byte last = lastAddress; server == null; last++)
        {
            try
            {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, last}), 443), 0);
                lastAddress = last;
            }
            catch (BindException e)
            {
                if (last == (byte)254) throw e;
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
                HttpHandler handler = HANDLERS.get(host);

                try
                {
                    if (handler != null) handler.handle(exchange);
                    else reply(exchange, 404, "text/plain", "Unknown host " + host);
                }
                catch (Exception e)
                {
                    reply(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();

        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile != null)
        {
            StringBuilder mapping = new StringBuilder("127.0.0.1 localhost\n");

            for (String host : hosts) mapping.append("127.0.0.").append(lastAddress & 0xff).append(' ').append(host).append('\n');
            new File(hostsFile).getParentFile().mkdirs();
            Files.write(new File(hostsFile).toPath(), mapping.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static synchronized void stop()
    {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** The certificate's keystore (the JVM's trust store), made with keytool for the host names when it is missing or older than the list. */
    private static File keystore(List<String> hosts) throws Exception
    {
        File file = new File(System.getProperty("javax.net.ssl.trustStore", "target/stubs/server.p12"));
        StringBuilder names = new StringBuilder("SAN=dns:localhost");

        if (file.exists() && file.lastModified() >= data("hosts.txt").lastModified()) return file;
        for (String host : hosts) names.append(",dns:").append(host);
        file.getParentFile().mkdirs();
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub-server", "-ext", names.toString(), "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        return file;
    }

    /** The parameters of a query string or form body. */
    public static Map<String, String> parameters(String query)
    {
        Map<String, String> parameters = new HashMap<>();

        if (query != null)
            for (String pair : query.split("&"))
            {
                int equals = pair.indexOf('=');

                if (equals > 0) parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).toUpperCase(), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        return parameters;
    }

    public static String body(HttpExchange exchange) throws IOException
    {
        try (InputStream input = exchange.getRequestBody())
        {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void reply(HttpExchange exchange, int status, String type, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);

        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody())
        {
            output.write(bytes);
        }
    }
}
