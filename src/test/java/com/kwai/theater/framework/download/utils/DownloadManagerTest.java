package com.kwai.theater.framework.download.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.kwai.theater.framework.download.core.download.DownloadHelper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plug-in's downloads (PluginDataService.downloadFile) through the manager that InitManager sets up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[30000];
    private int requests;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/plugin.zip", exchange -> {
            requests++;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Recorder extends DownloadListenerAdapter {
        final List<String> calls = new ArrayList<>();

        @Override
        public void completed(DownloadTask task) {
            calls.add("completed " + task.getId());
        }

        void await(int count) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (calls.size() < count && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void startedDownloadCompletesUnderItsIdAndCancelForgetsIt() throws Exception {
        DownloadHelper.initDownload(RuntimeEnvironment.getApplication());
        DownloadManager manager = DownloadManager.getInstance();
        File dir = folder.newFolder("plugins");
        DownloadTask.DownloadRequest request =
                new DownloadTask.DownloadRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.zip");
        request.setDestinationDir(dir.getPath());
        request.setDestinationFileName("plugin.zip");

        Recorder recorder = new Recorder();
        int id = manager.start(request, recorder);
        recorder.await(1);

        assertEquals("[completed " + id + "]", recorder.calls.toString());
        File target = new File(dir, "plugin.zip");
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals(Pair.create((long) body.length, (long) body.length), manager.getDownloadTaskProgress(id));
        // the file downloader's batch tasks carry the same id, so their callbacks find this task
        assertEquals(id, manager.getDownloadTask(id).unwrap().getId());

        // the same request again is the known, completed task: nothing is fetched anew
        assertEquals(id, manager.start(request, recorder));
        assertEquals(1, requests);

        manager.cancel(id);
        assertNull(manager.getDownloadTask(id));
        // no task and no record of the file downloader's database
        assertNull(manager.getDownloadTaskProgress(id));
        manager.cancel(target.getPath());
        assertFalse(target.exists());
    }
}
