/*
 * Supplies the device, app, user, network and location values that the networking and logging
 * layers read through IAccessParamsProvider. Most methods first call PatchProxy.apply. Any result
 * other than the PatchProxyResult.class sentinel is cast and returned in place of the method body.
 * Bodies otherwise read from AppEnv, ChannelInitializer, LoginManager, AccessUtil and Android's
 * Build and system services, and the block at the end returns fixed values. The only instance
 * state is mJoiner, built in the constructor for getKsOrderList, and mOldVersion, filled lazily by
 * getVersion. getBase64EncodeLocation is built on getLatitude and getLongitude, and several
 * methods take their Context from getContext.
 */
package com.kwai.theater.framework.core.logging;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Base64;

import com.google.common.base.Optional;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.gifshow.network.degrade.RequestTiming;
import com.kuaishou.protobuf.location.nano.Location;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AbiUtil;
import com.kwai.theater.framework.core.utils.ChannelInitializer;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.kwai.theater.utility.SystemUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.retrofit.ICommonParams;
import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.retrofit.SignSupplier;
import com.velbeno.retrofit.model.LocationConfigModel;
import com.velbeno.utility.NetworkUtils;
import com.velbeno.utility.RomUtils;
import com.velbeno.utility.singleton.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt__StringsKt;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.Joiner;
import util.StringUtil;

public class AccessParamsProviderImpl implements IAccessParamsProvider {
    /**
     * Stays null until the first getVersion call reaches its body, then holds the shortened
     * version string for all later calls.
     */
    @Nullable
    private String mOldVersion;
    /**
     * Comma joiner used only by getKsOrderList to join the quoted entries.
     */
    private Joiner mJoiner;

    public AccessParamsProviderImpl() {
        // A true result from applyVoid means the call was handled by the patch hook, and the
        // constructor returns before assigning mJoiner.
        if (PatchProxy.applyVoid(this, AccessParamsProviderImpl.class, "1")) {
            return;
        }
        this.mJoiner = Joiner.on(',');
    }

