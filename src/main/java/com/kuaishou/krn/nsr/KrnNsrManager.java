/*
 * Decides whether a page gets an NSR renderer and of which kind, then builds, preloads or reuses
 * one. createNsrManager applies launch switches and debug overrides and picks UI or template type,
 * with debug storage first and NsrConfigManager second. It then takes a renderer that
 * preloadNsrManager left in the per-type maps, or builds a fresh ReactTagConverter or
 * JsonProvider, and binds it to the activity. Template renderers get data through
 * updateTemplateNsrDynamicData from a KrnNsrDynamicConfig registered under a key. initialize
 * supplies the inject hook passed to every renderer constructor, so it should run first.
 */
package com.kuaishou.krn.nsr;

import android.app.Activity;

import com.facebook.react.views.nsr.NsrType;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.configs.KrnNsrCallback;
import com.kuaishou.krn.configs.KrnNsrDynamicConfig;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.velbeno.gifshow.util.FoldScreenDeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nsrcommon.NsrConfigManager;

import nsrhook.NsrExternalInjectHook;

import nsr.JsonProvider;
import nsr.NsrUiOperationHandler;
import nsr.ReactTagConverter;

import flags.NsrTemplateFlags;

/**
 * 创建具体的Nsr实现方案：TemplateNsr 还是 UINsr
 */
public class KrnNsrManager {

  private NsrExternalInjectHook mNsrExternalInjectHookModule;
  /**
   * Preloaded renderers keyed by getNsrPreloadKey; both maps are created lazily on first preload,
   * and an entry is removed when taken, so each preload serves one page.
   */
  private ConcurrentHashMap<String, NsrUiOperationHandler> mUINsrManagerMap;
  private ConcurrentHashMap<String, NsrUiOperationHandler> mTemplateNsrManagerMap;
  private static KrnNsrManager sInstance = null;
  /**
   * Process-wide counter: successive createNsrDynamicConfigKey calls give
   * kds_nsr_dynamic_config_0, then kds_nsr_dynamic_config_1, and so on.
   */
  private static int sKrnNsrDynamicConfigKeyIndex = 0;
  /**
   * Configs are looked up by a generated key in getKrnNsrDynamicConfig or by module_component in
   * updateTemplateNsrDynamicData; the map is created on first set.
   */
  private HashMap<String, KrnNsrDynamicConfig> mKrnNsrConfigMap;

  public static String createNsrDynamicConfigKey() {
    String key = "kds_nsr_dynamic_config_" + sKrnNsrDynamicConfigKeyIndex;
    sKrnNsrDynamicConfigKeyIndex++;
    return key;
  }

  /**
   * Lazy singleton; synchronized so concurrent first calls still create only one instance.
   */
  public static synchronized KrnNsrManager get() {
    if (sInstance == null) {
      sInstance = new KrnNsrManager();
    }
    return sInstance;
  }

  public void initialize(NsrExternalInjectHook nsrExternalInjectHook) {
    this.mNsrExternalInjectHookModule = nsrExternalInjectHook;
  }

  /**
   * The debug override wins: TEMPLATE_NSR or UI_NSR force the type, and any other stored value
   * falls through to the online config for this bundle and component.
   */
  public NsrType getNsrType(String bundleId, String componentName) {
    if (KrnDebugStorage.get().getKrnDevNsrType() == KrnNsrType.TEMPLATE_NSR) {
      return NsrType.NSR_TYPE_TEMPLATE;
    }
    if (KrnDebugStorage.get().getKrnDevNsrType() == KrnNsrType.UI_NSR) {
      return NsrType.NSR_TYPE_UI;
    }
    return NsrConfigManager.getInstance().getNsrType(bundleId, componentName);
  }

  /**
   * 1. 接口是否需要「阻塞引擎初始化」
   */
  public boolean nsrBeforeEngineInit(String bundleId, String componentName) {
    // Debug state TRUE or FALSE decides directly; any other state, such as ON_LINE, defers to the
    // online config.
    if (KrnDebugStorage.get().getNsrBeforeEngineInit() == KrnNsrState.TRUE) {
      return true;
    } else if (KrnDebugStorage.get().getNsrBeforeEngineInit() == KrnNsrState.FALSE) {
      return false;
    }
    return NsrConfigManager.getInstance().isBeforeEngineInit(bundleId, componentName);
  }

