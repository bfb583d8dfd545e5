/*
 * Base for bridge commands that answer a JavaScript call through the web view bridge. Subclasses
 * reply with generateSuccessResult or generateErrorResult, or run Rx work through observeUiHandle
 * and subscribeResult, which turn emissions and errors into those replies. Every reply goes
 * through the private callBackFunction. It resolves the invoke context by callback token, records
 * a debug entry, sends the JSON to the page, reports a session event and then disposes the
 * subscriptions registered with addDispose. mInvokeStartTimestamp and mParams are shared state
 * that feed the fallback context and the debug record.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.utils.CommonUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.yoda.bridge.BridgeInvokeContext;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.kernel.bridge.BaseBridgeFunction;
import com.kwai.yoda.kernel.container.YodaWebView;
import com.kwai.yoda.kernel.dev.DevModel;
import com.kwai.yoda.tool.AutoCompleteObservable;
import com.kwai.yoda.tool.YodaThrowableKt;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

@Deprecated
public abstract class YodaBridgeFunction extends BaseBridgeFunction implements IFunction {

    /**
     * Start time given to the fallback invoke context when no context is registered for the
     * callback token.
     */
    public long mInvokeStartTimestamp;

    /**
     * Raw request params, used only in the debug record and set through setParamsForDebug.
     */
    private String mParams;

    /**
     * Created lazily and replaced once disposed, since every callback disposes it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Picks the result code for the session log. It comes from resultParams when that is given;
     * otherwise it is the "result" field of params parsed as JSON, with 0 when parsing fails or
     * the field is absent. For example, {"result":1} gives 1 and "oops" gives 0.
     */
    private void reportBridgeEvent(YodaBaseWebView webView, FunctionResultParams resultParams,
                                   String params, String action, BridgeInvokeContext invokeContext) {
        if (resultParams != null) {
            webView.getSessionLogger().reportHybridBridgeBatchEvent(
                    invokeContext, resultParams.mResult, action, params);
        } else {
            int resultCode = 0;
            try {
                JSONObject jsonObject = new JSONObject(params);
                resultCode = jsonObject.optInt("result");
            } catch (Exception e) {
                YodaLogcat.i("YodaBridgeFunction", "reportBridgeEvent jsonObject opt error: " + e.getMessage());
            }
            webView.getSessionLogger().reportHybridBridgeBatchEvent(
                    invokeContext, resultCode, action, params);
        }
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }

    public void addDispose(Disposable disposable) {
        // In RxJava a disposed CompositeDisposable disposes anything added to it at once, so a
        // fresh one is made after a callback has run dispose.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Sends an already serialized params string with a null resultParams, so the reported code is
     * read back out of that string.
     */
    public void callBackFunction(YodaBaseWebView yodaBaseWebView, String params, String namespace,
                                 String command, String action, String callBackToken) {
        callBackFunction(yodaBaseWebView, null, params, namespace, command, action, callBackToken);
    }

    /**
     * Serializes resultParams with Gson and passes the object along, so its mResult is reported
     * directly.
     */
    public void callBackFunction(YodaBaseWebView yodaBaseWebView, FunctionResultParams resultParams,
                                 String namespace, String command, String eventAction, String callBackToken) {
        callBackFunction(yodaBaseWebView, resultParams, GsonHelper.toJson(resultParams),
                namespace, command, eventAction, callBackToken);
    }

    public void dispose() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    public void generateErrorResult(YodaBaseWebView yodaBaseWebView, String namespace, String command,
                                    int resultCode, String message, String callBackToken) {
        FunctionResultParams resultParams = new FunctionResultParams();
        resultParams.mResult = resultCode;
        resultParams.mMessage = message;
        // The message is also the report action, with null turned into an empty string.
        callBackFunction(yodaBaseWebView, resultParams, namespace, command, TextUtils.emptyIfNull(message), callBackToken);
    }

    public void generateSuccessResult(YodaBaseWebView yodaBaseWebView, String namespace,
                                      String command, String callBackToken) {
        FunctionResultParams resultParams = new FunctionResultParams();
        // 1 is the result code this class sends for success.
        resultParams.mResult = 1;
        callBackFunction(yodaBaseWebView, resultParams, namespace, command, null, callBackToken);
    }

    /**
     * Runs action on the main thread through subscribeOn and delivers downstream on the io
     * scheduler; pair it with subscribeResult to answer the page.
     */
    public <T> Observable<T> observeUiHandle(T paramsModel, final Consumer<T> action) {
        return Observable.create(new AutoCompleteObservable<T>(paramsModel) {
            @Override
            public void run(T paramsModel) throws Exception {
                action.accept(paramsModel);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
    }

    public <T> Disposable subscribeResult(YodaBaseWebView yodaBaseWebView, final String namespace, final String command,
                                          final String callBackToken, Observable<T> observable) {

        // Each emitted item sends a success result, and an error sends an error result coded by
        // YodaThrowableKt.getCode. The returned Disposable is not tracked unless it is passed to
        // addDispose.
        return observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T paramsModel) {
                generateSuccessResult(yodaBaseWebView, namespace, command, callBackToken);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                generateErrorResult(yodaBaseWebView, namespace, command,
                        YodaThrowableKt.getCode(throwable), throwable.getMessage(), callBackToken);
            }
        });
    }

    private void callBackFunction(YodaBaseWebView yodaBaseWebView, FunctionResultParams resultParams,
                                      String params, String namespace, String command,
                                      String eventAction, String callBackToken) {
        BridgeInvokeContext invokeContext = yodaBaseWebView.getJavascriptBridge()
                .getInvokeContextCompatHelper()
                .findFromCompatMap(callBackToken);

        // A token without a registered context still gets one, built from the namespace, command
        // and mInvokeStartTimestamp.
        if (invokeContext == null) {
            invokeContext = BridgeInvokeContext.Companion.createFallbackContext(
                    namespace, command, "", callBackToken, mInvokeStartTimestamp);
        }

        if (yodaBaseWebView.getDebugKit() != null) {
            yodaBaseWebView.getDebugKit().addBridgeRecord(new DevModel.SuccessBridgeRecord(
                    namespace, command, mParams, params));
        }

        yodaBaseWebView.getJavascriptBridge().callback(callBackToken, params, invokeContext);

        // Report failures are only logged, so onComplete and dispose below still run.
        try {
            reportBridgeEvent(yodaBaseWebView, resultParams,
                    params, eventAction, invokeContext);
        } catch (Exception e) {
            YodaLogcat.i("YodaBridgeFunction", "reportBridgeEvent error: " + e.getMessage());
        }
        invokeContext.onComplete();
        // Ends every tracked subscription, so a single callback finishes all of the function's
        // pending Rx work.
        dispose();
    }

    public <T> Observable<T> observeUiHandle(YodaBaseWebView yodaBaseWebView, String params, Class<T> typeClass, final Consumer<T> action) {
        // Gson parses params on the calling thread while this method runs, so a parse failure
        // throws here instead of reaching the subscriber. Only action runs on the main thread.
        return Observable.just(CommonUtils.GSON.fromJson(params, typeClass))
                .doOnNext(action)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
    }

    public void setParamsForDebug(String params) {
        mParams = params;
    }

    /**
     * These overrides hold the kernel contract's defaults: an empty command and namespace, a null
     * invoke result and no automatic callback. Replies from this class go out through
     * callBackFunction.
     */
    @Override
    @NotNull
    public String getCommand() {
        return "";
    }

    @Override
    @NotNull
    public String getNamespace() {
        return "";
    }

    @Nullable
    @Override
    public Object invoke(@Nullable YodaWebView yodaWebView, @NotNull com.kwai.yoda.kernel.bridge.BridgeInvokeContext invokeContext) {
        return null;
    }

    @Override
    public boolean needCallback() {
        return false;
    }
}
