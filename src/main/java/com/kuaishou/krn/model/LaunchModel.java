/*
 * Holds what is needed to open a page: bundle id, component name, title, JS framework and a Bundle
 * of launch options. It answers typed questions about that page by reading the options Bundle.
 * Instances come from the nested Builder, which validates the ids, copies them into the options
 * and hands over its Bundle, or from a Parcel read in the same field order writeToParcel uses. A
 * few getters read an option once and cache it in a nullable field, and the two enable setters
 * update both that cache and the Bundle. Nearly every method first calls PatchProxy and returns
 * its result instead of running its own body when that result is not the PatchProxyResult.class
 * marker.
 */
package com.kuaishou.krn.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.kuaishou.krn.instance.JsFramework;
import com.kuaishou.krn.utils.BundleUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A launch model for krn page.
 */
public class LaunchModel implements Parcelable {
  /**
   * Keys of the launch-options Bundle. Several getters below use the same literal strings rather
   * than these constants, so changing a value here does not change what they read.
   */
  public static final String BUNDLE_ID = "bundleId";

  public static final String COMPONENT_NAME = "componentName";
  public static final String TITLE = "title";
  /**
   * Show top bar
   */
  public static final String SHOW_TOP_BAR = "showTopBar";
  public static final String ENABLE_BACK_BTN_HANDLER = "enableBackBtnHandler";
  public static final String BORDER_BOTTOM_COLOR = "borderBottomColor";
  public static final String THEME_STYLE = "themeStyle";
  public static final String TITLE_COLOR = "titleColor";
  public static final String TITLE_ICON_COLOR = "titleIconColor";
  public static final String TOP_BAR_BG_COLOR = "topBarBgColor";
  public static final String LOADING_TYPE = "loadingType";
  public static final String ENABLE_LOADING = "enableLoading";
  public static final String ENABLE_SHOW_ERROR = "enableShowError";
  public static final String SHOW_ERROR_BACK_ICON_IN_HALF = "showErrorBackIconInHalf";
  public static final String PUSH_ORIENTATION = "pushOrientation";
  public static final String PARAM_EXTRA_INFO = "kdsKrnExtraInfoForLogger";
  public static final String REPORT_INFO = "reportInfo";
  public static final String KRN_ASYNC_LOAD_APP = "krnAsyncLoadApp";
  public static final String KRN_OPEN_FARADAY = "krnOpenFaraday";
  public static final String AUTO_PAGE_SHOW = "autoPageShow";
  public static final String CAN_INTERCEPT_PV_REPORT = "canInterceptPvReport";
  /**
   * Shares the value "bundleCache" with KEY_BUNDLE_CACHE, so both names address one entry.
   */
  @Deprecated
  public static final String ENABLE_BUNDLE_CACHE = "bundleCache";
  public static final String DEGRADE_WEB_URL = "degradeWebUrl";
  public static final String JS_FRAMEWORK = "jsFramework";
  public static final String KEY_BUNDLE_CACHE = "bundleCache";
  public static final String KRN_CREATE_TIMESTAMP = "onCreateTimestamp";
  public static final String KRN_LOAD_BUNDLE_TIMESTAMP = "onLoadBundleTimestamp";
  public static final String KRN_START_TIME_NODES_SINCE_BOOT = "startTimeNodeSinceBoot";
  /**
   * Shares the value "forceShareEngine" with KEY_FORCE_SHARE_ENGINE, so both names address one
   * entry.
   */
  @Deprecated
  public static final String KRN_SHARE_ENGINE = "forceShareEngine";
  public static final String KRN_START_TIMESTAMP = "startTimestamp";
  public static final String KEY_FORCE_SHARE_ENGINE = "forceShareEngine";
  public static final String KEY_MIN_BUNDLE_VERSION_FALLBACK = "minBundleVersionFallback";
  public static final String AUTO_JUMP_URL = "autoKrnJumpUrl";
  public static final String ENABLE_KEYBOARD_LISTENING = "enableKeyboardListening";
  public static final String ENABLE_ROOT_VIEW_CACHE = "enableRootViewCache";
  public static final String PRELOAD_TIME = "preloadTime";
  public static final String PRELOAD_END = "preloadEnd";
  public static final String DEGRADE_TYPE = "degradeType";
  public static final String MIN_APP_VERSION = "minAppVersion";
  public static final String MIN_BUNDLE_VERSION = "minBundleVersion";
  public static final String SCHEME_SOURCE = "schemeSource";
  public static final String SOURCE_TO_CREATE = "sourceToCreate";
  public static final String LAUNCH_SOURCE = "launchSource";
  public static final String KRN_CONTAINER_SOURCE = "containerSource";
  public static final String KRN_URI = "krnUri";
  public static final String KRN_DEGRADE_SCENE = "degradeScene";
  public static final String KRN_AUTO_TEST_ROUTER_KEY = "krnAutoTestRouterKey";
  public static final String KRN_BACKGROUND_COLOR = "bgColor";
  public static final String KRN_CLICK_RETRY_TIMES = "krnClickRetryTimes";
  /**
   * Rebuilds a model from a Parcel through the Parcel constructor; newArray only allocates the
   * array.
   */
  public static final Parcelable.Creator<LaunchModel> CREATOR = new Creator<LaunchModel>() {
    @Override
    public LaunchModel createFromParcel(final Parcel parcel) {
      // A PatchProxy result other than the PatchProxyResult.class marker is returned in place of a
      // freshly read model.
      Object result = PatchProxy.applyOneRefs(parcel, this, getClass(), "1");
      if (result != PatchProxyResult.class) {
        return (LaunchModel) result;
      }
      return new LaunchModel(parcel);
    }

    @Override
    public LaunchModel[] newArray(final int size) {
      return new LaunchModel[size];
    }
  };
  /**
   * Same key that getEngineExtraCacheKey reads and Builder.setEngineExtraCacheKey writes, both as
   * literals.
   */
  private static final String KEY_ENGINE_EXTRA_CACHE_KEY = "engineExtraCacheKey";
  private String mBundleId;
  private String mComponentName;
  private String mTitle;
  /**
   * Holds most page settings. Many getters dereference it without a null check, so it must be set
   * before they run.
   */
  private Bundle mLaunchOptions;
  private boolean mAutoPageShow;

