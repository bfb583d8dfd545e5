/*
 * Drives a UI component through create, bind, unbind and destroy, asking ComponentStateGraph
 * whether each move is allowed and running the matching perform step and subclass hook for each
 * state it reports. Create inflates or adopts the root view and gathers registered presenters,
 * replacements and plugins under one parent PresenterV2. Bind fills the DataContext from a
 * DataProvider, registers signals and a page lifecycle observer, then binds the presenters. Unbind
 * disposes auto-managed subscriptions, removes this component's signals from the owner's
 * SignalCenter and normally builds a fresh DataContext; destroy tears down presenters and view.
 */
package com.kwai.component;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.kwai.component.callercontext.DataProvider;
import com.smile.gifmaker.mvps.presenter.PresenterRootBinder;
import com.smile.gifmaker.mvps.presenter.PresenterV2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 什么是KwaiComponent?<br/>
 * Component的基类
 * <p>
 * 一个Component包含一个UI、一个DataContext、多个Presenter
 * <ul>
 *   使用KwaiComponent有哪些好处，<br/>
 *   <li/>解决耦合，提升UI内聚性，这是最重要的。
 *   <li/>生命周期管理 create，bind
 *   <li/>插件式化Service
 *   <li/>跨组件通讯信号绑定
 * </ul>
 * <p>
 * 如何使用KwaiComponent? 使用姿势如下
 * <ul>
 *   <li/> 创建好UI对象，DataContext对象。<br/>
 *   <li/> 创建好对应presenters, 这些Presenter可以是动态Plugin，也可以是replacePlugin
 *   <li/> 将Component和Presenter以及UI绑定起来
 *   <li/> 生命周期回调
 *     <ul>
 *       <li/>调用create
 *       <li/>调用bind
 *       <li/>调用destroy
 *     </ul>
 * </ul>
 * <p>
 * Component请务必记住生命周期流程:<br/>
 * ------> create --> onCreate --> bind --> onBind --> unbind --> onUnbind --> destroy --> onDestroy  -----<br/>
 * <ul>
 *   <li/> create 只触发一次，只有在create完成后才可继续进行bind
 *   <li/> bind 可能多次调用，伴随着unbind出现
 *   <li/> destroy 只触发一次，一旦触发不可恢复
 * </ul>
 *
 * @param <UI> 本Component依赖的View在UI层面的描述
 * @param <DATA> 本Component依赖的数据模型
 */
public abstract class KwaiComponent<UI extends ComponentUIDescribe, DATA extends DataContext> {

  @NonNull
  public UI mUi;
  @NonNull
  public DATA mDataContext;
  public Context mContext;

  @Nullable
  private DataProvider<DATA> mDataProvider;
  @Nullable
  private Object[] mExtraContext;

  private ComponentStateGraph.ComponentState mState = ComponentStateGraph.ComponentState.INIT;
  /**
   * Held weakly so the component does not keep the page alive; the lifecycle and signal helpers do
   * nothing once the reference has been cleared.
   */
  public WeakReference<LifecycleOwner> mLifecycleOwnerRef;
  /**
   * Set by bind when it is called while already bound; it tells performUnbind, if that runs during
   * the same transition, to keep the DataContext and provider just supplied, and performBind
   * clears it again.
   */
  private boolean mIsReBinding = false;
  /**
   * Set only by create(ViewStub, int, boolean); when true the stub is not inflated and presenters
   * are not created until the first bind.
   */
  private boolean mIsLazy = false;
  private LifecycleObserver mLifecycleObserver;

  /**
   * Parent presenter holding every registered presenter and plugin; create, bind, unbind and
   * destroy are forwarded to it only when it has children.
   */
  private PresenterV2 mPresenter = new PresenterV2();

  private List<PresenterV2> mPlugins = new ArrayList<>();
  /**
   * Keyed by a presenter's exact runtime class; addPresenter swaps in the mapped instance at
   * registration time.
   */
  private Map<Class<? extends PresenterV2>, PresenterV2> mReplacePluginMap = new HashMap<>();

