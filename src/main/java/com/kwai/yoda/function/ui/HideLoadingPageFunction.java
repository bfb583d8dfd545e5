/*
 * Answers a page's bridge call to hide the web view's loading page, then reports the outcome to
 * the page through callback. The hide is wrapped in an Observable that runs on the Android main
 * thread. Its integer result goes into a FunctionResultParams and is delivered on the io
 * scheduler. mDisposable holds the running subscription and blocks overlapping calls until the
 * completion action clears it.
 */
package com.kwai.yoda.function.ui;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.ViewComponentCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.function.FunctionResultParams;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.tool.YodaThrowableKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;

public class HideLoadingPageFunction extends YodaBridgeFunction {
  /**
   * Codes placed in mResult: NOT_CHANGE is set here for an overlapping call, while a finished hide
   * reports whatever integer hideLoadingPage returns.
   */
  public static final int SUCCESS = 1;
  public static final int NOT_CHANGE = 2;

  /**
   * Subscription of the hide in progress, or null after it completed; it is checked before each
   * new call starts.
   */
  private Disposable mDisposable;

  /**
   * Wraps a code as a bridge result; for example, value 2 yields params whose mResult equals
   * NOT_CHANGE.
   */
  private FunctionResultParams createResultParams(int value) {
    // When PatchProxy yields anything other than the PatchProxyResult class sentinel, that object
    // is returned instead of the built params.
    Object patchResult = PatchProxy.applyInt(HideLoadingPageFunction.class, "2", this, value);
    if (patchResult != PatchProxyResult.class) {
      return (FunctionResultParams) patchResult;
    }
    FunctionResultParams resultParams = new FunctionResultParams();
    resultParams.mResult = value;
    return resultParams;
  }

  @Override
  public void handler(final YodaBaseWebView webView, final String url, final String function,
      String params, final String callback) throws YodaException, JSONException {
    // If a patch handles the call, the body below never runs and no callback is sent from here.
    if (PatchProxy.isSupport(HideLoadingPageFunction.class) && PatchProxy
        .applyVoid(new Object[]{webView, url, function, params, callback}, this,
            HideLoadingPageFunction.class, "1")) {
      return;
    }
    // A call arriving while an earlier one is still running is answered with NOT_CHANGE and leaves
    // the earlier subscription running.
    if (mDisposable != null && !mDisposable.isDisposed()) {
      callBackFunction(webView, createResultParams(NOT_CHANGE), url, function, "", callback);
      return;
    }

    // The hide is subscribed on the main thread because it touches the view, and results are then
    // observed on io so the callback is sent off the main thread.
    mDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
      @Override
      public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(ViewComponentCallerKt.hideLoadingPage(webView));
        emitter.onComplete();
      }
    }).subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .subscribe(new Consumer<Integer>() {
          @Override
          public void accept(Integer integer) {
            callBackFunction(webView, createResultParams(integer), url, function, "", callback);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // Failures reach the page with the code taken from YodaThrowableKt.getCode; the
            // completion action below is not run on this path.
            generateErrorResult(webView, url, function, YodaThrowableKt.getCode(throwable),
                throwable.getMessage(), callback);
          }
        }, new Action() {
          @Override
          public void run() {
            // Clearing the field after completion lets the next call start a fresh hide instead of
            // getting NOT_CHANGE.
            mDisposable = null;
          }
        });
  }
}
