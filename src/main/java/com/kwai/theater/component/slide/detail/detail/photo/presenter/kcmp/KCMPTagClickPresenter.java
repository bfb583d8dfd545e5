/*
 * Forwards two video-interaction callbacks from the KCMP caller context: a category tag click
 * opens the search tag screen, and a hot board click is turned into a HotBoardEvent posted on the
 * default EventBus. The listener is built once in the constructor, added to mKCMPCallerContext in
 * onBind and removed in onUnbind, each time only when that context is non-null.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.event.HotBoardEvent;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import qv.t_2;

public final class KCMPTagClickPresenter extends DetailBasePresenter {
    @NotNull
    private SlideVideoInteractionListenerWrapper mInteractionListener;

    public KCMPTagClickPresenter() {
        if (PatchProxy.applyVoid(this, KCMPTagClickPresenter.class, "1")) {
            return;
        }

        this.mInteractionListener = new SlideVideoInteractionListenerWrapper() {
            @Override
            public void onCategoryTagClick(@NotNull String tag) {
                if (PatchProxy.applyVoidOneRefs(tag, this, KCMPTagClickPresenter$mInteractionListener$1.class, "2")) {
                    return;
                }
                SearchComponent searchComponent =
                        ComponentsManager.get(SearchComponent.class);
                // If no SearchComponent is registered, the tag click does nothing. Otherwise the
                // search tag activity opens from this presenter's activity with source
                // THEATER_TUBE and the tapped tag.
                if (searchComponent != null) {
                    searchComponent.openSearchTagActivity(
                            KCMPTagClickPresenter.this.getActivity(), "THEATER_TUBE", tag);
                }
            }

            @Override
            public void onHotBoardClick(@Nullable String actionUrl, int position, @NotNull String tubeId) {
                if (PatchProxy.applyVoidObjectIntObject(
                        KCMPTagClickPresenter$mInteractionListener$1.class,
                        "1",
                        this,
                        actionUrl,
                        position,
                        tubeId)) {
                    return;
                }

                HotBoardEvent event = new HotBoardEvent();
                String str = actionUrl;
                // A non-null actionUrl is passed to t_2.Y0, and the result becomes hotBoardId. A
                // null url or a null result gives 0.
                Integer num = str != null ? t_2.Y0(str) : null;
                event.hotBoardId = num != null ? num.intValue() : 0;
                event.position = position;
                // Every event from this listener has isRecHot set to true; position and tubeId are
                // copied unchanged.
                event.isRecHot = true;
                event.tubeId = tubeId;
                EventBus.getDefault().post(event);
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KCMPTagClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        SlideVideoPlayerCallerContext slideVideoPlayerCallerContext = mCallerContext.mKCMPCallerContext;
        // With a null caller context the listener is never added. onUnbind has the same guard, so
        // add and remove stay paired.
        if (slideVideoPlayerCallerContext != null) {
            slideVideoPlayerCallerContext.addInteractionListener(this.mInteractionListener);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KCMPTagClickPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        SlideVideoPlayerCallerContext slideVideoPlayerCallerContext = mCallerContext.mKCMPCallerContext;
        if (slideVideoPlayerCallerContext != null) {
            slideVideoPlayerCallerContext.removeInteractionListener(this.mInteractionListener);
        }
    }
}
