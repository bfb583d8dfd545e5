/*
 * Adapts a stream of HttpResponse items into a stream of Result items that does not end with an
 * error. Subscribing wraps the downstream observer in a ResultObserver and subscribes that to the
 * upstream. Each response becomes a Result.response item, and an upstream error becomes one
 * Result.error item followed by onComplete. onSubscribe and onComplete pass straight through.
 */
package com.velbeno.retrofit.rxjava2;

import com.kwai.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import http.HttpResponse;

public final class ResultObservable<T> extends Observable<Result<T>> {
  private Observable<HttpResponse<T>> upstream;

  public ResultObservable(Observable<HttpResponse<T>> upstream) {
    if (PatchProxy.applyVoidOneRefs(upstream, this, ResultObservable.class, "1")) {
      return;
    }
    this.upstream = upstream;
  }

  @Override
  public void subscribeActual(Observer<? super Result<T>> observer) {
    if (PatchProxy.applyVoidOneRefs(observer, this, ResultObservable.class, "2")) {
      return;
    }
    // Each subscription gets its own ResultObserver, so subscribers share no observer state.
    upstream.subscribe(new ResultObserver(observer));
  }

  public static class ResultObserver<R> implements Observer<HttpResponse<R>> {
    private Observer<? super Result<R>> observer;

    public ResultObserver(Observer<? super Result<R>> observer) {
      if (PatchProxy.applyVoidOneRefs(observer, this, ResultObserver.class, "1")) {
        return;
      }
      this.observer = observer;
    }

    @Override
    public void onComplete() {
      if (PatchProxy.applyVoid(this, ResultObserver.class, "5")) {
        return;
      }
      observer.onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
      if (PatchProxy.applyVoidOneRefs(throwable, this, ResultObserver.class, "4")) {
        return;
      }
      // If delivering the error item throws, the downstream gets onError with that failure
      // instead, and onComplete is skipped.
      try {
        observer.onNext(Result.<R>error(throwable));
      } catch (Throwable t) {
        try {
          observer.onError(t);
        } catch (Throwable inner) {
          // Fatal errors are rethrown; otherwise both failures go to the global RxJava error
          // handler, since the downstream has already failed to accept them.
          Exceptions.throwIfFatal(inner);
          RxJavaPlugins.onError(new CompositeException(t, inner));
        }
        return;
      }
      observer.onComplete();
    }

    @Override
    public void onSubscribe(Disposable disposable) {
      if (PatchProxy.applyVoidOneRefs(disposable, this, ResultObserver.class, "2")) {
        return;
      }
      observer.onSubscribe(disposable);
    }

    @Override
    public void onNext(HttpResponse<R> response) {
      if (PatchProxy.applyVoidOneRefs(response, this, ResultObserver.class, "3")) {
        return;
      }
      observer.onNext(Result.response(response));
    }
  }
}
