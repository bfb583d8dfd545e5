package com.velbeno.retrofit.rxjava2;

import com.velbeno.retrofit.priority.KsNetworkScheduler;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import okhttp3.Request;

/**
 * subscribeOn for a network call: the subscription runs on the scheduler, and a network scheduler
 * ({@link KsNetworkScheduler}) is given the call's request, whose priority decides where it runs.
 */
public final class KsObservableSubscribeOn<T> extends Observable<T> {
    private final ObservableSource<T> mSource;
    private final Scheduler mScheduler;
    private final Request mRequest;

    public KsObservableSubscribeOn(ObservableSource<T> source, Scheduler scheduler, Request request) {
        mSource = source;
        mScheduler = scheduler;
        mRequest = request;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        observer.onSubscribe(parent);
        Runnable task = () -> mSource.subscribe(parent);
        parent.setDisposable(mScheduler instanceof KsNetworkScheduler
                ? ((KsNetworkScheduler) mScheduler).scheduleDirect(task, mRequest)
                : mScheduler.scheduleDirect(task));
    }

    static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        private static final long serialVersionUID = 1L;

        private final Observer<? super T> mDownstream;
        private final AtomicReference<Disposable> mUpstream = new AtomicReference<>();

        SubscribeOnObserver(Observer<? super T> downstream) {
            mDownstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(mUpstream, d);
        }

        @Override
        public void onNext(T t) {
            mDownstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            mDownstream.onError(t);
        }

        @Override
        public void onComplete() {
            mDownstream.onComplete();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(mUpstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        void setDisposable(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }
    }
}
