/*
 * Lets the hardware volume keys turn reader pages. A KeyEventInterceptor built in the constructor
 * is added to the host activity's interceptor list in onBind and removed in onDestroy, so it only
 * sees keys while the presenter is bound. For volume up or down it asks volumeKeyPage to turn the
 * page backward or forward through the read view's PageDelegate. That decision uses the menu view
 * model, a shared preference and the read view's lock state, all inherited from
 * ReaderWrapperPresenter.
 */
package com.kuaishou.novel.read.business.presenter;

import android.view.KeyEvent;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.novel.read.ui.delegate.PageDelegate;
import com.kuaishou.novel.read.ui.entities.PageDirection;
import com.kuaishou.novel.read.utils.KeyEventInterceptor;
import com.kuaishou.novel.read.utils.KeyEventInterceptorManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReaderKeyboardPresenter extends ReaderWrapperPresenter {
    @NotNull
    private KeyEventInterceptor intercept;

    public ReaderKeyboardPresenter() {
        if (PatchProxy.applyVoid(this, ReaderKeyboardPresenter.class, "1")) {
            return;
        }
        this.intercept = new KeyEventInterceptor() {
            @Override
            public boolean interceptKeyEvent(int keyCode, @Nullable KeyEvent keyEvent) {
                // A patched result from PatchProxy replaces the whole handler; otherwise the
                // checks below run.
                Object applyIntObject = PatchProxy.applyIntObject(getClass(), "1", this, keyCode, keyEvent);
                if (applyIntObject != PatchProxyResult.class) {
                    return ((Boolean) applyIntObject).booleanValue();
                }
                // While the menu dialog is showing, no key is consumed, so the event continues to
                // normal handling.
                if (Boolean.TRUE.equals(ReaderKeyboardPresenter.this.getMenuSettingViewModel().isMenuDialogShowing().getValue())) {
                    return false;
                }
                // 24 = volume up, 25 = volume down
                if (keyCode != 24) {
                    // Volume down maps to NEXT and volume up to PREV; any other key code returns
                    // false.
                    if (keyCode != 25) {
                        return false;
                    }
                    if (ReaderKeyboardPresenter.this.volumeKeyPage(PageDirection.NEXT)) {
                        return true;
                    }
                } else if (ReaderKeyboardPresenter.this.volumeKeyPage(PageDirection.PREV)) {
                    return true;
                }
                // Reached when volumeKeyPage declined, leaving the key unconsumed.
                return false;
            }
        };
    }

    /**
     * Returns true when the key should count as consumed, even if no PageDelegate exists to
     * perform the turn.
     */
    private final boolean volumeKeyPage(PageDirection pageDirection) {
        Object applyOneRefs = PatchProxy.applyOneRefs(pageDirection, this, ReaderKeyboardPresenter.class, "4");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // Only an explicit FALSE menu state passes, so a null LiveData value also declines; the
        // volume-page setting must be on and the read view unlocked.
        if (!Boolean.FALSE.equals(getMenuSettingViewModel().isMenuDialogShowing().getValue()) || !ReaderSharedPrefUtils.Companion.getInstance().getEnableVolumeTurnPage() || getReadView().isLocked()) {
            return false;
        }
        PageDelegate pageDelegate = getReadView().getPageDelegate();
        if (pageDelegate != null) {
            // The cancel flag is cleared before the turn is requested.
            pageDelegate.setCancel(false);
        }
        PageDelegate pageDelegate2 = getReadView().getPageDelegate();
        if (pageDelegate2 == null) {
            return true;
        }
        pageDelegate2.keyTurnPage(pageDirection);
        return true;
    }

    @Override
    public void onBind() {
        KeyEventInterceptorManager keyEventInterceptorManager;
        if (!PatchProxy.applyVoid(this, ReaderKeyboardPresenter.class, "2")) {
            super.onBind();
            BaseKSFragmentActivity fragmentActivity = getFragmentActivity();
            // A host activity that does not implement KeyEventInterceptorManager gets no
            // interceptor, and this presenter then handles no keys.
            if (fragmentActivity instanceof KeyEventInterceptorManager) {
                keyEventInterceptorManager = (KeyEventInterceptorManager) fragmentActivity;
            } else {
                keyEventInterceptorManager = null;
            }
            if (keyEventInterceptorManager != null) {
                keyEventInterceptorManager.addKeyInterceptor(this.intercept);
            }
        }
    }

    @Override
    public void onDestroy() {
        KeyEventInterceptorManager keyEventInterceptorManager;
        if (!PatchProxy.applyVoid(this, ReaderKeyboardPresenter.class, "3")) {
            super.onDestroy();
            BaseKSFragmentActivity fragmentActivity = getFragmentActivity();
            if (fragmentActivity instanceof KeyEventInterceptorManager) {
                keyEventInterceptorManager = (KeyEventInterceptorManager) fragmentActivity;
            } else {
                keyEventInterceptorManager = null;
            }
            if (keyEventInterceptorManager != null) {
                // Removes the same instance added in onBind, so the field must not be reassigned
                // between the two calls.
                keyEventInterceptorManager.removeKeyInterceptor(this.intercept);
            }
        }
    }
}
