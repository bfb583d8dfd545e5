/*
 * Exposes native actions to web page JavaScript and hands each one to the page's JavaScript
 * bridge. There are two entry paths. registerGlobalFunctions walks registeredNames and registers a
 * new GlobalFunctionCallback for each name with YodaBridgeRegistry under one fixed namespace
 * string. The @JavascriptInterface methods, by contrast, are called directly by script on a
 * WebView this object is attached to. Each of those methods looks up the bridge through
 * getBridgeWebContext() at call time and calls invoke with a destination module, its own name as
 * the action, the page-supplied params and an empty fourth argument. The destination is either a
 * fixed domain literal such as "social", "game" or "pay", or whatever getBridgeModuleName()
 * returns.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

import android.webkit.JavascriptInterface;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.component.web.yoda.YodaGlobalFunctionsInvoker;
import com.kwai.yoda.YodaBridgeRegistry;

/**
 * Declares no fields of its own beyond the static name list. Every forwarding method reads the
 * context and bridge back from the superclass on each call, so both must be non-null by the time
 * script can reach them, or the chained call throws a NullPointerException on the calling thread.
 */
public class KwaiBridgeModule extends JsBridgeModule<BridgeWebContext> {
    // Functions registered as Yoda global functions under the "Kwai" namespace
    public static String[] registeredNames = {
            "getDeviceInfo",
            "getServerTime",
            "setTopLeftBtn",
            "hideNavigationBar",
            "getPushPermission",
            "openPushPermission",
            "setTopLeftSecondBtn",
            "setTopLeftCloseBtn",
            "setStatusBarStyle",
            "setTopRightBtn",
            "setTopRightSecondBtn",
            "resetTopButtons",
            "setPageTitle",
            "setPhysicalBackButton",
            "showToast",
            "popBack",
            "exitWebView",
            "loadUrlOnNewPage",
            "sendSMS",
            "captureCertVideo",
            "uploadCertVideo",
            "verifyLiveUser",
            "updateDeviceBit",
            "updateUserRecoBit",
            "selectImage",
            "cancelJsInjectUpload",
            "retryJsInjectUpload",
            "selectMixMediasAndUpload",
            "submitData",
            "smsActiveKCard",
            "hasInstalledApp",
            "installedAppVersion",
            "launchApp",
            "gete2",
            "getFeed",
            "onItemSelected",
            "download",
            "showBottomSheet",
            "getClipBoard",
            "setClipBoard",
            "downloadProgress",
            "installApk",
            "selectCity",
            "showPicker",
            "setSlideBack",
            "getClientLogInfo",
            "setClientLogCurrentUrl",
            "preloadMagicFace",
            "unionPhoneNumber",
            "openWechatMiniProgram",
            "downloadThirdPartyAPP",
            "startAudioRecord",
            "collapseKeyboard",
            "on",
            "off",
            "emit",
            "getExpTagTransList",
            "setClientLog",
            "postAtlas",
            "requestLocationPermissionWithPermissionCheck",
            "hasLocationPermission",
            "syncLocationWithPermissionCheck",
            "getLocationWithPermissionCheck",
            "getAppEnvironment",
            "liveReservationNotification",
            "openYodaPage",
            "getDarkMode",
            "openBrowser",
            "setEnableIMTip",
            "nebulaReddotConsume",
            "serviceAction",
            "businessAction",
            "startFaceRecognition",
            "saveTempImages"
    };

    /**
     * The annotation links this method to YodaGlobalFunctionsInvoker under the id
     * "yoda_register_global_functions", and nothing in this class calls it. Being static and
     * touching no instance state, it can run before any KwaiBridgeModule is constructed.
     */
    @InvokeBy(invokerClass = YodaGlobalFunctionsInvoker.class, methodId = "yoda_register_global_functions")
    public static void registerGlobalFunctions() {
        // Iterates registeredNames as it stands at call time. Because the array is public and
        // non-final, anything that replaces or edits it beforehand changes what gets registered. A
        // second call repeats every registration, and how repeated names are treated is left to
        // YodaBridgeRegistry.
        for (String name : registeredNames) {
            // Each name gets its own new GlobalFunctionCallback rather than a shared instance, and
            // all share the same namespace literal. Registration does not look at this class's
            // methods, so the name list and the @JavascriptInterface methods below are maintained
            // independently of each other.
            YodaBridgeRegistry.getInstance().registerFunction("Kwai", name, new GlobalFunctionCallback());
        }
    }

