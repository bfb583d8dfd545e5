/*
 * Shows an operation bubble for one tapped danmaku item, anchored on its screen rect, and records
 * show events for the bubble's buttons. showDanmakuBubble saves the barrage and callback, asks the
 * overridable choosePosition and computeAnchorPosition where to place the bubble, and configures a
 * KwaiBubbleBuilder. The builder's view callback builds a DanmakuOperationBubbleLayout and caches
 * its arrow, like button and like text. The bubble is shown on the main thread; once it is shown,
 * the arrow is realigned to the anchor after layout and the reports run. refreshLikeIcon,
 * refreshLikeCount and bindDanmaku work on the cached views, so they rely on an earlier show
 * having created them.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.framework.popup.bubble.BubbleInterface
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.framework.popup.common.j_2
import com.kwai.theater.framework.popup.common.l_2
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.DetailResourceIds
import com.kwai.theater.component.slide.detail.danmaku.async.DanmakuThreadHelper
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuOperationBubbleLayout
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.wrapper.ContextUtils
import com.velbeno.gifshow.util.CommonUtil
import com.velbeno.gifshow.widget.popup.KwaiBubbleBuilder
import com.velbeno.gifshow.widget.popup.KwaiBubbleOption
import com.velbeno.utility.TextUtils
import com.velbeno.utility.ViewUtil

/**
 * Open so a subclass can override choosePosition and computeAnchorPosition to place the bubble
 * somewhere else.
 */
