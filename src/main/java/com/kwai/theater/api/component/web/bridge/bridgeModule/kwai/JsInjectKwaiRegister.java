/*
 * Exposes native actions to web pages in two ways. registerGlobalFunctions registers every name in
 * mInjectBCBridge with YodaBridge under the "Kwai" namespace, giving each name its own
 * CommonBridgeFunction. Each @JavascriptInterface method lets page script call one named action
 * directly. Every interface method first offers the call to the PatchProxy hook and stops if the
 * hook handles it; otherwise it forwards the action name and the raw params string to the web
 * view's JavaScript bridge. The target namespace is either getSpace() or a fixed literal such as
 * "pay", "social" or "game", and the static name array is read only when registration runs.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

import android.webkit.JavascriptInterface;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.yoda.GlobalFunctionRegister;
import com.kwai.yoda.YodaBridge;

/**
 * The interface methods rely only on getWebView() and getSpace() from YodaCompatRegister. None of
 * them touches the JsInjectKwai handler passed at construction, so changing how a call is handled
 * means changing the bridge side, not this class.
 */
public class JsInjectKwaiRegister extends YodaCompatRegister<JsInjectKwai> {

    /**
     * Fixed namespace names. The same strings appear as literals in the routing methods below:
     * payment calls go to "pay", sharing and login calls to "social", game calls to "game", and so
     * on.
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
     * Names that registerGlobalFunctions registers under "Kwai". With the 74 entries here, the
     * loop makes 74 registrations in this order. This list is independent of the interface
     * methods. It holds names such as updateUserRecoBit and getLocationWithPermissionCheck that
     * have no method here, and methods such as selectScreenshot are absent from it, so adding a
     * method does not register it globally. The array is public, static and not final, so a change
     * only takes effect if made before registration runs.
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
     * Hands the handler and namespace to YodaCompatRegister, with null as its first argument. What
     * getSpace() later reports for the getSpace()-routed methods is decided in that superclass.
     */
    public JsInjectKwaiRegister(JsInjectKwai jsInject, String nameSpace) {
        super(null, jsInject, nameSpace);
    }

    /**
     * Tagged for GlobalFunctionRegister under the id yoda_register_global_functions instead of
     * being called from this class. Because it is static, registration can happen before any
     * instance of the register exists.
     */
    @InvokeBy(
            invokerClass = GlobalFunctionRegister.class,
            methodId = "yoda_register_global_functions"
    )
    public static void registerGlobalFunctions() {
        // There is no instance here, so the hook gets null as its target and the id "181" as its
        // key. If the hook returns true, the loop never runs and none of the 74 names is
        // registered.
        if (PatchProxy.applyVoid(null, JsInjectKwaiRegister.class, "181")) return;
        // The array is read at call time. For the first entry, the body amounts to
        // YodaBridge.get().registerFunction("Kwai", "getDeviceInfo", new CommonBridgeFunction()),
        // and the same holds for each later entry.
        for (String bridgeName : mInjectBCBridge) {
            // Every name gets a fresh CommonBridgeFunction rather than one shared object. The
            // "Kwai" namespace used here is separate from the lower-case namespaces that the
            // interface methods pass to invoke.
            YodaBridge.get().registerFunction("Kwai", bridgeName,
                    new CommonBridgeFunction());
        }
    }

