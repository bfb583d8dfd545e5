/*
 * Tells the welfare component whether the current page item is an ad, and marks ad templates for a
 * first query. onBind sets mFeedAdFirstQuery on an ad template and adds one attach listener to the
 * caller context. Each time the page is attached on selection, the listener sets the flag again
 * and sets the feed-ad scene to true for ads and false otherwise. onUnbind removes the listener.
 * Templates accepted by isCsjLiveAd are skipped at both bind and unbind.
 */
package com.kwai.theater.component.feedAd.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.jetbrains.annotations.NotNull;

public final class FeedAdPlayPendantUpdatePresenter extends DetailBasePresenter {
    /**
     * Built once in the constructor, so the remove in onUnbind gets the same instance that onBind
     * added.
     */
    @NotNull
    private AttachChangedListenerAdapter mAttachListener;

    public FeedAdPlayPendantUpdatePresenter() {
        if (PatchProxy.applyVoid(this, FeedAdPlayPendantUpdatePresenter.class, "1")) {
            return;
        }
        this.mAttachListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The template is read from the caller context at call time, so this reflects the
                // item bound now.
                if (DetailInfoHelper.isAd(FeedAdPlayPendantUpdatePresenter.this.mCallerContext.mAdTemplate)) {
                    FeedAdPlayPendantUpdatePresenter.this.mCallerContext.mAdTemplate.mFeedAdFirstQuery
                            = true;
                }
                final WelfareComponent welfareComponent =
                        ComponentsManager.get(WelfareComponent.class);
                // With no welfare component registered, the scene is not updated, but the flag
                // above has already been set.
                if (welfareComponent == null) {
                    return;
                }
                if (DetailInfoHelper.isAd(FeedAdPlayPendantUpdatePresenter.this.mCallerContext.mAdTemplate)) {
                    welfareComponent.setFeedAdScene(true);
                } else {
                    welfareComponent.setFeedAdScene(false);
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, FeedAdPlayPendantUpdatePresenter.class, "2")) {
            return;
        }
        super.onBind();
        if (DetailInfoHelper.isCsjLiveAd(this.mCallerContext.mAdTemplate)) {
            return;
        }
        if (DetailInfoHelper.isAd(this.mCallerContext.mAdTemplate)) {
            this.mCallerContext.mAdTemplate.mFeedAdFirstQuery = true;
        }
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FeedAdPlayPendantUpdatePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // This matches the early return in onBind, so a listener that was never added is not
        // removed.
        if (DetailInfoHelper.isCsjLiveAd(this.mCallerContext.mAdTemplate)) {
            return;
        }
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachListener);
    }
}
