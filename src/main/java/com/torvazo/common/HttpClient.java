/*
 * Performs blocking HTTP(S) requests described by a RequestBuilder and keeps line-based results in
 * SharedPreferences. Both execute and executeStreaming resolve the body type, open the connection,
 * apply headers and write a form or multipart body. They then hand the response to readResponse
 * (lines into a list) or readStream (bytes into a ByteSink), disconnecting in every case. The
 * multipart path gathers the body pieces and counts their bytes for Content-Length before
 * writeBody sends them. The instance side adds caching: executeAsync runs a RequestTask thread
 * that stamps the request time, calls execute and stores lines through saveToCache, and isExpired
 * reads those stamps to decide when to fetch again.
 */
package com.torvazo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torvazo.common.b.BodyEncoding;
import com.torvazo.common.b.ByteSink;
import com.torvazo.common.b.ConnectionConfigurer;
import com.torvazo.common.beans.CacheKey;
import com.torvazo.common.beans.Flag;
import com.torvazo.common.beans.LengthCounter;
import com.torvazo.common.beans.NamedBinary;
import com.torvazo.common.beans.RequestBuilder;
import com.torvazo.common.beans.RequestHeader;
import com.torvazo.common.beans.RequestParam;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Instances share their preferences and handler with RequestTask; the request methods are static
 * and need no instance.
 */
public class HttpClient {

    static final String TAG = HttpClient.class.getName();

    /**
     * RequestTask posts its TaskCallback through this handler once a background request ends,
     * whether it succeeded or not.
     */
    final UiHandler messageHandler;

    /**
     * Holds the cached result strings and the request and success timestamps, all keyed by
     * CacheKey; RequestTask writes to it directly.
     */
    final SharedPreferences prefs;

    private final Context context;

    public HttpClient(Context context) {
        this.context = context;
        messageHandler = new UiHandler(context);
        prefs = AppUtils.getPreferences(context);
    }

    public static int execute(RequestBuilder request) throws IOException,
            KeyManagementException, NoSuchAlgorithmException {
        return execute(request, null);
    }

    /**
     * Returns the HTTP status code. With a non-null collectible and a 200 code, the body's
     * non-blank, non-comment lines are appended to it; with null the body is not read.
     */
    public static int execute(RequestBuilder request, List collectible) throws IOException,
            KeyManagementException, NoSuchAlgorithmException {

        // The builder resolves a NONE body type here, so the switch below can work on a concrete
        // encoding.
        if (request.getBodyType() == BodyEncoding.NONE) {
            request.updateBodyType();
        }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());

            connection = openConnection(url);

            // Headers are set before any body is written, because writing opens the output stream
            // and connects, after which request properties can no longer be changed.
            applyHeaders(connection, request);

            switch (request.getBodyType()) {

                case ENCODED:
                    writeFormBody(connection, request);
                    break;
                case MULTIPART:
                    writeMultipartBody(connection, request);
                    break;
                // An EMPTY request that carries parameters would send them nowhere, so it throws
                // instead of dropping them.
                case EMPTY:
                    if (request.hasParts()) {
                        throw new IllegalStateException("Lost params: " + request);
                    }
                    break;
                // Reached by any value without a case here, including NONE if updateBodyType left
                // it unchanged.
                default:
                    throw new IllegalArgumentException("Unk. request type: " + request.getBodyType());
            }