    /**
     * Both arguments go straight to the superclass, with the first superclass argument fixed to
     * null. The methods below read the context and module name only through the inherited
     * getBridgeWebContext() and getBridgeModuleName() accessors.
     */
    public KwaiBridgeModule(BridgeWebContext bridgeWebContext, String bridgeModuleName) {
        // super must be the first statement, and no setup follows it, so the object is fully built
        // as soon as the superclass constructor returns.
        super(null, bridgeWebContext, bridgeModuleName);
    }

    /**
     * Routes to the fixed "social" module, so its destination does not depend on the module name
     * given to the constructor. Like every annotated method here, it is called on the WebView's
     * JavaScript-interface thread rather than the main thread, so invoke is reached off the UI
     * thread. params is forwarded verbatim, neither parsed nor checked.
     */
    @JavascriptInterface
    public void addTokenBlockShareId(String params) {
        // The fourth invoke argument is the empty string throughout this class. The method is
        // void, so nothing invoke produces is returned to the calling script through this call.
        getBridgeWebContext().getJavascriptBridge().invoke("social", "addTokenBlockShareId", params, "");
    }

    /**
     * One of several methods sharing the fixed "game" destination. Script calls the Java method
     * name and the bridge receives the string literal. The two are equal here, so renaming one
     * without the other would split what script calls from what the bridge sees.
     */
    @JavascriptInterface
    public void appointGame(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "appointGame", params, "");
    }

    @JavascriptInterface
    public void appointGameToCalendar(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "appointGameToCalendar", params, "");
    }

    /**
     * Sends to the fixed "pay" module with the page's params untouched.
     */
    @JavascriptInterface
    public void authThirdPartyAccount(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "authThirdPartyAccount", params, "");
    }

    /**
     * Fixed "feed" destination. Its sibling changeEventForCalendar also goes to "feed", while
     * appointGameToCalendar goes to "game", so calendar-related actions do not share one module.
     */
    @JavascriptInterface
    public void authorizationStatusForCalendar(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "authorizationStatusForCalendar", params, "");
    }

    @JavascriptInterface
    public void bindPhone(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "bindPhone", params, "");
    }

    @JavascriptInterface
    public void bindWithdrawType(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "bindWithdrawType", params, "");
    }

    /**
     * Destination is the instance's module name, and the action name also appears in
     * registeredNames. This means the same name exists both as a direct interface method and as a
     * registered global function.
     */
    @JavascriptInterface
    public void businessAction(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "businessAction", params, "");
    }

    @JavascriptInterface
    public void cancelJsInjectUpload(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "cancelJsInjectUpload", params, "");
    }

    /**
     * Forwarded to the instance's module. Its counterpart uploadCertVideo takes the same route, so
     * both halves of that pair follow the constructor's module name together.
     */
    @JavascriptInterface
    public void captureCertVideo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "captureCertVideo", params, "");
    }

    @JavascriptInterface
    public void changeAppointStatus(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "changeAppointStatus", params, "");
    }

    @JavascriptInterface
    public void changeEventForCalendar(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "changeEventForCalendar", params, "");
    }

    /**
     * Goes to the fixed "merchant" module. getClipBoard and setClipBoard go to the instance's
     * module and setShareTokenToClipBoard goes to "social", so clipboard actions reach three
     * different destinations.
     */
    @JavascriptInterface
    public void clearClipBoard(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "clearClipBoard", params, "");
    }

    @JavascriptInterface
    public void closeChildLock(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "closeChildLock", params, "");
    }

    @JavascriptInterface
    public void closeGameDetail(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "closeGameDetail", params, "");
    }

    /**
     * Declared with no parameter, so the bridge always receives the empty string as params for
     * this action, whatever the page intends.
     */
    @JavascriptInterface
    public void closeLiveMerchantFloatingWindow() {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "closeLiveMerchantFloatingWindow", "", "");
    }

    /**
     * Forwarded to the instance's module. The action name also appears in registeredNames.
     */
    @JavascriptInterface
    public void collapseKeyboard(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "collapseKeyboard", params, "");
    }

    @JavascriptInterface
    public void commonShare(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "commonShare", params, "");
    }

    @JavascriptInterface
    public void couponPay(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "couponPay", params, "");
    }

    /**
     * Forwarded to the instance's module under its own name. This name does not appear in
     * registeredNames.
     */
    @JavascriptInterface
    public void decryptContactsName(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "decryptContactsName", params, "");
    }

    @JavascriptInterface
    public void deleteApk(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "deleteApk", params, "");
    }

    /**
     * Instance-module route. download, downloadProgress and installApk take this path, while
     * gameDownload, gameDownloadProgress and gameInstallApk below go to the fixed "game" module.
     * The two families therefore reach different destinations despite parallel names.
     */
    @JavascriptInterface
    public void download(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "download", params, "");
    }

    @JavascriptInterface
    public void downloadProgress(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "downloadProgress", params, "");
    }

    @JavascriptInterface
    public void downloadThirdPartyAPP(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "downloadThirdPartyAPP", params, "");
    }

    /**
     * on, off and emit all use the instance's module, so an event subscription and the emits meant
     * for it are sent to the same destination.
     */
    @JavascriptInterface
    public void emit(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "emit", params, "");
    }

    /**
     * Uses the instance's module, unlike isFreeTraffic, which is sent to the fixed "game" module.
     */
    @JavascriptInterface
    public void emitFreeTrafficUpdate(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "emitFreeTrafficUpdate", params, "");
    }

    @JavascriptInterface
    public void enterGroupChat(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "enterGroupChat", params, "");
    }

    /**
     * Takes no argument and forwards an empty params string to the instance's module. The name is
     * also in registeredNames.
     */
    @JavascriptInterface
    public void exitWebView() {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "exitWebView", "", "");
    }

    /**
     * Fixed "game" route. This method and the four that follow it are all sent there regardless of
     * the constructor's module name.
     */
    @JavascriptInterface
    public void gameDownload(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "gameDownload", params, "");
    }

    @JavascriptInterface
    public void gameDownloadProgress(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "gameDownloadProgress", params, "");
    }

    @JavascriptInterface
    public void gameInstallApk(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "gameInstallApk", params, "");
    }

    @JavascriptInterface
    public void gameSendLog(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "gameSendLog", params, "");
    }

    @JavascriptInterface
    public void gameTaskSelectImage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "gameTaskSelectImage", params, "");
    }

    /**
     * Instance-module route. The name does not appear in registeredNames.
     */
    @JavascriptInterface
    public void getABTest(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getABTest", params, "");
    }

    @JavascriptInterface
    public void getAddressBookAccessStatus(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "getAddressBookAccessStatus", params, "");
    }

    /**
     * Instance-module route, mirrored by an entry in registeredNames.
     */
    @JavascriptInterface
    public void getAppEnvironment(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getAppEnvironment", params, "");
    }

    @JavascriptInterface
    public void getAppointStatus(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "getAppointStatus", params, "");
    }

    /**
     * Fixed "feed" destination, shared with the article-reporting methods
     * reportArticleGradientThreshold, reportArticleImageRect and setArticleMediaDuration.
     */
    @JavascriptInterface
    public void getArticleContent(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "getArticleContent", params, "");
    }

    @JavascriptInterface
    public void getClientLogInfo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getClientLogInfo", params, "");
    }

    @JavascriptInterface
    public void getClipBoard(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getClipBoard", params, "");
    }

    @JavascriptInterface
    public void getDarkMode(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getDarkMode", params, "");
    }

    /**
     * Instance-module route. The name is also the first entry of registeredNames.
     */
    @JavascriptInterface
    public void getDeviceInfo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getDeviceInfo", params, "");
    }

    /**
     * The only method in this class sent to the "growth" module.
     */
    @JavascriptInterface
    public void getDeviceSecretInfo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("growth", "getDeviceSecretInfo", params, "");
    }

    @JavascriptInterface
    public void getExpTagTransList(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getExpTagTransList", params, "");
    }

    @JavascriptInterface
    public void getFeed(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getFeed", params, "");
    }

    /**
     * Plain instance-module forward. It performs no permission step itself, so anything done about
     * location access happens beyond invoke.
     */
    @JavascriptInterface
    public void getLocation(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getLocation", params, "");
    }

    @JavascriptInterface
    public void getPushPermission(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getPushPermission", params, "");
    }

    @JavascriptInterface
    public void getServerTime(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getServerTime", params, "");
    }

    /**
     * Instance-module route. The name does not appear in registeredNames.
     */
    @JavascriptInterface
    public void getSidToken(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "getSidToken", params, "");
    }

    /**
     * Sent to the fixed "post" module, as are intownShare, resumeVideoUpload,
     * selectAndUploadMedia, setSettingEntryForCourse and uploadVideoFromAlbum.
     */
    @JavascriptInterface
    public void getVideoUploadStatus(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("post", "getVideoUploadStatus", params, "");
    }

    /**
     * Forwarded to the instance's module under its name exactly as written. The same string
     * appears in registeredNames.
     */
    @JavascriptInterface
    public void gete2(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "gete2", params, "");
    }

    /**
     * Fixed "pay" destination with params passed through unchanged.
     */
    @JavascriptInterface
    public void hasImportSdk(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "hasImportSdk", params, "");
    }

    @JavascriptInterface
    public void hasInstalledApp(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "hasInstalledApp", params, "");
    }

    @JavascriptInterface
    public void hasLocationPermission(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "hasLocationPermission", params, "");
    }

    @JavascriptInterface
    public void hideNavigationBar(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "hideNavigationBar", params, "");
    }

    /**
     * Instance-module route. The request description travels only inside params, and this method
     * adds no headers, URL or checks of its own.
     */
    @JavascriptInterface
    public void httpRequest(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "httpRequest", params, "");
    }

    /**
     * Instance-module route. Whatever cookie data the page sends goes on inside params without
     * inspection here.
     */
    @JavascriptInterface
    public void injectCookie(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "injectCookie", params, "");
    }

    @JavascriptInterface
    public void installApk(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "installApk", params, "");
    }

    @JavascriptInterface
    public void installedAppVersion(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "installedAppVersion", params, "");
    }

    @JavascriptInterface
    public void intownShare(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("post", "intownShare", params, "");
    }

    /**
     * The only method here routed to the "platform" module.
     */
    @JavascriptInterface
    public void isBiometricValidForKwai(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("platform", "isBiometricValidForKwai", params, "");
    }

    /**
     * Fixed "game" destination, in contrast to emitFreeTrafficUpdate, which follows the instance's
     * module name.
     */
    @JavascriptInterface
    public void isFreeTraffic(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "isFreeTraffic", params, "");
    }

    @JavascriptInterface
    public void joinGroup(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "joinGroup", params, "");
    }

    @JavascriptInterface
    public void kgPageDidShowed(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "kgPageDidShowed", params, "");
    }

    /**
     * Fixed "pay" destination, like the other deposit and recharge entry points further down.
     */
    @JavascriptInterface
    public void ksCoinDeposit(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "ksCoinDeposit", params, "");
    }

    @JavascriptInterface
    public void launchApp(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "launchApp", params, "");
    }

    @JavascriptInterface
    public void liveReservationNotification(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "liveReservationNotification", params, "");
    }

    /**
     * Sent to "merchant", whereas loadUrlOnNewPage just below goes to the instance's module. The
     * two page-opening actions therefore do not share a destination.
     */
    @JavascriptInterface
    public void loadUrlOnNewMerchantPage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "loadUrlOnNewMerchantPage", params, "");
    }

    @JavascriptInterface
    public void loadUrlOnNewPage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "loadUrlOnNewPage", params, "");
    }

    /**
     * login and logout both go to the fixed "social" module, so session actions are unaffected by
     * the module name passed to the constructor.
     */
    @JavascriptInterface
    public void login(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "login", params, "");
    }

    @JavascriptInterface
    public void logout(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "logout", params, "");
    }

    /**
     * Fixed "merchant" route, whereas merchantShare just below goes to "social". The prefix in a
     * name does not decide where a call is sent.
     */
    @JavascriptInterface
    public void merchantSetPhotoPlayStatus(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "merchantSetPhotoPlayStatus", params, "");
    }

    @JavascriptInterface
    public void merchantShare(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "merchantShare", params, "");
    }

    @JavascriptInterface
    public void nebulaReddotConsume(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "nebulaReddotConsume", params, "");
    }

    /**
     * Uses the instance's module name, while startGatewayWithdraw further down goes to the fixed
     * "pay" module.
     */
    @JavascriptInterface
    public void nebulaStartGatewayWithdraw(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "nebulaStartGatewayWithdraw", params, "");
    }

    @JavascriptInterface
    public void off(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "off", params, "");
    }

    /**
     * Instance-module route. Along with off and emit, it is also listed in registeredNames.
     */
    @JavascriptInterface
    public void on(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "on", params, "");
    }

    @JavascriptInterface
    public void onItemSelected(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "onItemSelected", params, "");
    }

    @JavascriptInterface
    public void openBrowser(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "openBrowser", params, "");
    }

    /**
     * Fixed "feed" destination with params passed on as received.
     */
    @JavascriptInterface
    public void openDetailPage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "openDetailPage", params, "");
    }

    /**
     * Fixed "pay" route.
     */
    @JavascriptInterface
    public void openKspayWebView(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "openKspayWebView", params, "");
    }

    @JavascriptInterface
    public void openNativeGamecenter(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "openNativeGamecenter", params, "");
    }

    @JavascriptInterface
    public void openPushPermission(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "openPushPermission", params, "");
    }

    @JavascriptInterface
    public void openRelationView(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "openRelationView", params, "");
    }

    /**
     * Instance-module route. The name does not appear in registeredNames.
     */
    @JavascriptInterface
    public void openTransparentWebView(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "openTransparentWebView", params, "");
    }

    @JavascriptInterface
    public void openWechatMiniProgram(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "openWechatMiniProgram", params, "");
    }

    @JavascriptInterface
    public void openYodaPage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "openYodaPage", params, "");
    }

    /**
     * Parameterless like exitWebView, so it always sends an empty params string. Its name also
     * appears in registeredNames.
     */
    @JavascriptInterface
    public void popBack() {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "popBack", "", "");
    }

    @JavascriptInterface
    public void popupToFollow(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "popupToFollow", params, "");
    }

    @JavascriptInterface
    public void postAtlas(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "postAtlas", params, "");
    }

    /**
     * postVideo, previewVideo, reUploadShopVideo and uploadShopVideo all go to the fixed
     * "merchant" module, while postAtlas goes to the instance's module.
     */
    @JavascriptInterface
    public void postVideo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "postVideo", params, "");
    }

    @JavascriptInterface
    public void preloadMagicFace(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "preloadMagicFace", params, "");
    }

    @JavascriptInterface
    public void previewVideo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "previewVideo", params, "");
    }

    /**
     * Instance-module route, not "game", despite the name.
     */
    @JavascriptInterface
    public void publishSogameVideo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "publishSogameVideo", params, "");
    }

    /**
     * Instance-module route, matching reqSessionStickyOnTopWithThread below, so the query and the
     * request for the sticky state reach the same destination.
     */
    @JavascriptInterface
    public void querySessionIsStickyOnTop(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "querySessionIsStickyOnTop", params, "");
    }

    @JavascriptInterface
    public void reUploadShopVideo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "reUploadShopVideo", params, "");
    }

    @JavascriptInterface
    public void renderImage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "renderImage", params, "");
    }

    /**
     * Fixed "feed" destination, paired with reportArticleImageRect just below.
     */
    @JavascriptInterface
    public void reportArticleGradientThreshold(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "reportArticleGradientThreshold", params, "");
    }

    @JavascriptInterface
    public void reportArticleImageRect(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "reportArticleImageRect", params, "");
    }

    @JavascriptInterface
    public void reqSessionStickyOnTopWithThread(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "reqSessionStickyOnTopWithThread", params, "");
    }

    @JavascriptInterface
    public void requestAddressBookPermission(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "requestAddressBookPermission", params, "");
    }

    @JavascriptInterface
    public void requestFollowUserV2(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "requestFollowUserV2", params, "");
    }

    /**
     * Sent to "merchant", as is the WithPermissionCheck variant that follows.
     * requestLocationPermission below, however, uses the instance's module.
     */
    @JavascriptInterface
    public void requestLocationAuthorization(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "requestLocationAuthorization", params, "");
    }

    @JavascriptInterface
    public void requestLocationAuthorizationWithPermissionCheck(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "requestLocationAuthorizationWithPermissionCheck", params, "");
    }

    /**
     * Instance-module route. It differs in destination from the two requestLocationAuthorization
     * methods just above.
     */
    @JavascriptInterface
    public void requestLocationPermission(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "requestLocationPermission", params, "");
    }

    /**
     * Instance-module route. It is also in registeredNames alongside the setTop* button setters it
     * relates to by name.
     */
    @JavascriptInterface
    public void resetTopButtons(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "resetTopButtons", params, "");
    }

    @JavascriptInterface
    public void resumeVideoUpload(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("post", "resumeVideoUpload", params, "");
    }

    @JavascriptInterface
    public void retryJsInjectUpload(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "retryJsInjectUpload", params, "");
    }

    /**
     * Fixed "merchant" destination, while saveTempImages just below follows the instance's module.
     */
    @JavascriptInterface
    public void saveImage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "saveImage", params, "");
    }

    @JavascriptInterface
    public void saveTempImages(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "saveTempImages", params, "");
    }

    @JavascriptInterface
    public void scanCode(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "scanCode", params, "");
    }

    /**
     * Sent to "post", whereas selectMixMediasAndUpload goes to the instance's module. The two
     * upload selectors therefore reach different destinations.
     */
    @JavascriptInterface
    public void selectAndUploadMedia(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("post", "selectAndUploadMedia", params, "");
    }

    @JavascriptInterface
    public void selectCity(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "selectCity", params, "");
    }

    /**
     * Fixed "social" route.
     */
    @JavascriptInterface
    public void selectCountryPhoneCode(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "selectCountryPhoneCode", params, "");
    }

    @JavascriptInterface
    public void selectImage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "selectImage", params, "");
    }

    @JavascriptInterface
    public void selectMixMediasAndUpload(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "selectMixMediasAndUpload", params, "");
    }

    /**
     * Instance-module route. This name does not appear in registeredNames, unlike selectImage just
     * above.
     */
    @JavascriptInterface
    public void selectScreenshot(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "selectScreenshot", params, "");
    }

    /**
     * sendIMMessage and sendImFriendMessage both use the fixed "social" module.
     */
    @JavascriptInterface
    public void sendIMMessage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "sendIMMessage", params, "");
    }

    @JavascriptInterface
    public void sendImFriendMessage(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "sendImFriendMessage", params, "");
    }

    @JavascriptInterface
    public void sendSMS(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "sendSMS", params, "");
    }

    @JavascriptInterface
    public void serviceAction(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "serviceAction", params, "");
    }

    @JavascriptInterface
    public void setArticleMediaDuration(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "setArticleMediaDuration", params, "");
    }

    /**
     * setClientLog and setClientLogCurrentUrl both go to the instance's module and both appear in
     * registeredNames.
     */
    @JavascriptInterface
    public void setClientLog(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setClientLog", params, "");
    }

    @JavascriptInterface
    public void setClientLogCurrentUrl(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setClientLogCurrentUrl", params, "");
    }

    @JavascriptInterface
    public void setClipBoard(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setClipBoard", params, "");
    }

    @JavascriptInterface
    public void setEnableIMTip(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setEnableIMTip", params, "");
    }

    /**
     * Fixed "social" destination, shared with requestFollowUserV2, while popupToFollow goes to the
     * instance's module.
     */
    @JavascriptInterface
    public void setPageFollowRefer(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "setPageFollowRefer", params, "");
    }

    @JavascriptInterface
    public void setPageTitle(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setPageTitle", params, "");
    }

    @JavascriptInterface
    public void setPhysicalBackButton(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setPhysicalBackButton", params, "");
    }

    @JavascriptInterface
    public void setSettingEntryForCourse(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("post", "setSettingEntryForCourse", params, "");
    }

    /**
     * Sent to "social", a third clipboard destination beside "merchant" for clearClipBoard and the
     * instance's module for get/setClipBoard.
     */
    @JavascriptInterface
    public void setShareTokenToClipBoard(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "setShareTokenToClipBoard", params, "");
    }

    @JavascriptInterface
    public void setSlideBack(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setSlideBack", params, "");
    }

    @JavascriptInterface
    public void setStatusBarStyle(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setStatusBarStyle", params, "");
    }

    /**
     * setTopLeftBtn and the four setters that follow all use the instance's module, and each name
     * is also listed in registeredNames.
     */
    @JavascriptInterface
    public void setTopLeftBtn(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setTopLeftBtn", params, "");
    }

    @JavascriptInterface
    public void setTopLeftCloseBtn(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setTopLeftCloseBtn", params, "");
    }

    @JavascriptInterface
    public void setTopLeftSecondBtn(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setTopLeftSecondBtn", params, "");
    }

    @JavascriptInterface
    public void setTopRightBtn(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setTopRightBtn", params, "");
    }

    @JavascriptInterface
    public void setTopRightSecondBtn(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "setTopRightSecondBtn", params, "");
    }

    /**
     * Fixed "pay" route, like bindWithdrawType.
     */
    @JavascriptInterface
    public void sfBindWithdrawType(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "sfBindWithdrawType", params, "");
    }

    @JavascriptInterface
    public void share(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "share", params, "");
    }

    /**
     * Uses the instance's module, not "game", even though most game-named actions here are sent to
     * "game".
     */
    @JavascriptInterface
    public void shareGame(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "shareGame", params, "");
    }

    @JavascriptInterface
    public void shareH5Page(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "shareH5Page", params, "");
    }

    @JavascriptInterface
    public void showBottomSheet(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "showBottomSheet", params, "");
    }

    /**
     * Instance-module route, while showSafeDialog below goes to the fixed "game" module.
     */
    @JavascriptInterface
    public void showDialog(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "showDialog", params, "");
    }

    /**
     * Fixed "merchant" destination.
     */
    @JavascriptInterface
    public void showMerchantPayResult(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "showMerchantPayResult", params, "");
    }

    @JavascriptInterface
    public void showPicker(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "showPicker", params, "");
    }

    @JavascriptInterface
    public void showSafeDialog(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "showSafeDialog", params, "");
    }

    /**
     * Instance-module route. It is also listed in registeredNames.
     */
    @JavascriptInterface
    public void showToast(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "showToast", params, "");
    }

    @JavascriptInterface
    public void smsActiveKCard(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "smsActiveKCard", params, "");
    }

    @JavascriptInterface
    public void startAudioRecord(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "startAudioRecord", params, "");
    }

    /**
     * Fixed "social" destination.
     */
    @JavascriptInterface
    public void startAuthActivity(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "startAuthActivity", params, "");
    }

    /**
     * startDeposit and the "pay" methods that follow all share that fixed destination.
     */
    @JavascriptInterface
    public void startDeposit(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "startDeposit", params, "");
    }

    @JavascriptInterface
    public void startFaceRecognition(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "startFaceRecognition", params, "");
    }

    /**
     * Instance-module route. The name does not appear in registeredNames.
     */
    @JavascriptInterface
    public void startFansTopLivePlay(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "startFansTopLivePlay", params, "");
    }

    @JavascriptInterface
    public void startGatewayPay(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "startGatewayPay", params, "");
    }

    @JavascriptInterface
    public void startGatewayWithdraw(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "startGatewayWithdraw", params, "");
    }

    @JavascriptInterface
    public void startKspayOrderPrepay(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "startKspayOrderPrepay", params, "");
    }

    @JavascriptInterface
    public void startKwaiCoinRecharge(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "startKwaiCoinRecharge", params, "");
    }

    /**
     * Instance-module route, as is startVibrate just below.
     */
    @JavascriptInterface
    public void startPlayLongVideo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "startPlayLongVideo", params, "");
    }

    @JavascriptInterface
    public void startVibrate(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "startVibrate", params, "");
    }

    /**
     * Fixed "merchant" destination.
     */
    @JavascriptInterface
    public void startWatchForTaoPass(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "startWatchForTaoPass", params, "");
    }

    @JavascriptInterface
    public void submitData(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "submitData", params, "");
    }

    /**
     * Fixed "game" route.
     */
    @JavascriptInterface
    public void switchToTab(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("game", "switchToTab", params, "");
    }

    /**
     * Plain instance-module forward with no permission step of its own.
     */
    @JavascriptInterface
    public void syncLocation(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "syncLocation", params, "");
    }

    @JavascriptInterface
    public void unionPhoneNumber(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "unionPhoneNumber", params, "");
    }

    /**
     * Instance-module route, mirrored in registeredNames.
     */
    @JavascriptInterface
    public void updateDeviceBit(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "updateDeviceBit", params, "");
    }

    /**
     * Fixed "pay" destination, while updateWeatherInfo just below goes to "feed".
     */
    @JavascriptInterface
    public void updateWalletInfo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("pay", "updateWalletInfo", params, "");
    }

    @JavascriptInterface
    public void updateWeatherInfo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "updateWeatherInfo", params, "");
    }

    @JavascriptInterface
    public void uploadCertVideo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "uploadCertVideo", params, "");
    }

    /**
     * Instance-module route. The contact data, if any, travels only inside params.
     */
    @JavascriptInterface
    public void uploadContacts(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "uploadContacts", params, "");
    }

    @JavascriptInterface
    public void uploadShopVideo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("merchant", "uploadShopVideo", params, "");
    }

    @JavascriptInterface
    public void uploadVideoFromAlbum(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("post", "uploadVideoFromAlbum", params, "");
    }

    /**
     * Fixed "feed" destination.
     */
    @JavascriptInterface
    public void userIncentivesUpdateTasks(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("feed", "userIncentivesUpdateTasks", params, "");
    }

    /**
     * verifyAccount, verifySMSCode, verifyThirdPartyLogin and wechatLogin all go to "social",
     * while verifyLiveUser and verifyRealNameInfo follow the instance's module.
     */
    @JavascriptInterface
    public void verifyAccount(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "verifyAccount", params, "");
    }

    @JavascriptInterface
    public void verifyLiveUser(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "verifyLiveUser", params, "");
    }

    /**
     * Instance-module route. The name does not appear in registeredNames.
     */
    @JavascriptInterface
    public void verifyRealNameInfo(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "verifyRealNameInfo", params, "");
    }

    @JavascriptInterface
    public void verifySMSCode(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "verifySMSCode", params, "");
    }

    @JavascriptInterface
    public void verifyThirdPartyLogin(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "verifyThirdPartyLogin", params, "");
    }

    @JavascriptInterface
    public void wechatLogin(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke("social", "wechatLogin", params, "");
    }

    /**
     * The final forwarder, sent to the instance's module with params unchanged and the same empty
     * fourth argument used throughout.
     */
    @JavascriptInterface
    public void ztTokenShare(String params) {
        getBridgeWebContext().getJavascriptBridge().invoke(getBridgeModuleName(), "ztTokenShare", params, "");
    }
}
