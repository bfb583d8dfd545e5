/*
 * Builds the string maps of global request parameters (query, body, header and cookie) from values
 * read out of an IAccessParamsProvider. One shared instance is created in SingletonHolder's static
 * initializer and handed out through Companion.getInstance. The constructor looks up the provider
 * once and keeps it in iAccessParamsConfig. Every public getter builds a new LinkedHashMap on each
 * call, so provider values are read at call time and insertion order is output order.
 * getGlobalQueryParamsMap fills one map through the private helpers in a fixed order.
 * getGlobalHeaderParamsMap folds the cookie map into a single Cookie header.
 */
package com.kwai.theater.framework.core.logging;

import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.velbeno.utility.SystemUtil;
import com.velbeno.utility.singleton.Singleton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt__StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Every method below first asks PatchProxy whether it handles the call. If it does, that result is
 * returned and the method body is skipped.
 */
public final class AccessParamsManager {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Initializing this field loads SingletonHolder, whose static block runs the private
     * constructor. So the first use of the class resolves the provider.
     */
    @NotNull
    private static final AccessParamsManager instance =
            SingletonHolder.INSTANCE.getHolder();

    /**
     * Set once in the constructor and read by every map builder through getParams().
     */
    @NotNull
    private IAccessParamsProvider iAccessParamsConfig;

    // Android OS marker value that identifies HarmonyOS devices
    @NotNull
    private String harmonyOsStr;

    private AccessParamsManager() {
        // When PatchProxy handles construction, it returns before either field below is assigned.
        if (PatchProxy.applyVoid(this, AccessParamsManager.class, "1")) {
            return;
        }
        // the provider is resolved from the singleton registry by its numeric id
        Intrinsics
                .checkNotNullExpressionValue(this.iAccessParamsConfig = ((IAccessParamsProvider) Singleton
                        .get(-891435968)), "get(IAccessParamsProvider::class.java)");
        this.harmonyOsStr = "1";
    }

    /**
     * Exists so that SingletonHolder can call the private no-argument constructor; the marker
     * argument is ignored.
     */
    public AccessParamsManager(DefaultConstructorMarker marker) {
        this();
    }


    /**
     * Adds app, build and launch values to the shared query map. getGlobalQueryParamsMap calls it
     * second, after the user parameters.
     */
    private void addAppQueryParamsMap(final Map<String, String> queryMap) {
        if (PatchProxy.applyVoidOneRefs(queryMap, this, AccessParamsManager.class, "5")) {
            return;
        }
        final IAccessParamsProvider iAccessParamsProvider = this.getParams();
        final AccessUtil instance = AccessUtil.INSTANCE;
        instance.addParams(queryMap, "ver", iAccessParamsProvider.getVersion());
        instance.addParams(queryMap, "c", iAccessParamsProvider.getChannel());
        instance.addParams(queryMap, "oc", iAccessParamsProvider.getOriginChannel());
        instance.addParams(queryMap, "newOc", iAccessParamsProvider.getNewOc());
        instance.addParams(queryMap, "app", iAccessParamsProvider.getApp());
        instance.addParams(queryMap, "appver", iAccessParamsProvider.getAppVersion());
        instance.addParams(queryMap, "hotfix_ver", iAccessParamsProvider.getPatchVersion());
        instance.addParams(queryMap, "kpn", iAccessParamsProvider.getKpn());
        instance.addParams(queryMap, "kpf", iAccessParamsProvider.getAndroidPlatform());
        instance
                .addParams(queryMap, "keyconfig_state", iAccessParamsProvider.getKeyConfigState());
        // getAppCreateTime is turned into text with String.valueOf, so a zero is still sent as
        // "0".
        instance.addParams(
                queryMap,
                "cold_launch_time_ms",
                String.valueOf(iAccessParamsProvider.getAppCreateTime())
        );
        final String deviceBit = iAccessParamsProvider.getDeviceBit();
        // b is true when deviceBit is null or empty. For example, "" gives b = true, and deviceBit
        // is then left out of the map.
        boolean b;
        if (deviceBit != null && deviceBit.length() != 0) {
            b = false;
        } else {
            b = true;
        }
        if (!b) {
            instance.addParams(queryMap, "deviceBit", deviceBit);
        }
        instance.addParams(queryMap, "browseType", String.valueOf(iAccessParamsProvider.getBrowseType()));
        instance.addParams(queryMap, "darkMode", String.valueOf(iAccessParamsProvider.getDarkMode()));
        instance.addParams(queryMap, "bottom_navigation", iAccessParamsProvider.getBottomNavigation());
        instance.addParams(queryMap, "is_background", iAccessParamsProvider.isBackground());
        // package_name is only sent when SystemUtil reports a performance build.
        if (SystemUtil.isPerformanceBuild()) {
            instance.addParams(queryMap, "package_name", iAccessParamsProvider.getPackageName());
        }
        // The brand is lowercased before the substring test, so a capitalised or all-caps BRAND
        // still matches. Devices whose brand doesn't contain the literal never get the two
        // prelaunch keys.
        final String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        final String s = brand;
        final String lowerCase = s.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
        if (StringsKt__StringsKt.contains$default(lowerCase, "huawei", false, 2, (Object) null)) {
            instance.addParams(queryMap, "is_app_prelaunch", iAccessParamsProvider.isAppPrelaunch());
            instance.addParams(
                    queryMap,
                    "is_app_prelaunching",
                    iAccessParamsProvider.isAppPrelaunching()
            );
        }
    }