            return readResponse(connection, collectible);
        }
        finally {
            // Runs on success and on every exception, including those thrown by the switch.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Being static synchronized, this locks on the class, so response reads from all clients and
     * threads run one at a time, together with readStream and writeBody. A non-200 code returns
     * without reading the body.
     */
    private static synchronized int readResponse(HttpURLConnection uc, List collectible) throws IOException {
        BufferedReader reader = null;
        int code = uc.getResponseCode();
        if (code == 200) {
            try {
                if (collectible != null) {
                    reader = new BufferedReader(new InputStreamReader(uc.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        // Example: the lines "  a ", "", "# note", "b" add only "a" and "b";
                        // comment lines are matched after trimming, so indented ones are skipped
                        // too.
                        line = line.trim();
                        if (line.equals("") || line.startsWith("#")) continue;
                        collectible.add(line);
                    }
                }
            }
            finally {
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException ex) {
                    }
                }
            }
        }
        Log.d(TAG, "http response code is " + code);
        return code;
    }

    /**
     * A null list leaves the cache untouched. An empty list deletes the cached value but still
     * stamps the success time, so isExpired counts an empty 200 as a fresh success.
     */
    void saveToCache(CacheKey key, List list) {
        if (list != null) {
            if (!list.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                // Joins with newlines and no trailing one: ["a","b"] is stored as a and b
                // separated by a single newline, which getCachedString returns as is.
                for (int i = 0; i < list.size(); i++) {
                    builder.append((String) list.get(i));
                    if (i < list.size() - 1) {
                        builder.append("\n");
                    }
                }
                prefs.edit().putString(key.getValueKey(), builder.toString()).commit();
            }
            else {
                prefs.edit().remove(key.getValueKey()).commit();
            }
            prefs.edit().putLong(key.getSuccessTimeKey(), System.currentTimeMillis()).commit();
        }
    }

    /**
     * Returns null for null or empty input, which callers turn into a Malformed params error.
     * Names are appended as they are and only values are URL-encoded as UTF-8; for example q="a b"
     * and n=3 give q=a+b&n=3.
     */
    private static String encodeParams(RequestParam[] params) throws UnsupportedEncodingException {
        if (params == null || params.length == 0) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            RequestParam param = params[i];
            // Only primitive params fit into an urlencoded string, so a file or binary param
            // throws before anything is sent.
            if (!param.isPrimitive()) {
                throw new IllegalArgumentException("Invalid param (must be Primitive): " + param);
            }
            result.append(param.getName()).append("=").append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (i < params.length - 1) {
                result.append("&");
            }
        }
        return result.toString();
    }

    /**
     * Like execute, but streams a 200 body into the sink and stops once cancel is enabled. For
     * other codes the sink only gets the code through onErrorResponse.
     */
    public static void executeStreaming(RequestBuilder request, Flag cancel, ByteSink sink) throws IOException, KeyManagementException, NoSuchAlgorithmException {

        if (request.getBodyType() == BodyEncoding.NONE) {
            request.updateBodyType();
        }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());

            connection = openConnection(url);

            applyHeaders(connection, request);

            switch (request.getBodyType()) {

                case ENCODED:
                    writeFormBody(connection, request);
                    break;
                case MULTIPART:
                    writeMultipartBody(connection, request);
                    break;
                case EMPTY:
                    if (request.hasParts()) {
                        throw new IllegalStateException("Lost params: " + request);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unk. request type: " + request.getBodyType());
            }

            readStream(connection, cancel, sink);
        }
        finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Only http and https are accepted; the https branch just checks the connection type, and any
     * other scheme throws before connecting.
     */
    private static HttpURLConnection openConnection(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        if (url.getProtocol().equals("http")) {
            return (HttpURLConnection) url.openConnection();
        }
        else if (url.getProtocol().equals("https")) {
            return (HttpsURLConnection) url.openConnection();
        }
        else {
            throw new IllegalArgumentException("No http connection: " + url);
        }
    }

    /**
     * Returns the body as ordered pieces (Strings, Files or byte arrays) and adds each piece's
     * byte size to length. All primitive params share one part named "params" that holds their
     * urlencoded string, and each binary param gets its own part with a filename. Returns null
     * when there are no params.
     */
    private static List buildMultipartBody(RequestParam[] params, LengthCounter length) throws UnsupportedEncodingException {
        if (params == null || params.length == 0) {
            return null;
        }

        List plain = new ArrayList();
        List binary = new ArrayList();

        for (RequestParam p : params) {
            if (p.isPrimitive()) {
                plain.add(p);
            }
            else if (p.isBinary()) {
                binary.add(p);
            }
            else {
                throw new IllegalArgumentException("Invalid param (must be Primitive, File or Binary): " + p);
            }
        }

        List bodyLines = new ArrayList();

        String plainParams = encodeParams((RequestParam[]) plain.toArray(new RequestParam[plain.size()]));
        if (plainParams != null) {
            // The boundary ***** must match the one declared in the Content-Type header in
            // writeMultipartBody.
            addPart(bodyLines, length, "--*****\r\n");
            addPart(bodyLines, length, "Content-Disposition: form-data; name=\"params\"\r\n");
            addPart(bodyLines, length, "\r\n");
            addPart(bodyLines, length, plainParams);
            addPart(bodyLines, length, "\r\n");
        }
        for (RequestParam p : (List<RequestParam>) binary) {
            Object value = p.getValue();

            NamedBinary namedBinary;
            String name;
            // A File gives its own name and is read later by writeBody; any other value is taken
            // as a NamedBinary and replaced by its raw data.
            if (value instanceof File) {
                namedBinary = null;
                File file = (File) value;
                name = file.getName();
            }
            else {
                namedBinary = (NamedBinary) value;
                name = namedBinary.getName();
                value = namedBinary.getData();
            }
            addPart(bodyLines, length, "--*****\r\n");
            addPart(bodyLines, length, "Content-Disposition: form-data; name=\"" + p.getName() + "\";filename=\"" + name + "\"\r\n");
            addPart(bodyLines, length, "\r\n");
            addPart(bodyLines, length, value);
            addPart(bodyLines, length, "\r\n");
        }

        // The closing delimiter is added even when there are only plain params.
        addPart(bodyLines, length, "--*****--\r\n");

        return bodyLines;
    }

    /**
     * Cancellation is checked once before reading and again after each read, so a chunk read just
     * as cancel turns on is dropped, not written. Example: cancel set after two chunks gives two
     * writes and setDone(false); reaching the end of the stream without cancel gives
     * setDone(true).
     */
    private static synchronized void readStream(HttpURLConnection uc, Flag cancel, ByteSink resp) throws IOException {
        InputStream is = null;
        boolean cancelled = false;
        boolean done = false;
        int code = uc.getResponseCode();
        if (code == 200) {
            try {
                is = uc.getInputStream();
                if (!(cancelled = (cancel != null && cancel.isEnabled()))) {
                    // A missing Content-Length (a chunked or compressed body) gives -1, unknown.
                    if (!resp.hasCapacity(uc.getHeaderFieldLong("Content-Length", -1))) {
                        // the sink refused the content; reported as not done, without logging the code
                        return;
                    }
                    // The sink's buffer size must be positive. A zero-length buffer makes read
                    // return 0 and the loop never reaches end of stream.
                    int bufferSize = resp.getBufferSize();
                    int bytesRead;
                    byte[] b = new byte[bufferSize];
                    while ((bytesRead = is.read(b)) != -1 && !(cancelled = (cancel != null && cancel.isEnabled()))) {
                        resp.write(b, 0, bytesRead);
                    }
                }
                // If a read or write throws, done stays false and the finally block still reports
                // it to the sink.
                done = !cancelled;
            }
            finally {
                resp.setDone(done);
                if (is != null) {
                    try {
                        is.close();
                    }
                    catch (IOException ex) {
                    }
                }
            }
        }
        else {
            // Non-200 codes reach the sink only through onErrorResponse; setDone is not called here.
            resp.onErrorResponse(code);
        }
        Log.d(TAG, "http response code is " + code);
    }

    /**
     * Order matters: defaults first, then the configurer, then the request's own headers, so a
     * later setRequestProperty with the same name replaces an earlier one.
     */
    private static void applyHeaders(HttpURLConnection connection, RequestBuilder request) {
        connection.setRequestProperty("Content-Language", "en-US");
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.116 Safari/537.36");
        ConnectionConfigurer configurer = request.getConfigurer();
        if (configurer != null) {
            configurer.configure(connection);
        }

        for (RequestHeader header : request.getHeaders()) {
            connection.setRequestProperty(header.getName(), header.getValue());
        }

        connection.setDoInput(true);
        // a request with no body stays a GET
        connection.setDoOutput(request.getBodyType() != BodyEncoding.EMPTY);
    }

    /**
     * Writes the pieces in order to one output stream; null or empty input sends nothing. Pieces
     * of other types are skipped, which matches addPart, since it never adds them.
     */
    private static synchronized void writeBody(HttpURLConnection connection, Object... body) throws IOException {
        if (body == null || body.length == 0) {
            return;
        }

        DataOutputStream request = null;
        try {
            request = new DataOutputStream(connection.getOutputStream());
            for (Object line : body) {
                if (line instanceof String) {
                    // the same bytes that addPart and writeFormBody count for Content-Length
                    request.write(((String) line).getBytes());
                }
                else if (line instanceof File) {
                    // The file's bytes, as returned by FileUtils.readBytes, are sent in a single
                    // write.
                    byte[] data = FileUtils.readBytes((File) line, 2048);
                    request.write(data);
                }
                else if (line instanceof byte[]) {
                    byte[] data = (byte[]) line;
                    request.write(data);
                }
            }
            request.flush();
        }
        finally {
            if (request != null) {
                try {
                    request.close();
                }
                catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Keeps the body list and the byte count in step. File sizes are cast to int, and values of
     * any other type are neither stored nor counted.
     */
    private static void addPart(List bodyLines, LengthCounter length, Object line) {
        if (line instanceof String) {
            String s = (String) line;
            bodyLines.add(s);
            length.add(s.getBytes().length);
        }
        else if (line instanceof File) {
            File file = (File) line;
            bodyLines.add(file);
            length.add((int) file.length());
        }
        else if (line instanceof byte[]) {
            byte[] bytes = (byte[]) line;
            bodyLines.add(bytes);
            length.add(bytes.length);
        }
    }

    /**
     * Content-Length counts encoded bytes, not characters; for urlencoded ASCII text the two are
     * the same.
     */
    private static void writeFormBody(HttpURLConnection connection, RequestBuilder request) throws IOException {
        String urlParameters = encodeParams(request.getParams());
        if (urlParameters == null) {
            throw new IllegalArgumentException("Malformed params: " + request);
        }

        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));

        writeBody(connection, urlParameters);
    }

    /**
     * buildMultipartBody fills the counter, so the header below is set only after every part has
     * been measured.
     */
    private static void writeMultipartBody(HttpURLConnection connection, RequestBuilder request) throws IOException {
        LengthCounter length = new LengthCounter();
        List bodyLines = buildMultipartBody(request.getParams(), length);
        if (bodyLines == null) {
            throw new IllegalArgumentException("Malformed params: " + request);
        }

        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
        connection.setRequestProperty("Content-Length", Long.toString(length.getLength()));

        writeBody(connection, bodyLines.toArray());
    }

    /**
     * Returns the newline-joined list saved by saveToCache, or null if nothing was stored or an
     * empty result removed it.
     */
    public String getCachedString(CacheKey key) {
        return prefs.getString(key.getValueKey(), null);
    }

    /**
     * The cache key is required because RequestTask stamps times and stores results under it. Each
     * call starts a new thread, and nothing limits how many run at once.
     */
    public void executeAsync(RequestBuilder request, ListCallback callback) {
        if (request.getCacheKey() == null) {
            throw new IllegalArgumentException("No request key: " + request);
        }

        Thread updateThread = new Thread(new RequestTask(this, callback, request));
        updateThread.start();
    }

    /**
     * A stored success time decides on its own; without one, a key never requested is expired and
     * a failed one is retried after requestDaysTimeout. Example: a success 3 days ago with
     * successDaysTimeout 2 is expired; no success and a last request 1 day ago with
     * requestDaysTimeout 2 is not.
     */
    public boolean isExpired(CacheKey key, int successDaysTimeout, int requestDaysTimeout) {
        long lastDirectedRequestAt = getLastRequestTime(key);
        long lastSuccessfulRequestAt = getLastSuccessTime(key);

        if (lastSuccessfulRequestAt != -1) {
            return AppUtils.daysSince(lastSuccessfulRequestAt) >= successDaysTimeout;

        }
        else {
            return lastDirectedRequestAt == -1 || AppUtils.daysSince(lastDirectedRequestAt) >= requestDaysTimeout;
        }
    }

    /**
     * -1 means never stamped; RequestTask stamps this before every attempt, whether it succeeds or
     * fails.
     */
    public long getLastRequestTime(CacheKey key) {
        return prefs.getLong(key.getRequestTimeKey(), -1);
    }

    public long getLastSuccessTime(CacheKey key) {
        return prefs.getLong(key.getSuccessTimeKey(), -1);
    }
}
