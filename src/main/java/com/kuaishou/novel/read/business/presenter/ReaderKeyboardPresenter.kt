/*
 * Turns the volume keys into page turns in the reader. On bind it registers a key interceptor with
 * the activity, if the activity is a KeyEventInterceptorManager, and it removes that interceptor
 * on destroy. Volume up maps to the previous page and volume down to the next.
 */
package com.kuaishou.novel.read.business.presenter

import android.view.KeyEvent
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.ui.entities.PageDirection
import com.kuaishou.novel.read.utils.KeyEventInterceptor
import com.kuaishou.novel.read.utils.KeyEventInterceptorManager

class ReaderKeyboardPresenter : ReaderWrapperPresenter() {

    private val intercept = object : KeyEventInterceptor {

        override fun interceptKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
            // While the menu dialog shows, false is returned and the key is left to normal
            // handling.
            if (menuSettingViewModel.isMenuDialogShowing.value == true) {
                return false
            }
            // Keys other than the two volume keys always return false.
            return when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> volumeKeyPage(PageDirection.PREV)
                KeyEvent.KEYCODE_VOLUME_DOWN -> volumeKeyPage(PageDirection.NEXT)
                else -> false;
            }
        }
    }

    /**
     * Returns true only when it goes ahead with a turn. A null menu state also blocks the turn,
     * because this test is != false, while the interceptor's test is == true.
     */
    private fun volumeKeyPage(direction: PageDirection): Boolean {
        //菜单显示不处理，未开启音量键翻页不处理，已经被锁定不处理
        if (menuSettingViewModel.isMenuDialogShowing.value != false
            || !ReaderSharedPrefUtils.getInstance().enableVolumeTurnPage
            || readView.isLocked
        ) {
            return false
        }
        // If pageDelegate is null, both calls are skipped but true is still returned, so the key
        // is consumed without a page turn.
        readView.pageDelegate?.cancel = false
        readView.pageDelegate?.keyTurnPage(direction)
        return true
    }

    override fun onBind() {
        super.onBind()
        (fragmentActivity as? KeyEventInterceptorManager)?.addKeyInterceptor(intercept)
    }


    override fun onDestroy() {
        super.onDestroy()
        (fragmentActivity as? KeyEventInterceptorManager)?.removeKeyInterceptor(intercept)
    }


}
