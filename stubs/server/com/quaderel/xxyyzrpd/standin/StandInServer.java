package com.quaderel.xxyyzrpd.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend and media hosts (not the real service): the v3 API, the old
 * index.php API, speech scoring, app list, downloads and placeholder media, on every host name of
 * src/test/net/hosts. HTTPS (the committed PKCS12) and HTTP, JDK only (com.sun.net.httpserver), so
 * it runs inside a test or by hand:
 * <pre>
 *   java -cp target/test-classes com.quaderel.xxyyzrpd.standin.StandInServer [keystore.p12] [password]
 *   (-Dstandin.httpsPort=443 -Dstandin.httpPort=80 by default; -Dstandin.data=DIR when the data is not on the class path)
 * </pre>
 * Data comes from stubs/server/data (class path prefix standin/); users, orders and login flags
 * live in memory in {@link #state()}. An order is never paid unless a test calls
 * {@code state().markPaid(tradeNo)}.
 */
public final class StandInServer implements AutoCloseable {
    private static final State STATE = new State();
    private static volatile Data data;

    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService pool;

    private StandInServer(HttpsServer https, HttpServer http, ExecutorService pool) {
        this.https = https;
        this.http = http;
        this.pool = pool;
    }

    /** The in-memory state the running server uses (users, orders, login flags, seen requests). */
    public static State state() {
        return STATE;
    }

    public static StandInServer start(String keystore, char[] password, int httpsPort, int httpPort) throws Exception {
        if (data == null) {
            data = new Data();
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        // The JDK's own provider: the server never depends on what Robolectric installs.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);

        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServer::handle);
        https.setExecutor(pool);
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        } catch (BindException e) {
            https.stop(0);
            pool.shutdownNow();
            throw e;
        }
        http.createContext("/", StandInServer::handle);
        http.setExecutor(pool);
        https.start();
        http.start();
        return new StandInServer(https, http, pool);
    }

    @Override
    public void close() {
        https.stop(0);
        http.stop(0);
        pool.shutdownNow();
    }

    static void handle(HttpExchange ex) throws IOException {
        Call c;
        try {
            c = new Call(ex);
        } catch (IOException | RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        Map<String, String> params;
        try {
            params = c.path.startsWith("/v3/") || c.path.contains("/v3/") ? V3Api.params(c) : new HashMap<>(c.fields);
            Map<String, Integer> files = new HashMap<>();
            c.files.forEach((k, v) -> files.put(k, v.length));
            STATE.record(new State.Request(c.method, c.host, c.path, params, files));
            route(c, params);
        } catch (RuntimeException e) {
            c.text(500, "stand-in error: " + e, "text/plain; charset=utf-8");
            c.note = "error " + e;
            e.printStackTrace();
        }
        System.out.println("[stand-in] " + (c.tls ? "https " : "http ") + c.method + " " + c.host + c.path
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery())
                + (c.files.isEmpty() ? "" : " files=" + c.files.keySet())
                + " -> " + c.status + " " + c.body.length + "B" + (c.note.isEmpty() ? "" : " " + c.note));
        c.send();
    }

    private static void route(Call c, Map<String, String> params) {
        String p = c.path;
        int v3 = p.indexOf("/v3/");
        int api = p.indexOf("/index.php/api/");
        String fileName = c.field("filename");
        if (STATE.failing.stream().anyMatch(p::endsWith)) {
            c.text(503, "unavailable", "text/plain; charset=utf-8");
        } else if (v3 >= 0 && !p.endsWith("/Ufiles/downloadmax") && !p.endsWith("/Ufiles/wxlink")) {
            new V3Api(data, STATE).handle(c, p.substring(v3 + 4).replaceAll("/+$", ""), params);
        } else if (api >= 0) {
            String name = p.substring(api + "/index.php/api/".length()).replaceAll("^/+|/+$", "");
            String reply = new LegacyApi(data, STATE).handle(c, name);
            if (reply == null) {
                c.text(404, "unknown api " + name, "text/plain; charset=utf-8");
            } else {
                c.text(200, reply, "application/json; charset=utf-8");
            }
        } else if (p.endsWith("/Ufiles/wxlink")) {
            c.text(200, "<html><body><h3>Stand-in download page</h3><p>app: " + esc(c.field("appid"))
                    + "</p><p><a href=\"https://downloads.example/apk/update.apk\">download</a></p></body></html>",
                    "text/html; charset=utf-8");
        } else if (p.endsWith("/Ufiles/downloadmax")) {
            c.bytes(Media.APK, "application/vnd.android.package-archive");
        } else if (p.endsWith("/marketapp")) {
            new V3Api(data, STATE).handle(c, "Serve/marketapp", params);
        } else if (fileName != null && !fileName.isEmpty()) {
            media(c, fileName);
        } else if (p.length() > 1 && !p.endsWith("/")) {
            media(c, p.substring(p.lastIndexOf('/') + 1));
        } else {
            c.text(200, "stand-in server (" + c.host + "): see com.quaderel.xxyyzrpd.standin.StandInServer\n",
                    "text/plain; charset=utf-8");
        }
    }

    private static void media(Call c, String fileName) {
        Object[] m = fileName.contains("/") || fileName.contains("..") ? null : Media.forName(fileName);
        if (m == null) {
            c.text(404, "no such file: " + fileName, "text/plain; charset=utf-8");
        } else {
            c.bytes((byte[]) m[0], (String) m[1]);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws Exception {
        String ks = args.length > 0 ? args[0] : "src/test/tls/standin.p12";
        String pw = args.length > 1 ? args[1] : "changeit";
        int httpsPort = Integer.getInteger("standin.httpsPort", 443);
        int httpPort = Integer.getInteger("standin.httpPort", 80);
        start(ks, pw.toCharArray(), httpsPort, httpPort);
        System.out.println("[stand-in] listening on 127.0.0.1:" + httpsPort + " (https) and 127.0.0.1:" + httpPort
                + " (http); Ctrl-C to stop");
        Thread.currentThread().join();
    }
}
