/*
 * Connects RxJava subjects within one page: each LifecycleOwner gets a center, cached in a static
 * map by weak reference, that forwards values, errors and completion from a source subject to a
 * target, optionally through a mapping function. Bridges are recorded source-to-target next to the
 * subscription that carries them, so removeSignal can undo the bridges a subject takes part in.
 * The center observes the owner's lifecycle and, on destroy, disposes all bridges and drops itself
 * from the cache.
 */
package com.kwai.component;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信号中心，实例跟随 LifecycleOwner创建与销毁
 */
public final class SignalCenter {

  private static final String TAG = "SignalCenter";
  /**
   * Values are weak, so a center stays cached only while something holds it strongly, such as the
   * lifecycle observer registered in the constructor, whose anonymous class references its center.
   */
  private static final Map<String, WeakReference<SignalCenter>> sSignalCenter = new HashMap<>();

  /**
   * Source to target; a source bridged twice keeps only its last target here, while mDisposableMap
   * keeps all of its subscriptions.
   */
  private Map<Subject<?>, Subject<?>> mSignalMap;
  private Map<Subject<?>, Disposable> mDisposableMap;

  @NonNull
  public static SignalCenter get(@NonNull final LifecycleOwner owner) {
    String key = getKey(owner);
    WeakReference<SignalCenter> signalCenterRef = sSignalCenter.get(key);
    SignalCenter existing = signalCenterRef == null ? null : signalCenterRef.get();
    if (existing != null) {
      // The weak reference is read once, so a cleared reference leads to a new center.
      return existing;
    } else {
      SignalCenter signalCenter = new SignalCenter(owner);
      sSignalCenter.put(key, new WeakReference<>(signalCenter));
      return signalCenter;
    }
  }

  private static String getKey(@NonNull final LifecycleOwner owner) {
    // Example: an owner of class com.example.PageActivity with hash code 12345 gives the key
    // com.example.PageActivity:12345; an anonymous owner class has no canonical name, so its key
    // starts with null.
    return owner.getClass().getCanonicalName() + ":" + owner.hashCode();
  }

  /**
   * Unlike get, this never creates a center, so callers use it to check without side effects.
   */
  public static boolean hasSignalCenter(@NonNull final LifecycleOwner owner) {
    String key = getKey(owner);
    WeakReference<SignalCenter> signalCenterRef = sSignalCenter.get(key);
    if (signalCenterRef == null) {
      return false;
    }
    SignalCenter signalCenter = signalCenterRef.get();
    return signalCenter != null;
  }

  //====================== 以下为debug方法 ===============================
  public static void logBridgeInfo(@NonNull final LifecycleOwner owner) {
    if (!hasSignalCenter(owner)) {
      Log.i(TAG, "no signal bridges in " + owner.getClass().getName());
      return;
    }
    // hasSignalCenter just found a live center, so get returns that one rather than building a new
    // one.
    SignalCenter center = get(owner);
    String log = "signal in " + owner.getClass().getName() + "\n";
    for (Map.Entry<Subject<?>, Subject<?>> entry : center.mSignalMap.entrySet()) {
      log += entry.getKey().getClass().getName();
      log += "--->";
      log += entry.getValue().getClass().getName();
      log += "\n";
    }
    Log.i(TAG, log);
  }

  public static void logSignalInfo(@NonNull final LifecycleOwner owner,
      Subject<?> signal) {
    if (!hasSignalCenter(owner)) {
      Log.i(TAG, "no signal bridges in " + owner.getClass().getName());
      return;
    }
    SignalCenter center = get(owner);
    String log = "signal in " + owner.getClass().getName() + "\n";
    for (Map.Entry<Subject<?>, Subject<?>> entry : center.mSignalMap.entrySet()) {
      // Only bridges where signal is the source or the target are logged.
      if (entry.getKey() != signal && entry.getValue() != signal) {
        continue;
      }
      log += entry.getKey().getClass().getName();
      log += "--->";
      log += entry.getValue().getClass().getName();
      log += "\n";
    }
    Log.i(TAG, log);
  }

  //====================== 以上为debug方法 ===============================

