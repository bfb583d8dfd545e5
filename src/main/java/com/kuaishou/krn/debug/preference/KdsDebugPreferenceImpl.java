/*
 * Stores the KRN debug switches and debug settings in one private SharedPreferences file, and
 * exposes each one as a typed getter and setter behind the KdsDebugPreference interface. Callers
 * reach the single instance through get(), which hands back the object built by the nested Holder
 * class. Every accessor goes through getPreferences(), which asks KrnManager for the file on first
 * use and then caches it. Setters write one key with apply(). Getters read that key and fall back
 * to a fixed default, an experiment-config default or an enum constant's ordinal when nothing is
 * stored. Enum settings are stored as ordinals, the bundle list is stored as Gson JSON, and one
 * setter also copies its value into DebugFlags.
 */
package com.kuaishou.krn.debug.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kuaishou.krn.KrnBaseConfig;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.debug.DebugBundleConfig;
import com.kuaishou.krn.env.KrnDevEnv;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.jsexecutor.JsExecutorType;
import com.kuaishou.krn.nsr.KrnForceNsrType;
import com.kuaishou.krn.nsr.KrnNsrState;
import com.kuaishou.krn.nsr.KrnNsrType;
import com.kuaishou.krn.storage.KdsDebugPreference;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import flags.DebugFlags;

/**
 * 调试相关的开关信息统一收敛到这里
 */
@Keep
public final class KdsDebugPreferenceImpl implements KdsDebugPreference {

  /**
   * Each constant is the literal key written into the preference file. Changing a key's string
   * makes any value stored under the old key unreadable, so the matching getter returns its
   * default until the setter is called again.
   */
  private static final String KEY_ENABLE_DEV_SHARE_ENGINE = "enable_force_share_engine";

  private static final String KEY_ENABLE_RN_TURBO_MODULE = "enable_rn_turbo_module";

  private static final String KEY_ENABLE_RN_V_CONSOLE = "enable_rn_v_console";

  /**
   * This constant has no KEY_ prefix but works the same way as the others; only enableRNTrace and
   * isEnableRNTrace use it.
   */
  private static final String ENABLE_KRN_RN_TRACE = "enable_krn_rn_trace";

  private static final String KEY_ENABLE_RN_SCREEN_ON = "enable_rn_keep_screen_on";

  private static final String KEY_ENABLE_OFFLINE_JS_RED_BOX_DIALOG = "key_enable_offline_js_red_box_dialog";

  private static final String KEY_ENABLE_RN_DEVELOPMENT_MODE = "enable_rn_development_mode";

  private static final String KEY_ENABLE_RN_DEBUG_RELEASE_BUNDLE = "enable_rn_debug_release_bundle";

  /**
   * The bundle id and version are kept under separate keys from the enable flag above, so the
   * three values are read and written independently of one another.
   */
  private static final String KEY_RN_DEBUG_RELEASE_BUNDLE_ID = "rn_debug_release_bundle_id";

  private static final String KEY_RN_DEBUG_RELEASE_BUNDLE_VERSION = "rn_debug_release_bundle_version";

  private static final String KEY_ENABLE_DAILY_TEST = "enable_daily_test";

  private static final String KEY_ENABLE_RN_KRN_PROFILE = "enable_krn_profile";

  private static final String KEY_ENABLE_KRN_JS_TRACE = "enable_krn_js_trace";

  private static final String KEY_ENABLE_KRN_FMP_DEBUG_PANEL = "enable_krn_fmp_debug_panel";

  private static final String KEY_ENABLE_KRN_MEMORY_PROFILE_PANEL = "enable_krn_memory_profile_panel";

  private static final String KEY_ENABLE_KRN_MEMORY_VIEW_PROFILER = "enable_krn_memory_view_profiler";

  private static final String KEY_ENABLE_KRN_LEAK_TOAST = "enable_krn_leak_toast";

  private static final String KEY_ENABLE_KRN_LEAK_DETECTOR = "enable_krn_leak_detector";

  private static final String KEY_ENABLE_RN_DEBUG_INFO_WINDOW = "enable_rn_debug_info_window";

  /**
   * Holds the ordinal of a KrnNsrType, written by setKrnDevNsrType and mapped back by
   * getKrnDevNsrType.
   */
  private static final String KEY_KRN_DEV_NSR_TYPE = "key_krn_dev_nsr_type";

  /**
   * Holds the ordinal of a KrnForceNsrType rather than its name, so the stored int only has
   * meaning with that enum's current declaration order.
   */
  private static final String KEY_KRN_DEV_FORCE_NSR_TYPE = "key_krn_dev_force_nsr_type";

