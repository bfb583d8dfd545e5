package com.kwai.theater.component.uploader.picker.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.component.uploader.R;

import java.util.ArrayList;
import java.util.List;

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

import appserver.AppServer;

/**
 * The media browser as the host's merchant bridge opens it (IPluginDataService.openMediaBrowserPage,
 * on the program's own start): the list travels in the intent, parcelled as the system delivers
 * it; the page opens at the page asked for, counts the pages as they are turned, and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class OpenMediaBrowserActivityImplTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void browserOpensAtThePageAskedForAndTurnsPages() {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        List<PreviewMediaInfo> media = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            PreviewMediaInfo info = new PreviewMediaInfo();
            info.setType(1);
            info.setImageUrl("http://127.0.0.1/" + name + ".png");
            media.add(info);
        }
        HostServerProvider.getPluginDataService().openMediaBrowserPage(media, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.VideoPreviewActivityProxy.class.getName(), started.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        ActivityController<ProxyFragmentActivity.VideoPreviewActivityProxy> page =
                Robolectric.buildActivity(ProxyFragmentActivity.VideoPreviewActivityProxy.class, delivered).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = page.get().findViewById(R.id.title_text);
        ViewPager pager = page.get().findViewById(R.id.view_pager);
        assertEquals("2/3", title.getText().toString());
        PageViews.savePng(page.get().getWindow().getDecorView(), "uploader-media-browser");
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", title.getText().toString());

        page.get().findViewById(R.id.title_close).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
