/*
 * Lazily inflates a ViewStub and binds views from the result. The constructor fixes a layout id,
 * setLayout can replace it, and inflate() applies that id to the stub, keeps the inflated root in
 * mInflatedView and then calls the subclass's doBindView(). Until inflate() has run, bindView and
 * getRootView throw UIDescribeException.
 */
package com.kwai.component;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public abstract class StubUIDescribe implements IUIDescribe {
    @NonNull
    private ViewStub mViewStub;
    @LayoutRes
    private int mLayout;
    public View mInflatedView;


    public StubUIDescribe(@NonNull ViewStub viewStub) {
        if (PatchProxy.applyVoidOneRefs(viewStub, this, StubUIDescribe.class, "1")) {
            return;
        }
        this.mViewStub = viewStub;
        int layoutId = viewStub.getLayoutResource();
        // A stub declared without a layout reports 0, so the subclass's defaultLayout() is the
        // fallback; it runs inside this constructor, before any subclass field initializers.
        if (layoutId == 0) {
            layoutId = defaultLayout();
        }
        if (layoutId == 0) {
            throw new UIDescribeException(getClass() + "没有Layout");
        }
        this.mLayout = layoutId;
    }

    public final <T extends View> T bindView(int id) {
        Object result = PatchProxy.applyInt(StubUIDescribe.class, "5", this, id);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }

        // Lookups go through the inflated root, so a call before inflate(), such as from a
        // subclass constructor, throws; doBindView() is the first point where it works.
        View inflatedView = mInflatedView;
        if (inflatedView == null) {
            throw new UIDescribeException("viewStub还未inflate，请先调用inflate()，再重写doBindView()方法，在此方法里bindView");
        }

        return inflatedView.findViewById(id);
    }

    @Override
    public View getRootView() {
        Object result = PatchProxy.apply(this, StubUIDescribe.class, "4");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }

        View inflatedView = mInflatedView;
        if (inflatedView == null) {
            throw new UIDescribeException("viewStub还未inflate，请先调用inflate()，再重写doBindView()方法，在此方法里bindView");
        }
        return inflatedView;
    }

    public final void inflate() {
        if (PatchProxy.applyVoid(this, StubUIDescribe.class, "3")) {
            return;
        }
        // Repeated inflate() calls neither re-inflate the stub nor call doBindView() again.
        if (mInflatedView != null) {
            return;
        }
        if (mLayout == 0) {
            throw new UIDescribeException("请指定viewStub的layout");
        }
        // The layout id reaches the stub only here, so setLayout() has an effect only when called
        // before inflate().
        mViewStub.setLayoutResource(mLayout);
        mInflatedView = mViewStub.inflate();
        doBindView();
    }

    public final boolean isInflated() {
        return mInflatedView != null;
    }

    public final void setLayout(@LayoutRes int layout) {
        if (PatchProxy.applyVoidInt(StubUIDescribe.class, "2", this, layout)) {
            return;
        }
        if (layout == 0) {
            throw new UIDescribeException("需要指定特定的layout，不能传0");
        }
        this.mLayout = layout;
    }

    //子view根据需要重写
    @LayoutRes
    public int defaultLayout() {
        return 0;
    }

    public abstract void doBindView();
}
