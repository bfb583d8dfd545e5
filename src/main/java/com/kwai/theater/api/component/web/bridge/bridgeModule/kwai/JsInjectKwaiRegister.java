package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

import android.webkit.JavascriptInterface;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.yoda.GlobalFunctionRegister;
import com.kwai.yoda.YodaBridge;

public class JsInjectKwaiRegister extends YodaCompatRegister<JsInjectKwai> {

    /**
     * These namespace names are repeated as literals in the forwarding methods below rather than
     * referenced. Changing a constant here does not change where any method routes, so both must
     * be edited together.
     */
    private static final String NAME_SPACE_MERCHANT = "merchant";
    private static final String NAME_SPACE_FEED = "feed";
    private static final String NAME_SPACE_PAY = "pay";
    private static final String NAME_SPACE_POST = "post";
    private static final String NAME_SPACE_SOCIAL = "social";
    private static final String NAME_SPACE_GAME = "game";
    private static final String NAME_SPACE_PLATFORM = "platform";
    private static final String NAME_SPACE_GROWTH = "growth";
    private static final String NAME_SPACE_TOOL = "tool";

    /**
     * Names registered as global functions under the "Kwai" namespace by registerGlobalFunctions.
     * The array is public, static and not final, so any code can replace or mutate it before
     * registration runs. Whatever it holds at that moment is what gets registered. A name listed
     * twice is registered twice, each time with a fresh CommonBridgeFunction. An empty array
     * registers nothing.
     */
    public static String[] mInjectBCBridge = new String[]{
            "getDeviceInfo", "getServerTime", "setTopLeftBtn", "hideNavigationBar",
            "getPushPermission", "openPushPermission", "setTopLeftSecondBtn", "setTopLeftCloseBtn",
            "setStatusBarStyle", "setTopRightBtn", "setTopRightSecondBtn", "resetTopButtons",
            "setPageTitle", "setPhysicalBackButton", "showToast", "popBack", "exitWebView",
            "loadUrlOnNewPage", "sendSMS", "captureCertVideo", "uploadCertVideo", "verifyLiveUser",
            "updateDeviceBit", "updateUserRecoBit", "selectImage", "cancelJsInjectUpload",
            "retryJsInjectUpload", "selectMixMediasAndUpload", "submitData", "smsActiveKCard",
            "hasInstalledApp", "installedAppVersion", "launchApp", "gete2", "getFeed",
            "onItemSelected", "download", "showBottomSheet", "getClipBoard", "setClipBoard",
            "downloadProgress", "installApk", "selectCity", "showPicker", "setSlideBack",
            "getClientLogInfo", "setClientLogCurrentUrl", "preloadMagicFace", "unionPhoneNumber",
            "openWechatMiniProgram", "downloadThirdPartyAPP", "startAudioRecord", "collapseKeyboard", "on",
            "off", "emit", "getExpTagTransList", "setClientLog", "postAtlas",
            "requestLocationPermissionWithPermissionCheck", "hasLocationPermission", "syncLocationWithPermissionCheck",
            "getLocationWithPermissionCheck", "getAppEnvironment", "liveReservationNotification", "openYodaPage", "getDarkMode",
            "openBrowser", "setEnableIMTip", "nebulaReddotConsume", "serviceAction", "businessAction", "startFaceRecognition",
            "saveTempImages",
    };

    /**
     * The nameSpace given here is what getSpace() returns for the methods that do not hard-code a
     * namespace. An instance built with "pay" and one built with "feed" route calls such as
     * showToast differently. Calls with a fixed literal, such as couponPay to "pay", ignore it.
     */
    public JsInjectKwaiRegister(JsInjectKwai jsInject, String nameSpace) {
        // The first super argument is always null in this class.
        super(null, jsInject, nameSpace);
    }

    /**
     * Invoked through GlobalFunctionRegister under the method id "yoda_register_global_functions",
     * not by direct calls. The id string must stay in step with the invoker side.
     */
    @InvokeBy(
            invokerClass = GlobalFunctionRegister.class,
            methodId = "yoda_register_global_functions"
    )
    public static void registerGlobalFunctions() {
        // When PatchProxy reports the call as handled, the registration loop is skipped entirely
        // and no global function is registered here.
        if (PatchProxy.applyVoid(null, JsInjectKwaiRegister.class, "181")) return;
        // Registration follows array order. Each name gets its own CommonBridgeFunction instance
        // rather than a shared one.
        for (String bridgeName : mInjectBCBridge) {
            // Every name goes into the fixed "Kwai" namespace, independent of any instance's
            // getSpace().
            YodaBridge.get().registerFunction("Kwai", bridgeName,
                    new CommonBridgeFunction());
        }
    }

