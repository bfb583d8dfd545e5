/*
 * Base for native handlers of calls from the payment page's JavaScript. invoke stores the raw JSON
 * and posts this runnable to the UI thread. When it runs, the inherited run() drops it if the
 * activity is gone or finishing. safeRun() then optionally checks the current page URL, parses the
 * JSON into the subclass's type argument with Gson and passes it to safeRun(T). callJS sends
 * results back through JsCallHelper while the activity is alive.
 */
package com.velbeno.gateway.pay.webview;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gateway.pay.activity.PayWebViewActivity;
import com.velbeno.gateway.pay.api.PayManager;
import com.velbeno.gateway.pay.utils.JsCallHelper;
import com.velbeno.gateway.pay.utils.PayJsonHelper;
import com.velbeno.utility.Utils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

/**
 * 处理WebView回调
 */

public abstract class JsInvoker<T extends Serializable> extends ActivitySafeRunnable<PayWebViewActivity> {

  /**
   * Only the value stored by the latest invoke is read when the runnable executes.
   */
  private String mJsParams;
  /**
   * Set by checkAndInvoke; cleared once the URL check passes and left set after a rejection.
   */
  private boolean mNeedCheck;

  public JsInvoker(PayWebViewActivity activity) {
    super(activity);
  }


  /**
   * 如果方法没有参数 直接override这个方法
   */
  @MainThread
  public abstract void safeRun(T params);

  @Override
  @MainThread
  public void safeRun() {
    if (PatchProxy.applyVoid(this, JsInvoker.class, "1")) {
      return;
    }
    try {
      if (mNeedCheck) {
        // run() has just checked on the main thread that the activity is non-null.
        String url = mActivityReference.get().mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
          return;
        }
        // 未放行的调用只允许来自kwai域的页面
        if (!releaseThisJsCall() && !PayManager.getInstance().isKwaiUrl(url)) {
          return;
        }
        mNeedCheck = false;
      }
      T params = null;
      if (!TextUtils.isEmpty(mJsParams)) {
        // Reads T from the runtime class's direct superclass, so the concrete handler must itself
        // extend JsInvoker<SomeType>, for example as an anonymous class. Otherwise the cast fails,
        // the exception is printed and safeRun(T) is not called. Empty params give safeRun(null).
        Class<T> outputClass = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass())
                .getActualTypeArguments()[0];
        params = PayJsonHelper.GSON.fromJson(mJsParams, outputClass);
      }
      safeRun(params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void invoke(String params) {
    if (PatchProxy.applyVoidOneRefs(params, this, JsInvoker.class, "2")) {
      return;
    }
    mJsParams = params;
    Utils.runOnUiThread(this);
  }

  public void checkAndInvoke(String params) {
    if (PatchProxy.applyVoidOneRefs(params, this, JsInvoker.class, "3")) {
      return;
    }
    mNeedCheck = true;
    invoke(params);
  }

  /**
   * 调用JS 回调
   */
  public void callJS(String method, Object params) {
    if (PatchProxy.applyVoidTwoRefs(method, params, this, JsInvoker.class, "4")) {
      return;
    }
    PayWebViewActivity activity = mActivityReference.get();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    JsCallHelper.callJs(activity, method, params);
  }

  /**
   * 不去检查URL.
   *
   * @return true 表示直接分发出去，跳过合法域检测.
   */
  public boolean releaseThisJsCall() {
    // Subclasses return true to run even on pages that PayManager does not accept.
    return false;
  }

  public PayWebViewActivity getActivity() {
    Object result = PatchProxy.apply(this, JsInvoker.class, "5");
    if (result != PatchProxyResult.class) {
      return (PayWebViewActivity) result;
    }
    // Null once the activity has been garbage-collected.
    return mActivityReference.get();
  }
}
