package com.kwai.theater.api.component.krn.module;

import static com.kwai.theater.PageViews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.kuaishou.krn.bridges.repack.KrnRepackMainSubBridgeTest;
import com.kuaishou.krn.page.KrnActivity;
import com.kuaishou.krn.page.KrnFragment;
import com.kwai.theater.SmsSignIn;
import com.kwai.theater.api.component.krn.KrnRouteActivity;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.framework.core.R;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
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

    /** Calls with nothing to work on still answer: empty base64 text gives "", a dialog without an id is rejected. */
    @Test
    public void callsWithEmptyInputStillAnswer() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(new ReactApplicationContext(page.get()), null);
        builder.processPackage(new XiFanPackage());
        NativeModuleRegistry registry = builder.build();
        List<Object> answers = new CopyOnWriteArrayList<>();

        call(registry, "base64", "encode", "", promise(answers));
        call(registry, "base64", "decode", "", promise(answers));
        call(registry, "tools", "showNativeDialog", JavaOnlyMap.of(), promise(answers));
        assertEquals(List.of("", "", "rejected"), answers);
        page.pause().stop().destroy();
    }

    /**
     * The modules that answer through events to JavaScript, on a React instance whose native engine
     * is a stand-in that keeps what the device event emitter is handed: the login listener hears the
     * sign-in and the sign-out, a page registered for favorites hears a drama favorited, and the
     * common bridge answers a call by its callback id.
     */
    @Test
    public void eventModulesReachTheEngine() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        ReactApplicationContext context = new ReactApplicationContext(page.get());
        List<Object> events = new CopyOnWriteArrayList<>();
        context.initializeWithInstance(engine(events));
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(context, null);
        builder.processPackage(new XiFanPackage());
        NativeModuleRegistry registry = builder.build();

        call(registry, "LoginManager", "registerLoginListener");
        SmsSignIn.signIn("13800000002");
        await(() -> events.size() == 2);
        assertEquals(List.of("loginStateDidChange", true), events.subList(0, 2));

        call(registry, "RNNativeEventEmitter", "nativeToRNEventEmitter", "{\"eventName\":\"registerFavoriteEvent\",\"rootTag\":1}", promise(events));
        FavoriteEvent favorite = new FavoriteEvent();
        favorite.isFavorite = true;
        favorite.mTubeIdList = List.of("3001");
        EventBus.getDefault().post(favorite);
        await(() -> events.size() == 4);
        assertEquals("result", events.get(2));
        assertTrue(String.valueOf(events.get(3)), String.valueOf(events.get(3)).contains("\"tubeIdList\":[\"3001\"]"));

        call(registry, "CommonBridge", "invoke", "noSuchBridge", "{}", "7");
        await(() -> events.size() == 6);
        assertEquals("BridgeCallback", events.get(4));
        assertEquals("{\"result\":0,\"errorMsg\":\"bridge not registered\",\"callbackId\":\"7\"}", events.get(5));

        call(registry, "LoginManager", "loginOut");
        await(() -> events.size() == 8);
        assertEquals(List.of("loginStateDidChange", false), events.subList(6, 8));
        page.pause().stop().destroy();
    }

    /**
     * viewModule finds a page by the tag React Native gives the page's root view as it attaches it to
     * an instance (none runs here: the tag is handed as the instance manager hands it); a closed
     * page's tag finds none.
     */
    @Test
    public void viewModuleFindsThePageByItsRootTag() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("AppScheme://xifan?bundleId=XifanDemo&componentName=Main"));
        Activity route = Robolectric.buildActivity(KrnRouteActivity.class, link).setup().get();
        ActivityController<KrnActivity> page = Robolectric.buildActivity(KrnActivity.class,
                shadowOf(route).getNextStartedActivity()).setup();
        KrnFragment fragment = (KrnFragment) page.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.getKrnDelegate().getReactRootView().setRootViewTag(11);
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(new ReactApplicationContext(page.get()), null);
        builder.processPackage(new XiFanPackage());
        NativeModuleRegistry registry = builder.build();
        List<Object> answers = new CopyOnWriteArrayList<>();

        call(registry, "viewModule", "addViewFirstVisibleListener", 11, promise(answers));
        await(() -> !answers.isEmpty());
        assertEquals(true, answers.get(0));
        page.pause().stop().destroy();
        answers.clear();
        call(registry, "viewModule", "addViewFirstVisibleListener", 11, promise(answers));
        await(() -> !answers.isEmpty());
        assertEquals(List.of("rejected"), answers);
    }

    /** A React instance without its native engine: what the device event emitter emits goes to the events. */
    private static CatalystInstance engine(List<Object> events) {
        RCTDeviceEventEmitter emitter = (RCTDeviceEventEmitter) Proxy.newProxyInstance(RCTDeviceEventEmitter.class.getClassLoader(),
                new Class<?>[]{RCTDeviceEventEmitter.class}, (proxy, m, args) -> {
                    events.add(args[0]);
                    events.add(args[1]);
                    return null;
                });
        return new KrnRepackMainSubBridgeTest.Engine() {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(emitter);
            }
        };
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
