package com.smile.gifmaker.mvps.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velbeno.utility.SystemUtil;
import com.velbeno.utility.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 迭代之中，不推荐使用 PresenterV1Base
 *
 * @param <T> 数据 model 类型
 * @param <C> 调用者上下文，详见 bind 方法
 */
@Deprecated
public class PresenterV1Base<T, C> implements LifecycleObserver {

  /**
   * {@code PresenterV1Base} 本身用于添加子 presenter 的 id。
   */
  public static final int SELF_ID = 0;

  /**
   * 子 {@code PresenterV1Base} 用于添加 {@link PresenterV1Base} 的容器。
   */
  private final List<Pair<PresenterV1Base<T, C>, Integer>> mPresenters = new ArrayList<>();

  /**
   * 数据模型，可以为 null
   */
  private T mModel;

  /**
   * 通过 bind 方法传递给 Presenter 的调用者上下文，可以为 null。例如 RecyclerView 的 holder 对象
   */
  private C mCallerContext;

  private View mView;
  /**
   * Set only when this presenter is created as a child, and cleared on destroy.
   */
  private PresenterV1Base mParent;
  /**
   * Caches findViewById results by id, including null results.
   */
  private SparseArray<View> mHolder;
  private boolean mIsCreated;
  private boolean mIsBound;
  private boolean mIsDestroyed;

  /**
   * 内部的 onCreateView 帮助方法。
   *
   * @param id {@link #mView} 内用于添加子View的容器 resourceId
   * @param presenter 要添加的 presenter
   */
  private void onCreateInternal(final int id, final PresenterV1Base<T, C> presenter) {
    // A child whose container id is not found in this view is never created, and so is skipped by
    // bind, pause, resume, stop and destroy.
    final View container = (id == SELF_ID ? mView : findViewById(id));
    if (container != null) {
      presenter.mParent = this;
      presenter.create(container);
    }
  }

  /**
   * 某些方法需要在 OnCreateView 之后才能正常使用
   */
  private void throwIfNotCreated() {
    // Thrown whenever create has not run yet, although the message mentions bind.
    if (!isCreated()) {
      throw new IllegalArgumentException("This method should not be invoke before bind.");
    }
  }

  /**
   * 添加上层管理的 {@link PresenterV1Base}，{@link PresenterV1Base} 生命周期由上层管理
   *
   * @param presenter 要添加的 presenter，添加进来的子presenter，添加到 {@link #mView} 内部
   * @return 返回自身，便于链式调用
   */
  public final PresenterV1Base<T, C> add(PresenterV1Base<T, C> presenter) {
    return add(SELF_ID, presenter);
  }

  /**
   * 添加上层管理的 {@link PresenterV1Base }，生命周期由上层管理。定义一个resId为 @+id/child_container 的 View。
   * <pre>{@code
   * <View
   *     ...
   *     android:id="@+id/child_container"/>
   * }</pre>
   *
   * @param id    要添加的 presenter，添加进来的子presenter，添加到 {@link #mView} 中 id 为 {@code id} 的 View 内
   * @param presenter 要添加的 presenter
   * @return 返回自身，便于链式调用
   */
  public final PresenterV1Base<T, C> add(int id, PresenterV1Base<T, C> presenter) {

    // 如果自己已经被销毁，将不再接受任何子 presenter
    if (mIsDestroyed) {
      return this;
    }

    // The child is recorded before the create and bind steps, so it stays in the list even if its
    // container is missing.
    mPresenters.add(new Pair<>(presenter, id));

    // 因为自己已经 onCreate了，所以子Presenter也要onCreate
    if (isCreated()) {
      onCreateInternal(id, presenter);
    }

    // 因为自己已经 attach 了，所以子Presenter也要 attach
    if (isBound() && presenter.isCreated()) {
      // A created child added after binding gets the current model at once, without waiting for
      // the next bind.
      presenter.bind(mModel, mCallerContext);
    }
    return this;
  }

  /**
   * 将事件（返回键事件）传递给内部的 {@code PresenterV1Base}。
   *
   * @return 如果最后 {@code PresenterV1Base} 消费了事件，则返回 true，否则 false
   */
  public final boolean backPressed() {
    // Children are asked in the order they were added; the first one that consumes the event stops
    // the search, and this presenter is asked last.
    for (Pair<PresenterV1Base<T, C>, Integer> pair : mPresenters) {
      PresenterV1Base<T, C> p = pair.first;
      if (p.isCreated() && p.onBackPressed()) {
        return true;
      }
    }
    return onBackPressed();
  }

  /**
   * 通知各个 {@code PresenterV1Base} 绑定到了一个数据对象上。
   *
   * @param model         数据对象
   * @param callerContext 调用者提供的额外信息，例如 RecyclerView 的 holder 对象。
   */
  public final void bind(T model, C callerContext) {
    // Requires create first, because children are created here from views found through
    // findViewById.
    throwIfNotCreated();
    this.mModel = model;
    this.mCallerContext = callerContext;
    for (Pair<PresenterV1Base<T, C>, Integer> pair : mPresenters) {

      PresenterV1Base<T, C> presenter = pair.first;
      // 尚未创建的子Presenter先创建再绑定
      if (!presenter.isCreated()) {
        // Retries children whose container was missing earlier, in case it is present now.
        onCreateInternal(pair.second, presenter);
      }

      if (presenter.isCreated()) {
        presenter.bind(mModel, mCallerContext);
      }
    }

    // Children are bound before this presenter's onBind, and mIsBound is set only after onBind
    // returns.
    onBind(mModel, callerContext);
    mIsBound = true;
  }

