// Stand-in for the app's backend servers: one local HTTPS server that answers for every host in stubs/server/hosts.
package com.lorlevex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves the endpoints of the app's Retrofit services (see {@link Backend}) on 127.0.0.1, routed by
 * the Host header and the path. Tests call {@link #ensureStarted()}; {@link #main} starts it alone.
 * Settings (system properties): stub.keystore, stub.keystore.password (PKCS12 with the server key),
 * stub.port (default 443), stub.data (default stubs/server/data).
 */
public final class StubServer {
    /** System property set once the server runs in this JVM; each Robolectric sandbox reloads this class. */
    static final String MARKER = "stub.server.started";
    /** System property holding the {@link #control} hook, shared by every class loader of the JVM. */
    static final String CONTROL = "stub.server.control";

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls, from any class loader, return at once. */
    public static void ensureStarted() {
        synchronized (MARKER) { // a literal, interned JVM-wide
            if (System.getProperty(MARKER) != null) return;
            try {
                start(true);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server failed to start", e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(false);
        System.out.println("stand-in server listening on 127.0.0.1:" + port);
    }

    /**
     * Test hook, usable from any class loader: "grant" adds a subscription to a user (JSON
     * {email, type, planId, days, purchaseToken}); "mail" returns the last mail sent to an email;
     * "device" returns what a device (by its id) last uploaded with its push token; "plan" makes a
     * plan of paywall.json the one served by default.
     */
    @SuppressWarnings("unchecked")
    public static String control(String command, String argument) {
        ensureStarted();
        return ((BiFunction<String, String, String>) System.getProperties().get(CONTROL)).apply(command, argument);
    }

    private static int start(boolean insideTests) throws Exception {
        String dataDir = System.getProperty("stub.data", "stubs/server/data");
        Backend backend = new Backend(dataDir);
        int port = Integer.parseInt(System.getProperty("stub.port", "443"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address(), port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(insideTests)));
        server.createContext("/", exchange -> serve(backend, exchange));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(insideTests);
            return t;
        }));
        server.start();
        System.getProperties().put(CONTROL, (BiFunction<String, String, String>) backend::control);
        System.setProperty(MARKER, String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    /** The address the hosts file given to the JVM maps the hosts to; 127.0.0.1 without one. */
    private static String address() throws Exception {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        return hostsFile == null ? "127.0.0.1" : Files.readAllLines(Paths.get(hostsFile)).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#")).findFirst().orElse("127.0.0.1").split("\\s+")[0];
    }

    /**
     * The JDK's TLS is built while Conscrypt (which Robolectric puts first) is out of the provider
     * list; it goes back at its old place afterwards.
     */
    private static SSLContext sslContext(boolean insideTests) throws Exception {
        String path = System.getProperty("stub.keystore");
        if (path == null) throw new IllegalStateException("system property stub.keystore is not set");
        char[] password = System.getProperty("stub.keystore.password", "").toCharArray();
        Map<Integer, Provider> removed = new LinkedHashMap<>();
        if (insideTests) {
            Provider[] providers = Security.getProviders();
            for (int i = 0; i < providers.length; i++) {
                String name = providers[i].getName();
                if (name.equals("AndroidOpenSSL") || name.equals("Conscrypt")) removed.put(i + 1, providers[i]);
            }
            for (Provider p : removed.values()) Security.removeProvider(p.getName());
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            if (insideTests) warmUp(context, keyStore);
            return context;
        } finally {
            for (Map.Entry<Integer, Provider> e : removed.entrySet()) Security.insertProviderAt(e.getValue(), e.getKey());
        }
    }

    /** One handshake in memory, so that the JDK's TLS classes initialise while Conscrypt is out of the list. */
    private static void warmUp(SSLContext server, KeyStore keyStore) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext clientContext = SSLContext.getInstance("TLS", "SunJSSE");
        clientContext.init(null, tmf.getTrustManagers(), null);
        SSLEngine client = clientContext.createSSLEngine("warm-up", 443), srv = server.createSSLEngine();
        client.setUseClientMode(true);
        srv.setUseClientMode(false);
        ByteBuffer empty = ByteBuffer.allocate(0), app = ByteBuffer.allocate(1 << 17);
        ByteBuffer toServer = ByteBuffer.allocate(1 << 17), toClient = ByteBuffer.allocate(1 << 17);
        for (int i = 0; i < 20 && !(idle(client) && idle(srv)); i++) {
            client.wrap(empty, toServer);
            toServer.flip();
            srv.unwrap(toServer, app);
            toServer.compact();
            idle(srv);
            srv.wrap(empty, toClient);
            toClient.flip();
            client.unwrap(toClient, app);
            toClient.compact();
            app.clear();
        }
    }

    /** Runs the engine's pending tasks; true once it has no handshake under way. */
    private static boolean idle(SSLEngine engine) {
        for (Runnable task; (task = engine.getDelegatedTask()) != null; ) task.run();
        return engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING;
    }

    private static void serve(Backend backend, HttpExchange exchange) {
        int code = 500;
        byte[] body;
        try {
            Req req = new Req(exchange);
            Object result = backend.handle(req);
            code = result instanceof Out ? ((Out) result).code : 200;
            Object payload = result instanceof Out ? ((Out) result).body : result;
            body = payload instanceof Bytes ? ((Bytes) payload).data
                    : (payload instanceof String ? (String) payload : String.valueOf(payload == null ? JsonNull.INSTANCE : payload))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", payload instanceof Bytes ? ((Bytes) payload).type
                    : payload instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        } catch (Exception e) {
            body = ("{\"status\":\"failed\",\"error\":\"" + e + "\"}").replace('\n', ' ').getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) exchange.getResponseBody().write(body);
        } catch (Exception ignored) {
        } finally {
            exchange.close();
        }
    }

    /** A response other than 200 with a JSON body. */
    static final class Out {
        final int code;
        final Object body;

        Out(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** A body other than JSON or text: bytes of a content type (media, html pages). */
    static final class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** One request: host (without port), path, query and form fields, headers and body. */
    static final class Req {
        final String method, host, path, body, ip;
        final Map<String, String> params = new HashMap<>();
        final HttpExchange exchange;

        Req(HttpExchange ex) throws Exception {
            exchange = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getRawPath();
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String q(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        long num(String key, long fallback) {
            try {
                return Long.parseLong(q(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        JsonElement json() {
            return body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Comma-separated values of a parameter, e.g. "1,2,3" or "(1,2,3)". */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            for (String s : q(key).replaceAll("[()\\[\\]\\s]", "").split(",")) if (!s.isEmpty()) out.add(s);
            return out;
        }
    }
}
