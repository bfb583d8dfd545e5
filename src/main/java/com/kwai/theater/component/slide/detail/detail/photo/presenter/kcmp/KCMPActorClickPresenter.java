/*
 * Answers actor clicks from the KCMP interaction callbacks by opening the actors dialog for the
 * current tube and sending a click log. The listener is created in the constructor, added to the
 * shared KCMP caller context on bind and removed on unbind. Each click runs the dialog step before
 * the log step. Both steps read the tube from the bound template and do nothing when it has no
 * tube info, and both pick a page label from mSlidePage.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import com.kwai.kmp.sdk.models.IActorProfileInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.photo.actor.ActorsDialog;
import com.kwai.theater.component.slide.detail.detail.photo.actor.util.ActorInfoUtil;
import com.kwai.theater.framework.core.model.TubeInfo;

import kotlin.jvm.internal.Intrinsics;

import collections.SingletonListKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 点击演员入口
 */
public final class KCMPActorClickPresenter extends DetailBasePresenter {

    /**
     * One instance for the presenter's life, so the same object is added in onBind and removed in
     * onUnbind.
     */
    @NotNull
    private SlideVideoInteractionListenerWrapper mInteractionListener;

    public KCMPActorClickPresenter() {
        if (PatchProxy.applyVoid(this, KCMPActorClickPresenter.class, "1")) {
            return;
        }
        mInteractionListener = new SlideVideoInteractionListenerWrapper() {
            @Override
            public void onActorClick(@Nullable IActorProfileInfo iActorProfileInfo) {
                if (PatchProxy.applyVoidOneRefs(iActorProfileInfo, this, this.getClass(), "1")) {
                    return;
                }
                super.onActorClick(iActorProfileInfo);
                showActorsDialog(iActorProfileInfo);
                logClick(iActorProfileInfo);
            }
        };
    }

    /**
     * Page name for the click log: "TUBE_HOT" when the slide page is "REC_SLIDE", otherwise
     * "TUBE_PHOTO_DETAIL", which includes a null mSlidePage because areEqual accepts nulls.
     */
    private final String getConanPageName() {
        Object apply = PatchProxy.apply(this, KCMPActorClickPresenter.class, "7");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return Intrinsics.areEqual(this.mCallerContext.mSlidePage, "REC_SLIDE") ? "TUBE_HOT" : "TUBE_PHOTO_DETAIL";
    }

    /**
     * Readable source label for the dialog. It uses the same REC_SLIDE test as getConanPageName:
     * hot page for the recommend slide, detail introduction page for anything else.
     */
    private final String getPageSource() {
        Object apply = PatchProxy.apply(this, KCMPActorClickPresenter.class, "5");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return Intrinsics.areEqual(this.mCallerContext.mSlidePage, "REC_SLIDE") ? "热门页" : "详情介绍页";
    }

    /**
     * Logs the actor avatar entrance button under the page name chosen above, with the clicked
     * actor's id and name and then all actors of the tube.
     */
    private final void logClick(IActorProfileInfo iActorProfileInfo) {
        if (PatchProxy.applyVoidOneRefs(iActorProfileInfo, this, KCMPActorClickPresenter.class, "6")) {
            return;
        }

        TubeInfo tubeInfo = this.mCallerContext.mAdTemplate.tubeInfo;
        if (tubeInfo == null) {
            return;
        }

        // Collects the ids and names of every actor of the tube. These are set on the log params
        // after the clicked actor's own single-entry lists.
        ActorInfoUtil actorInfo = ActorInfoUtil.getActorInfo(tubeInfo);
        ClickMetaData elementName = ClickMetaData.obtain(this.mCallerContext.mAdTemplate).setPageName(getConanPageName()).setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON");
        String actorId;
        // A null profile or a null actor id is logged as an empty string, so the single-entry list
        // always has one element. The name below follows the same rule.
        if (iActorProfileInfo == null || (actorId = iActorProfileInfo.getActorId()) == null) {
            actorId = "";
        }
        ConanLogExpParam actorIdList = ConanLogExpParam.obtain().setActorIdList(SingletonListKt.singletonList(actorId));
        String name = iActorProfileInfo != null ? iActorProfileInfo.getName() : null;
        if (name == null) {
            name = "";
        }
        ConanLogReporter.logClickEvent(elementName.setElementParams(actorIdList.setActorNameList(SingletonListKt.singletonList(name)).setActorIdList(actorInfo.actorIds).setActorNameList(actorInfo.actorNames).build()));
    }

    private final void showActorsDialog(IActorProfileInfo iActorProfileInfo) {
        if (PatchProxy.applyVoidOneRefs(iActorProfileInfo, this, KCMPActorClickPresenter.class, "4")) {
            return;
        }
        TubeInfo tubeInfo = this.mCallerContext.mAdTemplate.tubeInfo;
        if (tubeInfo == null) {
            return;
        }

        // Unlike the log, the dialog may receive a null actor id. The tube, the pager, the false
        // flag and the page source are passed to ActorsDialog as they are.
        new ActorsDialog().showDialog(getActivity(), this.mCallerContext.mViewPager, tubeInfo, iActorProfileInfo != null ? iActorProfileInfo.getActorId() : null, false, getPageSource());
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KCMPActorClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Adding the listener to the shared KCMP context is what routes onActorClick to this
        // presenter while it is bound.
        this.mCallerContext.mKCMPCallerContext.addInteractionListener(this.mInteractionListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KCMPActorClickPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        this.mCallerContext.mKCMPCallerContext.removeInteractionListener(this.mInteractionListener);
    }
}