    /**
     * Adds OS, device identity, screen, hardware, memory and locale values to the query map.
     * getGlobalQueryParamsMap calls it third.
     */
    private void addDevicesQueryParamsMap(final Map<String, String> queryMap) {
        if (PatchProxy.applyVoidOneRefs(queryMap, this, AccessParamsManager.class, "6")) {
            return;
        }
        final IAccessParamsProvider iAccessParamsProvider = this.getParams();
        final AccessUtil instance = AccessUtil.INSTANCE;
        instance.addParams(queryMap, "sys", iAccessParamsProvider.getRelease());
        final String androidOs;
        // When getAndroidOs returns null, neither android_os nor sys_hm is added.
        if ((androidOs = iAccessParamsProvider.getAndroidOs()) != null) {
            instance.addParams(queryMap, "android_os", androidOs);
            // Intrinsics.areEqual is a null-safe equals, so sys_hm is added only when the OS value
            // equals harmonyOsStr exactly.
            if (Intrinsics.areEqual(androidOs, this.harmonyOsStr)) {
                instance.addParams(queryMap, "sys_hm", iAccessParamsProvider.getHarmonyOsVer());
            }
        }
        instance.addParams(queryMap, "did", iAccessParamsProvider.getDeviceId());
        instance.addParams(queryMap, "rdid", iAccessParamsProvider.getRandomDeviceId());
        instance.addParams(queryMap, "did_tag", iAccessParamsProvider.getDeviceIdTag());
        instance.addParams(queryMap, "cdid_tag", iAccessParamsProvider.getCloudIdTag());
        String appGlobalId = iAccessParamsProvider.getAppGlobalId();
        instance.addParams(queryMap, "egid", appGlobalId);
        // TextUtils.isEmpty is true for null as well as "", so device_info is sent only when no
        // egid value is available.
        if (TextUtils.isEmpty(appGlobalId)) {
            instance.addParams(
                    queryMap,
                    "device_info",
                    iAccessParamsProvider.getDeviceInfo4Security()
            );
        }
        instance.addParams(queryMap, "mod", iAccessParamsProvider.getManufacturer());
        instance.addParams(queryMap, "net", iAccessParamsProvider.getNetworkGeneration());
        instance.addParams(queryMap, "isp", iAccessParamsProvider.getOperatorName());
        instance.addParams(queryMap, "androidApiLevel", String.valueOf(iAccessParamsProvider.getSystemApiLevel()));
        final Point screenSize;
        // Both dimensions come from the same Point. For example, Point(1080, 2400) gives sw "1080"
        // and sh "2400". A null Point leaves out both keys.
        if ((screenSize = iAccessParamsProvider.getScreenSize()) != null) {
            instance.addParams(queryMap, "sw", String.valueOf(screenSize.x));
            instance.addParams(queryMap, "sh", String.valueOf(screenSize.y));
        }
        final String socName;
        if ((socName = iAccessParamsProvider.getSocName()) != null) {
            instance.addParams(queryMap, "socName", socName);
        }
        instance.addParams(queryMap, "sbh", String.valueOf(iAccessParamsProvider.getStatusBarHeight()));
        instance.addParams(
                queryMap,
                "nbh",
                String.valueOf(iAccessParamsProvider.getNavigationBarHeight())
        );
        instance.addParams(queryMap, "ddpi", String.valueOf(iAccessParamsProvider.getDensityDpi()));
        instance.addParams(queryMap, "totalMemory", iAccessParamsProvider.getTotalMemory());
        instance.addParams(queryMap, "max_memory", iAccessParamsProvider.getAppMaxMemory());
        // A zero install time is treated as unknown, and did_gt is left out.
        if (iAccessParamsProvider.getNewDeviceInstallAppTime() != 0L) {
            instance.addParams(
                    queryMap,
                    "did_gt",
                    String.valueOf(iAccessParamsProvider.getNewDeviceInstallAppTime())
            );
        }
        final String boardPlatform;
        if ((boardPlatform = iAccessParamsProvider.getBoardPlatform()) != null) {
            instance.addParams(queryMap, "boardPlatform", boardPlatform);
        }
        instance.addParams(queryMap, "oDid", iAccessParamsProvider.getODid());
        final String deviceAbi;
        if ((deviceAbi = iAccessParamsProvider.getDeviceAbi()) != null) {
            instance.addParams(queryMap, "device_abi", deviceAbi);
        }
        instance.addParams(queryMap, "abi", iAccessParamsProvider.getAbi());
        // thermal is only requested on API level 29 or higher. Older devices never send the key.
        if (Build.VERSION.SDK_INT >= 29) {
            instance.addParams(queryMap, "thermal", iAccessParamsProvider.getThermalStatus());
        }
        instance.addParams(queryMap, "language", iAccessParamsProvider.getAcceptLanguage());
        instance.addParams(queryMap, "country_code", iAccessParamsProvider.getCountryIso());
    }

