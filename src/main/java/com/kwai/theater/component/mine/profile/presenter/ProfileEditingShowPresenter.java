/*
 * Logs a page-show event for the editing page's fragment the first time the page becomes visible.
 * On bind, the listener is registered with the caller context's fragment visibility helper. On
 * unbind, it is removed from the helper saved at bind time.
 */
package com.kwai.theater.component.mine.profile.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter;
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileEditingShowPresenter extends ProfileEditingBasePresenter {

    @Nullable
    private FragmentPageVisibleHelper mPageVisibleHelper;

    @NotNull
    private PageVisibleListener mPageVisibleListener;

    public ProfileEditingShowPresenter() {
        if (PatchProxy.applyVoid(this, ProfileEditingShowPresenter.class, "1")) {
            return;
        }

        this.mPageVisibleListener = new PageVisibleListenerAdapter() {
            // The listener is created once per presenter in the constructor, so this flag limits
            // the report to one per presenter even across unbind and rebind.
            private boolean mIsFirstVisible = true;

            @Override
            public void onPageVisible() {

                if (PatchProxy.applyVoid(this, ProfileEditingShowPresenter$mPageVisibleListener$1.class, "1")) {
                    return;
                }

                // Report the page show only once
                if (this.mIsFirstVisible) {
                    this.mIsFirstVisible = false;
                    ProfileEditingCallerContext context = ProfileEditingShowPresenter.this.getMCallerContext();
                    // Throws if the context has been cleared by the time the page becomes visible.
                    // The fragment passed to the reporter may still be null.
                    Intrinsics.checkNotNull(context);
                    ConanLogReporter.logPageShowEvent(context.mFragment);
                }

            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, ProfileEditingShowPresenter.class, "2")) {
            return;
        }

        super.onBind();
        ProfileEditingCallerContext callerContext = this.getMCallerContext();
        // Kept in a field so onUnbind removes the listener from the same helper it was added to.
        // Without a context or helper, nothing is registered.
        this.mPageVisibleHelper = callerContext != null ? callerContext.mFragmentPageVisibleHelper : null;
        if (this.mPageVisibleHelper != null) {
            this.mPageVisibleHelper.registerListener(this.mPageVisibleListener);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, ProfileEditingShowPresenter.class, "3")) {
            return;
        }

        super.onUnbind();
        BaseVisibleHelper pageVisibleHelper = this.mPageVisibleHelper;
        if (pageVisibleHelper != null) {
            // Removing here stops visibility callbacks from reaching an unbound presenter.
            pageVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        }

    }
}
