/*
 * Applies a per-episode screen-capture policy to the hosting activity's window on a slide detail
 * page. onBind registers an attach listener with the caller context and reads the episode's forbid
 * flag from the bound template. When the page becomes attached on selection, the listener sets or
 * clears the secure window flag. onUnbind removes the listener.
 */
package com.kwai.theater.component.slide.detail.detail.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;

public class DetailSnapPresenter extends DetailBasePresenter {
    //是否禁止录屏，false 可以录屏， true 禁止录屏
    private boolean mForbidRecordScreen;
    private AttachChangedListener mAttachChangedListener;

    public DetailSnapPresenter() {
        // When the PatchProxy call returns true, the rest of the method is skipped; the same guard
        // opens each method here.
        if (PatchProxy.applyVoid(this, DetailSnapPresenter.class, "1")) {
            return;
        }
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.becomesAttachedOnPageSelected();
                // 8192 = WindowManager.LayoutParams.FLAG_SECURE
                if (DetailSnapPresenter.this.mForbidRecordScreen) {
                    DetailSnapPresenter.this.getActivity().getWindow().addFlags(8192);
                } else {
                    // Clearing matters because the flag lives on the shared activity window, so a
                    // protected episode would otherwise keep capture blocked for later episodes.
                    DetailSnapPresenter.this.getActivity().getWindow().clearFlags(8192);
                }
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, DetailSnapPresenter.class, "2")) {
            return;
        }
        super.onBind();
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        // The flag is re-read on each bind, so a reused presenter follows the episode it is
        // currently bound to.
        this.mForbidRecordScreen = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(this.mCallerContext.mAdTemplate)).forbidRecordScreen;
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DetailSnapPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // This removes the same instance added in onBind, so the window flag is only changed while
        // bound.
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }
}