  private static final String KEY_ENABLE_V8_INSPECTOR = "enable_krn_v8_inspector";

  /**
   * Holds a JsExecutorType ordinal; KEY_DEV_RN_ENV below holds a KrnDevEnv ordinal in the same
   * way.
   */
  private static final String KEY_JS_EXECUTOR_TYPE = "js_executor_type";

  private static final String KEY_DEV_RN_ENV = "key_dev_rn_env";

  /**
   * Holds a plain string and is read back as an empty string when never set or after a null was
   * written.
   */
  private static final String KEY_DEVTOOLS_REMOTE_IP = "devtools_remote_ip";

  private static final String KRN_ENGINE_DESTROY_TOAST = "enable_krn_engine_destroy_toast";

  private static final String KEY_ENABLE_DEVTOOLS_MEMORY_PROFILE_ON_START = "enable_krn_devtools_memory_profile_on_start";

  private static final String KEY_ENABLE_SNAPSHOT = "enable_snapshot";

  private static final String KEY_ENABLE_PRELOAD_JS_RUNTIME = "enable_preload_js_runtime";

  private static final String KEY_ENABLE_RN_BUNDLE_LOAD_FAIL_MOCK = "enable_rn_bundle_load_fail_mock";

  private static final String KEY_ENABLE_BUNDLE_OOM_MOCK = "enable_bundle_oom_mock";

  private static final String KEY_ENABLE_RN_BUNDLE_JAVA_CRASH_MOCK = "enable_rn_bundle_java_crash_mock";

  private static final String KEY_ENABLE_RN_BUNDLE_NATIVE_CRASH_MOCK = "enable_rn_bundle_native_crash_mock";

  private static final String KEY_ENABLE_RN_BUNDLE_ANR_MOCK = "enable_rn_bundle_anr_mock";

  private static final String KEY_ENABLE_BREAK_ON_START = "enable_krn_break_on_start";

  private static final String KEY_DEV_DEBUG_BUNDLE_ID = "key_dev_debug_bundle_id";

  private static final String KEY_DEV_DEBUG_SERVER_IP = "key_dev_debug_server_ip";

  private static final String KEY_DEV_DEBUG_COMPONENT_NAME = "key_dev_debug_component_name";

  private static final String KEY_ENABLE_RN_PREREQUEST = "enable_rn_prerequest";

  private static final String KEY_ENABLE_RN_KLINK_PROXY = "enable_rn_klink_proxy";

  private static final String KEY_ENABLE_KRN_NETWORK_OPT_DEBUG_WINDOW = "enable_krn_network_opt_debug_window";

  /**
   * Keys are compared case-sensitively, so the capital H in this value must stay exactly as
   * written or earlier stored values are lost.
   */
  private static final String KEY_ENABLE_SHOW_NETWORK_OPT_NOHIT_TOAST = "enable_show_network_opt_noHit_toast";

  private static final String KEY_ENABLE_SHOW_FMP_TOAST = "enable_show_fmp_toast";


  /**
   * All accessors share this one preferences name, so every getter and setter here works on the
   * same set of stored values.
   */
  private static final String PREF_NAME = "react_native_debug.xml";

  private static final String KEY_ENABLE_FORCE_LAZY_VIEWMANAGER_IN_DEV = "enable_force_lazy_viewmanager_in_dev";

  private static final String KEY_ENABLE_LAZY_VIEWMANAGER_DETECT_IN_DEV = "enable_lazy_viewmanager_detect_in_dev";

  private static final String KEY_ENABLE_FORCE_LOW_VERSION_COMPAT_TIP = "enable_force_low_version_compat_tip";

  private static final String KEY_ENABLE_MULTI_BUNDLES_DEV_DEBUG = "enable_multi_bundles_dev_debug";

  /**
   * The value under this key is a JSON array string produced by Gson, not a boolean like most keys
   * here.
   */
  private static final String KEY_MULTI_BUNDLES_DEV_DEBUG_BUNDLES = "multi_bundles_dev_debug_bundles";

  private static final String KEY_ENABLE_LOAD_ERROR_TIP = "enable_load_error_tip";

  private static final String KEY_ENABLE_RN_DEBUG_WATER_MARK = "enable_rn_debug_water_mark";

  /**
   * An unset value for this key falls back to an experiment-config default rather than a constant;
   * the same holds for the Faraday key below.
   */
  private static final String KEY_ENABLE_RN_DEBUG_BRIDGE_RECORD = "key_enable_rn_debug_bridge_record";