    /**
     * True when ChannelInitializer.CHANNEL matches "GOOGLE_PLAY" under StringUtil.equals. The
     * result feeds getApp.
     */
    private final boolean isGoogleVersion() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "17");
        // An intercepted result arrives as a boxed Boolean and is unboxed here.
        return apply != PatchProxyResult.class ? ((Boolean) apply).booleanValue() : StringUtil.equals(ChannelInitializer.CHANNEL, "GOOGLE_PLAY", true);
    }

    @Override
    @NotNull
    public ICommonParams buildKuaishouParams() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "3");
        // Builds a new CommonParamsImpl on every call, so callers never share an instance.
        return apply != PatchProxyResult.class ? (ICommonParams) apply : new CommonParamsImpl();
    }

    @Override
    @NotNull
    public RetrofitConfig.Signature buildKuiashouSignature() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "4");
        // Also builds a new signature object per call.
        return apply != PatchProxyResult.class ? (RetrofitConfig.Signature) apply : new KwaiSignature();
    }

    @Override
    @NotNull
    public String getAbi() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "41");
        // getDeviceAbi below makes the same AbiUtil.getAbi call on the application, so the two
        // agree unless one of them is intercepted.
        return apply != PatchProxyResult.class ? (String) apply : AbiUtil.getAbi(ServiceProvider.getApplication());
    }

    @Override
    @Nullable
    public String getAndroidOs() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "36");
        return apply != PatchProxyResult.class ? (String) apply : AccessUtil.INSTANCE.getAndroidOsV2();
    }

    @Override
    @NotNull
    public String getApp() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "16");
        // Maps the channel check to a string flag. For example, a CHANNEL of GOOGLE_PLAY gives "1"
        // and any other channel gives "0".
        return apply != PatchProxyResult.class ? (String) apply : isGoogleVersion() ? "1" : "0";
    }

    @Override
    public long getAppCreateTime() {
        // Has no PatchProxy check and always returns the AppEnv field directly.
        return AppEnv.APP_CREATE_TIME;
    }

    @Override
    @NotNull
    public String getAppGlobalId() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "14");
        return apply != PatchProxyResult.class ? (String) apply : KvUtils.getEGid();
    }

    @Override
    @NotNull
    public String getAppMaxMemory() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "31");
        return apply != PatchProxyResult.class ? (String) apply : AppEnv.getAppMaxMemory();
    }

    @Override
    @NotNull
    public String getBase64EncodeLocation() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "26");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // Both coordinates come from the String getters below. A missing location arrives as "0",
        // and parseDouble turns that, or any unparsable text, into the 0.0 default.
        Location.LatitudeLongitudeInfo latitudeLongitudeInfo = new Location.LatitudeLongitudeInfo();
        latitudeLongitudeInfo.latitude = AccessUtil.INSTANCE.parseDouble(getLatitude(), 0.0d);
        latitudeLongitudeInfo.longitude = AccessUtil.INSTANCE.parseDouble(getLongitude(), 0.0d);
        // Flag 2 is Base64.NO_WRAP, so the encoded protobuf bytes come back as a single line with
        // no newline characters.
        String encodeToString = Base64.encodeToString(MessageNano.toByteArray(latitudeLongitudeInfo), 2);
        return encodeToString;
    }

    @Override
    @Nullable
    public String getBoardPlatform() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "29");
        return apply != PatchProxyResult.class ? (String) apply : AccessUtil.INSTANCE.getBoardPlatformV2();
    }

    @Override
    @NotNull
    public String getChannel() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "13");
        return apply != PatchProxyResult.class ? (String) apply : ChannelInitializer.CHANNEL;
    }

    @Override
    @NotNull
    public String getCloudIdTag() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "12");
        // The AppEnv tag is turned into text with String.valueOf, so a null field would become
        // "null". getDeviceIdTag does the same.
        return apply != PatchProxyResult.class ? (String) apply : String.valueOf(AppEnv.CLOUD_ID_TAG);
    }

    @Override
    @NotNull
    public Context getContext() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "2");
        // getDensityDpi, getNavigationBarHeight, getNetworkGeneration, getPackageName and
        // getStatusBarHeight take their Context from here, so an intercepted result changes what
        // they read.
        return apply != PatchProxyResult.class ? (Context) apply : AppEnv.getAppContext();
    }

    @Override
    @Nullable
    public Integer getDensityDpi() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "44");
        return apply != PatchProxyResult.class ? (Integer) apply : AccessUtil.INSTANCE.getDensityDpi(getContext());
    }

    @Override
    @Nullable
    public String getDeviceAbi() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "35");
        return apply != PatchProxyResult.class ? (String) apply : AbiUtil.getAbi(ServiceProvider.getApplication());
    }

    @Override
    @NotNull
    public String getDeviceId() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "9");
        return apply != PatchProxyResult.class ? (String) apply : AppEnv.getDeviceId();
    }

    @Override
    @NotNull
    public String getDeviceIdTag() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "11");
        return apply != PatchProxyResult.class ? (String) apply : String.valueOf(AppEnv.DEVICE_ID_TAG);
    }

    @Override
    @NotNull
    public String getHarmonyOsVer() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "7");
        return apply != PatchProxyResult.class ? (String) apply : RomUtils.getsHarmonyDetailVersion();
    }

    @Override
    @Nullable
    public String getKsOrderList() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "46");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // ILogManager singleton looked up by its id
        List<String> ksOrderList = ((ILogManager) Singleton.get(1261527171)).getKsOrderList();
        // Both a null list and an empty list give null rather than the string "[]".
        if (ksOrderList == null ? true : ksOrderList.isEmpty()) {
            return null;
        }
        // Quoting is done on a copy, so the list returned by ILogManager is left unchanged.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(ksOrderList);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // Each entry is wrapped in double quotes, reading from the original list at the same
            // index.
            arrayList.set(i, "\"" + ((String) ksOrderList.get(i)) + "\"");
        }
        String joined = this.mJoiner.join(arrayList);
        // Worked trace: a list of a and b becomes "a" and "b" after quoting, joins to "a","b" and
        // is returned as ["a","b"].
        return "[" + ((Object) joined) + "]";
    }

    @Override
    @NotNull
    public String getLatitude() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "18");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // The location is fetched on every call. getLongitude does its own fetch, so
        // getBase64EncodeLocation performs two separate lookups.
        android.location.Location location = SDKPrivateSafetyDataUtil.getLocation(AppEnv.getAppContext());
        if (location == null) {
            // With no location this returns "0" instead of null, which keeps the @NotNull contract
            // and later parses to 0.0.
            return "0";
        }
        // Double.toString output, for example 39.9 becomes "39.9". Very small values use exponent
        // form such as "1.0E-4", which parseDouble still reads back.
        String latitude = Double.valueOf(location.getLatitude()).toString();
        return latitude == null ? "0" : latitude;
    }

    @Override
    @NotNull
    public String getLongitude() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "19");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        android.location.Location location = SDKPrivateSafetyDataUtil.getLocation(AppEnv.getAppContext());
        if (location == null) {
            // Mirrors getLatitude and returns "0" when no location is available.
            return "0";
        }
        String longitude = Double.valueOf(location.getLongitude()).toString();
        return longitude == null ? "0" : longitude;
    }

    @Override
    @NotNull
    public String getManufacturer() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "8");
        // Joins manufacturer and model in brackets. For example, a manufacturer X and model Y give
        // "X(Y)".
        return apply != PatchProxyResult.class ? (String) apply : Build.MANUFACTURER + "(" + Build.MODEL + ")";
    }

    @Override
    @Nullable
    public Integer getNavigationBarHeight() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "43");
        return apply != PatchProxyResult.class ? (Integer) apply : AccessUtil.INSTANCE.getNavigationBarHeight(getContext());
    }

    @Override
    @NotNull
    public String getNetworkGeneration() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "25");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // Passes the Context from getContext to NetworkUtils.
        String activeNetworkGeneration = NetworkUtils.getActiveNetworkGeneration(getContext());
        Locale locale = Locale.US;
        // Locale.US keeps the upper-casing the same under any default locale, so letters such as
        // 'i' do not turn into locale-specific forms.
        String upperCase = activeNetworkGeneration.toUpperCase(locale);
        return upperCase;
    }

    @Override
    public long getNewDeviceInstallAppTime() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "33");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).longValue();
        }
        // Starts at 0, and stays 0 when the package lookup throws for any reason.
        long installTime = 0;
        try {
            // firstInstallTime is the package's first install time in milliseconds since the
            // epoch. Flags 0 request no extra PackageInfo fields.
            installTime = AppEnv.getAppContext().getPackageManager().getPackageInfo(AppEnv.getAppContext().getPackageName(), 0).firstInstallTime;
        } catch (Throwable unused) {
        }
        return installTime;
    }

    @Override
    @NotNull
    public String getNewOc() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "30");
        // getNewOc and getOriginChannel return the same ChannelInitializer.ORIGIN_CHANNEL field.
        return apply != PatchProxyResult.class ? (String) apply : ChannelInitializer.ORIGIN_CHANNEL;
    }

    @Override
    @NotNull
    public String getODid() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "37");
        return apply != PatchProxyResult.class ? (String) apply : AppEnv.O_DID;
    }

    @Override
    @NotNull
    public String getOperatorName() {
        String operatorName;
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "34");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // While the app is in the background, the operator is not queried. The static
        // QuickLoginPhoneInfoUtil.sOperatorName is returned instead, or "" when it is null.
        if (!ActivityContext.getInstance().isAppOnForeground()) {
            return QuickLoginPhoneInfoUtil.sOperatorName != null ? QuickLoginPhoneInfoUtil.sOperatorName : "";
        }
        // In the foreground, the operator is queried with the Context taken from
        // AccessParamsManager's current params rather than from getContext.
        operatorName = QuickLoginPhoneInfoUtil.getOperatorName(AccessParamsManager.Companion.getInstance().getParams().getContext());
        return operatorName;
    }

    @Override
    @NotNull
    public String getOriginChannel() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "15");
        return apply != PatchProxyResult.class ? (String) apply : ChannelInitializer.ORIGIN_CHANNEL;
    }

    @Override
    @NotNull
    public String getPackageName() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "38");
        return apply != PatchProxyResult.class ? (String) apply : getContext().getPackageName();
    }

    @Override
    @NotNull
    public String getRandomDeviceId() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "10");
        return apply != PatchProxyResult.class ? (String) apply : AppEnv.getRandomDeviceId();
    }

    @Override
    @NotNull
    public String getRelease() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "6");
        // Prefixes the OS release, so a release of "13" gives "ANDROID_13".
        return apply != PatchProxyResult.class ? (String) apply : "ANDROID_" + Build.VERSION.RELEASE;
    }

    @Override
    @NotNull
    public RequestTiming getRequestTiming(@NotNull Request request) {
        Object apply = PatchProxy.applyOneRefs(request, this, AccessParamsProviderImpl.class, "48");
        if (apply != PatchProxyResult.class) {
            return (RequestTiming) apply;
        }
        // OkHttp's request.tag(Class) returns the tag stored under RequestTiming or null. Optional
        // turns null into RequestTiming.DEFAULT, so this method never returns null.
        Object or = Optional.fromNullable((RequestTiming) request.tag(RequestTiming.class)).or(RequestTiming.DEFAULT);
        return (RequestTiming) or;
    }

    @Override
    @Nullable
    public Point getScreenSize() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "27");
        return apply != PatchProxyResult.class ? (Point) apply : AccessUtil.INSTANCE.getScreenSizeV2();
    }

    @Override
    @NotNull
    public SignSupplier getSignSupplier() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "32");
        // Builds a new KwaiSignSupplierImpl on each call.
        return apply != PatchProxyResult.class ? (SignSupplier) apply : new KwaiSignSupplierImpl();
    }

    @Override
    @Nullable
    public String getSocName() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "28");
        return apply != PatchProxyResult.class ? (String) apply : AccessUtil.INSTANCE.getSocNameV2();
    }

    @Override
    @NotNull
    public Integer getStatusBarHeight() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "42");
        // Boxes the int height from ViewUtils to match the Integer return type.
        return apply != PatchProxyResult.class ? (Integer) apply : Integer.valueOf(ViewUtils.getStatusBarHeight(getContext()));
    }

    @Override
    public int getSystemApiLevel() {
        // Has no PatchProxy check and reads the platform API level directly.
        return Build.VERSION.SDK_INT;
    }

    @Override
    @NotNull
    public String getThermalStatus() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "40");
        return apply != PatchProxyResult.class ? (String) apply : PowerModeHelper.getInstance().getThermalStatus();
    }

    @Override
    @NotNull
    public String getTotalMemory() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "45");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // The holder returned by AccessUtil is read with get(), and the result is cast to String.
        String totalMemory = (String) AccessUtil.INSTANCE.getSTotalMemoryMBV2().get();
        return totalMemory;
    }

    @Override
    @NotNull
    public String getUserApiServiceToken() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "22");
        // Reads the same LoginManager service token that getUserToken returns.
        return apply != PatchProxyResult.class ? (String) apply : LoginManager.getInstance().getServiceToken();
    }

    @Override
    @NotNull
    public String getUserId() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "20");
        return apply != PatchProxyResult.class ? (String) apply : LoginManager.getInstance().getUserID();
    }

    @Override
    @Nullable
    public String getUserToken() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "21");
        // Returns the same value as getUserApiServiceToken unless one of them is intercepted.
        return apply != PatchProxyResult.class ? (String) apply : LoginManager.getInstance().getServiceToken();
    }

    @Override
    @NotNull
    public String getUserTokenClientSalt() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "23");
        return apply != PatchProxyResult.class ? (String) apply : AppEnv.TOKEN_CLIENT_SALT;
    }

    @Override
    @NotNull
    public String getVersion() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "5");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // The trimmed version is computed once. Later calls skip straight to returning the cached
        // field.
        if (this.mOldVersion == null) {
            // Serves as the fallback, so the full version is cached when trimming fails.
            String version = "3.6.3.2";
            try {
                // Keeps the version up to its second dot, e.g. "3.6"
                String shortVersion = "3.6.3.2".substring(0, StringsKt__StringsKt.indexOf$default("3.6.3.2", ".", StringsKt__StringsKt.indexOf$default("3.6.3.2", ".", 0, false, 6, null) + 1, false, 4, null));
                version = shortVersion;
            } catch (Exception unused) {
            }
            this.mOldVersion = version;
        }
        String oldVersion = this.mOldVersion;
        return oldVersion;
    }

    @Override
    @NotNull
    public String hasReadContactsPermission() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "47");
        // Reports the READ_CONTACTS permission as the text "true" or "false".
        return apply != PatchProxyResult.class ? (String) apply : String.valueOf(SystemUtil.hasPermission(AppEnv.getAppContext(), "android.permission.READ_CONTACTS"));
    }

    @Override
    @NotNull
    public String isBackground() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "39");
        // The flag is inverted: a foreground app gives "0" and a background app gives "1".
        return apply != PatchProxyResult.class ? (String) apply : ActivityContext.getInstance().isAppOnForeground() ? "0" : "1";
    }

    @Override
    public boolean isLogined() {
        Object apply = PatchProxy.apply(this, AccessParamsProviderImpl.class, "24");
        return apply != PatchProxyResult.class ? ((Boolean) apply).booleanValue() : LoginManager.getInstance().isLogin();
    }

    @Override
    public boolean isTestChannel() {
        // The test-channel flag is exactly AppEnv.DEBUG, with no PatchProxy check.
        return AppEnv.DEBUG;
    }

    @Override
    @NotNull
    public String getAcceptLanguage() {
        // From here to the end, every method returns a fixed value without a PatchProxy check and
        // without reading device or user state.
        return "zh-cn";
    }

    @Override
    @NotNull
    public String getAndroidPlatform() {
        return "ANDROID_PHONE";
    }

    @Override
    @NotNull
    public String getAppVersion() {
        return "3.6.3.2";
    }

    @Override
    @NotNull
    public String getBottomNavigation() {
        return "false";
    }

    @Override
    public int getBrowseType() {
        return 0;
    }

    @Override
    @NotNull
    public String getClientKey() {
        return "CLIENT_KEY_PLACEHOLDER";
    }

    @Override
    @NotNull
    public String getConnection() {
        return "keep-alive";
    }

    @Override
    @NotNull
    public String getCountryIso() {
        return "cn";
    }

    @Override
    public boolean getDarkMode() {
        return false;
    }

    @Override
    @Nullable
    public String getDeviceBit() {
        // A fixed empty string, even though the return type is marked @Nullable.
        return "";
    }

    @Override
    @NotNull
    public String getDeviceInfo4Security() {
        return "";
    }

    @Override
    @NotNull
    public String getEarphoneMode() {
        return "";
    }

    @Override
    @NotNull
    public String getEncryptLocation() {
        return "";
    }

    @Override
    @NotNull
    public String getFreeTrafficType() {
        return "";
    }

    @Override
    @NotNull
    public String getGrantBrowseType() {
        return "";
    }

    @Override
    @NotNull
    public String getIuid() {
        return "";
    }

    @Override
    @NotNull
    public String getKeyConfigState() {
        return "1";
    }

    @Override
    @NotNull
    public String getKpf() {
        // Returns the same "ANDROID_PHONE" value as getAndroidPlatform.
        return "ANDROID_PHONE";
    }

    @Override
    @NotNull
    public String getKpn() {
        // A fixed value, independent of the package name returned by getPackageName.
        return "XIFAN";
    }

    @Override
    @NotNull
    public String getLocationTime() {
        return "";
    }

    @Override
    @NotNull
    public String getOs() {
        return "android";
    }

    @Override
    @NotNull
    public String getPatchVersion() {
        return "";
    }

    @Override
    @Nullable
    public String getPreUserId() {
        return "";
    }

    @Override
    @Nullable
    public LocationConfigModel getPrivacyLocationModel() {
        // Always null, so callers get no privacy location model from this provider.
        return null;
    }

    @Override
    @NotNull
    public String getPromoteTag() {
        return "";
    }

    @Override
    @NotNull
    public String getRegionTicket() {
        return "";
    }

    @Override
    @NotNull
    public String getTraceContext() {
        return "";
    }

    @Override
    @NotNull
    public String getTraceIdEnableStr() {
        // Always "0", whatever tracing settings exist elsewhere.
        return "0";
    }

    @Override
    @NotNull
    public String getUQaTag() {
        return "";
    }

    @Override
    @NotNull
    public String getUserAgent() {
        // A fixed user agent string, independent of device or version values.
        return "kwai-xifan";
    }

    @Override
    public long getUserRecoBit() {
        // A fixed 0 for every user.
        return 0L;
    }

    @Override
    @NotNull
    public String getVideoModelCrowdTag() {
        return "";
    }

    @Override
    @Nullable
    public String getWoken() {
        return "";
    }

    @Override
    @NotNull
    public String isAppPrelaunch() {
        return "0";
    }

    @Override
    @NotNull
    public String isAppPrelaunching() {
        return "0";
    }

    @Override
    public boolean isChildLockEnable() {
        return false;
    }

    @Override
    @NotNull
    public String isSocialHoldoutEnabled() {
        return "0";
    }

    @Override
    @Nullable
    public String isSupportIPv6WithPath(@Nullable String path) {
        // The path argument is ignored, and every call returns null.
        return null;
    }
}
