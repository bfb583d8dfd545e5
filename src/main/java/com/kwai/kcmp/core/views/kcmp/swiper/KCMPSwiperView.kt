/*
 * Wraps a native swiper render view: each control call is logged and forwarded to the render view
 * as a named method with a single string argument. Most calls go through
 * performTaskWhenRenderViewDidLoad, so they wait until the render view has loaded. visibility()
 * keeps the two private fields in step: hiding pauses autoplay and stores the selected page, and
 * showing again resumes autoplay, re-sends pageSelected and jumps back to the stored page.
 */
package com.kwai.kcmp.core.views.kcmp.swiper

import com.kwai.kcmp.core.base.ViewContainer
import com.kwai.kcmp.core.log.KLog

class KCMPSwiperView : ViewContainer<KCMPSwiperAttr, KCMPSwiperEvent>() {

    // 记录是否因visibility变化暂停了自动播放
    private var hasResetAutoPlay: Boolean = false

    // 记录不可见的时候的位置，用于当可见的时候，刷新位置信息
    private var visibilityPosition = -1

    override fun createAttr() = KCMPSwiperAttr()

    override fun createEvent() = KCMPSwiperEvent()

    override fun viewName() = "KCMPSwiper"

    /**
     * Passes the item count to the render view as a decimal string.
     */
    fun notifyDataSetChanged(itemSize: Int) {
        KLog.i("KCMPSwiperView", "notifyDataSetChanged: itemSize=$itemSize")
        performTaskWhenRenderViewDidLoad {
            renderView?.callMethod(
                    method = "notifyDataSetChanged",
                    arg = itemSize.toString()
            )
        }
    }

    /**
     * 滚动多个页面
     * @param pageOffset 滚动的页面偏移量
     * @param withAnimation 是否有动画
     * @param duration 动画时长
     */
    fun scrollPageBy(pageOffset: Int, withAnimation: Boolean = true, duration: Int = 300, force: Boolean = false) {
        KLog.i("KCMPSwiperView", "scrollPageBy: pageOffset=$pageOffset, withAnimation=$withAnimation, duration=$duration")
        performTaskWhenRenderViewDidLoad {
            // Arguments are joined with commas in a fixed order the render side must parse, e.g.
            // pageOffset=2 with defaults gives "2,true,300,false".
            val arg = "" + pageOffset + ',' + withAnimation + ',' + duration + ',' + force
            renderView?.callMethod(
                    method = "scrollPageBy",
                    arg = arg
            )
        }
    }

    /**
     * 设置当前页面的位置
     * @param position 重新设置的当前页码位置
     * @param withAnimation 是否有动画
     * @param duration 动画时长
     */
    fun setCurrentPageIndex(position: Int, withAnimation: Boolean = true, duration: Int = 300, force: Boolean = false) {
        KLog.i("KCMPSwiperView", "setCurrentPageIndex: position=$position, withAnimation=$withAnimation, duration=$duration")
        performTaskWhenRenderViewDidLoad {
            // Same comma layout as scrollPageBy, e.g. position=3, no animation, duration 0 gives
            // "3,false,0,false".
            val arg = "" + position + ',' + withAnimation + ',' + duration + ',' + force
            renderView?.callMethod(
                    method = "setCurrentPageIndex",
                    arg = arg
            )
        }
    }

    /**
     * 设置页面转换的关键帧
     */
    fun setKeyFramePageTransformer(params: String) {
        KLog.i("KCMPSwiperView", "setKeyFramePageTransformer: params=$params")
        performTaskWhenRenderViewDidLoad {
            renderView?.callMethod(
                    method = "setKeyFramePageTransformer",
                    arg = params
            )
        }
    }

    /**
     * Unlike the other calls this one is not deferred, so if renderView is still null the call is
     * simply dropped.
     */
    fun setScrollEnabled(enabled: Boolean) {
        renderView?.cllMethodOnVsync(
                method = "setScrollEnabled",
                arg = enabled.toString()
        )
    }

    fun stopScroll() {
        KLog.i("KCMPSwiperView", "stopScroll")
        performTaskWhenRenderViewDidLoad {
            renderView?.callMethod(
                    method = "stopScroll",
                    arg = null
            )
        }
    }
    override fun visibility(visible: Boolean) {
        super.visibility(visible)
        // The autoPlay prop must hold a Boolean here; a missing or non-Boolean value makes this
        // cast throw.
        val autoPlay = viewAttr.getProp("autoPlay") as Boolean
        if (visible) {
            // hasResetAutoPlay lets autoplay resume even when the prop no longer reads true after
            // it was switched off while hidden.
            if (autoPlay || hasResetAutoPlay) {
                viewAttr.autoPlay(true)
                hasResetAutoPlay = false
            }
            // -1 means no page was recorded while hidden, so nothing is restored.
            if (visibilityPosition != -1) {
                viewEvent.invokePageSelected(PageSelectedParams("pageSelected", visibilityPosition))
                // Duration 0 and no animation make this an instant jump back to the page stored
                // when the view was hidden.
                setCurrentPageIndex(visibilityPosition, false, 0, false)
            }
        } else {
            if (autoPlay || hasResetAutoPlay) {
                viewAttr.autoPlay(false)
                hasResetAutoPlay = true
            }
            // The position is read on every hide, so the latest hide wins.
            visibilityPosition = viewEvent.getPageSelectedPosition()
        }
    }

    init {
        visibilityPosition = -1
    }
}
