/*
 * Reports a page-show event for the one-key login fragment once per presenter instance, on its
 * first bind. Later binds of the same instance report nothing.
 */
package com.kwai.theater.component.login.onKey.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.login.onKey.mvp.OneKeyLoginCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class OneKeyPageShowPresenter extends Presenter {
    /**
     * Starts false in the constructor and becomes true after the first bind, so rebinding this
     * instance never logs the page show again.
     */
    private boolean mIsFirstCreated;

    public OneKeyPageShowPresenter() {
        if (PatchProxy.applyVoid(this, OneKeyPageShowPresenter.class, "1")) {
            return;
        }
        mIsFirstCreated = false;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, OneKeyPageShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The caller context must be a OneKeyLoginCallerContext; any other type makes this cast
        // throw ClassCastException.
        final OneKeyLoginCallerContext callerContext = (OneKeyLoginCallerContext) getCallerContext();
        if (!mIsFirstCreated) {
            ConanLogReporter.logPageShowEvent(callerContext.mFragment);
        }
        mIsFirstCreated = true;
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, OneKeyPageShowPresenter.class, "3")) {
            return;
        }

        super.onUnbind();
    }
}