  private SignalCenter(@NonNull final LifecycleOwner owner) {
    mSignalMap = new HashMap<>();
    mDisposableMap = new HashMap<>();
    final Lifecycle lifecycle = owner.getLifecycle();
    // No observer is added for an already destroyed owner, so such a center is never cleared by
    // the lifecycle and stays cached only until it is garbage collected.
    if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
      lifecycle.addObserver(new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
          // The observer removes itself first, then every bridge is disposed and this owner's
          // cache entry is dropped.
          lifecycle.removeObserver(this);
          clearSignalCenter(getKey(owner));
        }
      });
    }
  }

  /**
   * 绑定同泛型的topic
   *
   * @param from 来源
   * @param to 去处
   */
  public final <T> void bridgeSignal(Subject<T> from, Subject<T> to) {
    // checkBridge rejects the exact same pair and the reverse pair before any subscription is
    // made.
    checkBridge(from, to);
    Disposable disposable = bridgeSignalInternal(from, to);
    mSignalMap.put(from, to);
    // Keyed by source: each source keeps its own subscriptions.
    putDisposable(from, disposable);
  }

  /**
   * 绑定不同泛型的topic
   *
   * @param from 来源
   * @param to 去处
   * @param func T to S的转化规则
   */
  public final <T, S> void bridgeSignal(Subject<T> from, Subject<S> to,
      Function<T, S> func) {
    checkBridge(from, to);
    Disposable disposable = bridgeSignalInternal(from, to, func);
    mSignalMap.put(from, to);
    putDisposable(from, disposable);
  }

  /**
   * 去除一个Signal，解除它参与的bridge订阅
   */
  public final void removeSignal(Subject<?> signal) {
    // The source case is checked first, so a subject that is both a source and a target only has
    // its outgoing bridges removed.
    if (mSignalMap.containsKey(signal)) {
      Subject<?> to = mSignalMap.get(signal);
      mSignalMap.remove(signal);
      // As a source, its stored disposable covers every bridge it feeds, so all of them end here.
      Disposable disposable = mDisposableMap.get(signal);
      if (!disposable.isDisposed()) {
        //signal作为来源，解除到to的订阅
        disposable.dispose();
      }
      mDisposableMap.remove(signal);
    } else if (mSignalMap.containsValue(signal)) {
      //去处为signal,解绑关系
      List<Subject<?>> removeList = new ArrayList<>();
      // As a target, every source bridged to it is found by identity, and that source's whole
      // stored disposable is disposed, including any bridges it carries to other targets.
      for (Map.Entry<Subject<?>, Subject<?>> entry : mSignalMap.entrySet()) {
        if (entry.getValue() == signal) {
          removeList.add(entry.getKey());
        }
      }

      for (Subject<?> from : removeList) {
        Disposable disposable = mDisposableMap.remove(from);
        if (!disposable.isDisposed()) {
          //signal作为去处，先解除订阅
          disposable.dispose();
        }
        mSignalMap.remove(from);
      }
    }
  }

  private <T> Disposable bridgeSignalInternal(Subject<T> from, final Subject<T> to) {
    // Forwards onNext, onError and onComplete one-to-one, so ending the source also ends the
    // target.
    return from.subscribe(new Consumer<T>() {
      @Override
      public void accept(T t) throws Exception {
        to.onNext(t);
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        to.onError(throwable);
      }
    }, new Action() {
      @Override
      public void run() throws Exception {
        to.onComplete();
      }
    });
  }

  private <T, S> Disposable bridgeSignalInternal(Subject<T> from, final Subject<S> to,
      final Function<T, S> func) {
    return from.subscribe(new Consumer<T>() {
      @Override
      public void accept(T t) throws Exception {
        // If func throws, RxJava's lambda observer disposes this subscription and passes the
        // exception to the error consumer, so the target receives onError.
        to.onNext(func.apply(t));
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        to.onError(throwable);
      }
    }, new Action() {
      @Override
      public void run() throws Exception {
        to.onComplete();
      }
    });
  }

  private void putDisposable(Subject<?> from, Disposable disposable) {
    // Example: bridging A to B and then A to C stores a CompositeDisposable of both subscriptions
    // under A, so removing A ends both.
    Disposable previous = mDisposableMap.put(from, disposable);
    if (previous != null) {
      mDisposableMap.put(from, new CompositeDisposable(previous, disposable));
    }
  }

  private void checkBridge(Subject<?> from, Subject<?> to) {
    // Identity comparison against the single recorded target of from.
    if (mSignalMap.get(from) == to) {
      throw new ComponentException("已存在此bridge，重复建立bridge");
    }

    // Example: after bridging A to B, bridging B to A throws, since the two would keep forwarding
    // to each other.
    if (mSignalMap.get(to) == from) {
      //防止两个bridge
      throw new ComponentException("不要双向订阅，否则会死循环");
    }
  }

  private void clearSignalCenter(String signalKey) {
    // Disposes every bridge this center still holds before emptying both maps.
    for (Map.Entry<Subject<?>, Disposable> entry : mDisposableMap.entrySet()) {
      Disposable disposable = entry.getValue();
      if (!disposable.isDisposed()) {
        disposable.dispose();
      }
    }
    mSignalMap.clear();
    mDisposableMap.clear();

    //从缓存中将自己remove
    sSignalCenter.remove(signalKey);
  }
}
