/*
 * Lets JS control a native multi-tab container through React Native. Each method takes a view tag,
 * finds the IKrnMultiTab that owns it with KrnViewUtil.getMultiTab, passes the call on, and
 * settles the promise with true, a generated key or an error code. Null or unparseable maps are
 * rejected with 1001 or 1002 before the container is looked up. Where a promise is taken, a
 * missing container is rejected with 1003. Scrolling, reload, behavior changes and float dismissal
 * are posted to the UI thread and resolve only after the container call returns there; the other
 * methods call the container on the calling thread.
 */
package com.kwai.theater.api.component.krn.module;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.multitab.config.KrnMultiTabFloatViewConfig;
import com.kwai.theater.api.component.krn.multitab.config.KrnMultiTabStickyConfig;
import com.kwai.theater.api.component.krn.multitab.info.KrnMultiTransData;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnMultiTab;
import com.velbeno.gifshow.util.CommonUtil;

import java.util.UUID;

/**
 * The annotation and getName both use NAME, so the module is registered and found under one
 * string; ModuleName.KRN_MULTITAB_BARIDGE holds the same value.
 */
@ReactModule(name = KrnMultiTabBridge.NAME)
public class KrnMultiTabBridge extends KrnBridge {

  public static final String NAME = "KrnMultiTabBridge";

  /**
   * Codes sent as the first argument of promise.reject: 1001 for a null argument map, 1002 for a
   * parse or type failure, 1003 when no container matches the tag.
   */
  private static final String KRN_MULTI_TAB_PARAMS_NULL_CODE = "1001";

  private static final String KRN_MULTI_TAB_PARAMS_PARSE_ERROR_CODE = "1002";

  private static final String KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE = "1003";

