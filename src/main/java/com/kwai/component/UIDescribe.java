/*
 * Binds views from a root view that already exists, unlike the ViewStub variant. The constructor
 * stores the root and its Context and immediately calls doBindView(), so bindView, getContext and
 * getResources are usable inside that callback.
 */
package com.kwai.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public abstract class UIDescribe implements IUIDescribe {

    private View mRootView;
    private Context mContext;

    public UIDescribe(@NonNull View rootView) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, UIDescribe.class, "1")) {
            return;
        }
        mRootView = rootView;
        mContext = mRootView.getContext();
        // doBindView() runs during this constructor, before subclass field initializers, so a
        // subclass field with an initializer overwrites whatever doBindView() assigned to it.
        doBindView();
    }

    public abstract void doBindView();

    public final <T extends View> T bindView(@IdRes int id) {
        Object result = PatchProxy.applyInt(UIDescribe.class, "3", this, id);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        return mRootView.findViewById(id);
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    @NonNull
    public Resources getResources() {
        Object result = PatchProxy.apply(this, UIDescribe.class, "2");
        if (result != PatchProxyResult.class) {
            return (Resources) result;
        }
        return mContext.getResources();
    }

    @Override
    public View getRootView() {
        return mRootView;
    }
}
