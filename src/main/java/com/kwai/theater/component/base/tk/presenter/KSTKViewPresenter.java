/*
 * Hosts a TKView, taken from the caller context's view holder, inside a full-size FrameLayout and
 * renders it when the presenter binds. If no view is available, the host activity is finished
 * instead. A lifecycle listener is registered on bind and removed on unbind; it calls the native
 * intent's dismiss callback when this presenter's own activity is destroyed. Back presses are
 * forwarded to the TKView, which is only set once onBind has run.
 */
package com.kwai.theater.component.base.tk.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.components.TKView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.R.ResourceIds;
import com.kwai.theater.component.base.tk.activity.KSTKCallerContext;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class KSTKViewPresenter extends Presenter {
    private KSTKCallerContext mCallerContext;
    private FrameLayout mTKContainer;
    private TKView mTKView;
    private LifecycleListenerAdapter mListenerAdapter;

    public KSTKViewPresenter() {
        // When PatchProxy reports the call handled, the constructor returns before
        // mListenerAdapter is created.
        if (PatchProxy.applyVoid(this, KSTKViewPresenter.class, "1")) {
            return;
        }
        this.mListenerAdapter = new LifecycleListenerAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "3")) {
                    return;
                }
                super.onActivityDestroyed(activity);
                // The listener is registered on the shared ActivityContext, so it compares the
                // destroyed activity with this presenter's activity before dismissing.
                if (activity.equals(KSTKViewPresenter.this.getActivity()) && KSTKViewPresenter.this.mCallerContext.mNativeIntent != null) {
                    KSTKViewPresenter.this.mCallerContext.mNativeIntent.callbackDismiss();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "2")) {
                    return;
                }
                super.onActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "1")) {
                    return;
                }
                super.onActivityResumed(activity);
            }
        };
    }

    public boolean onBackPressed() {
        Object apply = PatchProxy.apply(this, KSTKViewPresenter.class, "4");
        // PatchProxyResult.class marks "no substitute result"; any other value is returned as the
        // boolean answer.
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        TKView tKView = this.mTKView;
        // With no TKView, the back press is reported as not consumed.
        return tKView != null && tKView.onBackPressed();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KSTKViewPresenter.class, "2")) {
            return;
        }
        super.onBind();
        this.mCallerContext = (KSTKCallerContext) getCallerContext();
        this.mTKContainer = (FrameLayout) findViewById(ResourceIds.ksad_js_container);
        TKView tKView = this.mCallerContext.mViewHolder.getTKView(new Object[]{null});
        this.mTKView = tKView;
        // Registration happens before the null check, so the listener stays registered even when
        // the activity is finished; onUnbind removes it.
        ActivityContext.getInstance().registerLifecycleListener(this.mListenerAdapter);
        if (this.mTKView == null) {
            if (getActivity() != null) {
                getActivity().finish();
                return;
            }
            return;
        }
        // Both -1 values are MATCH_PARENT, so the TK view fills the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        View view = this.mTKView.getView();
        view.setLayoutParams(layoutParams);
        this.mTKContainer.addView(view);
        // The view is already attached to the container and bound to the activity when render is
        // called.
        this.mTKView.bindActivity(getActivity());
        this.mTKView.render();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KSTKViewPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // This removes the listener that onBind registered.
        ActivityContext.getInstance().unRegisterLifecycleListener(this.mListenerAdapter);
    }
}
