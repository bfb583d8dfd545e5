package com.kwai.theater.component.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturemine;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The settings page as the mine component registered by ComponentsInit_BusinessFeaturemine opens
 * it: its rows show, and the about-us row opens the about-us page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class MineSettingsActivityTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.SettingsActivityProxy {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.SettingsActivityProxy.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void settingsOpenThroughTheMineComponentAndTheAboutUsRowOpensItsPage() throws Exception {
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
                if (cls != IHostAzerothService.class && cls != IHostLoginService.class) {
                    return null;
                }
                return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                        (proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                                ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
            }
        }));

        ComponentsInit_BusinessFeaturemine.init(app);
        ComponentsManager.get(MineComponent.class).openSettingsActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.SettingsActivityProxy.class.getName(), started.getComponent().getClassName());
        ActivityController<Shell> controller = Robolectric.buildActivity(Shell.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        View aboutUs = find(controller.get().getWindow().getDecorView(), "关于我们");
        assertNotNull(aboutUs);
        PageViews.savePng(controller.get().getWindow().getDecorView(), "settings_signed_out");
        ((View) aboutUs.getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.AboutUsActivityProxy.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
