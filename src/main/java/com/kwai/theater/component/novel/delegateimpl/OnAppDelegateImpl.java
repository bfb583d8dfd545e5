/*
 * Bridges the reader core's app-level callbacks to this app. Login state comes from LoginManager,
 * and toasts go through AppToastUtil with the context from ServiceProvider. showCustomToast passes
 * its view to f0_2.p and displays nothing, and getTypeFace returns null. Each method that has a
 * patch hook returns early when PatchProxy reports it handled the call.
 */
package com.kwai.theater.component.novel.delegateimpl;

import android.graphics.Typeface;
import android.view.View;

import com.kuaishou.athena.reader_core.delegate.OnAppDelegate;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import cv.f0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import qv.u_2;

public final class OnAppDelegateImpl implements OnAppDelegate {
    @Override // com.kuaishou.athena.reader_core.delegate.OnAppDelegate
    public boolean isLogin() {
        Object apply = PatchProxy.apply(this, OnAppDelegateImpl.class, "3");
        if (apply != PatchProxyResult.class) {
            return (Boolean) apply;
        }
        return LoginManager.getInstance().isLogin();
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnAppDelegate
    public void showCustomToast(@NotNull View view, int gravity, int xOffset, int yOffset, int duration) {
        // Because of the && short-circuit, the argument array with its boxed ints is built only
        // when isSupport is true for this class.
        if (PatchProxy.isSupport(OnAppDelegateImpl.class) && PatchProxy.applyVoid(new Object[]{view, Integer.valueOf(gravity), Integer.valueOf(xOffset), Integer.valueOf(yOffset), Integer.valueOf(duration)}, this, OnAppDelegateImpl.class, "2")) {
            return;
        }
        f0_2.p(view, "view");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnAppDelegate
    public void showToast(@NotNull String msg) {
        if (PatchProxy.applyVoidOneRefs(msg, this, OnAppDelegateImpl.class, "1")) {
            return;
        }
        f0_2.p(msg, "msg");
        // When u_2.V1 returns true for the message, the method returns and no toast is shown.
        if (u_2.V1(msg)) {
            return;
        }
        // The caller supplies no context, so the one from ServiceProvider is used.
        AppToastUtil.showToast(ServiceProvider.getContext(), msg);
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnAppDelegate
    @Nullable
    public Typeface getTypeFace() {
        // No typeface is supplied; callers get null on every call.
        return null;
    }
}
