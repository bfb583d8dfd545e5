package com.kwai.middleware.facerecognition;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.kwai.middleware.facerecognition.function.StartNFCFunction;
import com.kwai.middleware.facerecognition.function.VerifyNationalElectronicIdFunction;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.v2.YodaWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A face verification page's bridge functions, registered on the page's bridge as the face page
 * registers them, answer the page through its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceBridgeFunctionTest {

    private YodaWebViewActivity openFacePage() {
        LaunchModel model = new LaunchModel.Builder("https://m.example.com/face")
                .setEnableErrorPage(true).setSlideBackBehavior("none").build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YodaWebViewActivity.class)
                .putExtra("model", model);
        return Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup().get();
    }

    /** Kwai.startNFC: a request without an app id ends at once with progress 2 and the reason. */
    @Test
    public void startNfcWithoutAnAppIdAnswersThePageAtOnce() {
        YodaWebViewActivity activity = openFacePage();
        YodaBaseWebView webView = activity.mYodaController.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        webView.getJavascriptBridge().registerFunction("Kwai", "startNFC", new StartNFCFunction(
                activity, webView, new DefaultOnFaceRecognitionListener(), new OnVerifyResultListener()));

        YodaJavascriptBridge pageBridge =
                (YodaJavascriptBridge) shadow.getJavascriptInterface(YodaJavascriptBridge.NAME);
        pageBridge.invoke("Kwai", "startNFC", "{\"type\":0}", "nfc1");
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__('nfc1', "));
        assertTrue(js, js.contains("\\\"progress\\\":2"));
        assertTrue(js, js.contains("jsEndNFCInfoParams params has question"));
    }

    /**
     * component.nationalElectronicIdVerify: the check of the page's verify id ends (no eID client
     * here) and the page hears the failure in the eID format, with its order number.
     */
    @Test
    public void nationalElectronicIdCheckAnswersThePageInItsFormat() {
        YodaWebViewActivity activity = openFacePage();
        YodaBaseWebView webView = activity.mYodaController.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        webView.getJavascriptBridge().registerFunction("component", "nationalElectronicIdVerify",
                new VerifyNationalElectronicIdFunction(activity, new DefaultOnFaceRecognitionListener(),
                        new OnVerifyResultListener()));

        YodaJavascriptBridge pageBridge =
                (YodaJavascriptBridge) shadow.getJavascriptInterface(YodaJavascriptBridge.NAME);
        pageBridge.invoke("component", "nationalElectronicIdVerify",
                "{\"data\":{\"ksFaceInfo\":{\"verifyId\":\"order-7\",\"mode\":\"1\"}}}", "eid1");
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("__yodaBridgeCallback__('eid1', "));
        assertTrue(js, js.contains("\\\"process_id\\\":\\\"order-7\\\""));
        assertTrue(js, js.contains("\\\"result\\\":-1"));
    }

    /** The same check with params that lack ksFaceInfo: the page hears the failure in the eID format. */
    @Test
    public void nationalElectronicIdCheckWithIncompleteParamsAnswersThePage() {
        YodaWebViewActivity activity = openFacePage();
        YodaBaseWebView webView = activity.mYodaController.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        webView.getJavascriptBridge().registerFunction("component", "nationalElectronicIdVerify",
                new VerifyNationalElectronicIdFunction(activity, new DefaultOnFaceRecognitionListener(),
                        new OnVerifyResultListener()));

        YodaJavascriptBridge pageBridge =
                (YodaJavascriptBridge) shadow.getJavascriptInterface(YodaJavascriptBridge.NAME);
        pageBridge.invoke("component", "nationalElectronicIdVerify", "{\"data\":{}}", "eid2");
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("__yodaBridgeCallback__('eid2', "));
        assertTrue(js, js.contains("\\\"result\\\":-1"));
    }
}
