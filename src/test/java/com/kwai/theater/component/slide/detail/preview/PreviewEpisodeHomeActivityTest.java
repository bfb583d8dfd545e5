package com.kwai.theater.component.slide.detail.preview;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.showsEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.kwai.theater.api.component.krn.module.EpisodeListPreviewModule;
import com.kwai.theater.api.component.krn.module.XiFanPackage;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import appserver.AppServer;

/**
 * The preview of uploaded episodes as the upload page's script opens it (the KRN module
 * PreviewUploadedContent, through the host's data service and the detail component): the preview
 * shell's pager holds the uploaded episodes and shows the one asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class PreviewEpisodeHomeActivityTest {
    private static AppServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void uploadedEpisodesOpenOnTheEpisodeAskedFor() throws Exception {
        ShadowChoreographer.setPaused(true);
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        EpisodeListPreviewModule module = null;
        for (ModuleSpec spec : new XiFanPackage().getNativeModules(new ReactApplicationContext(caller.get()))) {
            if ("PreviewUploadedContent".equals(spec.getName())) {
                module = (EpisodeListPreviewModule) spec.getProvider().get();
            }
        }
        JavaOnlyArray episodes = new JavaOnlyArray();
        for (int number = 1; number <= 3; number++) {
            episodes.pushMap(JavaOnlyMap.of("episodeNo", (double) number, "name", "上传的剧",
                    "manifest", "{\"url\":\"" + sServer.url("/media/9000" + number + ".mp4") + "\"}"));
        }
        String[] answer = new String[1];
        module.previewUploadedContent(JavaOnlyMap.of("episodeNo", 2, "name", "上传的剧", "description", "简介",
                "pugcEpisodes", episodes), new PromiseImpl(args -> answer[0] = "resolved", args -> answer[0] = "rejected"));
        assertEquals("resolved", answer[0]);

        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<ProxyFragmentActivity.TubeEpisodeHomeActivityProxy> page =
                Robolectric.buildActivity(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, started).setup();
        try {
            SlidePlayViewPager pager = find(page.get().getWindow().getDecorView(), SlidePlayViewPager.class);
            assertNotNull(pager);
            await(STEP, () -> showsEpisode(pager, 2));
            assertEquals(3, pager.getData().size());
            assertEquals("上传的剧", pager.getCurrentData().tubeInfo.name);
            assertEquals("第2集｜简介", pager.getCurrentData().photoInfo.tubeEpisode.caption);
        } finally {
            page.pause().stop().destroy();
            caller.pause().stop().destroy();
        }
    }
}
