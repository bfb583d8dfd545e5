package com.kwai.theater.api.component.krn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.kwai.theater.api.IPluginLoader;
import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.api.plugin.IPluginServiceManager;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's JavaScript calls PreviewUploadedContent.previewUploadedContent through the bridge: the
 * uploaded episodes go to the plug-in's preview page, each with its local file where the plug-in
 * has one, else its manifest, and with the title and description the uploader entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EpisodeListPreviewModuleTest {

    @After
    public void dropTheLoader() {
        HostServerProvider.holderPluginLoader(null);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void episodesGoToThePreviewPageWithTheirFileOrManifest() {
        List<Object[]> previews = new ArrayList<>();
        IPluginDataService data = (IPluginDataService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPluginDataService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getVideoFilePathWithVideoId")) {
                        return "v1".equals(args[0]) ? "/videos/v1.mp4" : null;
                    }
                    if (method.getName().equals("gotoPreviewPage")) {
                        previews.add(args);
                    }
                    return null;
                });
        IPluginServiceManager services = (IPluginServiceManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPluginServiceManager.class}, (proxy, method, args) -> data);
        HostServerProvider.holderPluginLoader((IPluginLoader) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPluginLoader.class}, (proxy, method, args) ->
                        method.getName().equals("getPluginService") ? services : null));

        List<Object> resolved = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    resolved.add(method.getName());
                    return null;
                });
        JavaOnlyArray episodes = JavaOnlyArray.of(
                JavaOnlyMap.of("episodeNo", 1.0, "videoId", "v1", "name", "First", "description", "One"),
                JavaOnlyMap.of("episodeNo", 2.0, "videoId", "v2", "manifest", "{\"adaptationSet\":[]}"));
        new EpisodeListPreviewModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .previewUploadedContent(JavaOnlyMap.of("episodeNo", 1, "name", "Drama", "description", "Story",
                        "pugcEpisodes", episodes), promise);

        assertEquals(List.of("resolve"), resolved);
        Object[] preview = previews.get(0);
        assertEquals(1, preview[0]);
        assertEquals("Drama", preview[1]);
        List<PugcEpisodeInfo> infos = (List<PugcEpisodeInfo>) preview[3];
        assertEquals(2, infos.size());
        assertEquals("/videos/v1.mp4", infos.get(0).videoFilePath);
        assertEquals("First", infos.get(0).name);
        assertEquals("One", infos.get(0).description);
        assertNull(infos.get(1).videoFilePath);
        assertEquals("{\"adaptationSet\":[]}", infos.get(1).manifest);
    }
}
