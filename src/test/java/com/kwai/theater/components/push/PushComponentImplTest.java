package com.kwai.theater.components.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

import com.kwai.theater.api.component.push.SignInAndWatchTubeWidgetProvider;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.push.IHostPushService;
import com.kwai.theater.component.api.push.PushComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentpush;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start registers the widget component; it tells whether the host's sign-in/hot-board widget
 * is placed on the home screen, asking the host for the widget's provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushComponentImplTest {

    @Test
    public void registeredComponentSeesThePlacedWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                if (cls != IHostPushService.class) {
                    return null;
                }
                return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                        (proxy, method, args) -> "fetchWidgetSignInAndWatchTubeWidgetProviderClass".equals(method.getName())
                                ? SignInAndWatchTubeWidgetProvider.class : null));
            }
        }));
        ComponentsInit_ComponentsComponentpush.init(app);
        PushComponent push = ComponentsManager.get(PushComponent.class);

        assertTrue(push.supportWidgets());
        assertFalse(push.existWidgets());

        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        // The widget is placed where the program looks: the application it keeps (the first one set).
        Application programApp = ServiceProvider.getApplication();
        info.provider = new ComponentName(programApp, SignInAndWatchTubeWidgetProvider.class);
        shadowOf(AppWidgetManager.getInstance(programApp)).addBoundWidget(7, info);

        assertTrue(push.existWidgets());
        assertEquals(SignInAndWatchTubeWidgetProvider.class, push.getWidgetProviderClass());
    }
}
