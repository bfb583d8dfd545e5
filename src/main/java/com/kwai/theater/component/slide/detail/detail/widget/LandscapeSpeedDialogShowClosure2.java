/*
 * Visibility listener that links a popup's lifecycle to a dialog listener and the slide view
 * pager. On show it notifies the listener and disables the pager. On dismiss it notifies the
 * listener and enables the pager again. Both calls pass the same flag value 19, so the enable in
 * onDismiss is the counterpart of the disable in onShow.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

import org.jetbrains.annotations.NotNull;

public final class LandscapeSpeedDialogShowClosure2 implements PopupInterface.OnVisibilityListener {
    public final BaseDialogListener dialogListener;
    public final SlidePlayViewPager viewPager;

    public LandscapeSpeedDialogShowClosure2(BaseDialogListener dialogListener, SlidePlayViewPager slidePlayViewPager) {
        this.dialogListener = dialogListener;
        this.viewPager = slidePlayViewPager;
    }

    @Override
    public void onDismiss(@NotNull Popup popup, int dismissType) {
        if (PatchProxy.applyVoidObjectInt(LandscapeSpeedDialogShowClosure2.class, "2", this, popup, dismissType)) {
            return;
        }
        // The listener is notified before the pager is re-enabled, mirroring onShow, which
        // notifies before disabling.
        this.dialogListener.onDismiss();
        this.viewPager.setEnabledWithFlag(true, 19);
    }

    @Override
    public void onShow(@NotNull Popup popup) {
        if (PatchProxy.applyVoidOneRefs(popup, this, LandscapeSpeedDialogShowClosure2.class, "1")) {
            return;
        }
        this.dialogListener.onShow();
        this.viewPager.setEnabledWithFlag(false, 19);
    }
}