open class DanmakuBubbleHelper(
    private val config: DanmakuConfig
) {

    /**
     * The callback is handed straight to DanmakuOperationBubbleLayout, which receives the button
     * events; this class only stores and forwards it.
     */
    interface BarrageOperationCallback {
        fun onLikeClick(barrage: Barrage)
        fun onCopyClick(barrage: Barrage)
        fun onReportClick(barrage: Barrage)
        fun onLikeStateChanged(barrage: Barrage, isLiked: Boolean)
    }

    /**
     * Assigned only inside the view-creation callback, so updatePopArrow must not run before the
     * bubble view exists.
     */
    private lateinit var mPopArrow: View
    /**
     * Local copy of the barrage's liked state, taken when the view is built and again in
     * bindDanmaku; both refresh methods read it.
     */
    private var liked: Boolean = false
    private var likeIcon: ImageView? = null
    private var likeCountView: TextView? = null
    /**
     * Width of the anchor rect at show time; updatePopArrow uses it to find the anchor's right
     * edge and centre.
     */
    private var anchorWidth: Int = 0
    private var popup: j_2? = null
    private var callback: BarrageOperationCallback? = null
    private var danmaku: Barrage? = null
    private var showStartTime: Long = 0L

    fun showDanmakuBubble(
        detailInfo: DetailInfo,
        danmaku: Barrage,
        danmakuView: View,
        rect: Rect,
        activity: Activity,
        statusListener: PopupInterface.h_2?,
        barrageOperationCallback: BarrageOperationCallback
    ) {
        showStartTime = System.nanoTime()
        this.callback = barrageOperationCallback
        this.danmaku = danmaku
        // The anchor x from computeAnchorPosition is not used; the builder takes rect.centerX().
        // Example: rect (100,200,300,260) with BOTTOM gives [200,260], so the anchor is x=200,
        // y=260.
        val position = choosePosition(rect, danmakuView)
        val anchorPosition = computeAnchorPosition(activity, rect, position)
        // Below the anchor, the offset adds 74dp, the status bar height and the extra item height
        // for the user's danmaku text size; in any other position the bubble is nudged up by 1dp.
        val yOffset = if (position == BubbleInterface.Position.BOTTOM) {
            CommonUtil.dip2px(74f) + ViewUtil.getStatusBarHeight(ServiceProvider.getContext()) +
                DanmuTextSizeConfig.findScaleTextSizeBySize(
                    AppUtils.getDanmuTextSize()
                ).itemDifHeight
        } else {
            -CommonUtil.dip2px(1f)
        }
        anchorWidth = rect.width()
        l_2.m(ServiceProvider.getApplication())
        val builder = KwaiBubbleBuilder(activity)
            .setAnchorPosition(rect.centerX(), anchorPosition[1])
            .setOffsetY(yOffset)
            .setDefaultOption(KwaiBubbleOption.LV_1)
            .setAutoDismiss(true)
            .setPosition(position)
            .setShowDuration(3000L)
            .setTopPadding(0)
            .setPenetrateOutsideTouchEvent(false)
            .setCanceledOnTouchOutside(true)
            .setOnViewStateCallback(
                // 重写并传入自定义的Callback，用于进行View准备以及创建
                PopupInterface.f_2 { _, inflater, container, savedInstanceState ->
                    liked = danmaku.isLiked
                    val context = ContextUtils.wrapContextIfNeed(inflater.context)
                    // True only when the bubble sits above the anchor; the layout receives it to
                    // orient itself for that side.
                    val isFlipped =
                        (position == BubbleInterface.Position.TOP)
                    val bubbleLayout = DanmakuOperationBubbleLayout(
                        context,
                        isFlipped,
                        danmaku,
                        barrageOperationCallback,
                    )
                    val rootView = bubbleLayout.rootView
                    // These views are cached so later like refreshes and arrow alignment can
                    // change them; each show overwrites them with the new layout's views.
                    mPopArrow = bubbleLayout.arrow
                    likeIcon = bubbleLayout.likeButton
                    likeCountView = bubbleLayout.likeText
                    rootView
                }
            )
        // popup is assigned only when this block runs, so until then dismissBubble still sees the
        // earlier value.
        DanmakuThreadHelper.runOnMain {
            popup = builder.show(
                object : PopupInterface.h_2 {
                    override fun onShow(popup: j_2) {
                        statusListener?.onShow(popup)
                        // Posting defers arrow alignment until after layout, so the width and
                        // screen position read in updatePopArrow are measured values.
                        popup.A()?.post {
                            updatePopArrow(popup.A()!!, rect)
                        }
                        // Every display sends three show events: like, copy, and then delete for
                        // the user's own barrage or report for anyone else's.
                        reportLikeClick(detailInfo, danmaku)
                        reportCopyClick(detailInfo, danmaku)
                        if (danmaku.isOwn()) {
                            reportDeleteClick(detailInfo, danmaku)
                        } else {
                            reportReportClick(detailInfo, danmaku)
                        }
                    }

                    override fun onDismiss(popup: j_2, state: Int) {
                        statusListener?.onDismiss(popup, state)
                    }
                }
            )
        }
    }

    /**
     * Without the flag, any held popup is dismissed. Clearing the reference afterwards makes
     * repeated calls harmless.
     */
    fun dismissBubble(immediately: Boolean = false) {
        // When the flag is set, only a bubble that is currently showing gets dismissed.
        if (immediately && popup?.F() != true) {
            return
        }
        popup?.r()
        popup = null
    }

    // The bubble is always shown below the anchor.
    open fun choosePosition(view: Rect, parentView: View):
            BubbleInterface.Position {
        return BubbleInterface.Position.BOTTOM
    }

    /**
     * Returns [x, y] for the point on the rect's edge that faces the bubble: top centre for TOP,
     * bottom centre for BOTTOM, right middle for RIGHT, and left middle otherwise. A null rect
     * yields [0, 0]. Example: rect (0,0,100,40) with RIGHT gives [100,20].
     */
    open fun computeAnchorPosition(
        context: Activity,
        rect: Rect?,
        positionType: BubbleInterface.Position
    ): IntArray {
        if (rect == null) {
            return IntArray(2)
        }
        val anchorPosition = intArrayOf(rect.left, rect.top)
        when (positionType) {
            BubbleInterface.Position.TOP -> {
                anchorPosition[0] += rect.width() / 2
            }
            BubbleInterface.Position.BOTTOM -> {
                anchorPosition[0] += rect.width() / 2
                anchorPosition[1] += rect.height()
            }

            BubbleInterface.Position.RIGHT -> {
                anchorPosition[0] += rect.width()
                anchorPosition[1] += rect.height() / 2
            }
            else -> {
                anchorPosition[1] += rect.height() / 2
            }
        }
        return anchorPosition
    }

    /**
     * Every report builds the same parameters: page name from the detail, the element name,
     * showIndex as kind id, enterAction as cover url, the barrage content as sort key and
     * danmakuId as timestamp.
     */
    private fun reportCopyClick(detailInfo: DetailInfo, barrage: Barrage) {
        ConanReporter.report(
            ShowMetaData.obtain().setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COPY_DAMAKU_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setKindId(detailInfo.showIndex)
                        .setCoverUrl(detailInfo.enterAction)
                        .setSortKey(barrage.content)
                        .setTimestamp(barrage.danmakuId)
                        .toJsonString()
                )
        )
    }

    private fun reportLikeClick(
        detailInfo: DetailInfo,
        barrage: Barrage
    ) {
        ConanReporter.report(
            ShowMetaData.obtain().setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_LIKE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setKindId(detailInfo.showIndex)
                        .setCoverUrl(detailInfo.enterAction)
                        .setSortKey(barrage.content)
                        .setTimestamp(barrage.danmakuId)
                        .setTitle(if (barrage.isLiked) "DISLIKE" else "LIKE")
                        .toJsonString()
                )
        )
    }

    private fun reportReportClick(
        detailInfo: DetailInfo,
        barrage: Barrage
    ) {
        ConanReporter.report(
            ShowMetaData.obtain().setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_REPORT_DAMAKU_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setKindId(detailInfo.showIndex)
                        .setCoverUrl(detailInfo.enterAction)
                        .setSortKey(barrage.content)
                        .setTimestamp(barrage.danmakuId)
                        .toJsonString()
                )
        )
    }

    private fun reportDeleteClick(
        detailInfo: DetailInfo,
        barrage: Barrage
    ) {
        ConanReporter.report(
            ShowMetaData.obtain().setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_DELETE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setKindId(detailInfo.showIndex)
                        .setCoverUrl(detailInfo.enterAction)
                        .setSortKey(barrage.content)
                        .setTimestamp(barrage.danmakuId)
                        .toJsonString()
                )
        )
    }

    // Shifts the arrow so that it keeps pointing at the anchor rect.
    private fun updatePopArrow(view: View, rect: Rect) {
        // The bubble's left x comes from its translation when that is non-zero, otherwise from its
        // on-screen position; adding half the width then gives the bubble's centre.
        var translationX =
            if (view.translationX != 0f) {
                view.translationX.toInt()
            } else {
                ViewUtil.getLocationOnScreen(view)[0]
            }

        translationX += view.width / 2

        val location: IntArray = intArrayOf(rect.left, rect.top)

        // The padding keeps the arrow at least 10dp inside the bubble's edges when it is shifted.
        val padding: Int = view.width / 2 -
                CommonUtil.dip2px(10f)

        // The arrow stays centred (0) while the bubble centre is strictly inside the anchor.
        // Otherwise it moves toward the anchor centre, clamped to ±padding. Example: width 200px,
        // 10dp=30px, so padding 70; anchor left 100, width 80, centre 300 gives max(140-300,-70) =
        // -70.
        var left = 0
        if (translationX >= location[0] + anchorWidth) {
            left = Math.max(location[0] + anchorWidth / 2 - translationX, -padding)
        } else if (translationX <= location[0]) {
            left = Math.min(padding, location[0] + anchorWidth / 2 - translationX)
        }
        mPopArrow.translationX = left.toFloat()
    }

    /**
     * Does nothing until a bubble view has been created.
     */
    fun refreshLikeIcon() {
        likeIcon?.isSelected = liked
    }

    /**
     * Requires both the like text view and the barrage to be set by a prior show. A count of zero
     * or less shows the placeholder resource instead of a number.
     */
    fun refreshLikeCount() {
        likeCountView!!.let { view ->
            view.isSelected = liked
            if (danmaku!!.likeCount > 0) {
                view.text = TextUtils.valueOf(danmaku!!.likeCount)
            } else {
                view.setText(DetailResourceIds.likeCountPlaceholder)
            }
        }
    }

    /**
     * Re-reads the liked flag from the barrage, updates both views, and then dismisses the bubble
     * unconditionally.
     */
    fun bindDanmaku() {
        liked = danmaku!!.isLiked
        refreshLikeIcon()
        refreshLikeCount()
        dismissBubble()
    }
}
