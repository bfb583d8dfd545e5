/*
 * Feeds pre-request responses carrying a KdsNsr header into the page's NSR renderer. onResponse
 * moves to the UI thread, and resolvePreRequestResult checks that the delegate and activity still
 * exist. It parses the JSON body into a map, drops responses whose result code is 1000 or more,
 * and passes the map to a renderer created on the first usable response and reused after. Once the
 * expected number of responses has arrived, the renderer goes to the delegate and root view and
 * loading is triggered.
 */
package com.kuaishou.krn.nsr;

import android.app.Activity;
import android.text.TextUtils;

import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.delegate.KrnDelegate;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.prerequest.RequestConfig;
import com.kwai.kds.networkoptimize.prerequest.KrnNsrRequestListener;
import com.velbeno.retrofit.model.Response;
import com.velbeno.utility.Utils;

import reflect.TypeReference;

import java.lang.ref.WeakReference;
import java.util.Map;

import nsr.NsrUiOperationHandler;

/**
 * 预请求回调：收到带 KdsNsr 头的预请求结果后，把数据交给 Nsr 渲染器
 */
public class NsrPreRequestListener implements KrnNsrRequestListener<RequestConfig> {

  /**
   * Count of responses applied so far, compared with mWaitPreRequestCount to decide when to hand
   * off the renderer.
   */
  private int mHasWaitPreRequestCount;
  private long mWaitPreRequestCount;
  /**
   * Delegate and activity are held weakly so a late response does not keep the page reachable.
   */
  private WeakReference<KrnDelegate> mKrnDelegateWeakReference;
  private WeakReference<Activity> mActivityWeakReference;
  private long mContainerCreateTimestamp; // Krn容器创建时间戳
  // 渲染器，如果不为空，直接复用
  private NsrUiOperationHandler mNsrManager;

  public NsrPreRequestListener(
          KrnDelegate krnDelegate,
          Activity activity,
          long containerCreateTimestamp,
          int waitPreRequestCount) {
    mHasWaitPreRequestCount = 0;
    mKrnDelegateWeakReference = new WeakReference<>(krnDelegate);
    mActivityWeakReference = new WeakReference<>(activity);
    mContainerCreateTimestamp = containerCreateTimestamp;
    mWaitPreRequestCount = waitPreRequestCount;
    KrnLog.i("KdsNsr NsrPreRequestListener BundleId:"
            + krnDelegate.getKrnContext().getBundleId()
            + " componentName:" + krnDelegate.getKrnContext().getComponentName());

  }

  private void resolvePreRequestResult(Response<String> response, long containerCreateTimestamp) {
    KrnDelegate krnDelegate = mKrnDelegateWeakReference.get();
    if (krnDelegate == null) {
      KrnLog.i("KdsNsr resolvePreRequestResult delegate is null!");
      return;
    }

    KrnContext krnContext = krnDelegate.getKrnContext();
    // When NSR is set to block engine init and the engine has not finished running the JS bundle,
    // the response is dropped.
    if (KrnNsrManager.get().nsrBeforeEngineInit(
            krnContext.getBundleId(), krnContext.getComponentName())
            && !krnContext.getKrnReactInstance().isEngineRunJsBundleEnd()) {
      KrnLog.i("KdsNsr resolvePreRequestResult engine is ready!");
      return;
    }

    Activity activity = mActivityWeakReference.get();
    if (activity == null) {
      KrnLog.i("KdsNsr resolvePreRequestResult activity is null!");
      return;
    }

    Map<String, Object> nsrDynamicData =
            (Map<String, Object>)
                    KrnManager.get()
                            .getGson()
                            .fromJson(
                                    response.body(),
                                    new TypeReference<Map<String, Object>>() {}.getType());

    // A result of 1000 or more counts as an error code: for example 1001 skips this response
    // without counting it toward the wait total.
    Object hasMoreResult = nsrDynamicData.get("result");
    if ((hasMoreResult instanceof Long && (long) hasMoreResult >= 1000)
            || hasMoreResult instanceof Integer && (int) hasMoreResult >= 1000) {
      KrnLog.i("KdsNsr resolvePreRequestResult erroCode:" + hasMoreResult);
      return;
    }

    if(mNsrManager == null){
      // Created on the first response that gets this far; later responses reuse it so all their
      // data lands in one renderer.
      mNsrManager = KrnNsrManager.get().createNsrManager(
              krnContext.getLaunchModel(),
              containerCreateTimestamp,
              activity,
              krnContext);
    }

    if (mNsrManager == null) {
      return;
    }

    mNsrManager.setDynamicData(nsrDynamicData);

    // With a wait count of 2, the first response only sets data and returns, and the second
    // reaches the handoff below. With a wait count of 0 or 1, the first response hands off.
    mHasWaitPreRequestCount++;
    // 只有全部预加载请求都回来，再进一步渲染
    if (mWaitPreRequestCount > mHasWaitPreRequestCount) {
      return;
    }

    krnDelegate.setNsrManager(mNsrManager);

    if (krnDelegate.getReactRootView() != null) {
      krnDelegate.getReactRootView().setNsrManager(mNsrManager);
    }

    String bundlePath = null;
    if (krnContext.getBundleMeta() != null) {
      bundlePath = krnContext.getBundleMeta().getInstallDirPath();
    }

    // With an install path, the delegate receives the version code and path; otherwise loading
    // starts here directly.
    if(bundlePath != null){
      krnDelegate.setNsrInfo(krnContext.getBundleVersionCode(), bundlePath);
    }else{
      // 没有安装目录时直接加载
      mNsrManager.startLoad(krnContext.getBundleId(), krnContext.getComponentName(), -1, null);
    }
  }

  @Override
  public void onFailed(RequestConfig requestConfig, String url, String msg) {

  }

  @Override
  public void onResponse(RequestConfig requestConfig, Response<String> response) {
    if (response != null
            && !TextUtils.isEmpty(response.body())
            && requestConfig.getHeaders().containsKey("KdsNsr")) {
      // Only requests whose headers include KdsNsr are handled, and the work runs on the UI thread
      // because it updates the delegate and root view.
      Runnable runnable = () ->  resolvePreRequestResult(response, mContainerCreateTimestamp);
      Utils.runOnUiThread(runnable);
    }
  }
}
