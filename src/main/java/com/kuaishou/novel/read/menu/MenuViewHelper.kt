/*
 * Handles two reader-menu actions: opening the table-of-contents dialog for a book, and toggling
 * between night mode and a day skin. The toggle keeps the stored skin preference, the skin loaded
 * in SkinCompatManager and the view model's skin LiveData in step. Before switching to night, it
 * remembers the current day skin so it can be restored later.
 */
package com.kuaishou.novel.read.menu

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.menu.content.ContentsDialog
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.skin.SkinCompatManager

object MenuViewHelper {
    fun clickCategory(
        activity: BaseKSFragmentActivity?, model: MenuSettingViewModel?,
        detailResp: BookDetailResponse?
    ) {
        // Returns silently without a host activity or book data. A null model is still accepted
        // and only leaves the chapter id null.
        if (activity == null || detailResp == null || detailResp.book == null) {
            return
        }
        ContentsDialog().apply {
            // The current chapter id is the last value held by the chapter LiveData and is passed
            // to the dialog along with the book details.
            val id = model?.chapterChangedLiveData?.value?.chapterId
            setBookDetail(detailResp, id)
            setViewModel(model)
            show(activity.supportFragmentManager, "book_contents")
        }
    }

    fun clickNight(menuSettingViewModel: MenuSettingViewModel) {
        if (ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type) {
            // A lastDaySkin of -1 means no day skin was saved, so yellow is used instead.
            if (ReaderSharedPrefUtils.getInstance()
                    .lastDaySkin != -1
            ) {
                ReaderSharedPrefUtils.getInstance().skin =
                    ReaderSharedPrefUtils.getInstance().lastDaySkin
            } else {
                ReaderSharedPrefUtils.getInstance().skin = SkinType.yellow.type
            }
            // Unknown stored values fall back to the yellow skin
            val skinType = when (ReaderSharedPrefUtils.getInstance().skin) {
                SkinType.white.type -> SkinType.white
                SkinType.yellow.type -> SkinType.yellow
                SkinType.green.type -> SkinType.green
                SkinType.blue.type -> SkinType.blue
                SkinType.night.type -> SkinType.night
                else -> SkinType.yellow
            }
            SkinCompatManager.getInstance().loadSkin(skinType.name, null, 2)
            // Publishes the resolved enum, so observers get yellow even if the raw stored number
            // was unrecognised.
            menuSettingViewModel.skinLiveData.value = skinType
        } else {
            SkinCompatManager.getInstance().loadSkin("night", null, 2)
            // The current skin must be saved here before skin is overwritten with night, or the
            // branch above would have nothing to restore.
            ReaderSharedPrefUtils.getInstance().lastDaySkin =
                ReaderSharedPrefUtils.getInstance().skin
            ReaderSharedPrefUtils.getInstance().skin = SkinType.night.type
            menuSettingViewModel.skinLiveData.value = SkinType.night
        }
    }
}
