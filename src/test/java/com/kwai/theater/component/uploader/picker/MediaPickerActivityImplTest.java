package com.kwai.theater.component.uploader.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.media.UploaderComponent;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;

/**
 * A video picked for upload through the uploader component (pickVideoWithPreview, as the KRN and
 * web bridges call it, on the program's own start): the picker lists the device's videos, the
 * picked one opens in the preview, whose finish button hands its path back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class MediaPickerActivityImplTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }


    /** The media store's video table: one 30s video. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{2L, "/sdcard/DCIM/drama.mp4", 100L, 30_000L, 4096L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedVideoConfirmedInThePreviewReachesTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        ActivityController<FragmentActivity> caller = Robolectric.buildActivity(FragmentActivity.class).setup();
        AtomicReference<String> picked = new AtomicReference<>();
        ComponentsManager.get(UploaderComponent.class).pickVideoWithPreview("", new FileCallback() {
            @Override
            public void onCancel() {
                picked.set("cancelled");
            }

            @Override
            public void onSuccess(String filePath) {
                picked.set(filePath);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(caller.get()).getNextStartedActivityForResult();
        assertEquals(ProxyFragmentActivity.MediaPickerActivityProxy.class.getName(), pick.intent.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.MediaPickerActivityProxy> picker =
                Robolectric.buildActivity(ProxyFragmentActivity.MediaPickerActivityProxy.class, pick.intent).setup();
        RecyclerView list = picker.get().findViewById(R.id.media_file_recycler_view);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageViews.savePng(picker.get().getWindow().getDecorView(), "uploader-picker");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View video = list.findViewHolderForAdapterPosition(0).itemView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The item drops a second tap within half a second (of real time).
        Thread.sleep(600);
        video.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult preview = shadowOf(picker.get()).getNextStartedActivityForResult();
        assertEquals(ProxyFragmentActivity.VideoPreviewActivityProxy.class.getName(), preview.intent.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.VideoPreviewActivityProxy> previewPage =
                Robolectric.buildActivity(ProxyFragmentActivity.VideoPreviewActivityProxy.class, preview.intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageViews.savePng(previewPage.get().getWindow().getDecorView(), "uploader-preview");
        previewPage.get().findViewById(R.id.finish_btn).performClick();
        assertTrue(previewPage.get().isFinishing());
        shadowOf(picker.get()).receiveResult(preview.intent, shadowOf(previewPage.get()).getResultCode(),
                shadowOf(previewPage.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        shadowOf(caller.get()).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(),
                shadowOf(picker.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/DCIM/drama.mp4", picked.get());
        previewPage.pause().stop().destroy();
        picker.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
