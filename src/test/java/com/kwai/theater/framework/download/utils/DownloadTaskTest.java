package com.kwai.theater.framework.download.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[50000];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Records the callbacks in order and waits, running the main looper, for the last one. */
    private static class Recorder extends DownloadListenerAdapter {
        final List<String> calls = new ArrayList<>();
        Throwable error;

        @Override
        public void started(DownloadTask task) {
            calls.add("started");
        }

        @Override
        public void completed(DownloadTask task) {
            calls.add("completed");
        }

        @Override
        public void error(DownloadTask task, Throwable e) {
            calls.add("error");
            error = e;
        }

        void await(String last) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!calls.contains(last) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void downloadContinuesThePartialFileAndReportsCompleted() throws Exception {
        File dir = folder.newFolder("download");
        // an earlier try left the first 1000 bytes
        byte[] head = new byte[1000];
        System.arraycopy(body, 0, head, 0, head.length);
        Files.write(new File(dir, "plugin.apk.temp").toPath(), head);

        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(url("/file.bin"));
        request.setDestinationDir(dir.getPath());
        request.setDestinationFileName("plugin.apk");
        DownloadTask task = new DownloadTask(request);
        Recorder recorder = new Recorder();
        task.addListener(recorder);
        task.submit();
        recorder.await("completed");

        assertEquals("[started, completed]", recorder.calls.toString());
        File target = new File(dir, "plugin.apk");
        assertEquals(target.getPath(), task.getPath());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertFalse(new File(dir, "plugin.apk.temp").exists());
        assertEquals(100, task.downLoadProgress());
        assertEquals(DownloadTask.STATUS_COMPLETED, task.getStatus());
    }

    @Test
    public void httpErrorReachesError() throws Exception {
        File dir = folder.newFolder("download");
        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(url("/missing"));
        request.setDestinationDir(dir.getPath());
        DownloadTask task = new DownloadTask(request);
        Recorder recorder = new Recorder();
        task.addListener(recorder);
        task.submit();
        recorder.await("error");

        assertEquals("[started, error]", recorder.calls.toString());
        assertTrue(recorder.error.getMessage().contains("404"));
        assertFalse(new File(dir, "missing").exists());
        assertFalse(task.isRunning());
    }
}
