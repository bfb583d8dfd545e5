package com.kwai.middleware.facerecognition;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.kwai.middleware.facerecognition.function.StartNFCFunction;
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
 * A face verification page's Kwai.startNFC, registered on the page's bridge as the face page
 * registers it: a request without an app id ends at once, and the page's callback hears
 * progress 2 with the reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceBridgeFunctionTest {

    @Test
    public void startNfcWithoutAnAppIdAnswersThePageAtOnce() {
        LaunchModel model = new LaunchModel.Builder("https://m.example.com/face")
                .setEnableErrorPage(true).setSlideBackBehavior("none").build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YodaWebViewActivity.class)
                .putExtra("model", model);
        YodaWebViewActivity activity =
                Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup().get();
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
}