    @JavascriptInterface
    public void updateDeviceBit(String str) {
        // This guard pattern repeats in every method. The string is this method's PatchProxy key,
        // and when the call is reported as handled, the forward to the bridge does not happen. The
        // keys are distinct per method in this class, and reusing one would tie two methods to the
        // same entry.
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "39")) return;
        // The raw JavaScript argument is forwarded unchanged, including null or empty strings. Any
        // parsing or validation happens in the bridge handler. The trailing "" is passed by every
        // method in this class.
        getWebView().getJavascriptBridge().invoke(getSpace(), "updateDeviceBit", str, "");
    }

    @JavascriptInterface
    public void selectScreenshot(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "40")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "selectScreenshot", str, "");
    }

    @JavascriptInterface
    public void selectImage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "41")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "selectImage", str, "");
    }

    @JavascriptInterface
    public void cancelJsInjectUpload(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "42")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "cancelJsInjectUpload", str, "");
    }

    @JavascriptInterface
    public void retryJsInjectUpload(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "43")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "retryJsInjectUpload", str, "");
    }

    @JavascriptInterface
    public void selectMixMediasAndUpload(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "44")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "selectMixMediasAndUpload", str, "");
    }

    @JavascriptInterface
    public void verifyRealNameInfo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "45")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "verifyRealNameInfo", str, "");
    }

    @JavascriptInterface
    public void openTransparentWebView(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "46")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openTransparentWebView", str, "");
    }

    @JavascriptInterface
    public void openKspayWebView(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "47")) return;
        // Pay calls always route to "pay" regardless of the instance namespace, so the same page
        // call reaches the same handler whichever namespace this register was built with.
        getWebView().getJavascriptBridge().invoke("pay", "openKspayWebView", str, "");
    }

    @JavascriptInterface
    public void startKspayOrderPrepay(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "48")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startKspayOrderPrepay", str, "");
    }

    @JavascriptInterface
    public void couponPay(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "49")) return;
        getWebView().getJavascriptBridge().invoke("pay", "couponPay", str, "");
    }

    @JavascriptInterface
    public void injectCookie(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "51")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "injectCookie", str, "");
    }

    @JavascriptInterface
    public void submitData(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "50")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "submitData", str, "");
    }

    @JavascriptInterface
    public void smsActiveKCard(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "52")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "smsActiveKCard", str, "");
    }

    @JavascriptInterface
    public void hasInstalledApp(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "53")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "hasInstalledApp", str, "");
    }

    @JavascriptInterface
    public void installedAppVersion(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "56")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "installedAppVersion", str, "");
    }

    @JavascriptInterface
    public void launchApp(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "57")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "launchApp", str, "");
    }

    @JavascriptInterface
    public void hasImportSdk(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "54")) return;
        getWebView().getJavascriptBridge().invoke("pay", "hasImportSdk", str, "");
    }

    @JavascriptInterface
    public void kgPageDidShowed(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "55")) return;
        // Game calls are pinned to "game" rather than getSpace().
        getWebView().getJavascriptBridge().invoke("game", "kgPageDidShowed", str, "");
    }

    @JavascriptInterface
    public void bindWithdrawType(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "58")) return;
        getWebView().getJavascriptBridge().invoke("pay", "bindWithdrawType", str, "");
    }

    @JavascriptInterface
    public void sfBindWithdrawType(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "59")) return;
        getWebView().getJavascriptBridge().invoke("pay", "sfBindWithdrawType", str, "");
    }

    @JavascriptInterface
    public void authThirdPartyAccount(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "60")) return;
        getWebView().getJavascriptBridge().invoke("pay", "authThirdPartyAccount", str, "");
    }

    @JavascriptInterface
    public void gete2(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "61")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "gete2", str, "");
    }

    @JavascriptInterface
    public void selectAndUploadMedia(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "62")) return;
        // Post calls are pinned to "post".
        getWebView().getJavascriptBridge().invoke("post", "selectAndUploadMedia", str, "");
    }

    @JavascriptInterface
    public void intownShare(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "63")) return;
        getWebView().getJavascriptBridge().invoke("post", "intownShare", str, "");
    }

    @JavascriptInterface
    public void getFeed(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "64")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getFeed", str, "");
    }

    @JavascriptInterface
    public void onItemSelected(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "65")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "onItemSelected", str, "");
    }

    @JavascriptInterface
    public void verifyAccount(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "66")) return;
        // Social calls are pinned to "social".
        getWebView().getJavascriptBridge().invoke("social", "verifyAccount", str, "");
    }

    @JavascriptInterface
    public void verifySMSCode(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "67")) return;
        getWebView().getJavascriptBridge().invoke("social", "verifySMSCode", str, "");
    }

    @JavascriptInterface
    public void startWatchForTaoPass(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "68")) return;
        // Merchant calls are pinned to "merchant".
        getWebView().getJavascriptBridge().invoke("merchant", "startWatchForTaoPass", str, "");
    }

    @JavascriptInterface
    public void clearClipBoard(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "69")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "clearClipBoard", str, "");
    }

    @JavascriptInterface
    public void download(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "70")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "download", str, "");
    }

    @JavascriptInterface
    public void showBottomSheet(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "71")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "showBottomSheet", str, "");
    }

    @JavascriptInterface
    public void getClipBoard(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "72")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getClipBoard", str, "");
    }

    @JavascriptInterface
    public void setClipBoard(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "73")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setClipBoard", str, "");
    }

    @JavascriptInterface
    public void downloadProgress(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "75")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "downloadProgress", str, "");
    }

    @JavascriptInterface
    public void installApk(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "76")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "installApk", str, "");
    }

    @JavascriptInterface
    public void selectCity(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "77")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "selectCity", str, "");
    }

    @JavascriptInterface
    public void showPicker(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "78")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "showPicker", str, "");
    }

    @JavascriptInterface
    public void setSlideBack(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "79")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setSlideBack", str, "");
    }

    @JavascriptInterface
    public void getClientLogInfo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "81")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getClientLogInfo", str, "");
    }

    @JavascriptInterface
    public void setTopLeftSecondBtn(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "80")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopLeftSecondBtn", str, "");
    }

    @JavascriptInterface
    public void setClientLogCurrentUrl(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "82")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setClientLogCurrentUrl", str, "");
    }

    @JavascriptInterface
    public void commonShare(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "83")) return;
        getWebView().getJavascriptBridge().invoke("social", "commonShare", str, "");
    }

    @JavascriptInterface
    public void uploadVideoFromAlbum(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "84")) return;
        getWebView().getJavascriptBridge().invoke("post", "uploadVideoFromAlbum", str, "");
    }

    @JavascriptInterface
    public void getVideoUploadStatus(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "85")) return;
        getWebView().getJavascriptBridge().invoke("post", "getVideoUploadStatus", str, "");
    }

    @JavascriptInterface
    public void resumeVideoUpload(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "86")) return;
        getWebView().getJavascriptBridge().invoke("post", "resumeVideoUpload", str, "");
    }

    @JavascriptInterface
    public void uploadShopVideo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "87")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "uploadShopVideo", str, "");
    }

    @JavascriptInterface
    public void previewVideo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "88")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "previewVideo", str, "");
    }

    @JavascriptInterface
    public void reUploadShopVideo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "89")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "reUploadShopVideo", str, "");
    }

    @JavascriptInterface
    public void postVideo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "90")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "postVideo", str, "");
    }

    @JavascriptInterface
    public void preloadMagicFace(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "91")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "preloadMagicFace", str, "");
    }

    @JavascriptInterface
    public void emitFreeTrafficUpdate(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "92")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "emitFreeTrafficUpdate", str, "");
    }

    @JavascriptInterface
    public void unionPhoneNumber(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "93")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "unionPhoneNumber", str, "");
    }

    @JavascriptInterface
    public void openWechatMiniProgram(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "95")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openWechatMiniProgram", str, "");
    }

    @JavascriptInterface
    public void startAuthActivity(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "94")) return;
        getWebView().getJavascriptBridge().invoke("social", "startAuthActivity", str, "");
    }

    @JavascriptInterface
    public void startGatewayPay(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "97")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startGatewayPay", str, "");
    }

    @JavascriptInterface
    public void startDeposit(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "98")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startDeposit", str, "");
    }

    @JavascriptInterface
    public void startGatewayWithdraw(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "99")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startGatewayWithdraw", str, "");
    }

    @JavascriptInterface
    public void downloadThirdPartyAPP(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "96")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "downloadThirdPartyAPP", str, "");
    }

    @JavascriptInterface
    public void startAudioRecord(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "100")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startAudioRecord", str, "");
    }

    @JavascriptInterface
    public void collapseKeyboard(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "101")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "collapseKeyboard", str, "");
    }

    @JavascriptInterface
    public void on(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "102")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "on", str, "");
    }

    @JavascriptInterface
    public void off(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "103")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "off", str, "");
    }

    @JavascriptInterface
    public void emit(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "104")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "emit", str, "");
    }

    @JavascriptInterface
    public void startPlayLongVideo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "105")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startPlayLongVideo", str, "");
    }

    @JavascriptInterface
    public void joinGroup(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "106")) return;
        getWebView().getJavascriptBridge().invoke("social", "joinGroup", str, "");
    }

    @JavascriptInterface
    public void requestLocationPermission(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "107")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "requestLocationPermission", str, "");
    }

    @JavascriptInterface
    public void hasLocationPermission(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "108")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "hasLocationPermission", str, "");
    }

    @JavascriptInterface
    public void syncLocation(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "109")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "syncLocation", str, "");
    }

    @JavascriptInterface
    public void updateWeatherInfo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "110")) return;
        // Feed calls are pinned to "feed".
        getWebView().getJavascriptBridge().invoke("feed", "updateWeatherInfo", str, "");
    }

    @JavascriptInterface
    public void getLocation(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "111")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getLocation", str, "");
    }

    @JavascriptInterface
    public void gameTaskSelectImage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "112")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameTaskSelectImage", str, "");
    }

    @JavascriptInterface
    public void getAddressBookAccessStatus(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "113")) return;
        getWebView().getJavascriptBridge().invoke("feed", "getAddressBookAccessStatus", str, "");
    }

    @JavascriptInterface
    public void requestAddressBookPermission(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "114")) return;
        getWebView().getJavascriptBridge().invoke("feed", "requestAddressBookPermission", str, "");
    }

    @JavascriptInterface
    public void userIncentivesUpdateTasks(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "115")) return;
        getWebView().getJavascriptBridge().invoke("feed", "userIncentivesUpdateTasks", str, "");
    }

    @JavascriptInterface
    public void authorizationStatusForCalendar(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "116")) return;
        getWebView().getJavascriptBridge().invoke("feed", "authorizationStatusForCalendar", str, "");
    }

    @JavascriptInterface
    public void appointGame(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "117")) return;
        getWebView().getJavascriptBridge().invoke("game", "appointGame", str, "");
    }

    @JavascriptInterface
    public void appointGameToCalendar(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "118")) return;
        getWebView().getJavascriptBridge().invoke("game", "appointGameToCalendar", str, "");
    }

    @JavascriptInterface
    public void changeEventForCalendar(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "119")) return;
        getWebView().getJavascriptBridge().invoke("feed", "changeEventForCalendar", str, "");
    }

    @JavascriptInterface
    public void enterGroupChat(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "120")) return;
        getWebView().getJavascriptBridge().invoke("social", "enterGroupChat", str, "");
    }

    @JavascriptInterface
    public void getSidToken(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "121")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getSidToken", str, "");
    }

    @JavascriptInterface
    public void getDeviceSecretInfo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "122")) return;
        // This is the only call pinned to "growth".
        getWebView().getJavascriptBridge().invoke("growth", "getDeviceSecretInfo", str, "");
    }

    @JavascriptInterface
    public void startVibrate(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "123")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startVibrate", str, "");
    }

    @JavascriptInterface
    public void shareGame(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "124")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "shareGame", str, "");
    }

    @JavascriptInterface
    public void getAppEnvironment(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "125")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getAppEnvironment", str, "");
    }

    @JavascriptInterface
    public void httpRequest(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "126")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "httpRequest", str, "");
    }

    @JavascriptInterface
    public void saveImage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "127")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "saveImage", str, "");
    }

    @JavascriptInterface
    public void merchantShare(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "128")) return;
        getWebView().getJavascriptBridge().invoke("social", "merchantShare", str, "");
    }

    @JavascriptInterface
    public void merchantSetPhotoPlayStatus(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "129")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "merchantSetPhotoPlayStatus", str, "");
    }

    @JavascriptInterface
    public void serviceAction(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "131")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "serviceAction", str, "");
    }

    @JavascriptInterface
    public void businessAction(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "130")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "businessAction", str, "");
    }

    @JavascriptInterface
    public void querySessionIsStickyOnTop(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "132")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "querySessionIsStickyOnTop", str, "");
    }

    @JavascriptInterface
    public void reqSessionStickyOnTopWithThread(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "133")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "reqSessionStickyOnTopWithThread", str, "");
    }

    /**
     * Takes no argument from the page. The bridge receives an empty string as params, and
     * page-supplied data cannot reach this handler.
     */
    @JavascriptInterface
    public void closeLiveMerchantFloatingWindow() {
        if (PatchProxy.applyVoid(this, JsInjectKwaiRegister.class, "134")) return;
        // The empty string stands in for params because the JavaScript side passes none.
        getWebView().getJavascriptBridge().invoke("merchant", "closeLiveMerchantFloatingWindow", "", "");
    }

    @JavascriptInterface
    public void openNativeGamecenter(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "135")) return;
        getWebView().getJavascriptBridge().invoke("game", "openNativeGamecenter", str, "");
    }

    @JavascriptInterface
    public void gameDownload(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "136")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameDownload", str, "");
    }

    @JavascriptInterface
    public void gameDownloadProgress(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "137")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameDownloadProgress", str, "");
    }

    @JavascriptInterface
    public void gameInstallApk(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "138")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameInstallApk", str, "");
    }

    @JavascriptInterface
    public void gameSendLog(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "139")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameSendLog", str, "");
    }

    @JavascriptInterface
    public void deleteApk(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "140")) return;
        getWebView().getJavascriptBridge().invoke("game", "deleteApk", str, "");
    }

    @JavascriptInterface
    public void closeGameDetail(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "141")) return;
        getWebView().getJavascriptBridge().invoke("game", "closeGameDetail", str, "");
    }

    @JavascriptInterface
    public void changeAppointStatus(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "142")) return;
        getWebView().getJavascriptBridge().invoke("game", "changeAppointStatus", str, "");
    }

    @JavascriptInterface
    public void getAppointStatus(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "143")) return;
        getWebView().getJavascriptBridge().invoke("game", "getAppointStatus", str, "");
    }

    @JavascriptInterface
    public void isFreeTraffic(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "144")) return;
        getWebView().getJavascriptBridge().invoke("game", "isFreeTraffic", str, "");
    }

    @JavascriptInterface
    public void showSafeDialog(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "145")) return;
        getWebView().getJavascriptBridge().invoke("game", "showSafeDialog", str, "");
    }

    @JavascriptInterface
    public void openRelationView(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "146")) return;
        getWebView().getJavascriptBridge().invoke("game", "openRelationView", str, "");
    }

    @JavascriptInterface
    public void switchToTab(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "147")) return;
        getWebView().getJavascriptBridge().invoke("game", "switchToTab", str, "");
    }

    @JavascriptInterface
    public void getABTest(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "148")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getABTest", str, "");
    }

    @JavascriptInterface
    public void logout(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "149")) return;
        getWebView().getJavascriptBridge().invoke("social", "logout", str, "");
    }

    @JavascriptInterface
    public void getExpTagTransList(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "150")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getExpTagTransList", str, "");
    }

    @JavascriptInterface
    public void getArticleContent(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "151")) return;
        getWebView().getJavascriptBridge().invoke("feed", "getArticleContent", str, "");
    }

    @JavascriptInterface
    public void reportArticleGradientThreshold(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "154")) return;
        getWebView().getJavascriptBridge().invoke("feed", "reportArticleGradientThreshold", str, "");
    }

    @JavascriptInterface
    public void reportArticleImageRect(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "155")) return;
        getWebView().getJavascriptBridge().invoke("feed", "reportArticleImageRect", str, "");
    }

    @JavascriptInterface
    public void setArticleMediaDuration(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "152")) return;
        getWebView().getJavascriptBridge().invoke("feed", "setArticleMediaDuration", str, "");
    }

    @JavascriptInterface
    public void setClientLog(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "153")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setClientLog", str, "");
    }

    @JavascriptInterface
    public void share(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "156")) return;
        getWebView().getJavascriptBridge().invoke("social", "share", str, "");
    }

    @JavascriptInterface
    public void showMerchantPayResult(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "157")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "showMerchantPayResult", str, "");
    }

    @JavascriptInterface
    public void saveTempImages(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "158")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "saveTempImages", str, "");
    }

    @JavascriptInterface
    public void postAtlas(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "159")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "postAtlas", str, "");
    }

    @JavascriptInterface
    public void liveReservationNotification(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "160")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "liveReservationNotification", str, "");
    }

    @JavascriptInterface
    public void requestLocationAuthorization(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "161")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "requestLocationAuthorization", str, "");
    }

    @JavascriptInterface
    public void requestLocationAuthorizationWithPermissionCheck(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "162")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "requestLocationAuthorizationWithPermissionCheck", str, "");
    }

    @JavascriptInterface
    public void loadUrlOnNewMerchantPage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "163")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "loadUrlOnNewMerchantPage", str, "");
    }

    @JavascriptInterface
    public void popupToFollow(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "164")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "popupToFollow", str, "");
    }

    @JavascriptInterface
    public void openYodaPage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "165")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openYodaPage", str, "");
    }

    @JavascriptInterface
    public void openDetailPage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "166")) return;
        getWebView().getJavascriptBridge().invoke("feed", "openDetailPage", str, "");
    }

    @JavascriptInterface
    public void getDarkMode(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "167")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getDarkMode", str, "");
    }

    @JavascriptInterface
    public void setPageFollowRefer(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "168")) return;
        getWebView().getJavascriptBridge().invoke("social", "setPageFollowRefer", str, "");
    }

    @JavascriptInterface
    public void openBrowser(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "169")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openBrowser", str, "");
    }

    @JavascriptInterface
    public void requestFollowUserV2(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "171")) return;
        getWebView().getJavascriptBridge().invoke("social", "requestFollowUserV2", str, "");
    }

    @JavascriptInterface
    public void startFaceRecognition(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "170")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startFaceRecognition", str, "");
    }

    @JavascriptInterface
    public void openPushPermission(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "9")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openPushPermission", str, "");
    }

    @JavascriptInterface
    public void verifyThirdPartyLogin(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "33")) return;
        getWebView().getJavascriptBridge().invoke("social", "verifyThirdPartyLogin", str, "");
    }

    @JavascriptInterface
    public void setStatusBarStyle(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "11")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setStatusBarStyle", str, "");
    }

    @JavascriptInterface
    public void setTopLeftBtn(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "6")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopLeftBtn", str, "");
    }

    @JavascriptInterface
    public void closeChildLock(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "174")) return;
        getWebView().getJavascriptBridge().invoke("feed", "closeChildLock", str, "");
    }

    @JavascriptInterface
    public void setPhysicalBackButton(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "16")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setPhysicalBackButton", str, "");
    }

    @JavascriptInterface
    public void setPageTitle(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "15")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setPageTitle", str, "");
    }

    @JavascriptInterface
    public void resetTopButtons(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "14")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "resetTopButtons", str, "");
    }

    @JavascriptInterface
    public void setTopRightSecondBtn(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "13")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopRightSecondBtn", str, "");
    }

    @JavascriptInterface
    public void setTopRightBtn(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "12")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopRightBtn", str, "");
    }

    @JavascriptInterface
    public void setTopLeftCloseBtn(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "10")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopLeftCloseBtn", str, "");
    }

    @JavascriptInterface
    public void sendSMS(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "26")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "sendSMS", str, "");
    }

    @JavascriptInterface
    public void decryptContactsName(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "27")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "decryptContactsName", str, "");
    }

    @JavascriptInterface
    public void selectCountryPhoneCode(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "28")) return;
        getWebView().getJavascriptBridge().invoke("social", "selectCountryPhoneCode", str, "");
    }

    @JavascriptInterface
    public void sendImFriendMessage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "29")) return;
        getWebView().getJavascriptBridge().invoke("social", "sendImFriendMessage", str, "");
    }

    @JavascriptInterface
    public void sendIMMessage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "30")) return;
        getWebView().getJavascriptBridge().invoke("social", "sendIMMessage", str, "");
    }

    @JavascriptInterface
    public void wechatLogin(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "32")) return;
        getWebView().getJavascriptBridge().invoke("social", "wechatLogin", str, "");
    }

    @JavascriptInterface
    public void login(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "31")) return;
        getWebView().getJavascriptBridge().invoke("social", "login", str, "");
    }

    @JavascriptInterface
    public void verifyLiveUser(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "38")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "verifyLiveUser", str, "");
    }

    @JavascriptInterface
    public void uploadCertVideo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "37")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "uploadCertVideo", str, "");
    }

    @JavascriptInterface
    public void captureCertVideo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "36")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "captureCertVideo", str, "");
    }

    @JavascriptInterface
    public void uploadContacts(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "35")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "uploadContacts", str, "");
    }

    @JavascriptInterface
    public void bindPhone(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "34")) return;
        getWebView().getJavascriptBridge().invoke("social", "bindPhone", str, "");
    }

    @JavascriptInterface
    public void renderImage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "172")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "renderImage", str, "");
    }

    @JavascriptInterface
    public void startFansTopLivePlay(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "173")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startFansTopLivePlay", str, "");
    }

    @JavascriptInterface
    public void setEnableIMTip(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "175")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setEnableIMTip", str, "");
    }

    @JavascriptInterface
    public void addTokenBlockShareId(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "177")) return;
        getWebView().getJavascriptBridge().invoke("social", "addTokenBlockShareId", str, "");
    }

    @JavascriptInterface
    public void nebulaReddotConsume(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "178")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "nebulaReddotConsume", str, "");
    }

    @JavascriptInterface
    public void nebulaStartGatewayWithdraw(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "176")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "nebulaStartGatewayWithdraw", str, "");
    }

    @JavascriptInterface
    public void publishSogameVideo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "179")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "publishSogameVideo", str, "");
    }

    @JavascriptInterface
    public void isBiometricValidForKwai(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "180")) return;
        // This is the only call pinned to "platform".
        getWebView().getJavascriptBridge().invoke("platform", "isBiometricValidForKwai", str, "");
    }

    /**
     * Takes no argument. The bridge gets "" as params, so the handler must not expect a payload.
     */
    @JavascriptInterface
    public void exitWebView() {
        if (PatchProxy.applyVoid(this, JsInjectKwaiRegister.class, "21")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "exitWebView", "", "");
    }

    @JavascriptInterface
    public void loadUrlOnNewPage(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "22")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "loadUrlOnNewPage", str, "");
    }

    /**
     * Takes no argument. The bridge gets "" as params, in the same way as exitWebView.
     */
    @JavascriptInterface
    public void popBack() {
        if (PatchProxy.applyVoid(this, JsInjectKwaiRegister.class, "20")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "popBack", "", "");
    }

    @JavascriptInterface
    public void showToast(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "17")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "showToast", str, "");
    }

    @JavascriptInterface
    public void startKwaiCoinRecharge(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "23")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startKwaiCoinRecharge", str, "");
    }

    @JavascriptInterface
    public void ksCoinDeposit(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "24")) return;
        getWebView().getJavascriptBridge().invoke("pay", "ksCoinDeposit", str, "");
    }

    @JavascriptInterface
    public void updateWalletInfo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "25")) return;
        getWebView().getJavascriptBridge().invoke("pay", "updateWalletInfo", str, "");
    }

    @JavascriptInterface
    public void showDialog(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "19")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "showDialog", str, "");
    }

    @JavascriptInterface
    public void ztTokenShare(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "18")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "ztTokenShare", str, "");
    }

    @JavascriptInterface
    public void hideNavigationBar(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "7")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "hideNavigationBar", str, "");
    }

    @JavascriptInterface
    public void getPushPermission(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "8")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getPushPermission", str, "");
    }

    @JavascriptInterface
    public void getServerTime(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "5")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getServerTime", str, "");
    }

    @JavascriptInterface
    public void getDeviceInfo(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "4")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getDeviceInfo", str, "");
    }

    @JavascriptInterface
    public void scanCode(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "3")) return;
        getWebView().getJavascriptBridge().invoke("social", "scanCode", str, "");
    }

    @JavascriptInterface
    public void shareH5Page(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "2")) return;
        getWebView().getJavascriptBridge().invoke("social", "shareH5Page", str, "");
    }

    @JavascriptInterface
    public void setSettingEntryForCourse(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "1")) return;
        // Unlike other post calls, this is keyed "1", the lowest PatchProxy key in the class. The
        // keys are not in method order, so look up the key by method rather than by position.
        getWebView().getJavascriptBridge().invoke("post", "setSettingEntryForCourse", str, "");
    }

    @JavascriptInterface
    public void setShareTokenToClipBoard(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, JsInjectKwaiRegister.class, "74")) return;
        getWebView().getJavascriptBridge().invoke("social", "setShareTokenToClipBoard", str, "");
    }
}
