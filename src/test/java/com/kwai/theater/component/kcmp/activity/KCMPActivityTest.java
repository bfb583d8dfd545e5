package com.kwai.theater.component.kcmp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.kcmp.adapter.KRRouterAdapter;
import com.kwai.theater.component.kmp.R;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A KCMP page opening another through the renderer's router (KRRouterAdapter.openPage): the page
 * starts in KCMPActivity behind its shell with its name and data, shows in the page's container,
 * and leaves it when the activity is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KCMPActivityTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.KSKCMPActivityProxy {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.KSKCMPActivityProxy.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void openedPageShowsInItsContainerUntilDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        // What the plug-in's start (KsAdSDKInit.serviceInjectStep1) puts: the plug-in runs in its
        // own app here.
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));

        KRRouterAdapter.INSTANCE.openPage(app, "commentDetail", new JSONObject().put("photoId", "42"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.KSKCMPActivityProxy.class.getName(), started.getComponent().getClassName());
        assertEquals("commentDetail", started.getStringExtra("pageName"));
        assertEquals("42", new JSONObject(started.getStringExtra("pageData")).getString("photoId"));

        ActivityController<Shell> controller = Robolectric.buildActivity(Shell.class, started).setup();
        FrameLayout container = controller.get().findViewById(R.id.ksad_kcmp_container);
        assertEquals(1, container.getChildCount());
        assertEquals("commentDetail", container.getChildAt(0).getTag());

        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
        assertTrue(controller.get().isDestroyed());
    }
}