  /**
   * 2. 首帧，要接收几个预加载请求结果
   */
  public int nsrWaitPreRequestCount(String bundleId, String componentName) {
    // A positive debug count overrides; zero or a negative value falls back to the online config.
    if (KrnDebugStorage.get().getReqPreRequestCount() > 0) {
      return KrnDebugStorage.get().getReqPreRequestCount();
    }
    return NsrConfigManager.getInstance().getWaitPreRequestCount(bundleId, componentName);
  }

  /**
   * 创建具体的Nsr模板渲染器
   * 1. NsrType.NSR_TYPE_UI：ReactTagConverter
   * 2. NsrType.NSR_TYPE_TEMPLATE：JsonProvider
   *
   * @param launchModel 启动包裹
   * @param containerCreateTimestamp 容器创建的时间戳
   */
  public NsrUiOperationHandler createNsrManager(
      LaunchModel launchModel,
      long containerCreateTimestamp,
      Activity activity,
      KrnContext krnContext) {
    // 模板化实验开关
    NsrTemplateFlags.generateTemplateEnabled =
            KrnDebugStorage.get().isKrnGenerateNsrTemplateEnabled();
    // Each early return below yields null, so the page renders without NSR; the template flag
    // above is already assigned by then.
    if (launchModel == null) {
      return null;
    }
    String bundleId = launchModel.getBundleId();
    String componentName = launchModel.getComponentName();

    // Foldable devices get no renderer unless the online config supports fold screens for this
    // page.
    if (!NsrConfigManager.getInstance().isFoldScreenSupported(bundleId, componentName)
            && FoldScreenDeviceUtils.isFoldScreenDevice()) {
      KrnLog.i("KdsNsr createNsrManager isFoldScreen true！");
      return null;
    }

    if (KrnDebugStorage.get().getKrnDevForceNsrType() == KrnForceNsrType.FORCE_CLOSE) {
      return null;
    }

    // query参数的nsrSwitch为false时，不走 Nsr 渲染
    String nsrSwitch = launchModel.getNsrSwitch();
    // The nsrSwitch=false query only disables NSR while the debug force type is ON_LINE; under
    // FORCE_OPEN it is ignored.
    if (nsrSwitch != null && nsrSwitch.equals("false") &&
            KrnDebugStorage.get().getKrnDevForceNsrType() == KrnForceNsrType.ON_LINE) {
      KrnLog.i("KdsNsr createNsrManager close by nsrSwitch！");
      return null;
    }

    NsrType nsrType = getNsrType(bundleId, componentName);
    NsrUiOperationHandler mNsrManager = null;
    // A preloaded renderer is reused as is; otherwise a new one is built and started with -1 and a
    // null callback, the same call preloadNsrManager makes.
    switch (nsrType) {
      case NSR_TYPE_UI:
        mNsrManager = getPreLoadNsrManager(bundleId, componentName, NsrType.NSR_TYPE_UI);
        if (mNsrManager == null) {
          KrnLog.i("KdsNsr 进入UINsr流程，mNsrManager未预加载");
          mNsrManager =
              new ReactTagConverter(
                  KrnInternalManager.getContext(),
                  KrnManager.get().getKrnInitParams().getReactPackages(),
                  KrnManager.get().getKrnConfig().getKrnNsrCommonConfig().getAppInfo(),
                  mNsrExternalInjectHookModule,
                  launchModel.getNsrScene(),
                  KrnManager.get().isReleaseMode(),
                  new KrnNsrExceptionHandler(krnContext),
                  KrnDebugStorage.get().isNsrMatchBlockEnabled());
          mNsrManager.startLoad(bundleId, componentName, -1, null);
        } else {
          KrnLog.i("KdsNsr 进入UINsr流程，mNsrManager已预加载");
        }
        break;
      case NSR_TYPE_TEMPLATE:
        mNsrManager = getPreLoadNsrManager(bundleId, componentName, NsrType.NSR_TYPE_TEMPLATE);
        if (mNsrManager == null) {
          KrnLog.i("KdsNsr 进入TemplateNsr流程，mNsrManager未预加载");
          mNsrManager =
              new JsonProvider(
                  KrnInternalManager.getContext(),
                  KrnManager.get().getKrnInitParams().getReactPackages(),
                  NsrPropsConvertHandlerImpl.getInstance(),
                  KrnManager.get().isRnDevelopMode(),
                  KrnManager.get().isReleaseMode(),
                  KrnDebugStorage.get().getKrnDevForceNsrType() == KrnForceNsrType.FORCE_OPEN,
                  mNsrExternalInjectHookModule,
                  new KrnNsrExceptionHandler(krnContext),
                  KrnDebugStorage.get().isNsrMatchBlockEnabled());
          mNsrManager.startLoad(bundleId, componentName, -1, null);
        } else {
          KrnLog.i("KdsNsr 进入TemplateNsr流程，mNsrManager已预加载");
        }
        // Launch options are set only on the template path, whether the renderer was preloaded or
        // new.
        mNsrManager.setLaunchOptions(launchModel.getLaunchOptions());
        break;
      // Any other type leaves the renderer null, so null is returned.
      default:
        break;
    }
    if (mNsrManager != null) {
      // The container timestamp is written into the renderer's state, replacing any value a
      // preloaded renderer carried.
      mNsrManager.getRenderState().mContainerTimeStamp = containerCreateTimestamp;
      mNsrManager.attachActivity(activity);

      // 开发模式下，使用默认配置更新模板动态数据
      if (KrnDebugStorage.get().isDevModeEnabled()) {
        // Dev mode pushes data from the registered or default config at once; for a UI renderer
        // this call returns without effect.
        updateTemplateNsrDynamicData(mNsrManager, bundleId, componentName, 0, null);
      }
    }
    return mNsrManager;
  }