  private static final String KEY_ENABLE_LOG_EXCEPTION_UPLOAD_IN_DEVELOP = "enable_log_exception_upload_in_develop";

  private static final String KEY_ENABLE_LOG_SAMPLE = "enable_log_sample";

  private static final String KEY_ENABLE_LOG_MEMORY_IN_DEVELOP = "enable_log_memory_in_develop";

  private static final String KEY_ENABLE_KRN_FARADAY_DATA_RECORD = "krn_enable_faraday_data_record";

  /**
   * The two NSR switches below default to false when never written.
   */
  private static final String KEY_ENABLE_KRN_GENERATE_NSR_TEMPLATE = "enable_krn_generate_nsr_template";

  private static final String KEY_ENABLE_KRN_NSR_MATCH_BLOCK = "enable_krn_nsr_match_block";

  //======= RN crossplat release time profiler debug start ======

  private static final String KEY_ENABLE_CORE_PERFORMANCE_TRACE = "krn_enable_core_performance_trace";
  /**
   * The profiler keys in this block are plain booleans, and each one reads false until its setter
   * stores true.
   */
  private static final String KEY_ENABLE_CORE_PERFORMANCE_LOGGER = "krn_enable_core_performance_logger";
  private static final String KEY_ENABLE_DEBUG_CPU_PROFILER = "krn_enable_debug_cpu_profiler";
  private static final String KEY_ENABLE_DEBUG_SMOOTHNESS_PROFILER = "krn_enable_debug_smoothness_profiler";

  //======= RN crossplat release time profiler debug end ======

  //======== nsr请求控制 start =========
  private static final String KEY_NSR_REQ_REQUEST = "key_nsr_req_request";

  /**
   * This key stores a KrnNsrState ordinal, while KEY_NSR_REQ_REQUEST above stores a plain int
   * count.
   */
  private static final String KEY_NSR_REQ_ENGINE_INIT = "key_nsr_req_engine_init";
  //======== nsr请求控制 end =========

  public static KdsDebugPreferenceImpl get() {
    // Returns the same object on every call, because Holder.INSTANCE is a static final field that
    // is set once.
    return Holder.INSTANCE;
  }

  /**
   * The file is fetched on the first getter or setter call and cached in mPreferences. Building
   * the singleton therefore never touches KrnManager; only the first read or write does.
   * MODE_PRIVATE limits the file to this app.
   */
  @SuppressLint("SharedPreferencesObtain")
  private SharedPreferences getPreferences() {
    if (mPreferences == null) {
      mPreferences = KrnManager.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    return mPreferences;
  }

  /**
   * Holder is initialized only when get() first reads INSTANCE, and the JVM runs a class
   * initializer once. This gives lazy creation of the singleton without explicit locking.
   */
  public static final class Holder {
    private static final KdsDebugPreferenceImpl INSTANCE = new KdsDebugPreferenceImpl();

    private Holder() {
    }
  }

  /**
   * The constructor does no I/O; opening the preference file is deferred to getPreferences().
   */
  private KdsDebugPreferenceImpl() {
    // Do nothing
  }

  /**
   * This stays null until getPreferences() first runs, so accessors must call getPreferences()
   * instead of reading this field directly.
   */
  private SharedPreferences mPreferences;

  /**
   * Setters here follow one pattern: edit, put one key, apply. apply() updates the in-memory
   * values immediately, so a getter called right after sees the new value. The disk write happens
   * in the background, and a failed write is not reported to the caller.
   */
  @Override
  public void enableForceShareEngine(boolean isEnable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_DEV_SHARE_ENGINE, isEnable);
    editor.apply();
  }

  @Override
  public boolean isForceShareEngineEnabled() {
    // When the key was never written, getBoolean returns the default passed here, so an unset
    // force-share switch reads false.
    return getPreferences().getBoolean(KEY_ENABLE_DEV_SHARE_ENGINE, false);
  }

