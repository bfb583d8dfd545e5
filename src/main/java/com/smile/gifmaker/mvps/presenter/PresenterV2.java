/*
 * Runs a tree of presenters through the states INIT, CREATE, BIND, UNBIND and DESTROY. A public
 * call such as create, bind, unbind or destroy asks PresenterStateMachine to dispatch the
 * transition. For each state the callback receives, the matching PresenterAction runs the internal
 * step, which recurses over the child presenters and sets their state directly. Only when the node
 * is a root does it also run the user callbacks over the whole tree. Creation hands each child its
 * view and UI describe, and binding builds one InjectAccessor from the bound data and passes it
 * down to every child.
 */
package com.smile.gifmaker.mvps.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwai.component.IUIDescribe;
import com.smile.gifmaker.mvps.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import om.InjectReceiver;
import com.smile.gifshow.annotation.inject.Reference;

import sl.PresenterHost;
import sl.PresenterNode;

import sm.InjectAccessor;

import am.InjectHelper;
import cm.PresenterInjector;

/**
 * @Description: 新Presenter基类
 */
public class PresenterV2 implements PresenterNode<PresenterV2>, PresenterHost {
    /**
     * Static, so one setting applies to every presenter created afterwards; when true, create tags
     * its root view with the presenter.
     */
    private static boolean sAttachPresenterToView = false;
    /**
     * 当前Presenter的状态, {@link PresenterStateMachine.PresenterState}
     */
    public PresenterStateMachine.PresenterState mState = PresenterStateMachine.PresenterState.INIT;
    /**
     * presenter 数据封装
     */
    public PresenterContext mContext = new PresenterContext();
    /**
     * 是否为根节点Presenter
     */
    public boolean mIsRoot = true;
    /**
     * 根UIDescribe
     */
    public IUIDescribe mRootUIDescribe;
    /**
     * 子Presenter
     */
    private final List<PresenterV2> mPresenters = new ArrayList<>();
    /**
     * 复用节点与布局id的映射
     */
    private final Map<PresenterV2, Integer> mDuplicatePresenterMap = new HashMap<>();
    /**
     * Injectables
     */
    private final Set<InjectReceiver> mInjectables = new HashSet<>();
    /**
     * 注入器
     */
    private final PresenterInjector mInjectExtension = new PresenterInjector(this, PresenterV2.class);

    /**
     * 与presenter 绑定的 inject accessor, 仅在 doInject 期间有效
     */
    private InjectAccessor mAccessor;

    /**
     * 自动销毁
     */
    private CompositeDisposable mAutoDisposables = new CompositeDisposable();

    /**
     * Registers this presenter with its own injector, so each bind injects into this presenter's
     * fields.
     */
    public PresenterV2() {
        addToProviders(this);
    }

    public PresenterV2(boolean flag) {
        addToProviders(this);
    }

    /**
     * 设置Presenter添加到View里面
     *
     * @param isAttach 是否添加到View里面
     */
    public static void setAttachPresenterToView(boolean isAttach) {
        sAttachPresenterToView = isAttach;
    }

    @UiThread
    @Override
    public void create(@NonNull View rootView) {
        // The view and the UI describe are stored before the state move, because createInternal
        // reads both from mContext.
        updateView(rootView);
        if (this.mIsRoot && mRootUIDescribe != null) {
            updateUIDescribe(this.mRootUIDescribe);
        }

        moveToState(PresenterStateMachine.PresenterState.CREATE);

        addPresenterInfoToView(rootView);
    }

    /**
     * 创建UI, 内部调用{@link #create(View)}, 仅对根节点Presenter生效
     *
     * @param describeUI UIDescribe
     */
    @UiThread
    public void createUI(@NonNull IUIDescribe describeUI) {
        mRootUIDescribe = describeUI;
        View rootView = describeUI.getRootView();
        if (rootView == null) {
            throw new RuntimeException("rootView不能为空：" + getClass().getName());
        }
        create(rootView);
    }

