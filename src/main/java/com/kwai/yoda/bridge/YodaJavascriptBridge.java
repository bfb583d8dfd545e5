package com.kwai.yoda.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.function.FunctionResultParams;
import com.kwai.yoda.function.IFunction;
import com.kwai.yoda.function.YodaBaseFunction;
import com.kwai.yoda.kernel.YodaV2;
import com.kwai.yoda.kernel.bridge.BaseBridgeFunction;
import com.kwai.yoda.kernel.debug.YodaLogcat;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.tool.YodaThrowableKt;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object that a Yoda web view injects into its pages as {@code __yodaBridge__}. A page calls
 * {@code __yodaBridge__.invoke(namespace, command, params, callbackId)}; the function registered
 * for that name on this page (or, failing that, for every page in {@link YodaBridge}, the SDK's
 * own function of that name in the kernel's bridge holder, or the app's function registry) handles it, and its answer reaches the page's {@code __yodaBridgeCallback__(callbackId, result)}.
 */
public class YodaJavascriptBridge {

  public static final String NAME = "__yodaBridge__";
  /** The answer to a call that no function is registered for. */
  public static final int RESULT_FUNCTION_NOT_FOUND = 125004;

  private final YodaBaseWebView mWebView;
  /** Whether the page's URL is checked before its bridge calls run (the bridge's newer auth). */
  public boolean mCheckBridgeUrlEnabled;
  private final Map<String, Map<String, IFunction>> mFunctions = new ConcurrentHashMap<>();
  private final InvokeContextCompatHelper mInvokeContextCompatHelper = new InvokeContextCompatHelper();

  public YodaJavascriptBridge(YodaBaseWebView webView) {
    mWebView = webView;
  }

  public void registerFunction(String namespace, String command, IFunction function) {
    Map<String, IFunction> commands = mFunctions.get(namespace);
    if (commands == null) {
      commands = new ConcurrentHashMap<>();
      mFunctions.put(namespace, commands);
    }
    commands.put(command, function);
  }

  @Nullable
  private IFunction findFunction(String namespace, String command) {
    Map<String, IFunction> commands = mFunctions.get(namespace);
    IFunction function = commands == null ? null : commands.get(command);
    return function != null ? function : YodaBridge.get().getFunction(namespace, command);
  }

  public InvokeContextCompatHelper getInvokeContextCompatHelper() {
    return mInvokeContextCompatHelper;
  }

  @JavascriptInterface
  public void invoke(String namespace, String command, String params, String callbackId) {
    BridgeInvokeContext invokeContext = new BridgeInvokeContext(namespace, command,
        params == null ? "" : params, callbackId);
    mInvokeContextCompatHelper.putInCompatMap(invokeContext);
    IFunction function = findFunction(namespace, command);
    BaseBridgeFunction kernelFunction = function == null
        ? YodaV2.INSTANCE.getBridgeHolder().getYodaFunction(namespace, command) : null;
    if (kernelFunction instanceof YodaBaseFunction) {
      // The SDK's own functions (registered with the kernel by Yoda.init) answer through their
      // observable.
      YodaBaseFunction sdkFunction = (YodaBaseFunction) kernelFunction;
      sdkFunction.setInvokeStartTimestamp(System.currentTimeMillis());
      try {
        sdkFunction.invokeObservable(mWebView, params).subscribe(
            result -> callback(callbackId, GsonHelper.toJson(result), invokeContext),
            e -> failed(namespace, command, callbackId, e, invokeContext));
      } catch (Exception e) {
        failed(namespace, command, callbackId, e, invokeContext);
      }
      return;
    }
    if (function == null) {
      function = YodaBridge.get().getRegistryFunction(mWebView, namespace, command);
    }
    if (function == null) {
      YodaLogcat.i("YodaJavascriptBridge", "no function for " + namespace + "." + command);
      callback(callbackId, GsonHelper.toJson(FunctionResultParams.createErrorResult(
          RESULT_FUNCTION_NOT_FOUND, "The function " + namespace + "." + command + " is not found")),
          invokeContext);
      return;
    }
    function.setInvokeStartTimestamp(System.currentTimeMillis());
    try {
      function.handler(mWebView, namespace, command, params, callbackId);
    } catch (Exception e) {
      failed(namespace, command, callbackId, e, invokeContext);
    }
  }

  /** A function failed: the page gets its error code and message. */
  private void failed(String namespace, String command, String callbackId, Throwable e,
      BridgeInvokeContext invokeContext) {
    YodaLogcat.i("YodaJavascriptBridge", namespace + "." + command + " failed: " + e.getMessage());
    callback(callbackId, GsonHelper.toJson(FunctionResultParams.createErrorResult(
        YodaThrowableKt.getCode(e), e.getMessage())), invokeContext);
  }

  /**
   * Hands a function's answer (JSON text) to the page's {@code __yodaBridgeCallback__}, on the
   * web view's thread. A call made without a callback id gets no answer.
   */
  public void callback(String callbackId, String result, @Nullable BridgeInvokeContext invokeContext) {
    if (invokeContext != null) {
      mInvokeContextCompatHelper.removeFromCompatMap(invokeContext);
    }
    if (TextUtils.isEmpty(callbackId)) {
      return;
    }
    final String script = "typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__("
        + JSONObject.quote(callbackId) + ", " + (TextUtils.isEmpty(result) ? "{}" : result) + ")";
    mWebView.post(() -> mWebView.evaluateJavascript(script, null));
  }
}