    /**
     * Every interface method follows this shape. Once the object is added to a WebView as a
     * JavaScript interface, page script can call it, and Android runs such calls on the WebView's
     * background bridge thread, not the main thread, so invoke starts on that thread.
     */
    @JavascriptInterface
    public void updateDeviceBit(String params) {
        // Passes params and this instance to the patch hook under id "39". A true result means a
        // patch took over the call, and the method returns before reaching the web view.
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "39")) return;
        // params goes through unchanged, with no parsing or null check. A page call
        // updateDeviceBit(p) becomes invoke(getSpace(), "updateDeviceBit", p, ""), so whatever
        // string arrives, null included, reaches invoke as is.
        getWebView().getJavascriptBridge().invoke(getSpace(), "updateDeviceBit", params, "");
    }

    /**
     * selectScreenshot is not in mInjectBCBridge, so pages reach it only through this interface
     * method and never as a global "Kwai" function.
     */
    @JavascriptInterface
    public void selectScreenshot(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "40")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "selectScreenshot", params, "");
    }

    /**
     * This method and the upload controls below it (cancel, retry, mixed-media upload) route
     * through getSpace(). Their target therefore follows this instance's namespace, unlike the
     * fixed "pay" routes further down.
     */
    @JavascriptInterface
    public void selectImage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "41")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "selectImage", params, "");
    }

    @JavascriptInterface
    public void cancelJsInjectUpload(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "42")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "cancelJsInjectUpload", params, "");
    }

    @JavascriptInterface
    public void retryJsInjectUpload(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "43")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "retryJsInjectUpload", params, "");
    }

    @JavascriptInterface
    public void selectMixMediasAndUpload(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "44")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "selectMixMediasAndUpload", params, "");
    }

    /**
     * verifyRealNameInfo is another interface-only action; no entry for it exists in the global
     * name list.
     */
    @JavascriptInterface
    public void verifyRealNameInfo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "45")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "verifyRealNameInfo", params, "");
    }

    /**
     * The transparent web view request also uses getSpace(), so which module opens it depends on
     * the namespace this register was created with.
     */
    @JavascriptInterface
    public void openTransparentWebView(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "46")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openTransparentWebView", params, "");
    }

    /**
     * This is the first fixed-namespace route. The target is always "pay", whatever namespace the
     * instance was built with, so it cannot be redirected by changing the constructor argument.
     */
    @JavascriptInterface
    public void openKspayWebView(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "47")) return;
        getWebView().getJavascriptBridge().invoke("pay", "openKspayWebView", params, "");
    }

    /**
     * Prepay and coupon payment share the "pay" literal with openKspayWebView. All three reach the
     * same payment module regardless of getSpace().
     */
    @JavascriptInterface
    public void startKspayOrderPrepay(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "48")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startKspayOrderPrepay", params, "");
    }

    @JavascriptInterface
    public void couponPay(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "49")) return;
        getWebView().getJavascriptBridge().invoke("pay", "couponPay", params, "");
    }

    /**
     * Patch ids do not follow declaration order: injectCookie uses "51" while submitData, declared
     * next, uses "50". When editing a method, read its id from its own hook call rather than
     * inferring it from position.
     */
    @JavascriptInterface
    public void injectCookie(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "51")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "injectCookie", params, "");
    }

    @JavascriptInterface
    public void submitData(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "50")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "submitData", params, "");
    }

    /**
     * smsActiveKCard and the app checks after it are also listed in mInjectBCBridge. Each of them
     * is reachable both as a global function and through this interface, with both paths ending in
     * the bridge.
     */
    @JavascriptInterface
    public void smsActiveKCard(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "52")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "smsActiveKCard", params, "");
    }

    @JavascriptInterface
    public void hasInstalledApp(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "53")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "hasInstalledApp", params, "");
    }

    /**
     * The id jumps from "53" to "56" here, and "54" and "55" appear on the two methods that follow
     * launchApp.
     */
    @JavascriptInterface
    public void installedAppVersion(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "56")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "installedAppVersion", params, "");
    }

    @JavascriptInterface
    public void launchApp(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "57")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "launchApp", params, "");
    }

    /**
     * hasImportSdk routes to "pay" rather than getSpace(), even though it sits among the
     * installed-app checks, which all use getSpace().
     */
    @JavascriptInterface
    public void hasImportSdk(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "54")) return;
        getWebView().getJavascriptBridge().invoke("pay", "hasImportSdk", params, "");
    }

    /**
     * kgPageDidShowed is the first "game" route. Page-shown notifications for games reach the game
     * module whatever namespace this register uses.
     */
    @JavascriptInterface
    public void kgPageDidShowed(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "55")) return;
        getWebView().getJavascriptBridge().invoke("game", "kgPageDidShowed", params, "");
    }

    /**
     * bindWithdrawType, sfBindWithdrawType and authThirdPartyAccount all go to "pay", with
     * consecutive ids "58" to "60".
     */
    @JavascriptInterface
    public void bindWithdrawType(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "58")) return;
        getWebView().getJavascriptBridge().invoke("pay", "bindWithdrawType", params, "");
    }

    @JavascriptInterface
    public void sfBindWithdrawType(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "59")) return;
        getWebView().getJavascriptBridge().invoke("pay", "sfBindWithdrawType", params, "");
    }

    @JavascriptInterface
    public void authThirdPartyAccount(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "60")) return;
        getWebView().getJavascriptBridge().invoke("pay", "authThirdPartyAccount", params, "");
    }

    /**
     * gete2 is forwarded under getSpace() and is also a global name in mInjectBCBridge.
     */
    @JavascriptInterface
    public void gete2(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "61")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "gete2", params, "");
    }

    /**
     * Media selection with upload and intownShare both route to the "post" namespace, not to
     * getSpace() as selectImage does.
     */
    @JavascriptInterface
    public void selectAndUploadMedia(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "62")) return;
        getWebView().getJavascriptBridge().invoke("post", "selectAndUploadMedia", params, "");
    }

    @JavascriptInterface
    public void intownShare(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "63")) return;
        getWebView().getJavascriptBridge().invoke("post", "intownShare", params, "");
    }

    /**
     * getFeed and onItemSelected forward under getSpace() and are both listed for global
     * registration, so either path reaches the same action name.
     */
    @JavascriptInterface
    public void getFeed(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "64")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getFeed", params, "");
    }

    @JavascriptInterface
    public void onItemSelected(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "65")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "onItemSelected", params, "");
    }

    /**
     * Account and SMS-code verification go to "social", while sendSMS further down uses
     * getSpace(), so the SMS actions do not share one namespace.
     */
    @JavascriptInterface
    public void verifyAccount(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "66")) return;
        getWebView().getJavascriptBridge().invoke("social", "verifyAccount", params, "");
    }

    @JavascriptInterface
    public void verifySMSCode(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "67")) return;
        getWebView().getJavascriptBridge().invoke("social", "verifySMSCode", params, "");
    }

    /**
     * startWatchForTaoPass is fixed to "merchant", the first merchant route in this class.
     */
    @JavascriptInterface
    public void startWatchForTaoPass(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "68")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "startWatchForTaoPass", params, "");
    }

    /**
     * Clearing the clipboard goes to "merchant", while getClipBoard and setClipBoard below use
     * getSpace(). The clipboard actions can therefore land in different namespaces.
     */
    @JavascriptInterface
    public void clearClipBoard(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "69")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "clearClipBoard", params, "");
    }

    /**
     * This download and the downloadProgress and installApk methods that follow use getSpace().
     * The similar game actions (gameDownload, gameDownloadProgress, gameInstallApk) further down
     * are fixed to "game".
     */
    @JavascriptInterface
    public void download(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "70")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "download", params, "");
    }

    @JavascriptInterface
    public void showBottomSheet(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "71")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "showBottomSheet", params, "");
    }

    @JavascriptInterface
    public void getClipBoard(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "72")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getClipBoard", params, "");
    }

    @JavascriptInterface
    public void setClipBoard(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "73")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setClipBoard", params, "");
    }

    /**
     * The id here is "75"; "74" sits on setShareTokenToClipBoard at the end of the class.
     */
    @JavascriptInterface
    public void downloadProgress(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "75")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "downloadProgress", params, "");
    }

    @JavascriptInterface
    public void installApk(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "76")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "installApk", params, "");
    }

    /**
     * The city and picker selectors forward under getSpace() and are also global names, so their
     * handling follows whatever namespace this register reports.
     */
    @JavascriptInterface
    public void selectCity(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "77")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "selectCity", params, "");
    }

    @JavascriptInterface
    public void showPicker(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "78")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "showPicker", params, "");
    }

    /**
     * setSlideBack and setPhysicalBackButton both forward under getSpace(), so back-navigation
     * controls share the instance's namespace.
     */
    @JavascriptInterface
    public void setSlideBack(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "79")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setSlideBack", params, "");
    }

    /**
     * getClientLogInfo uses id "81" and the setTopLeftSecondBtn method after it uses "80", another
     * spot where ids are out of order.
     */
    @JavascriptInterface
    public void getClientLogInfo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "81")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getClientLogInfo", params, "");
    }

    @JavascriptInterface
    public void setTopLeftSecondBtn(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "80")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopLeftSecondBtn", params, "");
    }

    /**
     * setClientLogCurrentUrl pairs with getClientLogInfo. Both use getSpace() and both are global
     * names, so they reach the same namespace.
     */
    @JavascriptInterface
    public void setClientLogCurrentUrl(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "82")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setClientLogCurrentUrl", params, "");
    }

    /**
     * commonShare goes to "social", like share, shareH5Page and merchantShare below, even though
     * merchantShare carries a merchant prefix.
     */
    @JavascriptInterface
    public void commonShare(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "83")) return;
        getWebView().getJavascriptBridge().invoke("social", "commonShare", params, "");
    }

    /**
     * Album upload, upload status and resume-upload form one "post" group with consecutive ids
     * "84" to "86".
     */
    @JavascriptInterface
    public void uploadVideoFromAlbum(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "84")) return;
        getWebView().getJavascriptBridge().invoke("post", "uploadVideoFromAlbum", params, "");
    }

    @JavascriptInterface
    public void getVideoUploadStatus(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "85")) return;
        getWebView().getJavascriptBridge().invoke("post", "getVideoUploadStatus", params, "");
    }

    @JavascriptInterface
    public void resumeVideoUpload(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "86")) return;
        getWebView().getJavascriptBridge().invoke("post", "resumeVideoUpload", params, "");
    }

    /**
     * The shop video actions (upload, preview, re-upload and post) are fixed to "merchant", with
     * ids "87" to "90".
     */
    @JavascriptInterface
    public void uploadShopVideo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "87")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "uploadShopVideo", params, "");
    }

    @JavascriptInterface
    public void previewVideo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "88")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "previewVideo", params, "");
    }

    @JavascriptInterface
    public void reUploadShopVideo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "89")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "reUploadShopVideo", params, "");
    }

    @JavascriptInterface
    public void postVideo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "90")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "postVideo", params, "");
    }

    /**
     * preloadMagicFace and emitFreeTrafficUpdate use getSpace(). Only preloadMagicFace is in the
     * global name list.
     */
    @JavascriptInterface
    public void preloadMagicFace(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "91")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "preloadMagicFace", params, "");
    }

    @JavascriptInterface
    public void emitFreeTrafficUpdate(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "92")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "emitFreeTrafficUpdate", params, "");
    }

    /**
     * unionPhoneNumber and openWechatMiniProgram are global names, while startAuthActivity between
     * them is interface-only and fixed to "social".
     */
    @JavascriptInterface
    public void unionPhoneNumber(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "93")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "unionPhoneNumber", params, "");
    }

    /**
     * Ids "95" and "94" are swapped between openWechatMiniProgram and startAuthActivity.
     */
    @JavascriptInterface
    public void openWechatMiniProgram(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "95")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openWechatMiniProgram", params, "");
    }

    @JavascriptInterface
    public void startAuthActivity(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "94")) return;
        getWebView().getJavascriptBridge().invoke("social", "startAuthActivity", params, "");
    }

    /**
     * Gateway pay, deposit and withdraw all go to "pay". By contrast, nebulaStartGatewayWithdraw
     * near the end uses getSpace(), so the two withdraw paths can reach different modules.
     */
    @JavascriptInterface
    public void startGatewayPay(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "97")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startGatewayPay", params, "");
    }

    @JavascriptInterface
    public void startDeposit(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "98")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startDeposit", params, "");
    }

    @JavascriptInterface
    public void startGatewayWithdraw(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "99")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startGatewayWithdraw", params, "");
    }

    /**
     * downloadThirdPartyAPP uses id "96", declared after "97" to "99", and it routes through
     * getSpace().
     */
    @JavascriptInterface
    public void downloadThirdPartyAPP(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "96")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "downloadThirdPartyAPP", params, "");
    }

    @JavascriptInterface
    public void startAudioRecord(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "100")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startAudioRecord", params, "");
    }

    /**
     * collapseKeyboard is a global name too, and its id "101" continues after startAudioRecord's
     * "100".
     */
    @JavascriptInterface
    public void collapseKeyboard(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "101")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "collapseKeyboard", params, "");
    }

    /**
     * on, off and emit all forward under getSpace(). Subscribing, unsubscribing and emitting for
     * this instance therefore address one namespace, and all three are also registered globally.
     */
    @JavascriptInterface
    public void on(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "102")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "on", params, "");
    }

    @JavascriptInterface
    public void off(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "103")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "off", params, "");
    }

    @JavascriptInterface
    public void emit(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "104")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "emit", params, "");
    }

    /**
     * startPlayLongVideo is interface-only and uses getSpace().
     */
    @JavascriptInterface
    public void startPlayLongVideo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "105")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startPlayLongVideo", params, "");
    }

    /**
     * joinGroup goes to "social", as enterGroupChat does further down.
     */
    @JavascriptInterface
    public void joinGroup(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "106")) return;
        getWebView().getJavascriptBridge().invoke("social", "joinGroup", params, "");
    }

    /**
     * The global list names this action requestLocationPermissionWithPermissionCheck, while this
     * method forwards plain "requestLocationPermission". The two paths send different action
     * names.
     */
    @JavascriptInterface
    public void requestLocationPermission(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "107")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "requestLocationPermission", params, "");
    }

    /**
     * hasLocationPermission has the same name in both paths. syncLocation and getLocation below
     * differ from their listed counterparts, which carry a WithPermissionCheck suffix.
     */
    @JavascriptInterface
    public void hasLocationPermission(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "108")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "hasLocationPermission", params, "");
    }

    @JavascriptInterface
    public void syncLocation(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "109")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "syncLocation", params, "");
    }

    /**
     * Weather updates go to "feed", not getSpace(), unlike the location queries around them.
     */
    @JavascriptInterface
    public void updateWeatherInfo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "110")) return;
        getWebView().getJavascriptBridge().invoke("feed", "updateWeatherInfo", params, "");
    }

    @JavascriptInterface
    public void getLocation(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "111")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getLocation", params, "");
    }

    /**
     * gameTaskSelectImage is fixed to "game", while selectImage uses getSpace(), so the two image
     * pickers can reach different modules.
     */
    @JavascriptInterface
    public void gameTaskSelectImage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "112")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameTaskSelectImage", params, "");
    }

    /**
     * Address-book status and permission requests both go to "feed", with ids "113" and "114".
     */
    @JavascriptInterface
    public void getAddressBookAccessStatus(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "113")) return;
        getWebView().getJavascriptBridge().invoke("feed", "getAddressBookAccessStatus", params, "");
    }

    @JavascriptInterface
    public void requestAddressBookPermission(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "114")) return;
        getWebView().getJavascriptBridge().invoke("feed", "requestAddressBookPermission", params, "");
    }

    @JavascriptInterface
    public void userIncentivesUpdateTasks(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "115")) return;
        getWebView().getJavascriptBridge().invoke("feed", "userIncentivesUpdateTasks", params, "");
    }

    /**
     * The calendar actions split across namespaces: authorizationStatusForCalendar and
     * changeEventForCalendar go to "feed", while appointGameToCalendar goes to "game".
     */
    @JavascriptInterface
    public void authorizationStatusForCalendar(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "116")) return;
        getWebView().getJavascriptBridge().invoke("feed", "authorizationStatusForCalendar", params, "");
    }

    @JavascriptInterface
    public void appointGame(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "117")) return;
        getWebView().getJavascriptBridge().invoke("game", "appointGame", params, "");
    }

    @JavascriptInterface
    public void appointGameToCalendar(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "118")) return;
        getWebView().getJavascriptBridge().invoke("game", "appointGameToCalendar", params, "");
    }

    @JavascriptInterface
    public void changeEventForCalendar(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "119")) return;
        getWebView().getJavascriptBridge().invoke("feed", "changeEventForCalendar", params, "");
    }

    @JavascriptInterface
    public void enterGroupChat(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "120")) return;
        getWebView().getJavascriptBridge().invoke("social", "enterGroupChat", params, "");
    }

    /**
     * getSidToken uses getSpace(), while getDeviceSecretInfo below is the only route in this class
     * to "growth".
     */
    @JavascriptInterface
    public void getSidToken(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "121")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getSidToken", params, "");
    }

    @JavascriptInterface
    public void getDeviceSecretInfo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "122")) return;
        getWebView().getJavascriptBridge().invoke("growth", "getDeviceSecretInfo", params, "");
    }

    @JavascriptInterface
    public void startVibrate(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "123")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startVibrate", params, "");
    }

    /**
     * shareGame uses getSpace() rather than "game" or "social", unlike the other share actions.
     */
    @JavascriptInterface
    public void shareGame(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "124")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "shareGame", params, "");
    }

    @JavascriptInterface
    public void getAppEnvironment(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "125")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getAppEnvironment", params, "");
    }

    /**
     * httpRequest passes params on exactly as received. Any checking of its content happens beyond
     * invoke, not here.
     */
    @JavascriptInterface
    public void httpRequest(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "126")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "httpRequest", params, "");
    }

    /**
     * saveImage is fixed to "merchant", while saveTempImages further down uses getSpace().
     */
    @JavascriptInterface
    public void saveImage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "127")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "saveImage", params, "");
    }

    @JavascriptInterface
    public void merchantShare(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "128")) return;
        getWebView().getJavascriptBridge().invoke("social", "merchantShare", params, "");
    }

    @JavascriptInterface
    public void merchantSetPhotoPlayStatus(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "129")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "merchantSetPhotoPlayStatus", params, "");
    }

    /**
     * serviceAction has id "131" and businessAction "130". Both are global names that forward
     * under getSpace().
     */
    @JavascriptInterface
    public void serviceAction(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "131")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "serviceAction", params, "");
    }

    @JavascriptInterface
    public void businessAction(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "130")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "businessAction", params, "");
    }

    /**
     * The two sticky-on-top session calls use getSpace(), with consecutive ids "132" and "133".
     */
    @JavascriptInterface
    public void querySessionIsStickyOnTop(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "132")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "querySessionIsStickyOnTop", params, "");
    }

    @JavascriptInterface
    public void reqSessionStickyOnTopWithThread(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "133")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "reqSessionStickyOnTopWithThread", params, "");
    }

    /**
     * This method takes no argument, so it uses the hook form without a reference argument and
     * passes an empty string as the params.
     */
    @JavascriptInterface
    public void closeLiveMerchantFloatingWindow() {
        if (PatchProxy.applyVoid(this, JsInjectKwaiRegister.class, "134")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "closeLiveMerchantFloatingWindow", "", "");
    }

    /**
     * The game-center block, from openNativeGamecenter through switchToTab, is fixed to "game" and
     * uses consecutive ids "135" to "147".
     */
    @JavascriptInterface
    public void openNativeGamecenter(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "135")) return;
        getWebView().getJavascriptBridge().invoke("game", "openNativeGamecenter", params, "");
    }

    @JavascriptInterface
    public void gameDownload(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "136")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameDownload", params, "");
    }

    @JavascriptInterface
    public void gameDownloadProgress(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "137")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameDownloadProgress", params, "");
    }

    @JavascriptInterface
    public void gameInstallApk(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "138")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameInstallApk", params, "");
    }

    @JavascriptInterface
    public void gameSendLog(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "139")) return;
        getWebView().getJavascriptBridge().invoke("game", "gameSendLog", params, "");
    }

    @JavascriptInterface
    public void deleteApk(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "140")) return;
        getWebView().getJavascriptBridge().invoke("game", "deleteApk", params, "");
    }

    @JavascriptInterface
    public void closeGameDetail(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "141")) return;
        getWebView().getJavascriptBridge().invoke("game", "closeGameDetail", params, "");
    }

    @JavascriptInterface
    public void changeAppointStatus(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "142")) return;
        getWebView().getJavascriptBridge().invoke("game", "changeAppointStatus", params, "");
    }

    @JavascriptInterface
    public void getAppointStatus(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "143")) return;
        getWebView().getJavascriptBridge().invoke("game", "getAppointStatus", params, "");
    }

    /**
     * isFreeTraffic goes to "game", while emitFreeTrafficUpdate above uses getSpace().
     */
    @JavascriptInterface
    public void isFreeTraffic(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "144")) return;
        getWebView().getJavascriptBridge().invoke("game", "isFreeTraffic", params, "");
    }

    @JavascriptInterface
    public void showSafeDialog(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "145")) return;
        getWebView().getJavascriptBridge().invoke("game", "showSafeDialog", params, "");
    }

    @JavascriptInterface
    public void openRelationView(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "146")) return;
        getWebView().getJavascriptBridge().invoke("game", "openRelationView", params, "");
    }

    @JavascriptInterface
    public void switchToTab(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "147")) return;
        getWebView().getJavascriptBridge().invoke("game", "switchToTab", params, "");
    }

    /**
     * getABTest and getExpTagTransList use getSpace(). Only getExpTagTransList is also a global
     * name.
     */
    @JavascriptInterface
    public void getABTest(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "148")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getABTest", params, "");
    }

    /**
     * logout routes to "social", alongside login and wechatLogin.
     */
    @JavascriptInterface
    public void logout(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "149")) return;
        getWebView().getJavascriptBridge().invoke("social", "logout", params, "");
    }

    @JavascriptInterface
    public void getExpTagTransList(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "150")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getExpTagTransList", params, "");
    }

    /**
     * The article actions all go to "feed", but their ids run "151", "154", "155", "152" in
     * declaration order.
     */
    @JavascriptInterface
    public void getArticleContent(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "151")) return;
        getWebView().getJavascriptBridge().invoke("feed", "getArticleContent", params, "");
    }

    @JavascriptInterface
    public void reportArticleGradientThreshold(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "154")) return;
        getWebView().getJavascriptBridge().invoke("feed", "reportArticleGradientThreshold", params, "");
    }

    @JavascriptInterface
    public void reportArticleImageRect(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "155")) return;
        getWebView().getJavascriptBridge().invoke("feed", "reportArticleImageRect", params, "");
    }

    @JavascriptInterface
    public void setArticleMediaDuration(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "152")) return;
        getWebView().getJavascriptBridge().invoke("feed", "setArticleMediaDuration", params, "");
    }

    /**
     * setClientLog uses id "153", which fills the gap left by the article methods above.
     */
    @JavascriptInterface
    public void setClientLog(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "153")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setClientLog", params, "");
    }

    @JavascriptInterface
    public void share(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "156")) return;
        getWebView().getJavascriptBridge().invoke("social", "share", params, "");
    }

    /**
     * showMerchantPayResult goes to "merchant", not "pay", even though it concerns a payment
     * result.
     */
    @JavascriptInterface
    public void showMerchantPayResult(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "157")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "showMerchantPayResult", params, "");
    }

    @JavascriptInterface
    public void saveTempImages(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "158")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "saveTempImages", params, "");
    }

    /**
     * postAtlas and liveReservationNotification use getSpace() and are both global names, with ids
     * "159" and "160".
     */
    @JavascriptInterface
    public void postAtlas(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "159")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "postAtlas", params, "");
    }

    @JavascriptInterface
    public void liveReservationNotification(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "160")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "liveReservationNotification", params, "");
    }

    /**
     * Location authorization here goes to "merchant", a separate family from the getSpace()-routed
     * location permission methods above.
     */
    @JavascriptInterface
    public void requestLocationAuthorization(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "161")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "requestLocationAuthorization", params, "");
    }

    @JavascriptInterface
    public void requestLocationAuthorizationWithPermissionCheck(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "162")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "requestLocationAuthorizationWithPermissionCheck", params, "");
    }

    /**
     * loadUrlOnNewMerchantPage is fixed to "merchant", while loadUrlOnNewPage uses getSpace().
     */
    @JavascriptInterface
    public void loadUrlOnNewMerchantPage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "163")) return;
        getWebView().getJavascriptBridge().invoke("merchant", "loadUrlOnNewMerchantPage", params, "");
    }

    @JavascriptInterface
    public void popupToFollow(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "164")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "popupToFollow", params, "");
    }

    @JavascriptInterface
    public void openYodaPage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "165")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openYodaPage", params, "");
    }

    /**
     * openDetailPage goes to "feed", between two getSpace() methods that are both global names.
     */
    @JavascriptInterface
    public void openDetailPage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "166")) return;
        getWebView().getJavascriptBridge().invoke("feed", "openDetailPage", params, "");
    }

    @JavascriptInterface
    public void getDarkMode(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "167")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getDarkMode", params, "");
    }

    @JavascriptInterface
    public void setPageFollowRefer(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "168")) return;
        getWebView().getJavascriptBridge().invoke("social", "setPageFollowRefer", params, "");
    }

    @JavascriptInterface
    public void openBrowser(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "169")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openBrowser", params, "");
    }

    /**
     * requestFollowUserV2 has id "171" and startFaceRecognition "170". Only startFaceRecognition
     * is in the global list.
     */
    @JavascriptInterface
    public void requestFollowUserV2(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "171")) return;
        getWebView().getJavascriptBridge().invoke("social", "requestFollowUserV2", params, "");
    }

    @JavascriptInterface
    public void startFaceRecognition(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "170")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startFaceRecognition", params, "");
    }

    /**
     * From here the ids drop to low values, starting with "9" for openPushPermission.
     * getPushPermission, its counterpart, appears near the end with "8".
     */
    @JavascriptInterface
    public void openPushPermission(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "9")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "openPushPermission", params, "");
    }

    /**
     * verifyThirdPartyLogin goes to "social" with id "33".
     */
    @JavascriptInterface
    public void verifyThirdPartyLogin(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "33")) return;
        getWebView().getJavascriptBridge().invoke("social", "verifyThirdPartyLogin", params, "");
    }

    /**
     * The status bar and top-button setters all use getSpace(), with ids from "6" to "16"
     * scattered across this stretch.
     */
    @JavascriptInterface
    public void setStatusBarStyle(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "11")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setStatusBarStyle", params, "");
    }

    @JavascriptInterface
    public void setTopLeftBtn(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "6")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopLeftBtn", params, "");
    }

    /**
     * closeChildLock goes to "feed" with id "174", even though it sits among methods with low ids.
     */
    @JavascriptInterface
    public void closeChildLock(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "174")) return;
        getWebView().getJavascriptBridge().invoke("feed", "closeChildLock", params, "");
    }

    @JavascriptInterface
    public void setPhysicalBackButton(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "16")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setPhysicalBackButton", params, "");
    }

    @JavascriptInterface
    public void setPageTitle(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "15")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setPageTitle", params, "");
    }

    @JavascriptInterface
    public void resetTopButtons(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "14")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "resetTopButtons", params, "");
    }

    @JavascriptInterface
    public void setTopRightSecondBtn(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "13")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopRightSecondBtn", params, "");
    }

    @JavascriptInterface
    public void setTopRightBtn(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "12")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopRightBtn", params, "");
    }

    @JavascriptInterface
    public void setTopLeftCloseBtn(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "10")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setTopLeftCloseBtn", params, "");
    }

    /**
     * sendSMS and decryptContactsName use getSpace(), while selectCountryPhoneCode and the IM
     * message methods after them are fixed to "social".
     */
    @JavascriptInterface
    public void sendSMS(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "26")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "sendSMS", params, "");
    }

    @JavascriptInterface
    public void decryptContactsName(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "27")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "decryptContactsName", params, "");
    }

    @JavascriptInterface
    public void selectCountryPhoneCode(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "28")) return;
        getWebView().getJavascriptBridge().invoke("social", "selectCountryPhoneCode", params, "");
    }

    @JavascriptInterface
    public void sendImFriendMessage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "29")) return;
        getWebView().getJavascriptBridge().invoke("social", "sendImFriendMessage", params, "");
    }

    @JavascriptInterface
    public void sendIMMessage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "30")) return;
        getWebView().getJavascriptBridge().invoke("social", "sendIMMessage", params, "");
    }

    /**
     * wechatLogin has id "32" and login "31". Both go to "social".
     */
    @JavascriptInterface
    public void wechatLogin(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "32")) return;
        getWebView().getJavascriptBridge().invoke("social", "wechatLogin", params, "");
    }

    @JavascriptInterface
    public void login(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "31")) return;
        getWebView().getJavascriptBridge().invoke("social", "login", params, "");
    }

    /**
     * The certification video methods use getSpace() and are global names. Their ids run down from
     * "38" to "36" in declaration order.
     */
    @JavascriptInterface
    public void verifyLiveUser(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "38")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "verifyLiveUser", params, "");
    }

    @JavascriptInterface
    public void uploadCertVideo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "37")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "uploadCertVideo", params, "");
    }

    @JavascriptInterface
    public void captureCertVideo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "36")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "captureCertVideo", params, "");
    }

    /**
     * uploadContacts uses getSpace(), while bindPhone next to it goes to "social".
     */
    @JavascriptInterface
    public void uploadContacts(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "35")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "uploadContacts", params, "");
    }

    @JavascriptInterface
    public void bindPhone(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "34")) return;
        getWebView().getJavascriptBridge().invoke("social", "bindPhone", params, "");
    }

    /**
     * renderImage and startFansTopLivePlay use getSpace(), with ids "172" and "173".
     */
    @JavascriptInterface
    public void renderImage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "172")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "renderImage", params, "");
    }

    @JavascriptInterface
    public void startFansTopLivePlay(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "173")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "startFansTopLivePlay", params, "");
    }

    @JavascriptInterface
    public void setEnableIMTip(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "175")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "setEnableIMTip", params, "");
    }

    /**
     * addTokenBlockShareId is fixed to "social" with id "177", between setEnableIMTip's "175" and
     * nebulaReddotConsume's "178".
     */
    @JavascriptInterface
    public void addTokenBlockShareId(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "177")) return;
        getWebView().getJavascriptBridge().invoke("social", "addTokenBlockShareId", params, "");
    }

    @JavascriptInterface
    public void nebulaReddotConsume(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "178")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "nebulaReddotConsume", params, "");
    }

    /**
     * nebulaStartGatewayWithdraw uses id "176" and getSpace(), unlike startGatewayWithdraw, which
     * is fixed to "pay".
     */
    @JavascriptInterface
    public void nebulaStartGatewayWithdraw(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "176")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "nebulaStartGatewayWithdraw", params, "");
    }

    @JavascriptInterface
    public void publishSogameVideo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "179")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "publishSogameVideo", params, "");
    }

    /**
     * isBiometricValidForKwai is the only route in this class to "platform".
     */
    @JavascriptInterface
    public void isBiometricValidForKwai(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "180")) return;
        getWebView().getJavascriptBridge().invoke("platform", "isBiometricValidForKwai", params, "");
    }

    /**
     * exitWebView takes no argument and forwards an empty params string. It is also in the global
     * list, so either path ends in the same action name.
     */
    @JavascriptInterface
    public void exitWebView() {
        if (PatchProxy.applyVoid(this, JsInjectKwaiRegister.class, "21")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "exitWebView", "", "");
    }

    @JavascriptInterface
    public void loadUrlOnNewPage(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "22")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "loadUrlOnNewPage", params, "");
    }

    /**
     * popBack, like exitWebView, uses the hook form without a reference argument, with id "20".
     */
    @JavascriptInterface
    public void popBack() {
        if (PatchProxy.applyVoid(this, JsInjectKwaiRegister.class, "20")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "popBack", "", "");
    }

    @JavascriptInterface
    public void showToast(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "17")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "showToast", params, "");
    }

    /**
     * The coin recharge, coin deposit and wallet update methods are fixed to "pay", with
     * consecutive ids "23" to "25".
     */
    @JavascriptInterface
    public void startKwaiCoinRecharge(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "23")) return;
        getWebView().getJavascriptBridge().invoke("pay", "startKwaiCoinRecharge", params, "");
    }

    @JavascriptInterface
    public void ksCoinDeposit(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "24")) return;
        getWebView().getJavascriptBridge().invoke("pay", "ksCoinDeposit", params, "");
    }

    @JavascriptInterface
    public void updateWalletInfo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "25")) return;
        getWebView().getJavascriptBridge().invoke("pay", "updateWalletInfo", params, "");
    }

    /**
     * showDialog and ztTokenShare use getSpace() and are interface-only. showToast, by contrast,
     * is also a global name.
     */
    @JavascriptInterface
    public void showDialog(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "19")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "showDialog", params, "");
    }

    @JavascriptInterface
    public void ztTokenShare(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "18")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "ztTokenShare", params, "");
    }

    @JavascriptInterface
    public void hideNavigationBar(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "7")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "hideNavigationBar", params, "");
    }

    @JavascriptInterface
    public void getPushPermission(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "8")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getPushPermission", params, "");
    }

    @JavascriptInterface
    public void getServerTime(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "5")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getServerTime", params, "");
    }

    /**
     * getDeviceInfo, the first entry in mInjectBCBridge, uses id "4" here.
     */
    @JavascriptInterface
    public void getDeviceInfo(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "4")) return;
        getWebView().getJavascriptBridge().invoke(getSpace(), "getDeviceInfo", params, "");
    }

    /**
     * scanCode and shareH5Page go to "social", with ids "3" and "2".
     */
    @JavascriptInterface
    public void scanCode(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "3")) return;
        getWebView().getJavascriptBridge().invoke("social", "scanCode", params, "");
    }

    @JavascriptInterface
    public void shareH5Page(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "2")) return;
        getWebView().getJavascriptBridge().invoke("social", "shareH5Page", params, "");
    }

    /**
     * setSettingEntryForCourse has the lowest id, "1", and goes to "post".
     */
    @JavascriptInterface
    public void setSettingEntryForCourse(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "1")) return;
        getWebView().getJavascriptBridge().invoke("post", "setSettingEntryForCourse", params, "");
    }

    /**
     * The last method carries id "74", the value missing from the run near downloadProgress. It
     * routes to "social", not to "merchant" as clearClipBoard does.
     */
    @JavascriptInterface
    public void setShareTokenToClipBoard(String params) {
        if (PatchProxy.applyVoidOneRefs(params, this, JsInjectKwaiRegister.class, "74")) return;
        getWebView().getJavascriptBridge().invoke("social", "setShareTokenToClipBoard", params, "");
    }
}
