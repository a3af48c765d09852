package com.telvono.stub.server;

import com.alibaba.sdk.android.oss.OSSService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend API (the API_* paths of WWApiConfig), not the real service:
 * a JDK HttpServer on a free port of 127.0.0.1 with one in-memory model ({@link Api}), whose
 * config lists and operator content come from seed.json beside this file. start() runs it once
 * per JVM and sets the system property telvono.api.host to its base URL. What the real service
 * sends out of band (SMS codes, mails with their links) is printed and kept in outbox().
 * It also answers WeChat's token exchange path (sns/oauth2/access_token) with an unionid made
 * from the code: stubs/hosts (pom.xml: -Djdk.net.hosts.file) sends api.weixin.qq.com to
 * 127.0.0.1, where start() also serves over TLS on port 443 with a key pair made at run time and
 * trusted by this JVM (javax.net.ssl.trustStore). stubs/hosts also sends the hosts of the URLs
 * handed out for OSS objects (telvono.oss.aliyuncs.com, images.oss.example) to 127.0.0.1, where
 * start() serves on port 80 the objects that the OSS stand-in stored (telvono.oss.dir).
 */
public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Map<String, String>> OUTBOX = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static String base;
    private static Api api;

    private ApiServer() {
    }

    /** Starts the server once per JVM and returns its base URL, "http://127.0.0.1:port/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            api = new Api(base);
            server.createContext("/", ApiServer::serve);
            Executor executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-stub");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
            System.out.println("[api-stub] listening on " + base);
            startTls(executor);
            startObjects(executor);
        }
        System.setProperty("telvono.api.host", base);
        return base;
    }

    /**
     * The same paths over TLS on 127.0.0.1:443, for WeChat's host. The key pair is made once per
     * JVM by the JDK's keytool under the build folder, before the first TLS client, and becomes
     * the JVM's trust store. The port is the JVM's, so a second sandbox finds it taken and leaves
     * it to the first one (the token exchange keeps no state); without it the rest still runs.
     */
    private static void startTls(Executor executor) {
        File store = new File(System.getProperty("build.dir", "target"), "api-stub-tls.p12");
        String pass = "api-stub";
        try {
            if (!store.getPath().equals(System.getProperty("javax.net.ssl.trustStore"))) {
                store.getParentFile().mkdirs();
                store.delete();
                int exit = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", store.getPath(), "-storepass", pass, "-alias", "api.weixin.qq.com",
                        "-keyalg", "RSA", "-validity", "30", "-dname", "CN=api.weixin.qq.com",
                        "-ext", "SAN=dns:api.weixin.qq.com").inheritIO().start().waitFor();
                if (exit != 0) {
                    throw new IOException("keytool exited with " + exit);
                }
                System.setProperty("javax.net.ssl.trustStore", store.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", pass);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(store, pass.toCharArray()), pass.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            // The JDK's TLS sets up its tables on the first engine; made here, before Robolectric
            // puts Conscrypt first among the providers, whose EC parameters break that set-up.
            tls.createSSLEngine();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", ApiServer::serve);
            https.setExecutor(executor);
            https.start();
            System.out.println("[api-stub] listening on https://127.0.0.1:443/");
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            System.out.println("[api-stub] no TLS listener on 127.0.0.1:443: " + e);
        }
    }

    /**
     * GET of an object key on 127.0.0.1:80 answers the file that the OSS stand-in stored under
     * bucket telvono, and 404 for a key it did not store. As for 443, a second sandbox finds the
     * port taken and leaves it to the first one, which reads the same folder.
     */
    private static void startObjects(Executor executor) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", ApiServer::object);
            http.setExecutor(executor);
            http.start();
            System.out.println("[api-stub] listening on http://127.0.0.1:80/");
        } catch (IOException e) {
            System.out.println("[api-stub] no OSS object listener on 127.0.0.1:80: " + e);
        }
    }

    private static void object(HttpExchange ex) throws IOException {
        try {
            String key = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            File file = OSSService.objectFile("telvono", key);
            if (!ex.getRequestMethod().equals("GET") || key.contains("..") || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } finally {
            ex.close();
        }
    }

    public static synchronized String baseUrl() {
        return start();
    }

    /** The model, for tests that read the stored state. */
    public static Api api() {
        start();
        return api;
    }

    /** Everything sent out of band so far, oldest first: maps with "to" and "text". */
    public static List<Map<String, String>> outbox() {
        synchronized (OUTBOX) {
            return new ArrayList<>(OUTBOX);
        }
    }

    /** The last SMS code sent to a mobile number, or null. */
    public static String lastCaptcha(String mobile) {
        return api().lastCaptcha(mobile);
    }

    static void send(String to, String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("to", to);
        m.put("text", text);
        OUTBOX.add(m);
        System.out.println("[api-stub] to " + to + ": " + text);
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            String token = ex.getRequestHeaders().getFirst("Session-Token");
            Api.Reply reply = api.handle(path, params, token == null ? "" : token.trim());
            byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * Form and query pairs: the text "null" counts as absent, bare names and empty pairs are
     * allowed.
     */
    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (name.isEmpty()) {
                continue;
            }
            into.put(name, "null".equals(value) ? "" : value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