  /**
   * Bundle id and component name are joined with no separator. For example, bundle ab with
   * component c gives #abc, the same key as bundle a with component bc.
   */
  public String getNsrPreloadKey(String bundleId, String componentName) {
    return "#" + bundleId + componentName;
  }

  /**
   * Removes the renderer from the map for this type so it cannot be handed out twice. Returns null
   * if nothing was preloaded or the map was never created.
   */
  public NsrUiOperationHandler getPreLoadNsrManager(String bundleId, String componentName, NsrType nsrType) {
    String key = getNsrPreloadKey(bundleId, componentName);
    NsrUiOperationHandler mNsrManager = null;
    if (nsrType == NsrType.NSR_TYPE_UI && mUINsrManagerMap != null) {
      mNsrManager = mUINsrManagerMap.get(key);
      mUINsrManagerMap.remove(key);
    }

    if (nsrType == NsrType.NSR_TYPE_TEMPLATE && mTemplateNsrManagerMap != null) {
      mNsrManager = mTemplateNsrManagerMap.get(key);
      mTemplateNsrManagerMap.remove(key);
    }

    return mNsrManager;
  }

  /**
   * Builds a renderer ahead of launch with ext as its scene and no exception handler. It is stored
   * under the preload key, replacing any earlier one for the same page, and starts loading at
   * once.
   */
  public void preloadNsrManager(String bundleId, String componentName, NsrType nsrType, String ext) {
    NsrUiOperationHandler mNsrManager = null;
    if (nsrType == NsrType.NSR_TYPE_UI) {
      if (mUINsrManagerMap == null) {
        mUINsrManagerMap = new ConcurrentHashMap<>();
      }
      mNsrManager = new ReactTagConverter(
              KrnInternalManager.getContext(),
              KrnManager.get().getKrnInitParams().getReactPackages(),
              KrnManager.get().getKrnConfig().getKrnNsrCommonConfig().getAppInfo(),
              mNsrExternalInjectHookModule, ext,
              KrnManager.get().isReleaseMode(), null,
              KrnDebugStorage.get().isNsrMatchBlockEnabled());
      mUINsrManagerMap.put(getNsrPreloadKey(bundleId, componentName), mNsrManager);
    } else if (nsrType == NsrType.NSR_TYPE_TEMPLATE) {
      if (mTemplateNsrManagerMap == null) {
        mTemplateNsrManagerMap = new ConcurrentHashMap<>();
      }
      mNsrManager = new JsonProvider(
              KrnInternalManager.getContext(),
              KrnManager.get().getKrnInitParams().getReactPackages(),
              NsrPropsConvertHandlerImpl.getInstance(),
              KrnManager.get().isRnDevelopMode(),
              KrnManager.get().isReleaseMode(),
              KrnDebugStorage.get().getKrnDevForceNsrType() == KrnForceNsrType.FORCE_OPEN,
              mNsrExternalInjectHookModule, null,
              KrnDebugStorage.get().isNsrMatchBlockEnabled());
      mTemplateNsrManagerMap.put(getNsrPreloadKey(bundleId, componentName), mNsrManager);
    }

    if(mNsrManager != null){
      mNsrManager.startLoad(bundleId, componentName, -1, null);
    }
  }