  private JsFramework mJsFramework;
  private KrnPreloadSoInfo mKrnPreloadSoInfo;
  private PluginTrackInfo mPluginTrackInfo;

  /**
   * Caches filled lazily by their getters from mLaunchOptions, where null means not read yet.
   * After the first read, updateLaunchOptions does not refresh them, but
   * enableBundleCache(boolean) and enableForceShareEngine overwrite theirs directly.
   */
  private Integer mMinBundleVersion;
  private String mMinAppVersion;
  private String mBundleCacheEnabled;
  private Boolean mIsBundleCacheEnabled;
  private Boolean mForceShareEngine;
  private String mEngineExtraCacheKey;
  /**
   * Random value in [0, 1) drawn at construction. It is carried through a Parcel, so an
   * unparcelled model keeps the sender's value.
   */
  private double mRandom;
  /**
   * Defaults to OTHER. The Builder never sets it; only setLaunchSource or a Parcel changes it.
   */
  private LaunchSource mLaunchSource;

  /**
   * Reads fields in exactly the order writeToParcel writes them: bundle id, component name, title,
   * options, auto-show flag, framework ordinal, plugin track info, random, launch source name. A
   * true PatchProxy return skips the body and leaves every field at its Java default, null
   * included.
   */
  public LaunchModel(Parcel parcel) {
    if (PatchProxy.applyVoidOneRefs(parcel, this, LaunchModel.class, "2")) {
      return;
    }
    // Defaults come first so that fields the Parcel does not carry (the caches and
    // mKrnPreloadSoInfo) start empty or fresh. mPluginTrackInfo and mRandom are then overwritten
    // by parcel values.
    mMinBundleVersion = null;
    mMinAppVersion = null;
    mBundleCacheEnabled = null;
    mIsBundleCacheEnabled = null;
    mForceShareEngine = null;
    mEngineExtraCacheKey = null;
    mLaunchSource = LaunchSource.OTHER;
    mPluginTrackInfo = new PluginTrackInfo();
    mKrnPreloadSoInfo = new KrnPreloadSoInfo();
    mRandom = Math.random();
    mBundleId = parcel.readString();
    mComponentName = parcel.readString();
    mTitle = parcel.readString();
    mLaunchOptions = parcel.readBundle();
    mAutoPageShow = parcel.readInt() != 0;
    // The framework travels as an ordinal, so both sides must see the JsFramework constants in the
    // same order. An ordinal outside the array throws ArrayIndexOutOfBoundsException.
    mJsFramework = JsFramework.values()[parcel.readInt()];
    // Can yield null if null was written; getPluginTrackInfo then replaces it with a new instance
    // on first access.
    mPluginTrackInfo = parcel.readParcelable(LaunchModel.class.getClassLoader());
    mRandom = parcel.readDouble();
    // valueOf needs the exact constant name written by writeToParcel; an unknown name throws
    // IllegalArgumentException.
    mLaunchSource = LaunchSource.valueOf(parcel.readString());
  }