  /**
   * Subscriptions to dispose on unbind; performUnbind replaces this instance because a disposed
   * CompositeDisposable immediately disposes anything added to it afterwards.
   */
  private CompositeDisposable mAutoDisposables = new CompositeDisposable();


  public KwaiComponent(@NonNull final LifecycleOwner lifecycleOwner) {
    mLifecycleObserver = new LifecycleEventObserver() {
      @Override
      public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        onPageStateChange(source, event);
      }
    };
    // uiDescribe and dataContext run inside this constructor, before a subclass's own field
    // initializers and constructor body, so implementations must not rely on subclass fields.
    mUi = uiDescribe();
    mDataContext = dataContext();
    mLifecycleOwnerRef = new WeakReference<>(lifecycleOwner);
  }

  //以下为组件生命周期控制方法
  /**
   * 创建组件，完成Presenter初始化。<br/>
   * 在调用此方法前必须设置好UI，否则会产生crash，一般调用流程如下:<br/>
   * <ul>
   *   <li/>构造方法中调用 uiDescribe
   *   <li/>调用registerPresenters注册所有动态Plugin和replacePlugin
   *   <li/>调用create完成组件初始化
   * </ul>
   */
  public void create(@NonNull ViewStub viewStub, @LayoutRes int layoutId) {
    create(viewStub, layoutId, false);
  }

  /**
   * 创建组件，完成Presenter初始化。<br/>
   * 在调用此方法前必须设置好UI，否则会产生crash，一般调用流程如下:<br/>
   * <ul>
   *   <li/>构造方法中调用 uiDescribe
   *   <li/>调用registerPresenters注册所有动态Plugin和replacePlugin
   *   <li/>调用create完成组件初始化
   * </ul>
   */
  public void create(@NonNull ViewStub viewStub, @LayoutRes int layoutId, boolean isLazy) {
    mIsLazy = isLazy;
    mUi.mUIFrom = UIFrom.STUB_VIEW;
    // The layout is only set on the stub here; inflation happens in prepareUI, during create or,
    // when lazy, during the first bind.
    viewStub.setLayoutResource(layoutId);
    mUi.setViewStub(viewStub);
    moveToState(ComponentStateGraph.ComponentState.CREATE);
  }

  /**
   * 创建组件，完成Presenter初始化。<br/>
   * 在调用此方法前必须设置好UI，否则会产生crash，一般调用流程如下:<br/>
   * <ul>
   *   <li/>构造方法中调用 uiDescribe
   *   <li/>调用registerPresenters注册所有动态Plugin和replacePlugin
   *   <li/>调用create完成组件初始化
   * </ul>
   */
  public void create(@NonNull View view) {
    // A ViewStub is inflated later in prepareUI; any other view is used directly as the root.
    if (view instanceof ViewStub) {
      mUi.mUIFrom = UIFrom.STUB_VIEW;
      mUi.setViewStub((ViewStub) view);
    } else {
      mUi.mUIFrom = UIFrom.OUTSIDE_VIEW;
      mUi.setRootView(view);
    }
    moveToState(ComponentStateGraph.ComponentState.CREATE);
  }

  /**
   * 组件绑定数据，如果改数据组件已经绑定过数据，会先执行unbind解绑老数据，然后bind新数据<br/>
   * 绑定数据会进行Presenter的bind操作<br/>
   * 绑定元素如下:<br/>
   * <ul>
   *   <li/>使用@link{KwaiComponent#mDataContext}中的所有数据
   * </ul>
   * <p>
   * 一般调用流程如下 （在拿到数据模型后）:<br/>
   * <ul>
   *   <li/>调用dataContext()方法，触发DataContext的构造方法
   *   <li/>调用bind()完成数据绑定
   * </ul>
   */
  public void bind(@NonNull DataProvider<DATA> dataProvider) {
    // Every bind replaces the provider and clears any extra context left from an earlier call.
    mDataProvider = dataProvider;
    mExtraContext = null;
    // When already bound, the old signals are removed and a fresh DataContext is built before the
    // state move, and mIsReBinding keeps performUnbind from discarding this new context and
    // provider.
    if (mState == ComponentStateGraph.ComponentState.BIND) {
      //重新bind的情况下，重新生成dataContext
      removeSignalInSignalCenter();
      mDataContext = dataContext();
      mIsReBinding = true;
    }
    moveToState(ComponentStateGraph.ComponentState.BIND);
  }

  /**
   * 组件绑定数据，如果改数据组件已经绑定过数据，会先执行unbind操作，然后bind新数据<br/>
   * 绑定数据会进行Presenter的bind操作<br/>
   * 绑定元素如下:<br/>
   * <ul>
   *   <li/>使用@link{KwaiComponent#mDataContext}中的所有数据
   *   <li/>所有extraContext
   * </ul>
   * <p>
   * 一般调用流程如下 （在拿到数据模型后）:<br/>
   * <ul>
   *   <li/>调用dataContext()方法，触发DataContext的构造方法
   *   <li/>调用bind()完成数据绑定
   * </ul>
   *
   * （这个方法会尽量被少使用，不推荐的做法)
   */
  public void bind(@Nullable DataProvider<DATA> dataProvider, @NonNull Object... extraContext) {
    mDataProvider = dataProvider;
    // A null provider here means the presenters are bound with the extra context objects alone;
    // see performBind for how both are merged.
    mExtraContext = extraContext;
    if (mState == ComponentStateGraph.ComponentState.BIND) {
      //重新bind的情况下，重新生成dataContext
      removeSignalInSignalCenter();
      mDataContext = dataContext();
      mIsReBinding = true;
    }
    moveToState(ComponentStateGraph.ComponentState.BIND);
  }

  /**
   * 组件解绑数据<br/>
   * 解绑元素包括:<br/>
   * <ul>
   *   <li/>释放自动解除的订阅与本Component的信号
   *   <li/>调用bind创建的所有Presenter的unbind
   * </ul>
   */
  public void unbind() {
    moveToState(ComponentStateGraph.ComponentState.UNBIND);
  }


  /**
   * 销毁，不允许后续create或者bind
   */
  public void destroy() {
    moveToState(ComponentStateGraph.ComponentState.DESTROY);
  }

  /**
   * Plugins are added to the parent presenter after registerPresenters runs, so they must be
   * supplied before create and end up after the registered presenters.
   */
  public final void plugin(@NonNull PresenterV2 plugin) {
    mPlugins.add(plugin);
  }

  /**
   * Must be called before create, because addPresenter consults this map at the moment each
   * presenter is registered.
   */
  public final void replacePlugin(@NonNull Class<? extends PresenterV2> clazz,
      @NonNull PresenterV2 replacePlugin) {
    mReplacePluginMap.put(clazz, replacePlugin);
  }


  /**
   * 本Component是否已经创建完成<br/>
   * 本Component创建完成的定义为:<br/>
   * <ul>
   *   <li/>已经调用过create
   *   <li/>已经绑定过ui
   * </ul>
   *
   * @return 是否已经创建完成
   */
  public final boolean isCreated() {
    // States are compared by their index in ComponentStateGraph, so any state ordered at or after
    // CREATE counts as created.
    return mState.index() >= ComponentStateGraph.ComponentState.CREATE.index();
  }


  /**
   * 本Component数据绑定完成<br/>
   * 本Component绑定完成的定义为:<br/>
   * <ul>
   *   <li/>已经调用过bind
   * </ul>
   *
   * @return 是否已经绑定数据
   */
  public final boolean isBind() {
    // Same index comparison as isCreated, against BIND.
    return mState.index() >= ComponentStateGraph.ComponentState.BIND.index();
  }


  /**
   * 本Component是否已经被销毁<br/>
   * 本Component销毁的定义为:<br/>
   * <ul>
   *   <li/>已经调用过destroy
   * </ul>
   *
   * @return 是否已经被销毁
   */
  public final boolean isDestroy() {
    return mState.index() == ComponentStateGraph.ComponentState.DESTROY.index();
  }

  @UiThread
  public void addToAutoDisposes(@NonNull  Disposable disposable) {
    // Everything added here is disposed together by performUnbind.
    mAutoDisposables.add(disposable);
  }

  // 以下为子类必须实现的方法

  /**
   * 获取UI描述<br/>
   * Component使用了哪些UI，必须在这个方法里面定义好所有的筹备工作<br/>
   *
   * @return UIDescribe
   */
  @NonNull
  public abstract UI uiDescribe();

  /**
   * 封装好各个模块所需要的数据<br/>
   * Component使用哪些数据模型，需要在这里封装好。 模型即使是非pojo（如通讯，如Adapter）也可以封装在@link{DataContext}
   *
   * @return dataContext
   */
  @NonNull
  public abstract DATA dataContext();

  /**
   * 注册此Component中的所有Presenter进来，组成一个小的被管理的Presenters集合<br/>
   *
   * [注意] 如果有继承的情况，子类务必先调用父类的Presenter，然后再调用自己的，因为Presenter之间可能会有强依赖。<br/>
   */
  public abstract void registerPresenters();

  //以下为拓展方法 ===========

  /**
   * 业务生命周期回调，在组件create完成后调用<br/>
   *
   * [注意]不推荐在此进行数据初始化，不符合面向对象原则<br/>
   *
   * @see #create(View)
   */
  public void onCreate() {
  }

  /**
   * 业务生命周期回调，是否允许加载<br/>
   * 可以作为初始化控制开关
   *
   * @return 是否允许加载组件相关逻辑
   * @see #bind(DataProvider)
   */
  public boolean loadCondition() {
    return true;
  }

  /**
   * 业务生命周期回调，在组件绑定数据时调用<br/>
   * 它的调用时机为:<br/>
   * <ul>
   *   <li/>bind的时候
   *   <li/>loadCondition为true
   *   <li/>数据绑定完成
   * </ul>
   *
   * [注意]不推荐在此进行数据初始化，不符合面向对象原则<br/>
   *
   * @see #bind(DataProvider)
   */
  public void onBind() {
  }

  /**
   * 业务生命周期回调，在组件解绑数据时调用<br/>
   * 它的调用时机为:<br/>
   * <ul>
   *   <li/>unbind的时候。
   * </ul>
   */
  public void onUnbind() {
  }

  /**
   * 业务生命周期回调，当组件被销毁时回调<br/>
   * 它的调用时机为:<br/>
   * <ul>
   *   <li/>当组件释放时
   * </ul>
   */
  public void onDestroy() {

  }


  /**
   * 页面状态改变，如Resume，Pause等等
   * <li/>子类可重载
   * 注：子类没必要强制调用super.onPageStateChange(source,event)
   *
   * @param source 页面的LifecycleOwner
   * @param event  生命周期事件
   */
  public void onPageStateChange(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
  }

  /**
   * 如果需要在此添加状态，务必添加迁移状态
   */
  private void moveToState(ComponentStateGraph.ComponentState targetState) {
    // The graph decides the path and calls onState for each state it steps through; each case runs
    // the internal perform step before the subclass hook, so hooks see views and presenters
    // already updated.
    if (!ComponentStateGraph
        .moveToState(mState, targetState, new ComponentStateGraph.StateCallback() {
          @Override
          public void onState(ComponentStateGraph.ComponentState nextState) {
            switch (nextState) {
              case DESTROY:
                performDestroy();
                onDestroy();
                break;
              case UNBIND:
                performUnbind();
                onUnbind();
                break;
              case BIND:
                performBind();
                // loadCondition is checked again here, matching the early return in performBind,
                // so onBind is skipped when the condition returns false both times.
                if (loadCondition()) {
                  //如果需要添加加载条件，则重写这个方法
                  onBind();
                }
                break;
              case CREATE:
                performCreate();
                onCreate();
                break;
              case INIT:
                // Returning to INIT only resets the state field; no teardown runs for it here.
                mState = ComponentStateGraph.ComponentState.INIT;
                //退回初始化状态
                break;
              default:
                break;
            }
          }
        })) {
      // Thrown when ComponentStateGraph rejects moving from the current state to the target.
      throw new IllegalStateException(
          "不能从 " + mState + " 跳到 " + targetState + ", class:" + getClass().getName());
    }
  }

  private void performCreate() {
    // The UI is prepared before registerPresenters so presenters can be created on an existing
    // root view.
    prepareUI();

    registerPresenters();
    // Plugins follow the presenters added by registerPresenters, so ordering dependencies run
    // registration order first, then plugin order.
    for (PresenterV2 baseComponentPresenter : mPlugins) {
      mPresenter.add(baseComponentPresenter);
    }
    if (mPresenter.hasChildPresenter()) {
      // The presenter tree gets the UI description even in lazy mode, where creating the
      // presenters waits for bind.
      PresenterRootBinder.bindRootUIDescribe(mPresenter, mUi);
      if (!mIsLazy) {
        mPresenter.create(mUi.mRootView);
      }
    }
    // mState changes only after every step above succeeds; an exception leaves the earlier state.
    mState = ComponentStateGraph.ComponentState.CREATE;
  }

  private void prepareUI() {
    if (mUi.mUIFrom == UIFrom.STUB_VIEW) {
      //如果是懒加载创建，则等到bind时再inflate真实view
      if (mState.index() < ComponentStateGraph.ComponentState.CREATE.index() && mIsLazy) {
        return;
      }
      mUi.inflate();
    }
    // Every path must end with a root view; an outside null view or an uninflated stub fails here.
    if (mUi.mRootView == null) {
      throw new ComponentException("Component需要绑定View");
    }

    // mContext is taken from the root view only when still unset, so a lazy component has no
    // context until its first bind.
    if (mContext == null) {
      mContext = mUi.mRootView.getContext();
    }
    //前期做好获取基本View的工作
    mUi.doBindView();
  }


  public final void addPresenter(@NonNull PresenterV2 Presenter) {
    // The lookup uses the exact runtime class, so a replacement registered under a base presenter
    // class does not replace instances of its subclasses.
    PresenterV2 replacePresenter = mReplacePluginMap.get(Presenter.getClass());
    if (null != replacePresenter) {
      mPresenter.add(replacePresenter);
    } else {
      mPresenter.add(Presenter);
    }
  }

  /**
   * 注册事件监听
   * <br/>
   * 这个方法需要在LoadCondition通过之后进行
   */
  private void registerLifeCycle() {
    if (mLifecycleOwnerRef != null) {
      LifecycleOwner owner = mLifecycleOwnerRef.get();
      if (owner != null) {
        owner.getLifecycle().addObserver(mLifecycleObserver);
      }
    }
  }

  /**
   * 绑定数据：初始化DataContext，注册生命周期监听与信号，并bind Presenter
   */
  private void performBind() {
    mIsReBinding = false;
    // The provider fills the DataContext before loadCondition runs, so the condition can inspect
    // the bound data.
    if (mDataProvider != null) {
      mDataProvider.initData(mDataContext);
    }

    // When the condition fails, no view, lifecycle observer, signal or presenter binding is set
    // up.
    if (!loadCondition()) {
      return;
    }

    // Reached on a lazy component's first bind or after the view was uninstalled; the view comes
    // first because presenters may read from it while binding.
    if (!mUi.isInflated()) {
      //如果还没有初始化(也可能是从unbind后bind重新来的）
      //在此bind需要在bind真实view,然后再bind presenter（可能从卡片中拿数据，所以需要view先拿到）
      prepareUI();
      if (mPresenter.hasChildPresenter()) {
        mPresenter.create(mUi.mRootView);
      }
    }
    // The page observer is registered only after loadCondition passes; unRegisterLifeCycle removes
    // it on unbind.
    registerLifeCycle();
    //注册信号
    mDataContext.registerSignals();

    //绑定数据
    if (mPresenter.hasChildPresenter()) {
      // Presenters need at least one source, so having neither a provider nor extra context throws
      // ComponentException.
      if (mDataProvider == null && mExtraContext == null) {
        throw new ComponentException("没有提供数据源，请提供presenter.bind的数据源");
      }
      if (mDataProvider == null) {
        //当没有提供数据源，则只绑定extraContext
        mPresenter.bind(mExtraContext);
      } else if (mExtraContext == null) {
        //当没有提供extra context，则只绑定DataContext
        mPresenter.bind(mDataContext);
      } else {
        //都提供了，则合并起来，DataContext放在最后
        Object[] temp = new Object[mExtraContext.length + 1];
        // Example: two extra objects give a three-slot array [extra0, extra1, dataContext], with
        // the DataContext always last.
        System.arraycopy(mExtraContext, 0, temp, 0, mExtraContext.length);
        temp[mExtraContext.length] = mDataContext;
        mPresenter.bind(temp);
      }
    }
    mState = ComponentStateGraph.ComponentState.BIND;
  }

  /**
   * 解绑数据，释放订阅、生命周期监听与信号
   */
  private void performUnbind() {
    //取消所有自动释放的订阅
    mAutoDisposables.dispose();
    mAutoDisposables = new CompositeDisposable();

    unRegisterLifeCycle();
    // Signals are removed before the DataContext may be replaced below, since removal reads the
    // current context's signal map.
    removeSignalInSignalCenter();
    // 执行各Presenter的unbind
    if (mPresenter.hasChildPresenter()) {
      mPresenter.unbind();
    }
    //重新绑定，则不建立新的DataContext，
    if (!mIsReBinding) {
      //Data Context Rebuild
      mDataContext = dataContext();
      // A plain unbind also drops the provider and extra context, so the next bind must supply
      // them; on a rebind the ones just passed to bind are kept.
      mDataProvider = null;
      mExtraContext = null;
    }
    mState = ComponentStateGraph.ComponentState.UNBIND;
  }

  private void performDestroy() {
    if (mPresenter.hasChildPresenter()) {
      //Presenter 彻底销毁
      mPresenter.destroy();
    }
    // Plugins, replacements and the DataContext are all released, so the component cannot be
    // reused after destroy.
    mPlugins.clear();
    mReplacePluginMap.clear();
    // Only an inflated view is uninstalled; a lazy component destroyed before any bind has none.
    if (mUi.isInflated()) {
      mUi.uninstallView();
    }

    mContext = null;
    mDataContext = null;
    mState = ComponentStateGraph.ComponentState.DESTROY;
  }


  /**
   * 反注册事件监听
   * <br/>
   * 本方法与@link{#registerLifeCycle}本配对
   */
  private void unRegisterLifeCycle() {
    if (mLifecycleOwnerRef.get() != null) {
      mLifecycleOwnerRef.get().getLifecycle().removeObserver(mLifecycleObserver);
    }
  }

  /**
   * remove所有本Component的信号
   */
  private void removeSignalInSignalCenter() {
    Map<String, Subject<?>> myCreateSignals = mDataContext.mSignals;
    // Nothing to remove when the context created no signals or the page is already gone.
    if (myCreateSignals.isEmpty() || mLifecycleOwnerRef.get() == null) {
      return;
    }
    LifecycleOwner owner = mLifecycleOwnerRef.get();
    // hasSignalCenter is checked first so removal never creates a new center through get.
    if (SignalCenter.hasSignalCenter(owner)) {
      SignalCenter signalCenter = SignalCenter.get(owner);
      for (Map.Entry<String, Subject<?>> entry : myCreateSignals.entrySet()) {
        // Each signal is removed whether it was a bridge source or target;
        // SignalCenter.removeSignal handles both cases.
        Subject<?> signal = entry.getValue();
        signalCenter.removeSignal(signal);
      }
    }
  }
}
