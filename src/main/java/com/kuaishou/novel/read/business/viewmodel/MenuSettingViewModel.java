/*
 * Hands out eleven MutableLiveData holders that the components sharing this view model use to pass
 * reader menu state to one another. Callers fetch a holder by getter and then post to it or
 * observe it. The class holds no logic beyond creating the holders and, for four of them, letting
 * a setter swap in another instance. Since holders are shared, whichever component posts last
 * decides the value every observer sees.
 */
package com.kuaishou.novel.read.business.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kuaishou.athena.reader_core.model.BookChapter;
import com.kuaishou.novel.read.data.SkinType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.base.compact.BaseKSFragment;

import org.jetbrains.annotations.NotNull;

public final class MenuSettingViewModel extends ViewModel {

    @NotNull
    private MutableLiveData<Boolean> addShelfLiveData;

    @NotNull
    private MutableLiveData<Boolean> eyeLiveData;

    @NotNull
    private MutableLiveData<Float> screenLightLiveData;

    @NotNull
    private MutableLiveData<SkinType> skinLiveData;

    @NotNull
    private MutableLiveData<BookChapter> chapterLiveData;

    @NotNull
    private MutableLiveData<BookChapter> chapterChangedLiveData;

    @NotNull
    private MutableLiveData<BaseKSFragment> dismissFragment;

    @NotNull
    private MutableLiveData<Boolean> showMenuDialogLiveData;

    @NotNull
    private MutableLiveData<Boolean> isMenuDialogShowing;

    @NotNull
    private MutableLiveData<Boolean> showVoiceBookBtnLiveData;

    @NotNull
    private MutableLiveData<Boolean> openAutoReadLiveData;

    public MenuSettingViewModel() {
        // A true result from the patch hook ends the constructor here, before any holder is
        // created.
        if (PatchProxy.applyVoid(this, MenuSettingViewModel.class, "1")) {
            return;
        }
        // Each holder starts with no value, so getValue returns null and observers are not called
        // until something is first posted.
        this.addShelfLiveData = new MutableLiveData<>();
        this.eyeLiveData = new MutableLiveData<>();
        this.screenLightLiveData = new MutableLiveData<>();
        this.skinLiveData = new MutableLiveData<>();
        this.chapterLiveData = new MutableLiveData<>();
        this.chapterChangedLiveData = new MutableLiveData<>();
        // Carries a fragment instance rather than a flag, so an observer receives the exact
        // fragment it is meant to dismiss.
        this.dismissFragment = new MutableLiveData<>();
        this.showMenuDialogLiveData = new MutableLiveData<>();
        this.isMenuDialogShowing = new MutableLiveData<>();
        this.showVoiceBookBtnLiveData = new MutableLiveData<>();
        this.openAutoReadLiveData = new MutableLiveData<>();
    }

    /**
     * Getters return the shared holder itself, so a value posted through the result reaches every
     * observer of that holder.
     */
    @NotNull
    public final MutableLiveData<Boolean> getAddShelfLiveData() {
        return this.addShelfLiveData;
    }

    @NotNull
    public final MutableLiveData<BookChapter> getChapterChangedLiveData() {
        return this.chapterChangedLiveData;
    }

    @NotNull
    public final MutableLiveData<BookChapter> getChapterLiveData() {
        return this.chapterLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseKSFragment> getDismissFragment() {
        return this.dismissFragment;
    }

    @NotNull
    public final MutableLiveData<Boolean> getEyeLiveData() {
        return this.eyeLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getOpenAutoReadLiveData() {
        return this.openAutoReadLiveData;
    }

    @NotNull
    public final MutableLiveData<Float> getScreenLightLiveData() {
        return this.screenLightLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getShowMenuDialogLiveData() {
        return this.showMenuDialogLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getShowVoiceBookBtnLiveData() {
        return this.showVoiceBookBtnLiveData;
    }

    @NotNull
    public final MutableLiveData<SkinType> getSkinLiveData() {
        return this.skinLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> isMenuDialogShowing() {
        return this.isMenuDialogShowing;
    }

    /**
     * Swaps the holder instance. Observers attached to the previous one stay on it and miss
     * anything posted to the new one, so the swap has to happen before observers attach.
     */
    public final void setMenuDialogShowing(@NotNull MutableLiveData<Boolean> mutableLiveData) {
        if (PatchProxy.applyVoidOneRefs(mutableLiveData, this, MenuSettingViewModel.class, "3")) {
            return;
        }
        this.isMenuDialogShowing = mutableLiveData;
    }

    /**
     * Same swap rule: anything already observing the old auto read holder stops receiving updates.
     */
    public final void setOpenAutoReadLiveData(@NotNull MutableLiveData<Boolean> mutableLiveData) {
        if (PatchProxy.applyVoidOneRefs(mutableLiveData, this, MenuSettingViewModel.class, "5")) {
            return;
        }
        this.openAutoReadLiveData = mutableLiveData;
    }

    /**
     * Same swap rule, and a value already set on the old holder is not carried over to the new
     * one.
     */
    public final void setShowMenuDialogLiveData(@NotNull MutableLiveData<Boolean> mutableLiveData) {
        if (PatchProxy.applyVoidOneRefs(mutableLiveData, this, MenuSettingViewModel.class, "2")) {
            return;
        }
        this.showMenuDialogLiveData = mutableLiveData;
    }

    /**
     * A true patch hook result returns before the swap, leaving the current holder in place.
     */
    public final void setShowVoiceBookBtnLiveData(@NotNull MutableLiveData<Boolean> mutableLiveData) {
        if (PatchProxy.applyVoidOneRefs(mutableLiveData, this, MenuSettingViewModel.class, "4")) {
            return;
        }
        this.showVoiceBookBtnLiveData = mutableLiveData;
    }
}