    private void addIpv6QueryParamsMap(final Map<String, String> queryMap) {
        if (PatchProxy.applyVoidOneRefs(queryMap, this, AccessParamsManager.class, "7")) {
            return;
        }
        this.getParams();
    }

    /**
     * Location keys depend on two checks. The location permission gates all of them, and lat/lon
     * also need the app to be in the foreground.
     */
    private void addLocationQueryParamsMap(final Map<String, String> queryMap) {
        if (PatchProxy.applyVoidOneRefs(queryMap, this, AccessParamsManager.class, "8")) {
            return;
        }
        final IAccessParamsProvider iAccessParamsProvider = this.getParams();
        final AccessUtil instance = AccessUtil.INSTANCE;
        if (instance.hasLocationPermission(this.getParams().getContext())) {
            if (ActivityContext.getInstance().isAppOnForeground()) {
                instance.addParams(queryMap, "lat", iAccessParamsProvider.getLatitude());
                instance.addParams(queryMap, "lon", iAccessParamsProvider.getLongitude());
            }
            // These three keys are sent with the permission alone, even while the app is in the
            // background.
            instance.addParams(queryMap, "ll_client_time", iAccessParamsProvider.getLocationTime());
            instance.addParams(queryMap, "ll", iAccessParamsProvider.getBase64EncodeLocation());
            instance.addParams(queryMap, "lkvr", iAccessParamsProvider.getEncryptLocation());
        }
    }

    /**
     * getGlobalQueryParamsMap calls this last, so a pm_tag already in the map keeps its value.
     */
    private void addOtherQueryParamsMap(final Map<String, String> queryMap) {
        if (PatchProxy.applyVoidOneRefs(queryMap, this, AccessParamsManager.class, "3")) {
            return;
        }
        final IAccessParamsProvider iAccessParamsProvider = this.getParams();
        final AccessUtil instance = AccessUtil.INSTANCE;
        instance.addParams(queryMap, "iuid", iAccessParamsProvider.getIuid());
        final String promoteTag = iAccessParamsProvider.getPromoteTag();
        // promoteTag is written only when it is non-empty and the map holds no non-empty pm_tag. A
        // map value of "" counts as absent and may be replaced.
        if (!TextUtils.isEmpty(promoteTag) && TextUtils.isEmpty(queryMap.get("pm_tag"))) {
            instance.addParams(queryMap, "pm_tag", promoteTag);
        }
        final boolean debug = AppEnv.DEBUG;
    }

