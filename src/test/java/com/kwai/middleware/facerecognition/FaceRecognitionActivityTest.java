package com.kwai.middleware.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.kwai.kds.player.KwaiPlayerViewTest;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.theater.api.IPluginLoader;
import com.kwai.theater.api.component.azeroth.InitParamsImpl;
import com.kwai.theater.api.component.krn.module.BusinessBridge;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.plugin.IPluginServiceManager;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.model.LaunchModel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A KRN page asks business.realNameAuthentication for a face check: the face page opens over the
 * current activity with the link it was given, and when the page closes with its result the
 * page's promise resolves with the check's type and token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = KwaiPlayerViewTest.ShadowArguments.class,
        instrumentedPackages = "com.facebook.react.bridge")
public class FaceRecognitionActivityTest {

    @After
    public void dropTheLoader() {
        HostServerProvider.holderPluginLoader(null);
    }

    @Test
    public void realNameAuthenticationOpensTheFacePageAndResolvesWithItsResult() {
        FragmentActivity current = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IPluginDataService data = (IPluginDataService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPluginDataService.class}, (proxy, method, args) ->
                        method.getName().equals("getCurrentOptimizeActivity") ? current : null);
        IPluginServiceManager services = (IPluginServiceManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPluginServiceManager.class}, (proxy, method, args) -> data);
        HostServerProvider.holderPluginLoader((IPluginLoader) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPluginLoader.class}, (proxy, method, args) ->
                        method.getName().equals("getPluginService") ? services : null));
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    answers.add(method.getName());
                    answers.add(args[0]);
                    return null;
                });

        new BusinessBridge(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .realNameAuthentication(JavaOnlyMap.of("url", "https://m.example.com/face?bizName=pay"), promise);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), intent.getComponent().getClassName());
        FaceRecognitionActivity page = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        Uri loaded = Uri.parse(shadowOf(page.mYodaController.getWebView()).getLastLoadedUrl());
        assertEquals("pay", loaded.getQueryParameter("bizName"));
        assertTrue(loaded.getQueryParameter("zt_verify_uuid") != null);

        // The page posts its result as a "resume" event, then asks to close.
        WebViewEventCommunication.getInstance().dispatchEventListenerFromJsBridge(null, "resume",
                "{\"data\":{\"result\":1,\"type\":\"1\",\"token\":\"t9\"}}");
        PageActionCallerKt.closePage(page.mYodaController.getWebView(), "close");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(List.of("resolve", JavaOnlyMap.of("type", "1", "token", "t9")), answers);
    }

    /** The camera, refused once on the face page, opens when a later request for it is granted. */
    @Test
    public void theCameraGrantedAfterADenialOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceRecognitionActivity.class)
                .putExtra("model", new LaunchModel.Builder("https://m.example.com/face").build());
        ApiEnv.sApplication = RuntimeEnvironment.getApplication();
        Azeroth.get().init(new InitParamsImpl());
        FaceRecognitionActivity page = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            page.onRequestPermissionsResult(FaceRecognitionActivity.PERMISSIONS_REQUEST_STORAGE_CAMERA, camera, new int[]{result});
        }

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivity().getAction());
    }
}