  /**
   * Used only by Builder.build after validation. The options Bundle is taken by reference from the
   * builder, so later addLaunchOption calls on that builder also change this model's options. The
   * launch source stays OTHER and a new random value is drawn.
   */
  private LaunchModel(LaunchModel.Builder builder) {
    if (PatchProxy.applyVoidOneRefs(builder, this, LaunchModel.class, "1")) {
      return;
    }
    mMinBundleVersion = null;
    mMinAppVersion = null;
    mBundleCacheEnabled = null;
    mIsBundleCacheEnabled = null;
    mForceShareEngine = null;
    mEngineExtraCacheKey = null;
    mLaunchSource = LaunchSource.OTHER;
    mPluginTrackInfo = new PluginTrackInfo();
    mKrnPreloadSoInfo = new KrnPreloadSoInfo();
    mRandom = Math.random();
    mBundleId = builder.mBundleId;
    mComponentName = builder.mComponentName;
    mTitle = builder.mTitle;
    mLaunchOptions = builder.mLaunchOptions;
    mAutoPageShow = builder.mAutoPageShow;
    mJsFramework = builder.mJsFramework;
  }

  /**
   * Lists only the identity fields, the options and the auto-show flag; the framework, caches,
   * random value and launch source are left out.
   */
  @Override
  public String toString() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "41");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return "LaunchModel{mBundleId=" + this.mBundleId + ", mComponentName=" + this.mComponentName + ", mTitle=" + this.mTitle + ", mLaunchOptions=" + this.mLaunchOptions + ", mAutoPageShow=" + this.mAutoPageShow + "}";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns the option string; a null Bundle, a missing key or an empty value all give "".
   */
  public String getAutoJumpUrl() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "10");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    if (this.mLaunchOptions != null) {
      String jumpUrl = this.mLaunchOptions.getString("autoKrnJumpUrl", "");
      if (!TextUtils.isEmpty(jumpUrl)) {
        return jumpUrl;
      }
    }
    return "";
  }

  public boolean getAutoPageShow() {
    return this.mAutoPageShow;
  }

  /**
   * Returns "" when the key is missing; requires non-null launch options.
   */
  public String getBorderBottomColor() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "29");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions.getString("borderBottomColor", "");
  }

  public String getBundleId() {
    return this.mBundleId;
  }

  /**
   * Goes through parseBooleanAndString, so true, "true" or "1" enable it; anything else, an absent
   * key included, gives false.
   */
  public boolean getCanInterceptPvReport() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "18");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return this.parseBooleanAndString("canInterceptPvReport", false);
  }

  /**
   * Bundle.getInt yields 0 for an absent key or a value of another type. The catch returns 0 for
   * failures such as a null options Bundle.
   */
  public int getClickRetryTimes() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "12");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }

    try {
      return this.mLaunchOptions.getInt("krnClickRetryTimes");
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  public String getComponentName() {
    return this.mComponentName;
  }

  /**
   * Returns 0 when the key is absent or the stored value is not a long.
   */
  public long getCreateTimestamp() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "35");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }

    long timestamp = 0L;
    try {
      timestamp = this.mLaunchOptions.getLong("onCreateTimestamp", 0L);
    } catch (NumberFormatException e) {
      // keeps 0
    }
    return timestamp;
  }

  public String getDegradeWebUrl() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "9");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    if (this.mLaunchOptions != null) {
      String degradeWebUrl = this.mLaunchOptions.getString("degradeWebUrl", "");
      if (!TextUtils.isEmpty(degradeWebUrl)) {
        return degradeWebUrl;
      }
    }
    return "";
  }

  /**
   * Reads the string once and caches it. An absent key caches "", which is non-null, so later
   * changes to that option are not seen here.
   */
  public String getEngineExtraCacheKey() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "16");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    if (this.mEngineExtraCacheKey == null) {
      this.mEngineExtraCacheKey = this.getLaunchOptions().getString("engineExtraCacheKey", "");
    }

    return this.mEngineExtraCacheKey;
  }

  /**
   * Caches the parsed flag on the first call: true, "true" or "1" give true, anything else false.
   * enableForceShareEngine overwrites this cache.
   */
  public boolean getForceShareEngine() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "14");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    if (this.mForceShareEngine == null) {
      this.mForceShareEngine = this.parseBooleanAndString("forceShareEngine", false);
    }

    return this.mForceShareEngine;
  }

  public JsFramework getJsFramework() {
    return this.mJsFramework;
  }

  public boolean getKdsTraceSwitch() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "8");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    // Only the exact string "1" turns this on. A missing Bundle gives false, and a missing key
    // reads as "0", which is also false.
    return this.mLaunchOptions != null ? TextUtils.equals(this.mLaunchOptions.getString("kdsTraceForDebug", "0"), "1") : false;
  }

  public String getKrnBackgroundColor() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "20");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions != null ? this.mLaunchOptions.getString("bgColor", "") : "";
  }

  /**
   * Creates an empty info object if none is set, so callers never receive null;
   * setKrnPreloadSoInfo(null) is undone on the next call.
   */
  public KrnPreloadSoInfo getKrnPreloadSoInfo() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "6");
    if (result != PatchProxyResult.class) {
      return (KrnPreloadSoInfo) result;
    }

    if (this.mKrnPreloadSoInfo == null) {
      this.mKrnPreloadSoInfo = new KrnPreloadSoInfo();
    }

    return this.mKrnPreloadSoInfo;
  }

  public String getKrnUri() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "33");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions.getString("krnUri", "");
  }

  public Bundle getLaunchOptions() {
    return this.mLaunchOptions;
  }

  public LaunchModel.LaunchSource getLaunchSource() {
    return this.mLaunchSource;
  }

  public String getLoadingType() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "22");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions != null ? this.mLaunchOptions.getString("loadingType", "") : "";
  }

  /**
   * Cached on the first read; a missing key caches "".
   */
  public String getMinAppVersion() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "13");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    if (this.mMinAppVersion == null) {
      this.mMinAppVersion = this.mLaunchOptions.getString("minAppVersion", "");
    }

    return this.mMinAppVersion;
  }

  /**
   * Parses the option once and caches it, with -1 marking a missing or unreadable value. For "42"
   * (the String form Builder.setMinBundleVersion stores) or the int 42, the result is 42. A
   * missing key gives -1; "4.2" or a null options Bundle throws, the exception is caught, and -1
   * is cached.
   */
  public int getMinBundleVersion() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "11");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }

    if (this.mMinBundleVersion != null) {
      return this.mMinBundleVersion;
    }

    try {
      Object value = this.mLaunchOptions.get("minBundleVersion");
      if (value == null) {
        this.mMinBundleVersion = -1;
      } else {
        // toString lets both string and numeric entries parse, e.g. "7" and 7 both give 7.
        this.mMinBundleVersion = Integer.parseInt(value.toString());
      }
    } catch (Throwable e) {
      this.mMinBundleVersion = -1;
    }

    return this.mMinBundleVersion;
  }

  /**
   * Unlike most string getters, returns null rather than "" when the Bundle or key is missing;
   * getNsrSwitch behaves the same.
   */
  public String getNsrScene() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "3");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions != null ? this.mLaunchOptions.getString("NsrScene", (String) null) : null;
  }

  public String getNsrSwitch() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions != null ? this.mLaunchOptions.getString("NsrSwitch", (String) null) : null;
  }

  public PluginTrackInfo getPluginTrackInfo() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "5");
    if (result != PatchProxyResult.class) {
      return (PluginTrackInfo) result;
    }

    if (this.mPluginTrackInfo == null) {
      this.mPluginTrackInfo = new PluginTrackInfo();
    }

    return this.mPluginTrackInfo;
  }

  /**
   * Falls back to "default" when the key is absent.
   */
  public String getPushOrientation() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "36");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions.getString("pushOrientation", "default");
  }

  public double getRandom() {
    return this.mRandom;
  }

  /**
   * Converts the nested Bundle stored under reportInfo into a map. Returns null when the key is
   * absent or the conversion throws.
   */
  public Map<String, Object> getReportInfo() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "37");
    if (result != PatchProxyResult.class) {
      return (Map) result;
    }

    if (this.mLaunchOptions.containsKey("reportInfo")) {
      try {
        return BundleUtils.toMap(this.mLaunchOptions.getBundle("reportInfo"));
      } catch (Throwable e) {
        e.printStackTrace();
        return null;
      }
    }

    return null;
  }

  /**
   * Same fallback as getCreateTimestamp: 0 when the key is absent or the value is not a long.
   */
  public long getSource() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "34");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }

    long source = 0L;
    try {
      source = this.mLaunchOptions.getLong("sourceToCreate", 0L);
    } catch (NumberFormatException e) {
      // keeps 0
    }
    return source;
  }

  /**
   * Falls back to "0" when the key is absent.
   */
  public String getThemeStyle() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "30");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions.getString("themeStyle", "0");
  }

  public String getTitle() {
    return this.mTitle;
  }

  public String getTitleColor() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "27");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions.getString("titleColor", "");
  }

  public String getTitleIconColor() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "28");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions.getString("titleIconColor", "");
  }

  public String getTopBarBgColor() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "26");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return this.mLaunchOptions.getString("topBarBgColor", "");
  }

  /**
   * True when the title has visible text, e.g. "Home". A null, empty or spaces-only title such as
   * "  " defers to the showTopBar option. && binds tighter than ||, so the two title tests form
   * one group.
   */
  public boolean hasTopBar() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "25");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return this.mTitle != null && !TextUtils.isEmpty(this.mTitle.trim()) || this.shouldShowTopBar();
  }

  /**
   * Reads only a real boolean entry, so a string "true" stored under this key gives false.
   */
  public boolean isAsyncLoadApp() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "38");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return this.mLaunchOptions.getBoolean("krnAsyncLoadApp", false);
  }

  /**
   * Cached on the first call. Builder.enableBundleCache stores "true" or "false" as a string,
   * while enableBundleCache(boolean) stores a boolean; parseBooleanAndString accepts both forms.
   */
  public boolean isBundleCacheEnabled() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "17");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    if (this.mIsBundleCacheEnabled == null) {
      this.mIsBundleCacheEnabled = this.parseBooleanAndString("bundleCache", false);
    }

    return this.mIsBundleCacheEnabled;
  }

  /**
   * Only the string "1" counts; a boolean true stored under the key does not.
   */
  public boolean isFaradayOpened() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "39");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return "1".equals(this.mLaunchOptions.getString("krnOpenFaraday"));
  }

  /**
   * Reads an option stored either as a boolean or as a string ("true" or "1").
   */
  private boolean parseBooleanAndString(String key, boolean defaultValue) {
    Object result = PatchProxy.applyObjectBoolean(LaunchModel.class, "40", this, key, defaultValue);
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    // The entry's type decides the parse. A String is true for "true" in any letter case or for
    // "1" ("yes" or "0" give false). A Boolean is used as is. A missing key or any other type,
    // such as Integer 1, returns defaultValue. Requires non-null options.
    Object value = this.mLaunchOptions.get(key);
    if (value instanceof String) {
      String text = (String) value;
      return Boolean.parseBoolean(text) || TextUtils.equals(text, "1");
    }
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    return defaultValue;
  }

  /**
   * Defaults to true, so the handler stays on unless the option is false or a string other than
   * "true" or "1".
   */
  public boolean enableBackBtnHandler() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "24");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return this.parseBooleanAndString("enableBackBtnHandler", true);
  }

  /**
   * Returns the raw string once and caches it, or "" when absent. This cache is separate from
   * mIsBundleCacheEnabled, and enableBundleCache(boolean) does not touch it.
   */
  @Deprecated
  public String enableBundleCache() {
    if (this.mBundleCacheEnabled == null) {
      this.mBundleCacheEnabled = this.getLaunchOptions().getString("bundleCache", "");
    }

    return this.mBundleCacheEnabled;
  }

  /**
   * Updates the cached flag and the Bundle together, so isBundleCacheEnabled and readers of the
   * options agree. The Bundle entry becomes a boolean, replacing any string the Builder wrote.
   */
  public void enableBundleCache(boolean bundleCacheEnabled) {
    if (PatchProxy.applyVoidBoolean(LaunchModel.class, "19", this, bundleCacheEnabled)) {
      return;
    }

    this.mIsBundleCacheEnabled = bundleCacheEnabled;
    this.mLaunchOptions.putBoolean("bundleCache", bundleCacheEnabled);
  }

  /**
   * Same pairing as enableBundleCache(boolean): the cache and the Bundle entry are written
   * together.
   */
  public void enableForceShareEngine(boolean isForceShareEngine) {
    if (PatchProxy.applyVoidBoolean(LaunchModel.class, "15", this, isForceShareEngine)) {
      return;
    }

    this.mForceShareEngine = isForceShareEngine;
    this.mLaunchOptions.putBoolean("forceShareEngine", isForceShareEngine);
  }

  public void setKrnPreloadSoInfo(KrnPreloadSoInfo krnPreloadSoInfo) {
    this.mKrnPreloadSoInfo = krnPreloadSoInfo;
  }

  /**
   * The value is written by name in writeToParcel and restored with valueOf on the receiving side.
   */
  public void setLaunchSource(LaunchModel.LaunchSource launchSource) {
    this.mLaunchSource = launchSource;
  }

  /**
   * Inverts the enableShowError option, which defaults to true, so the error view shows unless the
   * option turns it off.
   */
  public boolean shouldHideErrorView() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "23");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return !this.parseBooleanAndString("enableShowError", true);
  }

  /**
   * Inverts enableLoading, which defaults to true, so loading shows unless the option turns it
   * off.
   */
  public boolean shouldHideLoading() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "21");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return !this.parseBooleanAndString("enableLoading", true);
  }

  /**
   * Reads only a boolean entry; an absent key gives false.
   */
  public boolean shouldShowBackIconInHalf() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "31");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return this.mLaunchOptions.getBoolean("showErrorBackIconInHalf", false);
  }

  public boolean shouldShowTopBar() {
    Object result = PatchProxy.apply(this, LaunchModel.class, "32");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return this.mLaunchOptions.getBoolean("showTopBar", false);
  }

  /**
   * Merges the given options over the current ones, creating an empty Bundle first if none exists;
   * entries with equal keys are overwritten. Caches already filled by getters keep their earlier
   * values.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void updateLaunchOptions(Bundle launchOptions) {
    if (PatchProxy.applyVoidOneRefs(launchOptions, this, LaunchModel.class, "7")) {
      return;
    }

    if (this.mLaunchOptions == null) {
      this.mLaunchOptions = new Bundle();
    }

    this.mLaunchOptions.putAll(launchOptions);
  }

  /**
   * The field order here is the contract with the Parcel constructor, so adding or moving a field
   * needs the same change there. The caches and mKrnPreloadSoInfo are not written, so the
   * receiving side recomputes or recreates them.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (PatchProxy.applyVoidObjectInt(LaunchModel.class, "42", this, parcel, flags)) {
      return;
    }

    parcel.writeString(this.mBundleId);
    parcel.writeString(this.mComponentName);
    parcel.writeString(this.mTitle);
    parcel.writeBundle(this.mLaunchOptions);
    parcel.writeInt(this.mAutoPageShow ? 1 : 0);
    // The framework is written by ordinal, while the launch source below is written by name.
    parcel.writeInt(this.mJsFramework.ordinal());
    parcel.writeParcelable(this.mPluginTrackInfo, flags);
    parcel.writeDouble(this.mRandom);
    parcel.writeString(this.mLaunchSource.name());
  }

  /**
   * Where the launch started; OTHER is the default for new models.
   */
  public static enum LaunchSource {
    DEEPLINK,
    SPLASH,
    TAB,
    OTHER
  }

  /**
   * Collects page fields and options before build. The fields are public, so callers can also set
   * them directly.
   */
  public static class Builder {
    public String mBundleId;
    public String mComponentName;
    public String mTitle;
    public Bundle mLaunchOptions;
    public boolean mAutoPageShow;
    public JsFramework mJsFramework;

    /**
     * Starts with an empty options Bundle, auto page show on and the REACT framework.
     */
    public Builder() {
      if (PatchProxy.applyVoid(this, Builder.class, "1")) {
        return;
      }
      this.mLaunchOptions = new Bundle();
      this.mAutoPageShow = true;
      this.mJsFramework = JsFramework.REACT;
    }

    /**
     * Copies the identity fields of an existing model. The options Bundle is shared, not copied,
     * so options added here also appear in launchModel, and build writes bundleId, componentName
     * and title into that shared Bundle.
     */
    public Builder(LaunchModel launchModel) {
      if (PatchProxy.applyVoidOneRefs(launchModel, this, Builder.class, "2")) {
        return;
      }
      this.mLaunchOptions = new Bundle();
      this.mAutoPageShow = true;
      this.mJsFramework = JsFramework.REACT;
      this.mBundleId = launchModel.mBundleId;
      this.mComponentName = launchModel.mComponentName;
      this.mTitle = launchModel.mTitle;
      this.mLaunchOptions = launchModel.mLaunchOptions;
      this.mAutoPageShow = launchModel.mAutoPageShow;
      this.mJsFramework = launchModel.mJsFramework;
    }

    /**
     * bundleId is checked before componentName, so the bundleId message is thrown when both are
     * null; empty strings pass.
     */
    private void checkParams() {
      if (PatchProxy.applyVoid(this, Builder.class, "22")) {
        return;
      }
      if (this.mBundleId == null) {
        throw new IllegalStateException("Cannot loadApp because bundleId is null!");
      } else if (this.mComponentName == null) {
        throw new IllegalStateException("Cannot loadApp because componentName is null!");
      }
    }

    /**
     * Stores the identity fields in the options too, so code that only sees the Bundle can read
     * them; a null title is stored as a null string.
     */
    private void fillCommonLaunchOptions() {
      if (PatchProxy.applyVoid(this, Builder.class, "23")) {
        return;
      }
      this.mLaunchOptions.putString("bundleId", this.mBundleId);
      this.mLaunchOptions.putString("componentName", this.mComponentName);
      this.mLaunchOptions.putString("title", this.mTitle);
    }

    /**
     * Converts the value with BundleUtils.toBundle and stores it as a nested Bundle. String, Map,
     * List and String[] arguments and primitives resolve to the more specific overloads below.
     * Other Serializable values come here, boxed ones such as Integer or Boolean included, because
     * Java prefers overloads that need no unboxing.
     */
    public LaunchModel.Builder addLaunchOption(String key, Serializable value) {
      Object result = PatchProxy.applyTwoRefs(key, value, this, Builder.class, "9");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putBundle(key, BundleUtils.toBundle(value));
      return this;
    }

    public LaunchModel.Builder autoPageShow(boolean autoPageShow) {
      this.mAutoPageShow = autoPageShow;
      return this;
    }

    /**
     * Validates first, so an invalid builder writes no options. It then copies the identity fields
     * into the options and creates a model that shares this builder's Bundle.
     */
    public LaunchModel build() {
      Object result = PatchProxy.apply(this, Builder.class, "21");
      if (result != PatchProxyResult.class) {
        return (LaunchModel) result;
      }

      this.checkParams();
      this.fillCommonLaunchOptions();
      return new LaunchModel(this);
    }

    /**
     * Stores "true" or "false" as a string, a form isBundleCacheEnabled accepts.
     */
    public LaunchModel.Builder enableBundleCache(boolean bundleCacheEnabled) {
      Object result = PatchProxy.applyBoolean(Builder.class, "8", this, bundleCacheEnabled);
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.addLaunchOption("bundleCache", String.valueOf(bundleCacheEnabled));
      return this;
    }

    /**
     * Matches a constant name ignoring case, e.g. "react" selects REACT. A null or unknown name
     * leaves the current framework unchanged.
     */
    public LaunchModel.Builder jsFramework(String jsFrameworkName) {
      Object result = PatchProxy.applyOneRefs(jsFrameworkName, this, Builder.class, "3");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      for (JsFramework frame : JsFramework.values()) {
        if (frame.name().equalsIgnoreCase(jsFrameworkName)) {
          this.mJsFramework = frame;
        }
      }

      return this;
    }

    public LaunchModel.Builder setBundleId(String bundleId) {
      this.mBundleId = bundleId;
      return this;
    }

    public LaunchModel.Builder setComponentName(String componentName) {
      this.mComponentName = componentName;
      return this;
    }

    public LaunchModel.Builder setEngineExtraCacheKey(String engineExtraCacheKey) {
      Object result = PatchProxy.applyOneRefs(engineExtraCacheKey, this, Builder.class, "6");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.addLaunchOption("engineExtraCacheKey", engineExtraCacheKey);
      return this;
    }

    /**
     * A primitive boolean selects the boolean overload, so a real boolean is stored and
     * parseBooleanAndString reads it directly.
     */
    public LaunchModel.Builder setForceShareEngine(boolean isForceShareEngine) {
      Object result = PatchProxy.applyBoolean(Builder.class, "5", this, isForceShareEngine);
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.addLaunchOption("forceShareEngine", isForceShareEngine);
      return this;
    }

    public LaunchModel.Builder setLoadingType(String type) {
      Object result = PatchProxy.applyOneRefs(type, this, Builder.class, "7");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.addLaunchOption("loadingType", type);
      return this;
    }

    /**
     * Stored as a string. getMinBundleVersion parses it later and gives -1 if it is not an
     * integer.
     */
    public LaunchModel.Builder setMinBundleVersion(String minBundleVersion) {
      Object result = PatchProxy.applyOneRefs(minBundleVersion, this, Builder.class, "4");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.addLaunchOption("minBundleVersion", minBundleVersion);
      return this;
    }

    public LaunchModel.Builder setTitle(String title) {
      this.mTitle = title;
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, String value) {
      Object result = PatchProxy.applyTwoRefs(key, value, this, Builder.class, "10");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putString(key, value);
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, boolean value) {
      Object result = PatchProxy.applyObjectBoolean(Builder.class, "11", this, key, value);
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putBoolean(key, value);
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, int value) {
      Object result = PatchProxy.applyObjectInt(Builder.class, "12", this, key, value);
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putInt(key, value);
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, long value) {
      Object result = PatchProxy.applyObjectLong(Builder.class, "13", this, key, value);
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putLong(key, value);
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, Bundle value) {
      Object result = PatchProxy.applyTwoRefs(key, value, this, Builder.class, "14");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putBundle(key, value);
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, Map value) {
      Object result = PatchProxy.applyTwoRefs(key, value, this, Builder.class, "15");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putBundle(key, BundleUtils.toBundle(value));
      return this;
    }

    /**
     * The list goes through BundleUtils.toList and is stored as a Serializable entry.
     */
    public LaunchModel.Builder addLaunchOption(String key, List value) {
      Object result = PatchProxy.applyTwoRefs(key, value, this, Builder.class, "16");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putSerializable(key, BundleUtils.toList(value));
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, float value) {
      Object result = PatchProxy.applyObjectFloat(Builder.class, "17", this, key, value);
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putFloat(key, value);
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, String[] value) {
      Object result = PatchProxy.applyTwoRefs(key, value, this, Builder.class, "18");
      if (result != PatchProxyResult.class) {
        return (LaunchModel.Builder) result;
      }

      this.mLaunchOptions.putStringArray(key, value);
      return this;
    }

    /**
     * Unlike most overloads, this one checks PatchProxy.isSupport before applying and passes the
     * char boxed as an argument; the short overload below does the same.
     */
    public LaunchModel.Builder addLaunchOption(String key, char value) {
      if (PatchProxy.isSupport(Builder.class)) {
        Object result = PatchProxy.applyTwoRefs(key, value, this, Builder.class, "19");
        if (result != PatchProxyResult.class) {
          return (LaunchModel.Builder) result;
        }
      }

      this.mLaunchOptions.putChar(key, value);
      return this;
    }

    public LaunchModel.Builder addLaunchOption(String key, short value) {
      if (PatchProxy.isSupport(Builder.class)) {
        Object result = PatchProxy.applyTwoRefs(key, value, this, Builder.class, "20");
        if (result != PatchProxyResult.class) {
          return (LaunchModel.Builder) result;
        }
      }

      this.mLaunchOptions.putShort(key, value);
      return this;
    }

    /**
     * Sets the framework directly, without the name lookup of jsFramework(String).
     */
    public LaunchModel.Builder jsFramework(JsFramework jsFramework) {
      this.mJsFramework = jsFramework;
      return this;
    }
  }
}