    /**
     * Adds user and account state keys. getGlobalQueryParamsMap calls it first, so these keys lead
     * the query map.
     */
    private void addUserQueryParamsMap(final Map<String, String> queryMap) {
        if (PatchProxy.applyVoidOneRefs(queryMap, this, AccessParamsManager.class, "4")) {
            return;
        }
        final IAccessParamsProvider iAccessParamsProvider = this.getParams();
        final AccessUtil instance = AccessUtil.INSTANCE;
        instance.addParams(queryMap, "ud", iAccessParamsProvider.getUserId());
        instance
                .addParams(queryMap, "userRecoBit", String.valueOf(iAccessParamsProvider.getUserRecoBit()));
        // cl is present only as "1" when the child lock is on. Otherwise the key is absent and not
        // "0".
        if (iAccessParamsProvider.isChildLockEnable()) {
            instance.addParams(queryMap, "cl", "1");
        }
        instance.addParams(queryMap, "ftt", iAccessParamsProvider.getFreeTrafficType());
        instance.addParams(queryMap, "grant_browse_type", iAccessParamsProvider.getGrantBrowseType());
        instance.addParams(queryMap, "slh", iAccessParamsProvider.isSocialHoldoutEnabled());
    }

    /**
     * Builds the body parameters on each call. They differ from the query map and carry login
     * credentials only for a logged-in user.
     */
    @NotNull
    public final Map<String, String> getGlobalBodyParamsMap() {
        Object o = PatchProxy.apply(this, AccessParamsManager.class, "9");
        if (o != PatchProxyResult.class) {
            return (Map<String, String>) o;
        }
        final Map<String, String> queryMap = new LinkedHashMap<>();
        final IAccessParamsProvider iAccessParamsProvider = this.getParams();
        final String ksOrderList = iAccessParamsProvider.getKsOrderList();
        // tfcOpOrderList is added only for a non-null, non-empty order list.
        if (ksOrderList != null && ksOrderList.length() != 0) {
            final AccessUtil instance = AccessUtil.INSTANCE;
            instance.addParams(queryMap, "tfcOpOrderList", ksOrderList);
        }
        final AccessUtil instance2 = AccessUtil.INSTANCE;
        instance2.addParams(queryMap, "cs", iAccessParamsProvider.hasReadContactsPermission());
        instance2.addParams(queryMap, "uQaTag", iAccessParamsProvider.getUQaTag());
        instance2.addParams(queryMap, "videoModelCrowdTag", iAccessParamsProvider.getVideoModelCrowdTag());
        final String preUserId = iAccessParamsProvider.getPreUserId();
        // For a null or empty previous user id, pUid stays out of the map. Only a non-empty id is
        // written.
        if (preUserId == null || preUserId.length() == 0) {
            queryMap.remove("pUid");
        } else {
            instance2.addParams(queryMap, "pUid", preUserId);
        }
        instance2.addParams(queryMap, "os", iAccessParamsProvider.getOs());
        instance2.addParams(queryMap, "client_key", iAccessParamsProvider.getClientKey());
        final String userToken = iAccessParamsProvider.getUserToken();
        final String userApiServiceToken = iAccessParamsProvider.getUserApiServiceToken();
        // Both credentials require isLogined(). Each is also checked on its own, so a logged-in
        // user with an empty token still gets the api_st entry when that value is non-empty.
        if (iAccessParamsProvider.isLogined()) {
            if (userToken != null && userToken.length() != 0) {
                instance2.addParams(queryMap, "token", userToken);
            }
            if (!TextUtils.isEmpty(userApiServiceToken)) {
                instance2.addParams(queryMap, "kuaishou.api_st", userApiServiceToken);
            }
        }
        return queryMap;
    }

    /**
     * Builds the cookie values that getGlobalHeaderParamsMap turns into the Cookie header. Values
     * are read through the static instance and not through this.
     */
    @NotNull
    public final Map<String, String> getGlobalCookieParamsMap() {
        Object o = PatchProxy.apply(this, AccessParamsManager.class, "11");
        if (o != PatchProxyResult.class) {
            return (Map<String, String>) o;
        }
        final Map<String, String> delegate = new LinkedHashMap<>();
        final AccessParamsManager instance = AccessParamsManager.instance;
        final String userToken = instance.getParams().getUserToken();
        // The token cookie is added whenever it is non-empty, without the login check used in
        // getGlobalBodyParamsMap.
        if (userToken != null && userToken.length() != 0) {
            final AccessUtil instance2 = AccessUtil.INSTANCE;
            instance2.addParams(delegate, "token", userToken);
        }
        final String regionTicket = instance.getParams().getRegionTicket();
        if (!TextUtils.isEmpty(regionTicket)) {
            final AccessUtil instance3 = AccessUtil.INSTANCE;
            instance3.addParams(delegate, "region_ticket", regionTicket);
        }
        final String userApiServiceToken = instance.getParams().getUserApiServiceToken();
        if (!TextUtils.isEmpty(userApiServiceToken)) {
            final AccessUtil instance4 = AccessUtil.INSTANCE;
            instance4.addParams(delegate, "kuaishou.api_st", userApiServiceToken);
        }
        final String woken = instance.getParams().getWoken();
        // Unlike the checks above, this one only tests for null, so an empty woken value is still
        // added as __NSWJ.
        if (woken != null) {
            final AccessUtil instance5 = AccessUtil.INSTANCE;
            instance5.addParams(delegate, "__NSWJ", woken);
        }
        final Map<String, String> map = delegate;
        return map;
    }


