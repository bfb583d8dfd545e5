package com.kwai.theater.api.component.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.component.merchant.MerchantWebViewActivity;
import com.kwai.theater.api.component.web.page.KwaiYodaWebViewFragment;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import com.kwai.yoda.event.WebViewEventCommunication;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import appserver.AppServer;

/**
 * On the program's start, the bridge-center modules that BridgeRegister registers answer a host
 * web page's calls, made as the page makes them: through its __yodaBridge__ object or its "Kwai"
 * object.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class BridgeModulesPageTest {

    private ActivityController<FragmentActivity> mCurrent;
    private ActivityController<MerchantWebViewActivity> mPage;
    private ShadowWebView mWebView;
    private YodaJavascriptBridge mBridge;

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Before
    public void openPage() {
        mCurrent = Robolectric.buildActivity(FragmentActivity.class).setup();
        mPage = openMerchantPage("https://m.example.com/shop?id=7");
        mWebView = webViewOf(mPage);
        mBridge = (YodaJavascriptBridge) mWebView.getJavascriptInterface(YodaJavascriptBridge.NAME);
    }

    private ActivityController<MerchantWebViewActivity> openMerchantPage(String url) {
        ComponentsManager.get(WebComponent.class).openMerchantWeb(mCurrent.get(), url);
        Intent started = shadowOf(mCurrent.get()).getNextStartedActivity();
        return Robolectric.buildActivity(MerchantWebViewActivity.class, started).setup();
    }

    private static ShadowWebView webViewOf(ActivityController<MerchantWebViewActivity> page) {
        KwaiYodaWebViewFragment fragment = (KwaiYodaWebViewFragment) page.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        return shadowOf(fragment.getWebView());
    }

    /** The page's Kwai.<method>(params) as its "Kwai" object takes it. */
    private static void callKwai(ShadowWebView webView, String method, String params) throws Exception {
        Object kwai = webView.getJavascriptInterface("Kwai");
        kwai.getClass().getMethod(method, String.class).invoke(kwai, params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closePage() {
        mPage.pause().stop().destroy();
        mCurrent.pause().stop().destroy();
    }

    /** The page's call, answered through __yodaBridgeCallback__(callbackId, answer). */
    private String call(String namespace, String command, String params, String callbackId) throws InterruptedException {
        mBridge.invoke(namespace, command, params, callbackId);
        String prefix = "__yodaBridgeCallback__(\"" + callbackId + "\", ";
        // A module that asks the app server answers from the network thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = mWebView.getLastEvaluatedJavascript();
            if (script != null && script.contains(prefix)) {
                return script.substring(script.indexOf(prefix) + prefix.length());
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void systemPayUiAndEventModulesAnswerThePage() throws Exception {
        assertTrue(call("system", "getAppInfo", "{}", "app").contains("\"bundleId\":\"com.kwai.theater\""));
        // The pay gateway takes no payment here: the order answers unpaid.
        assertTrue(call("pay", "startGatewayPay", "{\"orderId\":\"9\"}", "pay").contains("\"result\":412"));
        assertTrue(call("ui", "showToast", "{\"text\":\"saved\"}", "toast").startsWith("{\"result\":1}"));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // An event for older pages too goes through the platform module; its data is kept for the app.
        call("event", "dispatchGlobalEvent",
                "{\"type\":\"resume\",\"data\":\"{\\\"verified\\\":true}\",\"supportOldWeb\":true,\"callback\":\"onResume\"}", "event");
        assertEquals("{\"verified\":true}", String.valueOf(WebViewEventCommunication.getInstance().removePageData("resume")));
    }

    /** social.followUser asks the app server's follow path; a call that names nobody is refused. */
    @Test
    public void socialModuleFollowsThroughTheAppServer() throws Exception {
        assertEquals("{\"result\":1,\"followState\":1})",
                call("social", "followUser", "{\"userId\":\"3001\",\"following\":true}", "follow"));
        assertTrue(call("social", "followUser", "{\"following\":true}", "nobody").contains("\"result\":100"));
        assertTrue(call("social", "setFollowActivityId", "{\"activityId\":\"spring\"}", "activity").startsWith("{\"result\":1"));
    }

    /**
     * A page's Kwai.on handler gets the event that another page sends with Kwai.emit, until the
     * page's Kwai.off.
     */
    @Test
    public void kwaiOnHandlerGetsAnotherPagesEmitUntilOff() throws Exception {
        callKwai(mWebView, "on", "{\"type\":\"cart\",\"handler\":\"onCart\",\"callback\":\"onListening\"}");
        assertTrue(mWebView.getLastEvaluatedJavascript().contains("onListening("));
        ActivityController<MerchantWebViewActivity> other = openMerchantPage("https://m.example.com/cart");
        try {
            callKwai(webViewOf(other), "emit", "{\"type\":\"cart\",\"data\":\"{\\\"count\\\":2}\",\"callback\":\"onSent\"}");
            assertEquals("typeof onCart === 'function' && onCart(\"{\\\"count\\\":2}\")", mWebView.getLastEvaluatedJavascript());

            callKwai(mWebView, "off", "{\"type\":\"cart\",\"handler\":\"onCart\",\"callback\":\"onOff\"}");
            callKwai(webViewOf(other), "emit", "{\"type\":\"cart\",\"data\":\"{}\",\"callback\":\"onSent\"}");
            assertTrue(mWebView.getLastEvaluatedJavascript().startsWith("typeof onOff === 'function'"));
        } finally {
            other.pause().stop().destroy();
        }
    }

    /**
     * The page's Kwai.selectImage: the post module opens the album, hands the picked image to the
     * crop page through the app's file provider, and answers the page's callback with the image.
     */
    @Test
    public void postModuleAnswersKwaiSelectImageWithThePickedImage() throws Exception {
        Object kwai = mWebView.getJavascriptInterface("Kwai");
        kwai.getClass().getMethod("selectImage", String.class)
                .invoke(kwai, "{\"sourceType\":[\"album\"],\"callback\":\"onImage\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(mPage.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = new File(mPage.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadowOf(mPage.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(mPage.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("com.kwai.theater.fileprovider", crop.getData().getAuthority());

        shadowOf(mPage.get()).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The image's bytes (1, 2, 3), read back through the file provider, as base64.
        String answer = mWebView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("typeof onImage === 'function' && onImage(")
                && answer.contains("\\\"result\\\":1") && answer.contains("AQID"));
    }
}
