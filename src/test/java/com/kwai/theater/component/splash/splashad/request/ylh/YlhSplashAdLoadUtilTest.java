package com.kwai.theater.component.splash.splashad.request.ylh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The TK-rendered GDT splash: UnionSplashPreloadManager's load call reaches the splash listener as ad type 4. */
@RunWith(RobolectricTestRunner.class)
// KSApplication, the manifest's application, is not in the build yet; a plain one stands in.
@Config(application = android.app.Application.class)
public class YlhSplashAdLoadUtilTest {

    /** A host whose GDT SDK is ready and whose feed ad answers through the given reply. */
    private static IHostGdtAdFeed hostWithFeed(java.util.function.Consumer<HostFeedAdLoadListener> reply) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        IHostGdtAdFeed feed = (IHostGdtAdFeed) Proxy.newProxyInstance(YlhSplashAdLoadUtilTest.class.getClassLoader(),
                new Class<?>[]{IHostGdtAdFeed.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadFeedAd")) {
                        reply.accept((HostFeedAdLoadListener) args[2]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        IHostGdtAdService gdt = (IHostGdtAdService) Proxy.newProxyInstance(YlhSplashAdLoadUtilTest.class.getClassLoader(),
                new Class<?>[]{IHostGdtAdService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isSdkInitSuccess":
                            return true;
                        case "createFeedAd":
                            return feed;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getHostService(Class<T> cls) {
                return cls == IHostGdtAdService.class ? (T) gdt : null;
            }
        }));
        return feed;
    }

    private static Map<String, Object> params() {
        Map<String, Object> map = new HashMap<>();
        map.put("isPreload", true);
        return map;
    }

    @Test
    public void loadedFeedAdReachesTheSplashListenerAsAdType4WithItsEcpm() {
        IHostGdtAdFeed feed = hostWithFeed(listener -> {
            HostUnionFeedAdData data = new HostUnionFeedAdData();
            data.title = "ad title";
            data.ecpm = 250;
            listener.onAdLoad(data);
        });
        List<String> events = new ArrayList<>();
        AdResultData[] result = new AdResultData[1];
        IHostGdtAdFeed[] loadedFeed = new IHostGdtAdFeed[1];
        YlhSplashAdLoadUtil.load(params(), new RecordingListener(events) {
            @Override
            public void onADLoaded(int requestId, long loadTime, AdResultData data) {
                events.add("loaded " + requestId + " " + loadTime);
                result[0] = data;
            }

            @Override
            public void onADLoadedGdt(int requestId, long loadTime, IHostGdtAdFeed hostGdtAdFeed) {
                events.add("loadedGdt " + requestId);
                loadedFeed[0] = hostGdtAdFeed;
            }
        });
        assertEquals("[loaded 4 250, loadedGdt 4]", events.toString());
        assertEquals("ad title", result[0].getThirdAdInfo().title);
        assertSame(feed, loadedFeed[0]);
    }

    @Test
    public void feedAdErrorReachesTheSplashListenerWithTheSdkCode() {
        hostWithFeed(listener -> listener.onAdError(5004, "no ad"));
        List<String> events = new ArrayList<>();
        YlhSplashAdLoadUtil.load(params(), new RecordingListener(events));
        assertEquals("[error 4 5004 no ad]", events.toString());
    }

    private static class RecordingListener implements SplashAdListener {
        final List<String> events;

        RecordingListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onADLoaded(int requestId, long loadTime, AdResultData data) {
            events.add("loaded " + requestId);
        }

        @Override
        public void onADExposure(int requestId) {
        }

        @Override
        public void onADClicked(int requestId) {
        }

        @Override
        public void onADDismissed(int requestId) {
        }

        @Override
        public void onADError(int requestId, int code, String msg) {
            events.add("error " + requestId + " " + code + " " + msg);
        }
    }
}
