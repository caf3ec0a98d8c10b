package com.zalronix.remotemanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Starts the stand-in backend (stubs/server, compiled into target/test-classes) once per test JVM
 * as a separate process on 127.0.0.1:80 and :443, and talks to its admin endpoints.
 */
final class StandIn {
    /** The loopback address stubs/hosts maps the app's host names to. */
    private static final String BIND = System.getProperty("standin.bind", "127.0.0.1");
    private static Process process;

    private StandIn() {
    }

    static synchronized void start() throws Exception {
        if (process != null || isUp()) {
            return;
        }
        File base = new File(System.getProperty("user.dir"));
        ProcessBuilder pb = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", new File(base, "target/test-classes").getPath(),
                "standin.Main", "--bind", BIND,
                "--data-dir", new File(System.getProperty("javax.net.ssl.trustStore")).getParent())
                .directory(base).redirectErrorStream(true);
        process = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("standin ready")) {
            System.out.println("[standin] " + line);
        }
        if (line == null) {
            throw new IllegalStateException("stand-in backend did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // keep the pipe empty
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    private static boolean isUp() {
        try {
            call("GET", "/__standin/dump?table=UserTable", null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void reset() throws Exception {
        call("POST", "/__standin/reset", "");
    }

    static String dump(String table) throws Exception {
        return call("GET", "/__standin/dump?table=" + table, null);
    }

    static String put(String table, String json) throws Exception {
        return call("POST", "/__standin/put?table=" + table, json);
    }

    /** Whether the stand-in holds the photo of that file name as committed. */
    static boolean committed(String uuid) {
        try {
            JSONArray photos = new JSONArray(dump("photo"));
            for (int i = 0; i < photos.length(); i++) {
                if (uuid.equals(photos.getJSONObject(i).getString("uuid"))) {
                    return photos.getJSONObject(i).optBoolean("cmmttd");
                }
            }
        } catch (Exception e) {
            // not readable yet
        }
        return false;
    }

    /** The keys of the stand-in's stored objects that start with prefix, as a JSON array. */
    static String objects(String prefix) throws Exception {
        return call("GET", "/__standin/objects?prefix=" + prefix, null);
    }

    /** Stores an object in the stand-in's object store, as the app's photo upload does. */
    static void putObject(String key, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://oss-cn-hangzhou.aliyuncs.com/example-" + key)
                .openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(data);
        }
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("PUT " + key + " -> " + c.getResponseCode());
        }
    }

    private static String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + BIND + ":80" + path)
                .openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        c.setConnectTimeout(2000);
        c.setReadTimeout(10000);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() / 100 != 2) {
            throw new IllegalStateException(method + " " + path + " -> " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
