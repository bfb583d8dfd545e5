/*
 * Locks the home view pager with flag 16 while a login popup is on screen, and re-enables it on
 * dismiss, by listening to global popup state between onBind and onUnbind.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.app.Activity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager;
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener;
import com.kwai.theater.framework.popup.common.Popup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LoginDialogBlockPresenter extends HomeBasePresenter {
    /**
     * Popup ids treated as login dialogs. They are matched by exact string equality.
     */
    @NotNull
    private List<String> mPopupIds;
    @NotNull
    private IPopupGlobalStateListener mStateListener;

    public LoginDialogBlockPresenter() {

        if (PatchProxy.applyVoid(this, LoginDialogBlockPresenter.class, "1")) {
            return;
        }
        this.mPopupIds = CollectionsKt__CollectionsKt.L(new String[]{"newUserLogin", "newKwaiUserLogin", "oldUserLogin"});
        // Show and dismiss call setEnabledWithFlag with the same flag, 16: false on show and true
        // on dismiss. The discard callback only checks its arguments and leaves the pager as it
        // is.
        this.mStateListener = new IPopupGlobalStateListener() {
            @Override
            public void onPopupShow(@NotNull Activity activity, @NotNull Popup popup) {
                if (PatchProxy.applyVoidTwoRefs(activity, popup, this,
                        getClass(), "1")) {
                    return;
                }
                // Each Kotlin parameter check throws when a null argument arrives.
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(popup, "popup");
                if (LoginDialogBlockPresenter.this.isPopupShow(popup.getPopupId())) {
                    LoginDialogBlockPresenter.this.mCallerContext.mViewPager.setEnabledWithFlag(false, 16);
                }
            }

            @Override
            public void onPopupDismiss(@NotNull Activity activity, @NotNull Popup popup) {
                if (PatchProxy.applyVoidTwoRefs(activity, popup, this,
                        getClass(), "2")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(popup, "popup");
                if (LoginDialogBlockPresenter.this.isPopupShow(popup.getPopupId())) {
                    LoginDialogBlockPresenter.this.mCallerContext.mViewPager.setEnabledWithFlag(true, 16);
                }
            }

            @Override
            public void onPopupDiscard(@NotNull Activity activity, @NotNull Popup popup) {
                if (PatchProxy.applyVoidTwoRefs(activity, popup, this,
                        getClass(), "3")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(popup, "popup");
            }
        };
    }

    /**
     * Returns true only when popId is one of the three login ids.
     */
    private final boolean isPopupShow(String popId) {
        Object obj = PatchProxy.applyOneRefs(popId, this, LoginDialogBlockPresenter.class, "4");
        return (obj != PatchProxyResult.class) ? ((Boolean) obj).booleanValue() : this.mPopupIds.contains(popId);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, LoginDialogBlockPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Registered here and removed in onUnbind, so popup changes affect the pager only while
        // the presenter is bound.
        KwaiPopupGlobalStateManager.addListener(this.mStateListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, LoginDialogBlockPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        KwaiPopupGlobalStateManager.removeListener(this.mStateListener);
    }
}
