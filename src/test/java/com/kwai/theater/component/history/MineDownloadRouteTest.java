package com.kwai.theater.component.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturerecFeed;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mine tab's download row goes through the feed component's route: the component that
 * ComponentsInit_BusinessFeaturerecFeed registers opens the download page in its shell, and the
 * page shows as the mine entry's (its title bar, not the chase page's hint bar).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class MineDownloadRouteTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.FragmentActivity4 {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.FragmentActivity4.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void theDownloadRouteOpensTheMineDownloadPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                return null;
            }
        }));

        ComponentsInit_BusinessFeaturerecFeed.init(app);
        ComponentsManager.get(RecFeedComponent.class).gotoMineDownloadActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity4.class.getName(), started.getComponent().getClassName());

        ActivityController<Shell> controller = Robolectric.buildActivity(Shell.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View page = controller.get().findViewById(R.id.ksad_novel_detail_recycler_view);
        assertNotNull(page);
        PageViews.savePng(controller.get().getWindow().getDecorView(), "mine_download");
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.layout_title).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.ksad_novel_detail_hint_bar).getVisibility());
        controller.pause().stop().destroy();
    }
}