    /**
     * The data is stored first so that bindInternal can build its accessor from it.
     */
    @UiThread
    @Override
    public final void bind(@NonNull Object... data) {
        updateData(data);
        moveToState(PresenterStateMachine.PresenterState.BIND);
    }

    @UiThread
    @Override
    public final void unbind() {
        moveToState(PresenterStateMachine.PresenterState.UNBIND);
    }

    @UiThread
    @Override
    public final void destroy() {
        moveToState(PresenterStateMachine.PresenterState.DESTROY);
    }

    @UiThread
    @Override
    public final PresenterV2 add(@NonNull PresenterV2 presenter) {
        // Marks the child as non-root and registers it as a provider. If this node is already
        // created, the child is created at once on this node's root view.
        onNewChildPresenter(presenter);
        if (isCreated() && !presenter.isCreated()) {
            matchCreateState(presenter, mContext.view);
        }
        return this;
    }

    /**
     * 复用的节点
     *
     * @param id        layout id
     * @param presenter child
     * @return Presenter
     */
    @UiThread
    public final PresenterV2 addForDuplicateView(@IdRes int id, @NonNull PresenterV2 presenter) {
        // The id is remembered so that a later createChildren gives this child the sub-view with
        // that id instead of the parent's root view. If this node is already created, the child is
        // created on that sub-view now.
        onNewChildPresenter(presenter);
        mDuplicatePresenterMap.put(presenter, id);
        if (isCreated()) {
            matchCreateState(presenter, mContext.view.findViewById(id));
        }
        return this;
    }

    @Deprecated
    @UiThread
    @Override
    public final PresenterV2 add(int layoutId, @NonNull PresenterV2 presenter) {
        return add(presenter);
    }

    public void onCreate() {

    }

    public void onBind() {

    }

    public void onUnbind() {

    }

    public void onDestroy() {

    }

    @Nullable
    @UiThread
    public <T extends View> T findViewById(@IdRes int id) {
        // Searches only under this presenter's own view, which for a duplicate child is the
        // sub-view it was given.
        return mContext.view.findViewById(id);
    }

    @Nullable
    @UiThread
    public final Context getContext() {
        // The view is null until creation, so this returns null before create or createUI.
        if (mContext.view == null) {
            return null;
        } else {
            return mContext.view.getContext();
        }
    }

    @Nullable
    @Deprecated
    @UiThread
    public final Resources getResources() {
        Context context = this.getContext();
        return context == null ? null : context.getResources();
    }

    @Deprecated
    @UiThread
    public final String getString(int id) {
        Context context = this.getContext();
        return context == null ? null : context.getString(id);
    }

    @NonNull
    @UiThread
    public View getRootView() {
        return mContext.view;
    }