  @Override
  public void enableKrnTurboModule(boolean isEnable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_RN_TURBO_MODULE, isEnable);
    editor.apply();
  }

  @Override
  public boolean isKrnTurboModuleEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_TURBO_MODULE, false);
  }

  @Override
  public void enableVConsole(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_RN_V_CONSOLE, enable);
    editor.apply();
  }

  @Override
  public boolean isVConsoleEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_V_CONSOLE, false);
  }

  @Override
  public void enableRNTrace(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(ENABLE_KRN_RN_TRACE, enable);
    editor.apply();
  }

  @Override
  public boolean isEnableRNTrace() {
    return getPreferences().getBoolean(ENABLE_KRN_RN_TRACE, false);
  }

  @Override
  public void enableKeepScreenOn(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_RN_SCREEN_ON, enable);
    editor.apply();
  }

  @Override
  public boolean isKeepScreenOnEnabled() {
    // Unlike most switches here, keep-screen-on reads true when never set, so on a fresh
    // preference file it is on.
    return getPreferences().getBoolean(KEY_ENABLE_RN_SCREEN_ON, true);
  }

  @Override
  public void enableOfflineJsRedBoxDialog(boolean enable) {
    // Of all the setters in this class, only this one updates a static flag in addition to the
    // stored preference.
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_OFFLINE_JS_RED_BOX_DIALOG, enable);
    editor.apply();
    // keep the runtime flag in step with the stored value
    DebugFlags.offlineJsRedBoxDialogEnabled = enable;
  }

  @Override
  public boolean isOfflineJsRedBoxDialogEnabled() {
    // Reads only the stored preference, defaulting to true. DebugFlags is updated by the setter,
    // not by this getter.
    return getPreferences().getBoolean(KEY_ENABLE_OFFLINE_JS_RED_BOX_DIALOG, true);
  }

  @Override
  public void enableDevMode(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_RN_DEVELOPMENT_MODE, enable);
    editor.apply();
  }

  @Override
  public boolean isDevModeEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_DEVELOPMENT_MODE, false);
  }

  /**
   * The flag, id and version are three separate keys with no combined write. A reader can
   * therefore see the flag set while the id is still its default empty string.
   */
  @Override
  public void enableDebugReleaseBundle(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_RN_DEBUG_RELEASE_BUNDLE, enable).apply();
  }

  @Override
  public boolean isDebugReleaseBundleEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_DEBUG_RELEASE_BUNDLE, false);
  }

  @Override
  public void setDebugReleaseBundleId(@NonNull String id) {
    getPreferences().edit().putString(KEY_RN_DEBUG_RELEASE_BUNDLE_ID, id).apply();
  }

  @Override
  @NonNull
  public String getDebugReleaseBundleId() {
    // Returns the empty string when no id has been stored, because "" is the default passed to
    // getString.
    return getPreferences().getString(KEY_RN_DEBUG_RELEASE_BUNDLE_ID, "");
  }

  @Override
  public void setDebugReleaseBundleVersion(int version) {
    getPreferences().edit().putInt(KEY_RN_DEBUG_RELEASE_BUNDLE_VERSION, version).apply();
  }

  @Override
  public int getDebugReleaseBundleVersion() {
    // An unset version reads as -1, which keeps it apart from any version that was stored, as long
    // as -1 itself is never written.
    return getPreferences().getInt(KEY_RN_DEBUG_RELEASE_BUNDLE_VERSION, -1);
  }

  @Override
  public void enableDailyTestMode(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_DAILY_TEST, enable);
    editor.apply();
  }

  @Override
  public boolean isDailyTestMode() {
    return getPreferences().getBoolean(KEY_ENABLE_DAILY_TEST, false);
  }

  @Override
  public void enableLogMemoryInDevelopMode(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_LOG_MEMORY_IN_DEVELOP, enable);
    editor.apply();
  }

  @Override
  public boolean isLogMemoryInDevelopMode() {
    return getPreferences().getBoolean(KEY_ENABLE_LOG_MEMORY_IN_DEVELOP, false);
  }

  @Override
  public void enableKrnProfile(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_RN_KRN_PROFILE, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnProfileEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_KRN_PROFILE, false);
  }

  @Override
  public void enableKrnJSTrace(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_JS_TRACE, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnJSTraceEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_KRN_JS_TRACE, false);
  }

  @Override
  public void enableKrnFmpDebugPanel(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_FMP_DEBUG_PANEL, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnFmpDebugPanelEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_KRN_FMP_DEBUG_PANEL, false);
  }

  @Override
  public void enableKrnMemoryProfilePanel(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_MEMORY_PROFILE_PANEL, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnMemoryProfilePanelEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_KRN_MEMORY_PROFILE_PANEL, false);
  }

  public void enableKrnMemoryViewProfiler(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_MEMORY_VIEW_PROFILER, enable);
    editor.apply();
  }

  public boolean isKrnMemoryViewProfilerEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_KRN_MEMORY_VIEW_PROFILER, false);
  }

  @Override
  public void enableKrnLeakToast(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_LEAK_TOAST, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnLeakToastEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_KRN_LEAK_TOAST, false);
  }

  @Override
  public void enableKrnLeakDetector(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_LEAK_DETECTOR, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnLeakDetectorEnabled() {
    // The leak detector defaults to true, while the leak toast above defaults to false, so an
    // unset file detects leaks without showing toasts.
    return getPreferences().getBoolean(KEY_ENABLE_KRN_LEAK_DETECTOR, true);
  }

  @Override
  public void setDevtoolsRemoteIp(@Nullable String ip) {
    // A null ip is accepted. Editor.putString with a null value removes the key, so
    // getDevtoolsRemoteIp then returns its default empty string.
    getPreferences().edit().putString(KEY_DEVTOOLS_REMOTE_IP, ip).apply();
  }

  @NotNull
  @Override
  public String getDevtoolsRemoteIp() {
    // This never returns null: an unset or removed key yields "".
    return getPreferences().getString(KEY_DEVTOOLS_REMOTE_IP, "");
  }

  @Override
  public void enableKrnShowEngineDestroyToast(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KRN_ENGINE_DESTROY_TOAST, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnEngineDestroyToastShow() {
    return getPreferences().getBoolean(KRN_ENGINE_DESTROY_TOAST, false);
  }

  @Override
  public void enableDevtoolsMemoryProfileOnStart(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_DEVTOOLS_MEMORY_PROFILE_ON_START, enable).apply();
  }

  @Override
  public boolean isDevtoolsMemoryProfileOnStartEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_DEVTOOLS_MEMORY_PROFILE_ON_START, false);
  }

  @Override
  public boolean isSnapshotEnabled() {
    // Snapshot and preload of the JS runtime both read true when unset, so turning them off
    // requires an explicit false write.
    return getPreferences().getBoolean(KEY_ENABLE_SNAPSHOT, true);
  }

  @Override
  public void enableSnapshot(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_SNAPSHOT, enable).apply();
  }

  @Override
  public boolean isPreloadJsRuntimeEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_PRELOAD_JS_RUNTIME, true);
  }

  @Override
  public void enablePreloadJsRuntime(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_PRELOAD_JS_RUNTIME, enable).apply();
  }

  @Override
  public void setJsExecutorType(JsExecutorType type) {
    // Stores the enum's ordinal, not its name, so the stored int depends on JsExecutorType's
    // declaration order. A null type throws NullPointerException before anything is written.
    getPreferences().edit().putInt(KEY_JS_EXECUTOR_TYPE, type.ordinal()).apply();
  }

  @Override
  public JsExecutorType getJsExecutorType() {
    int ordinal = getPreferences().getInt(KEY_JS_EXECUTOR_TYPE, JsExecutorType.UNKNOWN.ordinal());
    // values()[ordinal] turns the int back into a constant. If the enum is reordered, a stored int
    // picks a different constant. If it shrinks, the index can fall past the end: for example, a
    // stored 2 after the enum drops to two constants throws ArrayIndexOutOfBoundsException.
    return JsExecutorType.values()[ordinal];
  }

  @Override
  public void setDevEnv(KrnDevEnv type) {
    getPreferences().edit().putInt(KEY_DEV_RN_ENV, type.ordinal()).apply();
  }

  @Override
  public KrnDevEnv getDevEnv() {
    // When no environment has been stored, the default ordinal is that of KrnDevEnv.online, so the
    // getter returns online.
    int ordinal = getPreferences().getInt(KEY_DEV_RN_ENV, KrnDevEnv.online.ordinal());
    return KrnDevEnv.values()[ordinal];
  }

  @Override
  public void enableKrnNetworkOptDebugWindow(boolean open) {
    getPreferences().edit().putBoolean(KEY_ENABLE_KRN_NETWORK_OPT_DEBUG_WINDOW, open).apply();
  }

  @Override
  public boolean isKrnNetworkOptDebugWindowEnabled() {
    // The network optimizer debug window reads true when unset; the no-hit toast below does too.
    return getPreferences().getBoolean(KEY_ENABLE_KRN_NETWORK_OPT_DEBUG_WINDOW, true);
  }

  @Override
  public void enableDebugWatermark(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_RN_DEBUG_WATER_MARK, enable);
    editor.apply();
  }

  @Override
  public boolean isDebugWatermarkEnabled() {
    // The watermark reads true when never set.
    return getPreferences().getBoolean(KEY_ENABLE_RN_DEBUG_WATER_MARK, true);
  }

  @Override
  public void enableShowNetworkOptimizerNoHitToast(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_SHOW_NETWORK_OPT_NOHIT_TOAST, enable).apply();
  }

  @Override
  public boolean isShowNetworkOptimizerNoHitToastEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_SHOW_NETWORK_OPT_NOHIT_TOAST, true);
  }

  @Override
  public void enableShowFmpToastEnabled(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_SHOW_FMP_TOAST, enable).apply();
  }

  @Override
  public boolean isShowFmpToastEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_SHOW_FMP_TOAST, false);
  }

  @Override
  public void enablePrerequest(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_RN_PREREQUEST, enable).apply();
  }

  @Override
  public boolean isPrerequestEnabled() {
    // Prerequest and the Klink proxy below both read true until a false is stored.
    return getPreferences().getBoolean(KEY_ENABLE_RN_PREREQUEST, true);
  }

  @Override
  public void enableKlinkProxy(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_RN_KLINK_PROXY, enable).apply();
  }

  @Override
  public boolean isKlinkProxyEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_KLINK_PROXY, true);
  }

  @Override
  public void enableDebugBridgeRecord(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_RN_DEBUG_BRIDGE_RECORD, enable);
    editor.apply();
  }

  @Override
  public boolean isDebugBridgeRecordEnabled() {
    // The default comes from ExpConfigKt.getDefaultEnableBridgeRecord(), evaluated on each read
    // while the key is unset. Once the setter writes a value, the stored value wins and the
    // experiment default is no longer consulted.
    return getPreferences().getBoolean(KEY_ENABLE_RN_DEBUG_BRIDGE_RECORD, ExpConfigKt.getDefaultEnableBridgeRecord());
  }

  @Override
  public void enableKrnFaradayDataRecord(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_FARADAY_DATA_RECORD, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnFaradayDataRecordEnabled() {
    // The fallback follows the same rule as bridge record: ExpConfigKt.getDefaultFaradayRecord()
    // applies only while the key has never been written.
    return getPreferences().getBoolean(KEY_ENABLE_KRN_FARADAY_DATA_RECORD, ExpConfigKt.getDefaultFaradayRecord());
  }

  @Override
  public void enableKrnGenerateNsrTemplate(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_GENERATE_NSR_TEMPLATE, enable);
    editor.apply();
  }

  @Override
  public boolean isKrnGenerateNsrTemplateEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_KRN_GENERATE_NSR_TEMPLATE, false);
  }

  @Override
  public void enableNsrMatchBlock(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_KRN_NSR_MATCH_BLOCK, enable);
    editor.apply();
  }

  @Override
  public boolean isNsrMatchBlockEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_KRN_NSR_MATCH_BLOCK, false);
  }

  /**
   * Trace and logger use the separate edit, put and apply steps, while the CPU and smoothness
   * profilers below chain the same calls; the stored result is the same.
   */
  @Override
  public void enableCorePerformanceTrace(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_CORE_PERFORMANCE_TRACE, enable);
    editor.apply();
  }

  @Override
  public boolean isCorePerformanceTraceEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_CORE_PERFORMANCE_TRACE, false);
  }

  @Override
  public void enableCorePerformanceLogger(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_CORE_PERFORMANCE_LOGGER, enable);
    editor.apply();
  }

  @Override
  public boolean isCorePerformanceLoggerEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_CORE_PERFORMANCE_LOGGER, false);
  }

  @Override
  public void enableDebugCpuProfiler(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_DEBUG_CPU_PROFILER, enable).apply();
  }

  @Override
  public boolean isDebugCpuProfilerEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_DEBUG_CPU_PROFILER, false);
  }

  @Override
  public void enableDebugSmoothnessProfiler(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_DEBUG_SMOOTHNESS_PROFILER, enable).apply();
  }

  @Override
  public boolean isDebugSmoothnessProfilerEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_DEBUG_SMOOTHNESS_PROFILER, false);
  }

  @Override
  public void enableLogSample(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_LOG_SAMPLE, enable);
    editor.apply();
  }

  @Override
  public boolean isLogSampleEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_LOG_SAMPLE, false);
  }

  @Override
  public void enableLogExceptionUploadInDevelopMode(boolean enable) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_LOG_EXCEPTION_UPLOAD_IN_DEVELOP, enable);
    editor.apply();
  }

  @Override
  public boolean isLogExceptionUploadInDevelopMode() {
    return getPreferences().getBoolean(KEY_ENABLE_LOG_EXCEPTION_UPLOAD_IN_DEVELOP, false);
  }

  @Override
  public KrnForceNsrType getKrnDevForceNsrType() {
    // When unset, the default ordinal of KrnForceNsrType.ON_LINE is mapped back through values(),
    // so the getter returns ON_LINE.
    int ordinal = getPreferences().getInt(KEY_KRN_DEV_FORCE_NSR_TYPE, KrnForceNsrType.ON_LINE.ordinal());
    return KrnForceNsrType.values()[ordinal];
  }

  @Override
  public void setKrnDevForceNsrType(KrnForceNsrType type) {
    // A null type throws NullPointerException on ordinal() before the editor is touched.
    getPreferences().edit().putInt(KEY_KRN_DEV_FORCE_NSR_TYPE, type.ordinal()).apply();
  }

  @Override
  public void setKrnDevNsrType(KrnNsrType type) {
    getPreferences().edit().putInt(KEY_KRN_DEV_NSR_TYPE, type.ordinal()).apply();
  }

  @Override
  public KrnNsrType getKrnDevNsrType() {
    int ordinal = getPreferences().getInt(KEY_KRN_DEV_NSR_TYPE, KrnNsrType.ON_LINE.ordinal());
    // When unset, this returns KrnNsrType.ON_LINE. A stored ordinal past the end of values()
    // throws ArrayIndexOutOfBoundsException.
    return KrnNsrType.values()[ordinal];
  }

  @Override
  public void enableV8Inspector(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_V8_INSPECTOR, enable).apply();
  }

  @Override
  public boolean isV8InspectorEnabled() {
    // The V8 inspector reads true when unset, while break-on-start below reads false.
    return getPreferences().getBoolean(KEY_ENABLE_V8_INSPECTOR, true);
  }

  @Override
  public void enableBreakOnStart(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_BREAK_ON_START, enable).apply();
  }

  @Override
  public boolean isBreakOnStartEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_BREAK_ON_START, false);
  }

  @NonNull
  @Override
  public String getDebugServer() {
    // Returns "" when no server has been stored or when null was written through setDebugServer.
    return getPreferences().getString(KEY_DEV_DEBUG_SERVER_IP, "");
  }

  @Override
  public void setDebugServer(@androidx.annotation.Nullable String server) {
    // Writing null removes the key rather than storing a null, so the getter falls back to "".
    getPreferences().edit().putString(KEY_DEV_DEBUG_SERVER_IP, server).apply();
  }

  @NotNull
  @Override
  public String getDebugBundleId() {
    // Like the other string getters, this returns "" rather than null while the key is absent.
    return getPreferences().getString(KEY_DEV_DEBUG_BUNDLE_ID, "");
  }

  @Override
  public void setDebugBundleId(String id) {
    // The id carries no nullability annotation. If null is passed, putString removes the key and
    // getDebugBundleId returns "".
    getPreferences().edit().putString(KEY_DEV_DEBUG_BUNDLE_ID, id).apply();
  }

  @NotNull
  @Override
  public String getDebugComponentName() {
    return getPreferences().getString(KEY_DEV_DEBUG_COMPONENT_NAME, "");
  }

  @Override
  public void setDebugComponentName(@Nullable String componentName) {
    // A null component name removes the key, so getDebugComponentName then returns "".
    getPreferences().edit().putString(KEY_DEV_DEBUG_COMPONENT_NAME, componentName).apply();
  }

  /**
   * Each of the five failure mocks (load fail, Java crash, OOM, native crash, ANR) has its own
   * key, and each reads false until its setter stores true.
   */
  @Override
  public boolean isBundleLoadFailMockEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_BUNDLE_LOAD_FAIL_MOCK, false);
  }

  @Override
  public void enableBundleLoadFailMock(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_RN_BUNDLE_LOAD_FAIL_MOCK, enable).apply();
  }

  @Override
  public boolean isBundleJavaCrashMockEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_BUNDLE_JAVA_CRASH_MOCK, false);
  }

  @Override
  public void enableBundleJavaCrashMock(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_RN_BUNDLE_JAVA_CRASH_MOCK, enable).apply();
  }

  @Override
  public boolean isBundleOOMMockEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_BUNDLE_OOM_MOCK, false);
  }

  @Override
  public void enableBundleOOMMock(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_BUNDLE_OOM_MOCK, enable).apply();
  }

  @Override
  public boolean isBundleNativeCrashMockEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_BUNDLE_NATIVE_CRASH_MOCK, false);
  }

  @Override
  public void enableBundleNativeCrashMock(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_RN_BUNDLE_NATIVE_CRASH_MOCK, enable).apply();
  }

  @Override
  public boolean isBundleAnrMockEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_RN_BUNDLE_ANR_MOCK, false);
  }

  @Override
  public void enableBundleAnrMock(boolean enable) {
    getPreferences().edit().putBoolean(KEY_ENABLE_RN_BUNDLE_ANR_MOCK, enable).apply();
  }

  @Override
  public void enableForceLazyViewManagerInDev(boolean open) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_FORCE_LAZY_VIEWMANAGER_IN_DEV, open);
    editor.apply();
  }

  @Override
  public boolean isForceLazyViewManagerInDevEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_FORCE_LAZY_VIEWMANAGER_IN_DEV, false);
  }

  @Override
  public void enableLazyViewManagerDetectInDev(boolean open) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_LAZY_VIEWMANAGER_DETECT_IN_DEV, open);
    editor.apply();
  }

  @Override
  public boolean isLazyViewManagerDetectEnabledInDev() {
    // Lazy view manager detection reads true when unset, while the force-lazy switch above reads
    // false.
    return getPreferences().getBoolean(KEY_ENABLE_LAZY_VIEWMANAGER_DETECT_IN_DEV, true);
  }

  @Override
  public void enableForceLowVersionCompatTip(boolean open) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_FORCE_LOW_VERSION_COMPAT_TIP, open);
    editor.apply();
  }

  @Override
  public boolean isForceLowVersionCompatTipEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_FORCE_LOW_VERSION_COMPAT_TIP, false);
  }

  @Override
  public void enableMultiBundlesDevDebug(boolean open) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_MULTI_BUNDLES_DEV_DEBUG, open);
    editor.apply();
  }

  @Override
  public boolean isMultiBundlesDevDebugEnabled() {
    return getPreferences().getBoolean(KEY_ENABLE_MULTI_BUNDLES_DEV_DEBUG, false);
  }

  @Override
  public void setMultiBundlesDevDebugBundles(@NonNull List<DebugBundleConfig> debugBundles) {
    SharedPreferences.Editor editor = getPreferences().edit();
    // Serializes the whole list with the shared Gson from KrnBaseConfig, replacing any earlier
    // list. An empty list is stored as "[]", the same text the getter uses as its default.
    editor.putString(KEY_MULTI_BUNDLES_DEV_DEBUG_BUNDLES, KrnBaseConfig.getGson().toJson(debugBundles));
    editor.apply();
  }

  @Override
  @NonNull
  public List<DebugBundleConfig> getMultiBundlesDevDebugBundles() {
    // When nothing has been stored, the default "[]" parses to an empty ArrayList, so the caller
    // gets an empty list in that case.
    String bundlesJson = getPreferences().getString(KEY_MULTI_BUNDLES_DEV_DEBUG_BUNDLES, "[]");
    // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
    // DebugBundleConfig objects instead of untyped maps.
    return KrnBaseConfig.getGson().fromJson(bundlesJson, new TypeToken<ArrayList<DebugBundleConfig>>() {
    }.getType());
  }

  @Override
  public void enableLoadErrorTip(boolean open) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(KEY_ENABLE_LOAD_ERROR_TIP, open);
    editor.apply();
  }

  @Override
  public boolean isLoadErrorTipEnabled() {
    // The load error tip reads true when unset.
    return getPreferences().getBoolean(KEY_ENABLE_LOAD_ERROR_TIP, true);
  }

  @Override
  public void setReqPreRequestCount(int count) {
    // The count is stored exactly as given, including zero or negative values.
    getPreferences().edit().putInt(KdsDebugPreferenceImpl.KEY_NSR_REQ_REQUEST, count).apply();
  }

  @Override
  public int getReqPreRequestCount() {
    // An unset count reads 0.
    return getPreferences().getInt(KdsDebugPreferenceImpl.KEY_NSR_REQ_REQUEST, 0);
  }

  @Override
  public void setNsrBeforeEngineInit(KrnNsrState type) {
    // Stores the KrnNsrState ordinal, so the meaning of the stored int depends on that enum's
    // declaration order.
    getPreferences().edit().putInt(KdsDebugPreferenceImpl.KEY_NSR_REQ_ENGINE_INIT, type.ordinal()).apply();
  }

  @Override
  public KrnNsrState getNsrBeforeEngineInit() {
    int ordinal = getPreferences().getInt(KdsDebugPreferenceImpl.KEY_NSR_REQ_ENGINE_INIT, KrnNsrType.ON_LINE.ordinal());
    // Like the other enum getters, this maps the int to a constant by its position in
    // KrnNsrState.values(). An index past the last constant throws ArrayIndexOutOfBoundsException.
    return KrnNsrState.values()[ordinal];
  }
}
