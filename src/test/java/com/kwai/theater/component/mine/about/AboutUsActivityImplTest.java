package com.kwai.theater.component.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The about-us page as the settings open it (AboutUsActivityImpl.launch, the "aboutUs" page): its
 * rows open their pages in the web container, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class AboutUsActivityImplTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.AboutUsActivityProxy {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.AboutUsActivityProxy.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void rowsOpenTheirPagesAndBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        // What the plug-in's start (KsAdSDKInit.serviceInjectStep1) puts: the plug-in runs in its
        // own app here.
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        // The page reads the signed-in user: a host whose Azeroth and sign-in services have no
        // account (every call answers its type's default).
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                if (cls != IHostAzerothService.class && cls != IHostLoginService.class) {
                    return null;
                }
                return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                        (proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                                ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
            }
        }));
        final List<WebViewContainerParam> opened = new ArrayList<>();
        WebComponent web = (WebComponent) Proxy.newProxyInstance(WebComponent.class.getClassLoader(),
                new Class<?>[]{WebComponent.class}, (proxy, method, args) -> {
                    if (method.getName().equals("gotoWebViewContainer")) {
                        opened.add((WebViewContainerParam) args[1]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ComponentsManager.register(WebComponent.class, web);

        AboutUsActivityImpl.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.AboutUsActivityProxy.class.getName(), started.getComponent().getClassName());
        Shell page = Robolectric.buildActivity(Shell.class, started).setup().get();

        // Taps closer than 500 ms apart are dropped as repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageViews.savePng(page.getWindow().getDecorView(), "about_us");
        page.findViewById(R.id.theater_about_us_item_user_license).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.theater_about_us_item_customization).performClick();
        assertEquals(2, opened.size());
        assertEquals("https://license.example/bizLicense", opened.get(0).url);
        assertEquals("营业执照", opened.get(0).title);
        assertEquals("PERSONAL_RECO", opened.get(1).pageName);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.theater_settings_back).performClick();
        assertTrue(page.isFinishing());
    }
}