    @Override
    @Nullable
    @UiThread
    public Activity getActivity() {
        Context context = getContext();
        // Unwraps base contexts until an Activity appears. For example, a ContextWrapper whose
        // base context is an Activity returns that Activity after one step. It returns null when
        // the chain ends at a context that is not a wrapper, or when there is no view.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    @Override
    @UiThread
    public final boolean isCreated() {
        // Compares state indexes, so any state whose index is not below CREATE counts as created.
        return mState.index() >= PresenterStateMachine.PresenterState.CREATE.index();
    }

    /**
     * The inject methods all read mAccessor, which injectManual sets only for the duration of
     * doInject, so they are meant to be called from doInject.
     */
    public <T> T inject(@NonNull String key) {
        return InjectHelper.injectByKey(key, this.mAccessor);
    }

    public <T> T inject(@NonNull Class<?> clazz) {
        return InjectHelper.injectByClass(clazz, this.mAccessor);
    }

    @Nullable
    public <T> T injectOptional(@NonNull String key) {
        return InjectHelper.injectOptionalByKey(key, this.mAccessor);
    }

    @Nullable
    public <T> T injectOptional(@NonNull Class<?> clazz) {
        return InjectHelper.injectOptionalByClass(clazz, this.mAccessor);
    }

    public <T> T injectOptionalPrimitive(@NonNull String key, Class<T> clazz) {
        return InjectHelper.injectOptionalPrimitiveByKey(key, this.mAccessor, clazz);
    }

    @Deprecated
    public <T> T injectOptionalPrimitive(@NonNull Class<T> clazz) {
        return InjectHelper.injectOptionalPrimitiveByClass(clazz, this.mAccessor);
    }

    @Nullable
    public <T> Reference<T> injectOptionalRef(@NonNull String key) {
        return InjectHelper.injectOptionalRef(key, this.mAccessor);
    }

    public <T> Reference<T> injectRef(@NonNull String key) {
        return InjectHelper.injectRef(key, this.mAccessor);
    }

    @UiThread
    public void addInjectReceiver(@NonNull InjectReceiver receiver) {
        mInjectables.add(receiver);
    }

    @UiThread
    public void removeInjectReceiver(@NonNull InjectReceiver receiver) {
        mInjectables.remove(receiver);
    }

    /**
     * Counts only direct children.
     */
    public boolean hasChildPresenter() {
        return mPresenters.size() > 0;
    }

    private void addToProviders(PresenterV2 obj) {
        mInjectExtension.addProvider(obj);
    }

    public void doInject() {
    }

    @Override
    @CallSuper
    public void doBindView(View rootView) {
    }

    /**
     * 布局ui
     */
    public void doBindUI(IUIDescribe describeUI) {
    }

    /**
     * 添加

     * @param presenter 新的子presenter
     */
    public void onNewChildPresenter(@NonNull PresenterV2 presenter) {
        mPresenters.add(presenter);
        presenter.mIsRoot = false;
        // The child becomes a provider of this node's injector, so this node's bind injects into
        // the child as well as into itself.
        addToProviders(presenter);
    }

    public void bindInjectables(InjectAccessor accessor) {
        // Each receiver is reset before it is injected, so a second bind does not keep values from
        // the previous one.
        for (InjectReceiver injectable : mInjectables) {
            injectable.reset();
            injectable.inject(accessor);
        }
    }

    public void moveToState(PresenterStateMachine.PresenterState state, boolean callOnState) {
        // The lambda maps each state it is given to its PresenterAction and always runs the
        // internal step. The user callbacks run only when callOnState is true, and callOnState
        // then recurses over the whole subtree.
        boolean dispatched = PresenterStateMachine.dispatchTransition(mState, state, fromState -> {
            PresenterAction action = PresenterAction.fromState(fromState);
            callEntryAction(action);
            if (callOnState) {
                callOnState(action);
            }
        });

        // A rejected transition throws with the child class names joined by spaces. For example,
        // children A and B give "children:A B ".
        if (!dispatched) {
            StringBuilder sb = new StringBuilder();
            for (PresenterV2 child : mPresenters) {
                sb.append(child.getClass().getName());
                sb.append(" ");
            }

            throw new IllegalStateException("不能从 " + mState + " 跳到 " + state + ", class:" + this.getClass().getName() + ", children:" + sb.toString());
        }
    }

    public void moveWithContext(@NonNull PresenterStateMachine.PresenterState state, @NonNull PresenterContext context, boolean ignoreCallbacks) {
        // Replaces the whole context object, so the view, the UI describe and the data all come
        // from the caller. ignoreCallbacks is inverted into the callOnState flag.
        this.mContext = context;
        moveToState(state, !ignoreCallbacks);
    }

    private void moveToState(PresenterStateMachine.PresenterState state) {
        // Only a root passes true, so user callbacks run once from the root down, and a child's
        // own state moves run without callbacks.
        this.moveToState(state, mIsRoot);
    }

    private void callEntryAction(PresenterAction action) {
        // fromState yields null for any state it does not list, and that state gets no entry
        // action.
        if (action == null) {
            return;
        }
        action.performEntryAction(this);
    }

    /**
     * 递归整个Presenter树, 对每个节点执行action的状态回调.
     *
     * @param action 用户指定action.
     */
    private void callOnState(PresenterAction action) {
        // Pre-order: the parent's callback runs before the callbacks of its children.
        action.performCallState(this);
        for (PresenterV2 presenter : mPresenters) {
            presenter.callOnState(action);
        }
    }

    private void updateData(Object[] object) {
        mContext.data = object;
    }

    private void updateView(View view) {
        mContext.view = view;
    }

    private void updateUIDescribe(final IUIDescribe descrbeUI) {
        mContext.uiDescribe = descrbeUI;
    }

    private void matchCreateState(@NonNull PresenterV2 presenter, View view) {
        // The child is non-root, so create runs its internal step without callbacks, and onCreate
        // is therefore called on the child directly.
        presenter.create(view);
        presenter.onCreate();
    }

    private void addPresenterInfoToView(@NonNull View rootView) {
        if (sAttachPresenterToView) {
            // The key is the library resource id R.id.c, and any earlier tag under that key is
            // overwritten.
            rootView.setTag(R.id.c, this);
        }
    }

    private void createInternal() {
        // A second creation of the same node throws here, before any view binding runs.
        creationCheck();
        doBindView(mContext.view);

        // doBindUI is skipped when no UI describe is set, which is the case for a plain
        // create(View) on a presenter without a root describe.
        if (mContext.uiDescribe != null) {
            doBindUI(mContext.uiDescribe);
        }

        // Children are created recursively, each receiving its view and UI describe from this
        // node. A node's state becomes CREATE only after all of its descendants are created.
        for (PresenterV2 child : mPresenters) {
            createChildren(child);
        }

        this.mState = PresenterStateMachine.PresenterState.CREATE;
    }

    private void creationCheck() {
        if (isCreated()) {
            throw new IllegalStateException("Presenter只能被初始化一次.");
        }
    }

    private void createChildren(PresenterV2 presenter) {
        // A null id marks an ordinary child, which shares the parent's view. A child added with
        // addForDuplicateView(id, p) gets mContext.view.findViewById(id).
        Integer viewId = mDuplicatePresenterMap.get(presenter);
        if (viewId == null) {
            presenter.updateView(mContext.view);
        } else {
            presenter.updateView(mContext.view.findViewById(viewId));
        }
        presenter.updateUIDescribe(mContext.uiDescribe);
        presenter.createInternal();
    }

    private void bindInternal() {
        throwIfNotCreated();
        // The injector and the accessor from the previous bind are cleared, so every bind starts
        // from the current data only.
        this.mInjectExtension.reset();
        this.mAccessor = null;

        // At the root the accessor is built from the objects passed to bind. A child instead
        // receives a one-element array that holds its parent's accessor.
        InjectAccessor accessor = mInjectExtension.createAccessor(mContext.data);

        // The order is fixed: first the registered providers (this node and its direct children),
        // then doInject, then the receivers, then the children. The state becomes BIND only after
        // all of them.
        this.mInjectExtension.injectProviders(accessor);
        injectManual(accessor);
        this.bindInjectables(accessor);
        bindChildren(accessor);

        this.mState = PresenterStateMachine.PresenterState.BIND;
    }

    private void throwIfNotCreated() {
        if (!isCreated()) {
            throw new IllegalArgumentException("This method should not be invoke before bind.");
        }
    }

    private void injectManual(@Nullable InjectAccessor injector) {
        this.mAccessor = injector;
        // A null accessor is replaced with an empty one, so the inject calls inside doInject
        // always get an accessor.
        if (this.mAccessor == null) {
            this.mAccessor = new InjectAccessor();
        }

        doInject();
        // The accessor is cleared right after doInject, so inject calls made later do not see a
        // stale accessor.
        this.mAccessor = null;
    }

    private void bindChildren(InjectAccessor accessor) {
        // Built once and shared by all children, each of which wraps the same accessor.
        Object[] contextDatas = new Object[]{accessor};
        for (PresenterV2 child : mPresenters) {
            // A child that is still uncreated is created on its view first, so binding does not
            // skip it.
            if (!child.isCreated()) {
                createChildren(child);
            }

            if (child.isCreated()) {
                child.updateData(contextDatas);
                child.bindInternal();
            }
        }
    }

    private void unbindInternal() {
        // A disposed CompositeDisposable in RxJava disposes anything added to it later at once, so
        // a fresh one is installed for the next bind.
        mAutoDisposables.dispose();
        mAutoDisposables = new CompositeDisposable();
        // A parent disposes its own subscriptions before its children do, and its state changes
        // only after all children are unbound.
        for (PresenterV2 presenter : mPresenters) {
            presenter.unbindInternal();
        }

        this.mState = PresenterStateMachine.PresenterState.UNBIND;
    }

    private void destroyInternal() {
        // Children are destroyed before the parent's state is set. No disposables are released
        // here, only at unbind.
        for (PresenterV2 presenter : mPresenters) {
            presenter.destroyInternal();
        }

        this.mState = PresenterStateMachine.PresenterState.DESTROY;
    }

    @UiThread
    public void addToAutoDisposes(@NonNull Disposable disposable) {
        // Everything added here is disposed at the next unbind.
        mAutoDisposables.add(disposable);
    }

    public interface PresenterActionHandler {
        void performEntryAction(PresenterV2 presenter);

        void performCallState(PresenterV2 presenter);
    }

    public enum PresenterAction implements PresenterActionHandler {

        ACTION_INIT {
            @Override
            public void performEntryAction(PresenterV2 presenter) {
                // This only resets the state field; the context and the children are left as they
                // are.
                presenter.mState = PresenterStateMachine.PresenterState.INIT;
            }

            @Override
            public void performCallState(PresenterV2 presenter) {
            }
        },

        ACTION_CREATE {
            @Override
            public void performEntryAction(PresenterV2 presenter) {
                presenter.createInternal();
            }

            @Override
            public void performCallState(PresenterV2 presenter) {
                presenter.onCreate();
            }
        },

        ACTION_BIND {
            @Override
            public void performEntryAction(PresenterV2 presenter) {
                presenter.bindInternal();
            }

            @Override
            public void performCallState(PresenterV2 presenter) {
                presenter.onBind();
            }
        },

        ACTION_UNBIND {
            @Override
            public void performEntryAction(PresenterV2 presenter) {
                presenter.unbindInternal();
            }

            @Override
            public void performCallState(PresenterV2 presenter) {
                presenter.onUnbind();
            }
        },

        ACTION_DESTROY {
            @Override
            public void performEntryAction(PresenterV2 presenter) {
                presenter.destroyInternal();
            }

            @Override
            public void performCallState(PresenterV2 presenter) {
                presenter.onDestroy();
            }
        };

        /**
         * Maps each lifecycle state to the action with the same name. Any unlisted state gives
         * null, which callEntryAction ignores.
         */
        public static PresenterAction fromState(PresenterStateMachine.PresenterState fromState) {
            PresenterAction action = null;
            switch (fromState) {
                case INIT: {
                    action = ACTION_INIT;
                    break;
                }
                case CREATE: {
                    action = ACTION_CREATE;
                    break;
                }
                case BIND: {
                    action = ACTION_BIND;
                    break;
                }
                case UNBIND: {
                    action = ACTION_UNBIND;
                    break;
                }
                case DESTROY: {
                    action = ACTION_DESTROY;
                    break;
                }
                default:
                    break;
            }

            return action;
        }
    }

    /**
     * Holds the per-node view, UI describe and data. moveWithContext can replace the whole object,
     * so a node does not always own its context.
     */
    public static class PresenterContext {
        public View view;
        public IUIDescribe uiDescribe;
        public Object[] data;
    }
}
