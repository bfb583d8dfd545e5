/*
 * Handles two reader menu actions. clickCategory opens a ContentsDialog for the current book and
 * marks the chapter the view model last reported as current. clickNight toggles between the night
 * skin and a day skin. It keeps the stored skin type in ReaderSharedPrefUtils, the loaded skin in
 * SkinCompatManager and the view model's skin LiveData in step.
 */
package com.kuaishou.novel.read.menu;

import androidx.lifecycle.LiveData;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.model.BookChapter;
import com.kuaishou.athena.reader_core.model.BookDetailResponse;
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel;
import com.kuaishou.novel.read.data.SkinType;
import com.kuaishou.novel.read.menu.content.ContentsDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.skin.SkinCompatManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuViewHelper {
    @NotNull
    public static final MenuViewHelper INSTANCE = new MenuViewHelper();
    
    private MenuViewHelper() {
    }
    
    public final void clickCategory(@Nullable BaseKSFragmentActivity baseKSFragmentActivity, @Nullable MenuSettingViewModel menuSettingViewModel, @Nullable BookDetailResponse bookDetailResponse) {
        if (PatchProxy.applyVoidThreeRefs(baseKSFragmentActivity, menuSettingViewModel, bookDetailResponse, this, MenuViewHelper.class, "2")) {
            return;
        }
        // Without an activity or a book there is nothing to show; a null view model is tolerated
        // and only leaves the current chapter unset.
        if (baseKSFragmentActivity == null || bookDetailResponse == null || bookDetailResponse.getBook() == null) {
            return;
        }
        ContentsDialog contentsDialog = new ContentsDialog();
        LiveData chapterChangedLiveData;
        BookChapter bookChapter;
        // The current chapter id is taken from the view model's chapter-changed LiveData; a
        // missing view model, LiveData or value passes null.
        contentsDialog.setBookDetail(bookDetailResponse, (menuSettingViewModel == null || (chapterChangedLiveData = menuSettingViewModel.getChapterChangedLiveData()) == null || (bookChapter = (BookChapter) chapterChangedLiveData.getValue()) == null) ? null : bookChapter.getChapterId());
        contentsDialog.setViewModel(menuSettingViewModel);
        contentsDialog.show(baseKSFragmentActivity.getSupportFragmentManager(), "book_contents");
    }
    
    /**
     * The stored skin, not the LiveData, decides which way the toggle goes.
     */
    public final void clickNight(@NotNull MenuSettingViewModel menuSettingViewModel) {
        if (PatchProxy.applyVoidOneRefs(menuSettingViewModel, this, MenuViewHelper.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(menuSettingViewModel, "menuSettingViewModel");
        if (ReaderSharedPrefUtils.Companion.getInstance().getSkin() == SkinType.night.getType()) {
            // 切到白天模式
            if (ReaderSharedPrefUtils.Companion.getInstance().getLastDaySkin() != -1) {
                // 老用户 恢复原有的白天模式
                ReaderSharedPrefUtils.Companion.getInstance().setSkin(ReaderSharedPrefUtils.Companion.getInstance().getLastDaySkin());
            } else {
                // 第一次点击白天模式 默认黄色
                ReaderSharedPrefUtils.Companion.getInstance().setSkin(SkinType.yellow.getType());
            }
            // The stored int is mapped back to a SkinType: white is the starting value, and any
            // int that matches no type becomes yellow.
            SkinType skinType = SkinType.white;
            int skin = ReaderSharedPrefUtils.Companion.getInstance().getSkin();
            if (skin != SkinType.white.getType()) {
                if (skin == SkinType.yellow.getType()) {
                    skinType = SkinType.yellow;
                } else if (skin == SkinType.green.getType()) {
                    skinType = SkinType.green;
                } else if (skin == SkinType.blue.getType()) {
                    skinType = SkinType.blue;
                } else if (skin == SkinType.night.getType()) {
                    skinType = SkinType.night;
                } else {
                    skinType = SkinType.yellow;
                }
            }
            // The skin is loaded by the enum constant's name, the same way the night branch loads
            // "night".
            SkinCompatManager.getInstance().loadSkin(skinType.name(), null, 2);
            menuSettingViewModel.getSkinLiveData().setValue(skinType);
        } else {
            // 切到夜间模式
            SkinCompatManager.getInstance().loadSkin("night", null, 2);
            // The current day skin is saved before the stored skin is overwritten with night;
            // swapping these two lines would save night as the last day skin and lose the user's
            // day choice.
            ReaderSharedPrefUtils.Companion.getInstance().setLastDaySkin(ReaderSharedPrefUtils.Companion.getInstance().getSkin());
            ReaderSharedPrefUtils.Companion.getInstance().setSkin(SkinType.night.getType());
            // 通知皮肤切换
            menuSettingViewModel.getSkinLiveData().setValue(SkinType.night);
        }
    }
}
