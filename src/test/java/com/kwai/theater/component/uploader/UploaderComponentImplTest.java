package com.kwai.theater.component.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.kwai.theater.api.request.IKRNRequestListener;
import com.kwai.theater.component.api.media.UploaderComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * An image uploaded through the uploader component (uploadImage, as the KRN and web bridges call
 * it, on the program's own start): its bytes reach the server whole, and the caller hears where
 * the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class UploaderComponentImplTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void uploadedImageIsKeptByTheServer() throws Exception {
        byte[] bytes = new byte[300];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        AtomicReference<String> answer = new AtomicReference<>();
        ComponentsManager.get(UploaderComponent.class).uploadImage(Uri.fromFile(image).toString(), new IKRNRequestListener() {
            @Override
            public void onFailed(String message) {
                answer.set("failed: " + message);
            }

            @Override
            public void onSuccess(String json) {
                answer.set(json);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder digest = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            digest.append(String.format("%02x", b));
        }
        JSONObject stored = new JSONObject(answer.get());
        assertEquals("image/" + digest + ".jpg", stored.getString("storeUri"));
        assertTrue(stored.getString("previewCoverUrl").endsWith("/image/" + digest + ".jpg"));
    }
}
