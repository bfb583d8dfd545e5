/*
 * Manages the view a component shows. It starts from either a ViewStub or an existing root view,
 * inflates a view on demand in inflate(), and can later put the stub back in uninstallView so the
 * slot can be filled again. inflate tries, in order, the stub's own layout, the subclass's
 * defaultView and then its defaultLayout, and then calls onViewInflated. mRootView, mViewStub and
 * mContext are shared state that setRootView, setViewStub, inflate and uninstallView all update.
 */
package com.kwai.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 基于IUIDescribe的实现类，用于管理UI的显示
 * 保留了UI层级的结构，包括是否使用外部层级的UI
 * 只关心View层级部分的初始化，具体UI内容在子类的doBindView中实现
 */
public abstract class ComponentUIDescribe implements IUIDescribe {
    /**
     * Null until set or inflated; isInflated, bindView and uninstallView all depend on it.
     */
    public View mRootView;
    @Nullable
    private ViewStub mViewStub;
    public Context mContext;

    /**
     * Set to STUB_VIEW in the constructor; uninstallView puts a stub back only for that value.
     */
    public UIFrom mUIFrom;

    public ComponentUIDescribe() {
        if (PatchProxy.applyVoid(this, ComponentUIDescribe.class, "1")) {
            return;
        }
        mUIFrom = UIFrom.STUB_VIEW;
    }

    /**
     * Inserts the view at the stub's child index with the stub's layout params, so a defaultView
     * takes the stub's exact place; a stub without a ViewGroup parent throws
     * IllegalStateException.
     */
    private void replaceStubWithView(@NonNull ViewStub stub, @NonNull View inflatedView) {
        if (PatchProxy.applyVoidTwoRefs(stub, inflatedView, this,
                ComponentUIDescribe.class, "5")) {
            return;
        }
        ViewParent viewParent = stub.getParent();

        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;

            int index = parent.indexOfChild(stub);

            parent.removeViewInLayout(stub);

            ViewGroup.LayoutParams layoutParams = stub.getLayoutParams();
            if (layoutParams != null) {
                parent.addView(inflatedView, index, layoutParams);
            } else {
                parent.addView(inflatedView, index);
            }
        } else {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
    }

    private void resetViewToViewStub(ViewGroup parent) {
        if (PatchProxy.applyVoidOneRefs(parent, this, ComponentUIDescribe.class, "7")) {
            return;
        }
        if (mRootView == null) {
            return;
        }
        // The stub goes back at the root view's index, with the root view's layout params, which
        // undoes the swap so the stub can inflate again.
        int index = parent.indexOfChild(mRootView);
        parent.removeViewInLayout(mRootView);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        if (layoutParams != null) {
            parent.addView(mViewStub, index, layoutParams);
        } else {
            parent.addView(mViewStub, index);
        }
    }

    public void setRootView(@NonNull View rootView) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, ComponentUIDescribe.class, "2")) {
            return;
        }
        mRootView = rootView;
        mContext = mRootView.getContext();
    }

    public void setViewStub(@NonNull ViewStub viewStub) {
        if (PatchProxy.applyVoidOneRefs(viewStub, this, ComponentUIDescribe.class, "3")) {
            return;
        }
        mViewStub = viewStub;
        mContext = mViewStub.getContext();
    }

    public void inflate() {
        if (PatchProxy.applyVoid(this, ComponentUIDescribe.class, "4")) {
            return;
        }
        // Already inflated or given a root view, so there is nothing to do and repeat calls change
        // nothing.
        if (mRootView != null) {
            return;
        }
        if (mViewStub == null) {
            throw new UIDescribeException("ViewStub\u4e3a\u7a7a: " + getClass().getName());
        }

        int layoutId = mViewStub.getLayoutResource();

        // A layout set on the stub wins. defaultLayout is read only when the stub has none, and
        // defaultView is then tried before it; for example, with stub layout 0, defaultView null
        // and defaultLayout L, the stub is given L and inflated.
        if (layoutId != 0) {
            mRootView = mViewStub.inflate();
        } else {
            layoutId = defaultLayout();
        }

        if (mRootView == null) {
            View v = defaultView(mContext);
            if (v != null) {
                replaceStubWithView(mViewStub, v);
                mRootView = v;
            }
        }

        if (mRootView == null) {
            // Neither the stub, defaultView nor defaultLayout supplied a view, so inflation fails
            // with UIDescribeException.
            if (layoutId == 0) {
                throw new UIDescribeException(getClass() + "\u6ca1\u6709Layout");
            }
            mViewStub.setLayoutResource(layoutId);
            mRootView = mViewStub.inflate();
        }

        // Falls back to the inflated view's context if none was stored.
        if (mContext == null) {
            mContext = mRootView.getContext();
        }

        // Subclass hook, reached only once mRootView holds the new view.
        onViewInflated(mRootView);
    }

    /**
     * 优先获取设置进来的View，如果没有设置的话，看是否有默认的defaultView，如果没有的话，获取defaultLayout创建View
     */
    @LayoutRes
    public int defaultLayout() {
        return 0;
    }

    /**
     * 子类defaultView方法用于初始化自定义的view，比如viewPool中复用View之类的
     * @return 默认View的初始化，可以为空，为空的话用defaultLayout获取LayoutRes来生成View
     */
    @Nullable
    public View defaultView(Context context) {

        return null;
    }

    /**
     * 子类提供方法，用于初始化VM和View的bind
     */
    public abstract void doBindView();

    public void onViewInflated(View view) {

    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    public boolean isInflated() {
        return mRootView != null;
    }

    /**
     * 需要缓存view的VM需要重载
     */
    @CallSuper
    public void uninstallView() {
        if (PatchProxy.applyVoid(this, ComponentUIDescribe.class, "6")) {
            return;
        }
        // mRootView must be set before this is called, or this dereference throws.
        ViewParent parent = mRootView.getParent();
        // The view is swapped back only when it came from a stub that is still held and it has a
        // ViewGroup parent; otherwise it is left where it is.
        if(mUIFrom == UIFrom.STUB_VIEW && mViewStub != null && parent instanceof ViewGroup){
            resetViewToViewStub((ViewGroup)parent);
        }
        // All references are cleared, so setViewStub or setRootView is needed again before inflate
        // or bindView.
        mContext = null;
        mRootView = null;
        mViewStub = null;
    }

    public Resources getResources() {
        Object result = PatchProxy.apply(this, ComponentUIDescribe.class, "8");
        if (result != PatchProxyResult.class) {
            return (Resources) result;
        }
        // With no context, the root view's context is used and cached; with neither,
        // UIDescribeException is thrown.
        if (mContext == null) {
            if(mRootView == null){
                throw  new UIDescribeException("\u4e0d\u80fd\u5728mRootView\u4e3a\u7a7a\u65f6\u8c03\u7528getResources()\uff1a" + getClass().getName());
            }
            mContext = mRootView.getContext();
        }
        return mContext.getResources();
    }

    public final <T extends View> T bindView(@IdRes int id) {
        Object result = PatchProxy.applyInt(ComponentUIDescribe.class, "9", this, id);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // Searches only within the root view, so mRootView must already be set.
        return mRootView.findViewById(id);
    }
}
