package com.kwai.theater.api.component.krn.module;

import static com.kwai.theater.PageViews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.framework.core.R;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * A page's JavaScript calls XiFanPackage's modules through React Native's module registry, by
 * module and method name, after the program's start: base64 round trip, toast, local storage,
 * login state, jump page and a request to the app's server each do their job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class XiFanPackageModulesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void modulesCalledByNameDoTheirJobs() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        ReactApplicationContext context = new ReactApplicationContext(page.get());
        context.onHostResume(page.get());
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(context, null);
        builder.processPackage(new XiFanPackage());
        NativeModuleRegistry registry = builder.build();
        List<Object> answers = new CopyOnWriteArrayList<>();

        call(registry, "base64", "encode", "xifan://theater?id=7", promise(answers));
        call(registry, "base64", "decode", answers.get(0), promise(answers));
        assertEquals("xifan://theater?id=7", answers.get(1));

        call(registry, "toast", "showToast", "已加入追剧", promise(answers));
        ShadowLooper.idleMainLooper();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.ksad_message_toast_txt);
        assertEquals("已加入追剧", toast.getText().toString());

        call(registry, "tools", "setLocalStorage", "krn_last_tab", "novel");
        call(registry, "tools", "getLocalStorage", "krn_last_tab", promise(answers));
        call(registry, "LoginManager", "isLogin", promise(answers));
        assertEquals(List.of("novel", false), answers.subList(2, 4));

        call(registry, "jumpPageModule", "jumpPage", "aboutUs");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.AboutUsActivityProxy.class.getName(), started.getComponent().getClassName());

        call(registry, "requestUtil", "request", JavaOnlyMap.of("url", "/rest/e/tube/app/user/preference/query"),
                promise(answers));
        await(() -> answers.size() == 5);
        assertTrue(String.valueOf(answers.get(4)), String.valueOf(answers.get(4)).contains("userPreferenceItems"));
        page.pause().stop().destroy();
    }

    /** What the bridge does with a JS call: the registry's module by name, its React method by name. */
    private static void call(NativeModuleRegistry registry, String module, String method, Object... args) throws Exception {
        NativeModule target = registry.getModule(module);
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)) {
                candidate.invoke(target, args);
                return;
            }
        }
        throw new AssertionError(module + " has no method " + method);
    }

    /** A JS promise: its resolved value, or "rejected", goes to the answers. */
    private static Promise promise(List<Object> answers) {
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, m, args) -> {
                    answers.add(m.getName().equals("resolve") ? args[0] : "rejected");
                    return null;
                });
    }
}