  /**
   * 元素复用场景用于清空Presenters
   */
  public void clearPresenters() {
    // Only drops the references; removed children are not destroyed or unbound.
    mPresenters.clear();
  }

  /**
   * 初始化 Presenter，这个函数由外部调用且只能被调用一次。
   *
   * @param rootView Presenter要绑定的 View
   */
  public final void create(View rootView) {
    // A second call throws, so the same instance cannot be given a new root view.
    if (mIsCreated) {
      throw new IllegalStateException("Presenter只能被初始化一次.");
    }

    mIsCreated = true;
    mView = rootView;
    mHolder = new SparseArray<>();

    // Children are created before this presenter's own onCreate runs.
    for (Pair<PresenterV1Base<T, C>, Integer> pair : mPresenters) {
      onCreateInternal(pair.second, pair.first);
    }

    onCreate();
  }

  /**
   * 销毁当前的 View 上附属的 Presenter。
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void destroy() {
    // A repeated destroy does nothing and is only logged in debug builds.
    if (mIsDestroyed) {
      if (SystemUtil.isDebug()) {
        Log.e("PresenterV1Base", "Presenter has been destroyed. Presenter is " + this.toString());
      }
      return;
    }

    // The flag is set first, so add calls made during teardown are ignored.
    mIsDestroyed = true;
    for (Pair<PresenterV1Base<T, C>, Integer> pair : mPresenters) {
      PresenterV1Base<T, C> presenter = pair.first;
      if (presenter.isCreated()) {
        presenter.destroy();
      }
    }

    // The model, caller context and parent are cleared after onDestroy, so onDestroy can still
    // read them.
    onDestroy();
    mModel = null;
    mCallerContext = null;
    mParent = null;
  }

  /**
   * 从当前的 {@link #mView} 中找到 id 为 id 的View，内部有缓存，所以你可以不用太担心
   * frequent invoke 方法的效率。
   *
   * @param id 由 {@code R.id} 生成的 resource id。
   * @param <V> {@link View}
   * @return 查找到的 View 或 null
   */
  @SuppressWarnings("unchecked")
  public <V extends View> V findViewById(int id) {
    throwIfNotCreated();
    View view = mHolder.get(id);
    if (view != null) {
      return (V) view;
    }
    // A null root view caches null for the id; a cached null is looked up again on the next call.
    view = (mView == null) ? mView : mView.findViewById(id);
    mHolder.put(id, view);
    return (V) view;
  }

  @Nullable
  public C getCallerContext() {
    return mCallerContext;
  }

  /**
   * 获取该 {@code PresenterV1Base} 代理的子 {@code PresenterV1Base}。
   *
   * @return 不为 null 的 List
   */
  @NonNull
  public final List<PresenterV1Base> getChildren() {
    List<PresenterV1Base> list = new ArrayList<>();
    for (Pair<PresenterV1Base<T, C>, Integer> pair : mPresenters) {
      list.add(pair.first);
    }
    return list;
  }

  /**
   * 获取 View 的上下文，一般在 Activity 中使用这个方法。
   *
   * @return {@link Context}
   */
  public Context getContext() {
    if (mView != null) {
      return mView.getContext();
    }
    // With no root view, falls back to the global application context.
    return GlobalConfig.CONTEXT;
  }

  public T getModel() {
    return mModel;
  }

  public PresenterV1Base getParent() {
    return mParent;
  }

  /**
   * 获取含子 {@code PresenterV1Base} 的 Collection
   *
   * @return 含有子 {@code PresenterV1Base} 的 Collection
   */
  public List getPresenters() {
    // Returns the live internal list, so changes to it affect this presenter's children.
    return mPresenters;
  }

  /**
   * 获取 View 所在的 Context 资源。
   *
   * @return {@link Resources}
   */
  public Resources getResources() {
    return getContext().getResources();
  }

  /**
   * 获取 View 所在的 Context String。
   *
   * @param id resource id
   * @return {@link Context#getString(int)}
   */
  public String getString(int id) {
    return getContext().getString(id);
  }

  public View getView() {
    return mView;
  }

  public boolean isBound() {
    return mIsBound;
  }

  public boolean isCreated() {
    return mIsCreated;
  }

  public boolean isDestroyed() {
    return mIsDestroyed;
  }

  public void onBind(T model, C callerContext) {
  }

  public void onCreate() {
  }

  public void onDestroy() {
  }

  @CallSuper
  public void onStop() {
  }

  /**
   * 是否在按下返回键的时候需要处理该事件。事件会优先传递给子
   * {@link PresenterV1Base}，如果子 {@link PresenterV1Base} 返回 true 则表示该事件会被消费。
   *
   * @return 如果该事件被消费则返回 true，否则返回 false。
   */
  public boolean onBackPressed() {
    return false;
  }

  public void onPause() {
  }

  public void onResume() {
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public final void pause() {
    // Children are paused first and this presenter's onPause runs last; resume and stop follow the
    // same order.
    for (Pair<PresenterV1Base<T, C>, Integer> pair : mPresenters) {
      PresenterV1Base<T, C> presenter = pair.first;
      if (presenter.isCreated()) {
        presenter.pause();
      }
    }
    onPause();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public final void resume() {
    for (Pair<PresenterV1Base<T, C>, Integer> pair : mPresenters) {
      PresenterV1Base<T, C> presenter = pair.first;
      if (presenter.isCreated()) {
        presenter.resume();
      }
    }
    onResume();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public final void stop() {
    for (Pair<PresenterV1Base<T, C>, Integer> pair : mPresenters) {
      PresenterV1Base<T, C> presenter = pair.first;
      if (presenter.isCreated()) {
        presenter.stop();
      }
    }
    onStop();
  }
}
