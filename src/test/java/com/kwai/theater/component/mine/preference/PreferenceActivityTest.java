package com.kwai.theater.component.mine.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The viewing-preference page as the mine component opens it (PreferenceActivity.launch): the
 * groups load from the server, a tapped option is picked and counted on the save button, save
 * sends the picks, and the page opened again shows the option picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.FragmentActivity7 {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.FragmentActivity7.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void pickedOptionIsSavedAndShownPickedWhenThePageOpensAgain() throws Exception {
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

        ActivityController<Shell> first = open(app);
        View option = waitForOption(first.get(), "古装");
        assertFalse(((PreferenceOption) option.getTag()).selected);
        option.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView saveText = first.get().findViewById(R.id.preference_save_text);
        assertTrue(saveText.getText().toString().endsWith("(1)"));

        first.get().findViewById(R.id.preference_save_button).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!"保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("保存成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        first.pause().stop().destroy();

        ActivityController<Shell> second = open(app);
        assertTrue(((PreferenceOption) waitForOption(second.get(), "古装").getTag()).selected);
        assertFalse(((PreferenceOption) waitForOption(second.get(), "都市").getTag()).selected);
        second.pause().stop().destroy();
    }

    private static ActivityController<Shell> open(Application app) {
        PreferenceActivity.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity7.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Shell.class, started).setup();
    }

    /** The option view (the one whose tag is its option) that shows the text, once the list is in. */
    private static View waitForOption(Shell page, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        View found = null;
        while (found == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            found = find(page.getWindow().getDecorView(), text);
        }
        assertNotNull(found);
        return (View) found.getParent();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getParent() instanceof View && ((View) view.getParent()).getTag() instanceof PreferenceOption) {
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