    /**
     * Builds the header map in a fixed order: User-Agent, Accept-Language, X-REQUESTID,
     * Connection, then Cookie and the trace headers.
     */
    @NotNull
    public final Map<String, String> getGlobalHeaderParamsMap() {
        Object o = PatchProxy.apply(this, AccessParamsManager.class, "10");
        if (o != PatchProxyResult.class) {
            return (Map<String, String>) o;
        }
        final Map<String, String> delegate = new LinkedHashMap<>();
        final AccessUtil instance = AccessUtil.INSTANCE;
        final AccessParamsManager instance2 = AccessParamsManager.instance;
        instance.addParams(delegate, "User-Agent", instance2.getParams().getUserAgent());
        instance.addParams(delegate, "Accept-Language", instance2.getParams().getAcceptLanguage());
        // A request id is generated on each call, so two header maps built in a row don't share an
        // X-REQUESTID.
        instance.addParams(delegate, "X-REQUESTID", instance.generateRequestId());
        instance.addParams(delegate, "Connection", instance2.getParams().getConnection());
        // The cookie map is rebuilt here and flattened by toCookieString. When nothing went into
        // it, the string is empty and the Cookie header is left out.
        final String cookieString = instance.toCookieString(this.getGlobalCookieParamsMap());
        if (!TextUtils.isEmpty(cookieString)) {
            instance.addParams(delegate, "Cookie", cookieString);
        }
        // The trace headers are only sent on a test channel. trace-context also needs a non-empty
        // value, while X-KTrace-Id-Enabled is added whenever the test channel check passes.
        if (instance2.getParams().isTestChannel()) {
            final String traceContext = instance2.getParams().getTraceContext();
            if (!TextUtils.isEmpty(traceContext)) {
                instance.addParams(delegate, "trace-context", traceContext);
            }
            instance.addParams(delegate, "X-KTrace-Id-Enabled", instance2.getParams().getTraceIdEnableStr());
        }
        final Map<String, String> map = delegate;
        return map;
    }

    /**
     * The call order below is the key order of the returned LinkedHashMap. addOtherQueryParamsMap
     * runs last and reads pm_tag back from the map.
     */
    @NotNull
    public final Map<String, String> getGlobalQueryParamsMap() {
        Object o = PatchProxy.apply(this, AccessParamsManager.class, "2");
        if (o != PatchProxyResult.class) {
            return (Map<String, String>) o;
        }
        final Map<String, String> queryMap = new LinkedHashMap<>();
        this.addUserQueryParamsMap(queryMap);
        this.addAppQueryParamsMap(queryMap);
        this.addDevicesQueryParamsMap(queryMap);
        this.addLocationQueryParamsMap(queryMap);
        this.addIpv6QueryParamsMap(queryMap);
        this.addOtherQueryParamsMap(queryMap);
        return queryMap;
    }

    /**
     * Returns the provider resolved in the constructor; it is not looked up again here.
     */
    @NotNull
    public final IAccessParamsProvider getParams() {
        return this.iAccessParamsConfig;
    }

    /**
     * Gives static access to the single instance that SingletonHolder creates.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final AccessParamsManager getInstance() {
            final Object apply = PatchProxy.apply(this, Companion.class, "1");
            if (apply != PatchProxyResult.class) {
                return (AccessParamsManager) apply;
            }
            // Returns the static field filled from SingletonHolder, so every caller gets the same
            // object.
            return AccessParamsManager.instance;
        }
    }

    /**
     * Creates the one AccessParamsManager in its static initializer. JVM class initialization runs
     * that block once, on first access.
     */
    public static final class SingletonHolder {
        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        @NotNull
        private static final AccessParamsManager holder;

        static {
            // The null marker only selects the constructor that delegates to the private one.
            holder = new AccessParamsManager(null);
        }

        private SingletonHolder() {
        }

        @NotNull
        public final AccessParamsManager getHolder() {
            return SingletonHolder.holder;
        }

    }

}