  public KrnMultiTabBridge(@NonNull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  // 更新容器背景容器个Tab 背景数据
  @ReactMethod
  public void updateMultiTabData(int tag, ReadableMap data, final Promise promise) {
    // Each method first offers the call to PatchProxy; when that reports the call as handled, the
    // method returns at once, none of the checks below run, and this method never touches the
    // promise.
    if (PatchProxy.applyVoidIntObjectObject(
        KrnMultiTabBridge.class, "4", this, tag, data, promise)) {
      return;
    }
    if (data == null) {
      promise.reject(KRN_MULTI_TAB_PARAMS_NULL_CODE, "params is null");
      return;
    }
    // parseParams maps the ReadableMap onto a KrnMultiTransData, and a null result is reported to
    // JS as 1002.
    KrnMultiTransData conf = parseParams(data, KrnMultiTransData.class);
    if (conf == null) {
      promise.reject(KRN_MULTI_TAB_PARAMS_PARSE_ERROR_CODE, "params parse error");
      return;
    }

    // The raw map, not conf, decides whether the key was sent; when it is absent, -1 is written as
    // the not-set marker over whatever the parse left in the field.
    if (!data.hasKey("reboundMaxHeight")) {
      //代表没有设置, 使用默认值-1
      conf.reboundMaxHeight = -1;
    }

    // Colour defaults are filled only when pagerConfig was sent and also parsed into
    // conf.pageConfig; if pagerConfig is missing, pageConfig keeps whatever the parser produced
    // and no white or black default is applied.
    if (data.hasKey("pagerConfig")) {
      ReadableMap pagerConfig = data.getMap("pagerConfig");
      if (pagerConfig != null && conf.pageConfig != null) {
        if (!pagerConfig.hasKey("backgroundColor")) {
          // 默认给白色背景
          conf.pageConfig.backgroundColor = Color.WHITE;
        }
        if (!pagerConfig.hasKey("darkModeBackgroundColor")) {
          // 默认暗黑模式给黑色背景
          conf.pageConfig.darkModeBackgroundColor =
              CommonUtil.color(R.color.kibt_color_base_black_16);
        }
      }
    }

    // The lookup runs only after the payload is validated. The update is applied on the calling
    // thread without posting to the UI thread.
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      multiTab.updateMultiTabData(conf);
      promise.resolve(true);
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  // 更新吸顶布局的底部偏移[可用于吸顶Item 的位移]
  @ReactMethod
  public void updateStickyOffset(int tag, int bottomOffset, final Promise promise) {
    // JS passes bottomOffset unconverted; it goes through CommonUtil.dip2px before it reaches the
    // container.
    if (PatchProxy.applyVoidIntIntObject(KrnMultiTabBridge.class, "3", this, tag, bottomOffset, promise)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      multiTab.updateStickyOffset(CommonUtil.dip2px(bottomOffset));
      promise.resolve(true);
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  // 设置吸顶样式
  @ReactMethod
  public void setOlyStickyConfig(int tag, ReadableMap data, final Promise promise) {
    // This uses the same null and parse checks as updateMultiTabData, but it fills no defaults and
    // passes the parsed sticky config on as it is.
    if (PatchProxy.applyVoidIntObjectObject(KrnMultiTabBridge.class, "2", this, tag, data, promise)) {
      return;
    }
    if (data == null) {
      promise.reject(KRN_MULTI_TAB_PARAMS_NULL_CODE, "params is null");
      return;
    }
    KrnMultiTabStickyConfig conf = parseParams(data, KrnMultiTabStickyConfig.class);
    if (conf == null) {
      promise.reject(KRN_MULTI_TAB_PARAMS_PARSE_ERROR_CODE, "params parse error");
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      multiTab.setOlyStickyConfig(conf);
      promise.resolve(true);
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  // 滚动到顶部
  @ReactMethod
  public void scrollToTop(int tag, final Promise promise) {
    // The lookup happens before the post, but the promise resolves inside the runnable, so JS sees
    // true only after scrollToTop has run on the UI thread.
    if (PatchProxy.applyVoidIntObject(KrnMultiTabBridge.class, "1", this, tag, promise)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      UiThreadUtil.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              multiTab.scrollToTop();
              promise.resolve(true);
            }
          });
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  // 切换到某个Tab: index为Tab索引, animated 用于控制滚动过程是否有动画
  @ReactMethod
  public void scrollToTab(int tag, ReadableMap params, final Promise promise) {
    // Both keys are required, and their presence is checked before the container lookup while
    // their types are checked after it; for example, {index: "2", animated: true} passes both
    // hasKey checks and is then rejected by getInt as 1002 "Invalid parameter type".
    if (PatchProxy.applyVoidIntObjectObject(KrnMultiTabBridge.class, "5", this, tag, params, promise)) {
      return;
    }

    if (params == null) {
      promise.reject(KRN_MULTI_TAB_PARAMS_NULL_CODE, "params is null");
      return;
    }

    if (!params.hasKey("index")) {
      promise.reject(KRN_MULTI_TAB_PARAMS_PARSE_ERROR_CODE, "param index cannot be empty");
      return;
    }
    if (!params.hasKey("animated")) {
      promise.reject(KRN_MULTI_TAB_PARAMS_PARSE_ERROR_CODE, "param animated cannot be empty.");
      return;
    }

    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      try {
        // The values are read here, before posting, so the try covers only reading them; an
        // exception thrown by scrollToTab inside the runnable happens later and is outside this
        // catch.
        final int index = params.getInt("index");
        final boolean animated = params.getBoolean("animated");
        UiThreadUtil.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                multiTab.scrollToTab(index, animated);
                promise.resolve(true);
              }
            });
      } catch (Exception e) {
        promise.reject(KRN_MULTI_TAB_PARAMS_PARSE_ERROR_CODE, "Invalid parameter type");
      }
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  // 刷新当前Tab
  @ReactMethod
  public void reloadTab(int tag, ReadableMap data, final Promise promise) {
    // data is accepted but never read; only the tag picks the container to reload.
    if (PatchProxy.applyVoidIntObjectObject(KrnMultiTabBridge.class, "6", this, tag, data, promise)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      UiThreadUtil.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              multiTab.reloadTab();
              promise.resolve(true);
            }
          });
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  // 改变MultiContainer 的 scroll behavior
  @ReactMethod
  public void updateContainerScrollBehavior(int tag, int behavior, final Promise promise) {
    // behavior is handed to the container unchanged as an int, on the UI thread.
    if (PatchProxy.applyVoidIntIntObject(KrnMultiTabBridge.class, "7", this, tag, behavior, promise)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      UiThreadUtil.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              multiTab.updateContainerScrollBehavior(behavior);
              promise.resolve(true);
            }
          });
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  // 改变PageTab 的 scroll behavior
  @ReactMethod
  public void updatePagerScrollBehavior(int tag, int behavior, final Promise promise) {
    if (PatchProxy.applyVoidIntIntObject(KrnMultiTabBridge.class, "8", this, tag, behavior, promise)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      UiThreadUtil.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              multiTab.updatePagerScrollBehavior(behavior);
              promise.resolve(true);
            }
          });
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  // 绑定容器滚动更新，返回本次绑定的事件 key
  @ReactMethod
  public void startContainerScrollUpdate(int tag, int extendKey, Promise promise) {
    // A fresh random UUID names this binding. It is handed to the container with tag and
    // extendKey, then returned to JS, which must pass it back to stopContainerScrollUpdate. Two
    // start calls therefore produce two different keys.
    if (PatchProxy.applyVoidIntIntObject(
        KrnMultiTabBridge.class, "9", this, tag, extendKey, promise)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      String eventUUID = UUID.randomUUID().toString();
      multiTab.bindMultiTabContainerScrollUpdate(tag, extendKey, eventUUID);
      promise.resolve(eventUUID);
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  @ReactMethod
  public void stopContainerScrollUpdate(int tag, String eventKey) {
    // This takes no promise, so when the container can't be found the stop request is dropped
    // without any signal to JS.
    if (PatchProxy.applyVoidIntObject(KrnMultiTabBridge.class, "10", this, tag, eventKey)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      multiTab.unbindMultiTabContainerScrollUpdate(eventKey);
    }
  }

  @ReactMethod
  public void startPagerScrollUpdate(int tag, int extendKey, Promise promise) {
    // This is the pager counterpart of startContainerScrollUpdate; the returned key is meant for
    // stopPagerScrollUpdate.
    if (PatchProxy.applyVoidIntIntObject(
        KrnMultiTabBridge.class, "11", this, tag, extendKey, promise)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      String eventUUID = UUID.randomUUID().toString();
      multiTab.bindMultiTabPagerScrollUpdate(tag, extendKey, eventUUID);
      promise.resolve(eventUUID);
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  @ReactMethod
  public void stopPagerScrollUpdate(int tag, String eventKey) {
    if (PatchProxy.applyVoidIntObject(KrnMultiTabBridge.class, "12", this, tag, eventKey)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      multiTab.unbindMultiTabPagerScrollUpdate(eventKey);
    }
  }

  /**
   * This is a blocking synchronous method: the JS caller waits for the int directly instead of a
   * promise.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public int getContainerHeight(int tag) {
    // PatchProxy returns the PatchProxyResult class object to mean the call was not handled; any
    // other value is the result and is unboxed through Number.
    Object result = PatchProxy.applyInt(KrnMultiTabBridge.class, "13", this, tag);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    // A missing container and a container whose height is zero both give 0, so JS can't tell them
    // apart.
    return multiTab != null ? multiTab.getContainerHeight() : 0;
  }

  @ReactMethod
  public void showFloatComponent(int tag, ReadableMap data, final Promise promise) {
    // The float view is shown on the calling thread, while dismissFloatComponent posts to the UI
    // thread.
    if (PatchProxy.applyVoidIntObjectObject(KrnMultiTabBridge.class, "14", this, tag, data, promise)) {
      return;
    }
    if (data == null) {
      promise.reject(KRN_MULTI_TAB_PARAMS_NULL_CODE, "params is null");
      return;
    }
    KrnMultiTabFloatViewConfig conf =
        parseParams(data, KrnMultiTabFloatViewConfig.class);
    if (conf == null) {
      promise.reject(KRN_MULTI_TAB_PARAMS_PARSE_ERROR_CODE, "params parse error");
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      multiTab.showFloatComponent(conf);
      promise.resolve(true);
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }

  @ReactMethod
  public void dismissFloatComponent(int tag, String viewId, final Promise promise) {
    // viewId is passed to the container as it is, with no null check.
    if (PatchProxy.applyVoidIntObjectObject(
        KrnMultiTabBridge.class, "15", this, tag, viewId, promise)) {
      return;
    }
    final IKrnMultiTab multiTab = KrnViewUtil.getMultiTab(tag);
    if (multiTab != null) {
      UiThreadUtil.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              multiTab.dismissFloatComponent(viewId);
              promise.resolve(true);
            }
          });
    } else {
      promise.reject(KRN_MULTI_TAB_CONTAINER_NOT_FIND_CODE, "container not find");
    }
  }
}
