/*
 * Stand-in for the maker's update and crash-report server, which can't be had. It listens on
 * loopback only and reads the form bodies HttpClient posts: key=get-version&pkg=... is answered
 * with the line UpdateChecker parses (Base64 of versionCode-versionName-periodDays[-package], from
 * the version the server was started with); a crash report from ErrorSendTask (a form with an
 * "error" field) is recorded with all its fields for getReports. Point the app at it with the
 * system properties torvazo.update.url and torvazo.report.url (see README).
 */
package com.torvazo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakerServer {

    private final HttpServer server;

    private final String versionLine;

    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /**
     * Starts on a free loopback port. packageName may be null (the app then opens its own page).
     */
    public MakerServer(int versionCode, String versionName, int periodDays, String packageName) throws IOException {
        String info = versionCode + "-" + versionName + "-" + periodDays + (packageName != null ? "-" + packageName : "");
        versionLine = Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The fields of each crash report received so far, in arrival order. */
    public List<Map<String, String>> getReports() {
        synchronized (reports) {
            return new ArrayList<Map<String, String>>(reports);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        int code = 200;
        String answer;
        if ("get-version".equals(form.get("key"))) {
            answer = versionLine + "\n";
        } else if (form.containsKey("error")) {
            reports.add(form);
            answer = "OK\n";
        } else {
            code = 400;
            answer = "Unknown request\n";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
