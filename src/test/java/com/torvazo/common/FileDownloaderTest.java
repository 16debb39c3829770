/*
 * Robolectric tests of FileDownloader against a loopback HttpServer. The server sends 300000
 * seeded random bytes, once with a Content-Length and once chunked. Each download starts the
 * downloader thread, joins it for at most 10 s and asserts that it ended, while an Observer
 * records every callback in order as a string. The cases cover the full prepare, start, progress
 * and finish sequence with a byte-exact file, a cancel issued from inside the first progress
 * callback, a body without a length, and a cancel that must not carry over to the next downloader.
 */
package com.torvazo.common;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.torvazo.common.b.SizeUnit;
import com.torvazo.common.beans.RequestBuilder;
import com.torvazo.common.types.DownloadObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] body = new byte[300000];
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Seed 7 produces the same body on every run, so any mismatch can be repeated.
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port, which the URL below reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/video.mp4", exchange -> {
            // Passing body.length sets Content-Length, and the observer should receive this value
            // in onStart.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.createContext("/live.mp4", exchange -> {
            // no Content-Length: the body is sent chunked
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        // Tests may rewrite the path in this URL before calling download.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Records the calls; cancels its downloader at the first progress when asked to. */
    private static class Observer implements DownloadObserver {
        /**
         * The list is synchronized because callbacks arrive on the downloader thread, while the
         * test thread reads it after the join.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final boolean cancelAtFirstProgress;
        /**
         * This field is assigned after construction because the downloader needs the observer
         * first. That is harmless, since start() is only called once it is set.
         */
        FileDownloader downloader;

        Observer(boolean cancelAtFirstProgress) {
            this.cancelAtFirstProgress = cancelAtFirstProgress;
        }

        @Override
        public void onPrepare() {
            calls.add("prepare");
        }

        @Override
        public void onStart(long total) {
            calls.add("start " + total);
        }

        @Override
        public void onProgress(int percent, String text, long bytes) {
            calls.add("progress " + percent + " " + bytes);
            if (cancelAtFirstProgress) {
                downloader.cancel();
            }
        }

        @Override
        public void onFinish(boolean success) {
            calls.add("finish " + success);
        }

        String last() {
            return calls.get(calls.size() - 1);
        }
    }

    private Observer download(File target, boolean cancel) throws Exception {
        Observer observer = new Observer(cancel);
        observer.downloader = new FileDownloader(RuntimeEnvironment.getApplication(), RequestBuilder.create(url), target,
                2048, 65536, SizeUnit.KB, true, observer);
        observer.downloader.start();
        // A timed join returns even if the thread hangs, so the next assert fails instead of the
        // test blocking.
        observer.downloader.join(10000);
        assertFalse(observer.downloader.isAlive());
        return observer;
    }

    @Test
    public void downloadReportsItsProgressAndWritesTheFileAndCancelStopsIt() throws Exception {
        File target = new File(folder.getRoot(), "video.mp4");
        Observer done = download(target, false);
        assertEquals("prepare", done.calls.get(0));
        assertEquals("start " + body.length, done.calls.get(1));
        assertTrue(done.calls.get(2).startsWith("progress "));
        // finish is the last entry, so the one before it must be the 100 percent progress.
        assertTrue(done.calls.get(done.calls.size() - 2).startsWith("progress 100 "));
        assertEquals("finish true", done.last());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertFalse(done.downloader.isCancelled());

        Observer stopped = download(new File(folder.getRoot(), "stopped.mp4"), true);
        // The count is exactly four: prepare, start, the one progress that cancels, and finish
        // false. No progress follows the cancel.
        assertEquals(4, stopped.calls.size());
        assertTrue(stopped.calls.get(2).startsWith("progress "));
        assertEquals("finish false", stopped.last());
        assertTrue(stopped.downloader.isCancelled());
    }

    @Test
    public void aBodyWithoutContentLengthDownloadsWhole() throws Exception {
        url = url.replace("video", "live");
        File target = new File(folder.getRoot(), "live.mp4");
        Observer done = download(target, false);
        // With no length in the response, onStart receives -1 and the whole body must still
        // arrive.
        assertEquals("start -1", done.calls.get(1));
        assertEquals("finish true", done.last());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void cancellingOneDownloadLeavesTheNextOneFree() throws Exception {
        // The first download is cancelled; the new downloader must still complete and report that
        // it was not cancelled.
        assertEquals("finish false", download(new File(folder.getRoot(), "first.mp4"), true).last());
        Observer next = download(new File(folder.getRoot(), "next.mp4"), false);
        assertEquals("finish true", next.last());
        assertFalse(next.downloader.isCancelled());
    }
}