  /**
   * 更新模板化渲染所依赖的本地动态数据
   *
   * @param krnModuleName 用来确定业务模块
   * @param componentName 用来确定业务页面
   */
  public void updateTemplateNsrDynamicData(NsrUiOperationHandler nsrManager, String krnModuleName, String componentName, int rnNsrRetryTimes, KrnNsrDynamicConfig krnNsrDynamicConfig) {
    // Only JsonProvider renderers take dynamic data; any other handler, including null, returns
    // without effect.
    if (!(nsrManager instanceof JsonProvider)) {
      return;
    }
    KrnNsrDynamicConfig config = krnNsrDynamicConfig;
    // An explicit config wins; next comes the one registered as module_component, then a fresh
    // KrnNsrCommonDynamicConfig, so config is never null below.
    if (krnNsrDynamicConfig == null && mKrnNsrConfigMap != null) {
      config = mKrnNsrConfigMap.get(krnModuleName + "_" + componentName);
    }
    config = config != null ? config : new KrnNsrCommonDynamicConfig();
    // Measure specs are applied before any data is requested.
    nsrManager.setRootViewMeasureSpecs(
        config.getRootViewWidthMeasureSpecs(),
        config.getRootViewHeightMeasureSpecs());

    // Copied into an effectively final local so the anonymous callback can capture it.
    KrnNsrDynamicConfig finalKrnNsrDynamicConfig = config;
    // Data can arrive two ways: returned here synchronously, or later through
    // onTemplateNsrDynamicData. Both paths skip null or empty maps, and only the async path merges
    // the common data when the config is a KrnNsrCommonDynamicConfig.
    Map<String, Object> nsrDynamicConfigDataMap =
         config.getTemplateNsrDynamicData(
             krnModuleName, componentName,
             rnNsrRetryTimes, new KrnNsrCallback() {
               @Override
               public void onTemplateNsrDynamicData(Map<String, Object> nsrDynamicConfigDataMap) {
                 if (nsrDynamicConfigDataMap != null && nsrDynamicConfigDataMap.size() > 0) {
                   if (finalKrnNsrDynamicConfig instanceof KrnNsrCommonDynamicConfig) {
                     nsrDynamicConfigDataMap =
                         ((KrnNsrCommonDynamicConfig) finalKrnNsrDynamicConfig)
                             .addCommonNsrDynamicData(nsrDynamicConfigDataMap);
                   }
                   nsrManager.setDynamicData(nsrDynamicConfigDataMap);
                 }
               }

               // Completion carries no work here; only data callbacks update the renderer.
               @Override
               public void onComplete(Map<String, Object> nsrDynamicConfigDataMap) {}
             });
    // 获取动态数据时能直接拿到数据，就直接设置
    if (nsrDynamicConfigDataMap != null && nsrDynamicConfigDataMap.size() > 0) {
      nsrManager.setDynamicData(nsrDynamicConfigDataMap);
    }
  }

  /**
   * Returns null when no config has been registered yet.
   */
  public KrnNsrDynamicConfig getKrnNsrDynamicConfig(String krnNsrDynamicConfigKey) {
    if (mKrnNsrConfigMap == null) {
      return null;
    }
    return mKrnNsrConfigMap.get(krnNsrDynamicConfigKey);
  }

    /**
     * Replaces any config already stored under the same key.
     */
    public void setKrnNsrConfigMap(String krnNsrDynamicConfigKey, KrnNsrDynamicConfig
      krnNsrDynamicConfig) {
    if (mKrnNsrConfigMap == null) {
      mKrnNsrConfigMap = new HashMap<>();
    }
    mKrnNsrConfigMap.put(krnNsrDynamicConfigKey, krnNsrDynamicConfig);
  }

  public void removeKrnNsrDynamicConfig(String krnNsrDynamicConfigKey) {
    if (mKrnNsrConfigMap != null) {
      mKrnNsrConfigMap.remove(krnNsrDynamicConfigKey);
    }
  }
}
