package com.telvono.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * from the code, on the plain port and on a TLS listener at 127.0.0.1:443 (startTls), where the
 * JVM setting jdk.net.hosts.file (stubs/hosts, given in pom.xml) sends WeChat's host.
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
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-stub");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.out.println("[api-stub] listening on " + base);
            startTls();
        }
        System.setProperty("telvono.api.host", base);
        return base;
    }

    /**
     * Serves the same paths over TLS on 127.0.0.1:443 (WeChat's https token exchange), with a key
     * pair for api.weixin.qq.com that the JDK's keytool makes once in a folder shared by every
     * JVM on the machine; the JVM is set to trust that certificate (javax.net.ssl.trustStore)
     * before any TLS use. Port 443 needs root. While another JVM or sandbox holds the port
     * (it answers the same way, from the code alone), a daemon thread keeps trying to take it.
     */
    private static void startTls() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "telvono-tls");
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        char[] pass = "telvono".toCharArray();
        try {
            dir.mkdirs();
            synchronized (System.class) {
                try (FileChannel lock = FileChannel.open(new File(dir, "lock").toPath(),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE); FileLock held = lock.lock()) {
                    if (!trust.isFile()) {
                        File tmpKeys = File.createTempFile("server", ".p12", dir);
                        File tmpTrust = File.createTempFile("trust", ".p12", dir);
                        tmpKeys.delete();
                        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                                "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                                "-dname", "CN=api.weixin.qq.com", "-ext", "SAN=dns:api.weixin.qq.com",
                                "-storetype", "PKCS12", "-keystore", tmpKeys.getPath(),
                                "-storepass", new String(pass), "-keypass", new String(pass)).inheritIO().start();
                        if (p.waitFor() != 0) {
                            throw new IOException("keytool failed");
                        }
                        KeyStore k = load(tmpKeys, pass);
                        KeyStore t = KeyStore.getInstance("PKCS12");
                        t.load(null, pass);
                        t.setCertificateEntry("api", k.getCertificate("api"));
                        try (OutputStream out = new FileOutputStream(tmpTrust)) {
                            t.store(out, pass);
                        }
                        if (!tmpKeys.renameTo(keys) || !tmpTrust.renameTo(trust)) {
                            throw new IOException("cannot store the key pair in " + dir);
                        }
                    }
                }
            }
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(pass));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(load(keys, pass), pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            Thread t = new Thread(() -> {
                for (boolean told = false; ; told = true) {
                    try {
                        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                        https.setHttpsConfigurator(new HttpsConfigurator(tls));
                        https.createContext("/", ApiServer::serve);
                        https.setExecutor(Executors.newCachedThreadPool(r -> {
                            Thread w = new Thread(r, "api-stub-tls");
                            w.setDaemon(true);
                            return w;
                        }));
                        https.start();
                        System.out.println("[api-stub] TLS listening on https://127.0.0.1:443/");
                        return;
                    } catch (BindException e) {
                        if (!told) {
                            System.out.println("[api-stub] 127.0.0.1:443 not free yet (" + e.getMessage() + "), retrying");
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException stop) {
                            return;
                        }
                    } catch (IOException e) {
                        System.out.println("[api-stub] no TLS listener: " + e);
                        return;
                    }
                }
            }, "api-stub-tls-bind");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            System.out.println("[api-stub] no TLS listener: " + e);
        }
    }

    private static KeyStore load(File file, char[] pass) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        return ks;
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
     * Form and query pairs: names lose surrounding spaces (" limit", "colleges_md5 "), the
     * text "null" counts as absent, bare names and empty pairs are allowed.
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
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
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
