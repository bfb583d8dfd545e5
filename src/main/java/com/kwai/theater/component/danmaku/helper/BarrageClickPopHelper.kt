/*
 * Shows a bubble of actions (like, copy, report, delete) for a tapped danmaku, places it against
 * the danmaku's on-screen rect and passes taps to a caller-supplied callback. showLikeReportPop
 * stores the danmaku and callback, picks a position and offsets, builds the bubble and shows it on
 * the UI thread. When the bubble creates its view, the view-state callback builds the layout and
 * stores its arrow, like button and like text in fields. Once shown, the arrow is shifted toward
 * the danmaku after layout and element-show events are logged; dismissBubble closes the popup and
 * clears its reference.
 */
package com.kwai.theater.component.danmaku.helper

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.framework.popup.bubble.Bubble
import com.kwai.theater.framework.popup.bubble.BubbleInterface.Position
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupGlobalConfig
import com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
import com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
import com.kwai.theater.component.danmaku.async.DanmakuExecutor
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig
import com.kwai.theater.component.danmaku.ui.DanmakuOperationBubbleLayout
import com.kwai.theater.component.slide.detail.danmaku.utils.ViewBindUtils
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.velbeno.gifshow.util.CommonUtil
import com.velbeno.gifshow.widget.DuplicatedClickFilter
import com.velbeno.gifshow.widget.popup.KwaiBubbleBuilder
import com.velbeno.gifshow.widget.popup.KwaiBubbleOption
import com.velbeno.utility.TextUtils
import com.velbeno.utility.ViewUtil
import kotlin.math.max
import kotlin.math.min

/**
 * Open so subclasses can change how the anchor is computed, which layout is used and which side
 * the bubble opens on.
 */
open class BarrageClickPopHelper(val config: DanmakuConfig) {

    /**
     * Each method receives the danmaku the bubble was opened for; onLikeClick also receives the
     * like state after the tap has flipped it.
     */
    interface BarrageOperationCallback {
        fun onCopyClick(danmakuData: DanmakuData)
        fun onLikeClick(danmakuData: DanmakuData, isLike: Boolean)
        fun onReportClick(danmakuData: DanmakuData)
        fun onDeleteClick(danmakuData: DanmakuData)
    }

    /**
     * Set from DanmakuData.like when the bubble view is built or updateLikeViewWithoutAnim runs,
     * and flipped by each like tap.
     */
    private var mHasLiked = false
    private var mLikeButton: ImageView? = null
    /**
     * Assigned in bindView or when the bubble view is built; reading it before either throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPopArrow: View
    private var mLikeText: TextView? = null
    private var mReportText: TextView? = null
    private var mReportImg: ImageView? = null
    private var mLikeContainer: View? = null
    private var mReportContainer: View? = null
    private var mCopyContainer: View? = null
    private var mDeleteContainer: View? = null
    /**
     * Danmaku the current bubble acts on, set by showLikeReportPop; click handlers and like
     * updates read it with !!, so they need a prior show.
     */
    private var mBarrageMessage: DanmakuData? = null
    private var mBarrageOperationCallback: BarrageOperationCallback? = null
    /**
     * Popup returned by show; null before the UI-thread block runs and after dismissBubble.
     */
    private var mBubble: Popup? = null
    /**
     * Nanosecond time of the latest showLikeReportPop call.
     */
    private var mTimestamp: Long = 0
    /**
     * The button type follows the data's current like state: an already liked danmaku is logged as
     * DISLIKE, otherwise as LIKE.
     */
    fun logLikeElementShow(template: CtAdTemplate, data: DanmakuData) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName(SlideLogHelper.getPageName(template))
                .setElementName("TUBE_LIKE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(template)
                        .setShowIndex(template.showIndex)
                        .setEnterAction(template.enterAction).setDanmakuContent(data.content)
                        .setDanmakuContentId(data.bulletId)
                        .setButtonType(if (data.like) "DISLIKE" else "LIKE")
                        .build()
                )
        )
    }

    /**
     * Same event shape as the like log, but without a button type.
     */
    fun logCopyElementShow(template: CtAdTemplate, data: DanmakuData) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName(SlideLogHelper.getPageName(template))
                .setElementName("TUBE_COPY_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(template)
                        .setShowIndex(template.showIndex)
                        .setEnterAction(template.enterAction).setDanmakuContent(data.content)
                        .setDanmakuContentId(data.bulletId).build()
                )
        )
    }

    /**
     * Logged instead of the report event when the danmaku allows deletion.
     */
    fun logDeleteElementShow(template: CtAdTemplate, data: DanmakuData) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName(SlideLogHelper.getPageName(template))
                .setElementName("TUBE_DELETE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(template)
                        .setShowIndex(template.showIndex)
                        .setEnterAction(template.enterAction).setDanmakuContent(data.content)
                        .setDanmakuContentId(data.bulletId).build()
                )
        )
    }

    /**
     * Logged when the danmaku does not allow deletion.
     */
    fun logReportElementShow(template: CtAdTemplate, data: DanmakuData) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName(SlideLogHelper.getPageName(template))
                .setElementName("TUBE_REPORT_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(template)
                        .setShowIndex(template.showIndex)
                        .setEnterAction(template.enterAction).setDanmakuContent(data.content)
                        .setDanmakuContentId(data.bulletId).build()
                )
        )
    }



    /**
     * Does nothing without a callback; with one, mBarrageMessage must be set or !! throws.
     */
    private fun onClickCopyButton() {
        if (mBarrageOperationCallback != null) {
            mBarrageOperationCallback!!.onCopyClick(mBarrageMessage!!)
        }
    }

    private fun onClickDeleteButton() {
        if (mBarrageOperationCallback != null) {
            mBarrageOperationCallback!!.onDeleteClick(mBarrageMessage!!)
        }
    }

    /**
     * The flag flips before the callback, so the callback gets the new state: for a danmaku shown
     * as unliked, the first tap sends true and the second sends false. Icon and text are not
     * refreshed here.
     */
    private fun onClickLikeButton() {
        mHasLiked = !mHasLiked
        if (mBarrageOperationCallback != null) {
            mBarrageOperationCallback!!.onLikeClick(mBarrageMessage!!, mHasLiked)
        }
    }

    private fun onClickReportButton() {
        if (mBarrageOperationCallback != null) {
            mBarrageOperationCallback!!.onReportClick(mBarrageMessage!!)
        }
    }

    /**
     * Takes the popup's centre from its translationX when that is non-zero, otherwise from its
     * screen x, and compares it with the danmaku's horizontal span. If the centre lies at or past
     * either edge, the arrow moves toward the danmaku's centre by at most radius (half the popup
     * width minus 10dp); inside the span it stays at 0. Example: danmaku left 100, width 200,
     * popup centre 400, popup width 300 and 10dp equal to 30px give radius 120; 400 >= 300, so
     * translation = max(200 - 400, -120) = -120.
     */
    fun updateArrowPosition(view: View, pt: Rect) {
        val buttonCenterX =
            (if (view.translationX == 0f) ViewUtil.getLocationOnScreen(view)[0] else view.translationX.toInt()) + view.width / 2
        val anchorLoc = intArrayOf(pt.left, pt.top)
        val radius: Int = view.width / 2 - CommonUtil.dip2px(10f)
        val translationX: Int

        // if right
        translationX = if (buttonCenterX >= anchorLoc[0] + mBarrageViewWidth) {
            max(anchorLoc[0] + mBarrageViewWidth / 2 - buttonCenterX, -radius)

            // if left
        } else if (buttonCenterX <= anchorLoc[0]) {
            min(radius, anchorLoc[0] + mBarrageViewWidth / 2 - buttonCenterX)
        } else {
            0
        }
        mPopArrow.translationX = translationX.toFloat()
    }

    /**
     * Width of the danmaku rect from the latest show, used by updateArrowPosition as the distance
     * from left edge to right edge.
     */
    private var mBarrageViewWidth = 0
    private fun updateLikeIcon() {
        if (mLikeButton != null) {
            mLikeButton!!.isSelected = mHasLiked
        }
    }


    /**
     * Shows the like count when it is positive, otherwise the like_new string; mLikeText must have
     * been set by bindView or view creation.
     */
    private fun updateLikeText() {
        mLikeText!!.isSelected = mHasLiked
        if (mBarrageMessage!!.likeNum > 0) {
            mLikeText!!.text = TextUtils.valueOf(mBarrageMessage!!.likeNum)
        } else {
            mLikeText!!.setText(R.string.like_new)
        }
    }

    private fun updateView() {
        if (mBarrageMessage == null) {
            return
        }
        updateLikeViewWithoutAnim()
    }

    /**
     * Finds the action views under rootView and binds debounced click listeners to each container.
     * Report and delete visibility come from the current danmaku's permissions; copy is hidden in
     * every case. If called before any show, mBarrageMessage is null, so report and delete are
     * both hidden.
     */
    fun bindView(rootView: View) {
        mLikeContainer = rootView.findViewById(R.id.like_container)
        mLikeButton = rootView.findViewById<ImageView>(R.id.like_button)
        mLikeText = rootView.findViewById<TextView>(R.id.like_txt)
        mReportContainer = rootView.findViewById(R.id.report_container)
        mCopyContainer = rootView.findViewById(R.id.copy_container)
        mDeleteContainer = rootView.findViewById(R.id.delete_container)
        mReportImg = rootView.findViewById<ImageView>(R.id.report_img)
        mReportText = rootView.findViewById<TextView>(R.id.report_txt)
        mPopArrow = rootView.findViewById<View>(R.id.pop_arrow)
        ViewBindUtils.bindDuplicatedClickListener(rootView, object : DuplicatedClickFilter() {
            override fun doClick(v: View) {
                onClickLikeButton()
            }
        }, R.id.like_container)
        ViewBindUtils.bindDuplicatedClickListener(rootView, object : DuplicatedClickFilter() {
            override fun doClick(v: View) {
                onClickCopyButton()
            }
        }, R.id.copy_container)
        if (mBarrageMessage != null && mBarrageMessage!!.enableReport()) {
            if (mReportContainer != null) {
                mReportContainer!!.visibility = View.VISIBLE
            }
        } else {
            if (mReportContainer != null) {
                mReportContainer!!.visibility = View.GONE
            }
        }
        if (mBarrageMessage != null && mBarrageMessage!!.enableDelete()) {
            if (mDeleteContainer != null) {
                mDeleteContainer!!.visibility = View.VISIBLE
            }
        } else {
            if (mDeleteContainer != null) {
                mDeleteContainer!!.visibility = View.GONE
            }
        }
        ViewBindUtils.bindDuplicatedClickListener(rootView, object : DuplicatedClickFilter() {
            override fun doClick(v: View) {
                onClickReportButton()
            }
        }, R.id.report_container)
        ViewBindUtils.bindDuplicatedClickListener(rootView, object : DuplicatedClickFilter() {
            override fun doClick(v: View) {
                onClickDeleteButton()
            }
        }, R.id.delete_container)
        if (mCopyContainer != null) {
            mCopyContainer!!.visibility = View.GONE
        }
        ViewTouchHelper.setTouchAlpha(mLikeContainer, 0.5f)
        ViewTouchHelper.setTouchAlpha(mReportContainer, 0.5f)
        ViewTouchHelper.setTouchAlpha(mCopyContainer, 0.5f)
        ViewTouchHelper.setTouchAlpha(mDeleteContainer, 0.5f)
    }

    /**
     * With onlyDismissWhenShowing true, returns early when no bubble is showing, leaving mBubble
     * as it is; otherwise dismisses any bubble and sets the field to null.
     */
    fun dismissBubble(onlyDismissWhenShowing: Boolean = false) {
        if (onlyDismissWhenShowing) {
            if (!(mBubble != null && mBubble!!.isShowing)) return
        }
        if (mBubble != null) {
            mBubble!!.dismiss()
        }
        mBubble = null
    }

    /**
     * Returns the point on the rect edge that faces the bubble: TOP gives top-centre, BOTTOM gives
     * bottom-centre, RIGHT gives right-middle and any other position gives left-middle; a null
     * rect gives (0, 0). Example: rect (10,20)-(110,60) with BOTTOM gives (60, 60).
     */
    open fun getAnchorPosFromView(
        context: Activity,
        rect: Rect?,
        positionType: Position
    ): IntArray {
        val anchorPos = IntArray(2)
        if (rect == null) {
            return anchorPos
        }
        anchorPos[0] = rect.left
        anchorPos[1] = rect.top
        when (positionType) {
            Position.TOP -> anchorPos[0] += rect.width() / 2
            Position.BOTTOM -> {
                anchorPos[0] += rect.width() / 2
                anchorPos[1] += rect.height()
            }
            Position.RIGHT -> {
                anchorPos[0] += rect.width()
                anchorPos[1] += rect.height() / 2
            }
            else -> anchorPos[1] += rect.height() / 2
        }
        return anchorPos
    }

    /**
     * BOTTOM uses the below-danmaku layout; every other position uses the above layout.
     */
    open fun getLayoutId(position: Position): Int {
        return if (position === Position.BOTTOM) R.layout.landscape_barrage_like_action_layout else R.layout.landscape_barrage_like_action_above_layout
    }


    /**
     * The base class always returns BOTTOM; subclasses may choose from the rect and parent view.
     */
    open fun getPosPosition(view: Rect, parentView: View): Position {
        return Position.BOTTOM
    }

    /**
     * Sets the danmaku and callback first, because the click handlers and view creation read them
     * once the bubble exists.
     */
    fun showLikeReportPop(
        ctAdTemplate: CtAdTemplate,
        danmaku: DanmakuData,
        danmakuView: View,
        rect: Rect,
        activity: Activity,
        visibilityListener: OnVisibilityListener?,
        barrageOperationCallback: BarrageOperationCallback
    ) {
        mTimestamp = System.nanoTime()
        mBarrageOperationCallback = barrageOperationCallback
        mBarrageMessage = danmaku
        val position = getPosPosition(rect, danmakuView)
        // Only the y of the anchor is used; the x comes from rect.centerX().
        val y = getAnchorPosFromView(activity, rect, position)[1]
        // BOTTOM moves the bubble down by 74dp plus the status bar height plus the item height
        // difference for the stored danmaku font size; other positions move it up by 1dp.
        val offsetY =
            if (position === Position.BOTTOM) CommonUtil.dip2px(74f) + ViewUtil.getStatusBarHeight(
                ServiceProvider.getContext()
            ) + DanmuTextSizeConfig.getScaleTextSizeInfoByFontModel(KvUtils.readDanmakuFontSizeModel()).itemDifHeight else -CommonUtil.dip2px(
                1f
            )
        val liked = danmaku.like
        mBarrageViewWidth = rect.width()
        // Popup global config is initialised before the builder is created.
        PopupGlobalConfig.init(ServiceProvider.getApplication())
        // The bubble auto-dismisses after 3000 ms, and a touch outside cancels it without passing
        // the touch through.
        val builder: Bubble.Builder = KwaiBubbleBuilder(activity)
            .setAnchorPosition(rect.centerX(), y)
            .setOffsetY(offsetY)
            .setDefaultOption(KwaiBubbleOption.LV_1)
            .setAutoDismiss(true)
            .setPosition(position)
            .setShowDuration(3000)
            .setTopPadding(0)
            .setPenetrateOutsideTouchEvent(false)
            .setCanceledOnTouchOutside(true)
            .setOnViewStateCallback(getViewStateCallback(position, danmaku, barrageOperationCallback))
        // mBubble is assigned only when this block runs on the UI thread.
        DanmakuExecutor.runOnUiThread {
            mBubble = builder.show(object : OnVisibilityListener {
                override fun onDismiss(popup: Popup, type: Int) {
                    visibilityListener?.onDismiss(popup, type)
                }

                override fun onShow(popup: Popup) {
                    visibilityListener?.onShow(popup)
                    if (popup.popupView != null) {
                        // Posted so the popup view has been laid out and its width is known before
                        // the arrow offset is computed.
                        popup.popupView!!.post { updateArrowPosition(popup.popupView!!, rect) }
                    }
                    logLikeElementShow(ctAdTemplate, danmaku)
                    logCopyElementShow(ctAdTemplate, danmaku)
                    // Logs either delete or report, matching which of those two buttons the
                    // danmaku allows.
                    if (danmaku.enableDelete()) {
                        logDeleteElementShow(ctAdTemplate, danmaku)
                    } else {
                        logReportElementShow(ctAdTemplate, danmaku)
                    }
                }
            })
        }
    }

    /**
     * Re-reads the like state from the data, refreshes icon and text, then dismisses the bubble;
     * mBarrageMessage and mLikeText must already be set.
     */
    fun updateLikeViewWithoutAnim() {
        mHasLiked = mBarrageMessage!!.like
        updateLikeIcon()
        updateLikeText()
        dismissBubble()
    }

    /**
     * Runs when the popup builds its content: it resets mHasLiked from the danmaku and replaces
     * the arrow and like view fields with this layout's views, so later arrow and like updates act
     * on the new bubble. The inflater's context is wrapped when needed before the layout is built,
     * and a TOP position is passed to the layout as its top flag.
     */
    private fun getViewStateCallback(
        position: Position,
        danmaku: DanmakuData,
        callback: BarrageOperationCallback
    ): OnViewStateCallback {
        return OnViewStateCallback { _, inflater, container, savedInstanceState ->
            mHasLiked = danmaku.like
            val newContext: Context =
                WrapperUtils.wrapContextIfNeed(inflater.context)
            val isTop = position === Position.TOP
            val ksOperationBubbleView = DanmakuOperationBubbleLayout(
                newContext,
                isTop,
                danmaku,
                callback
            )
            val bubbleView = ksOperationBubbleView.view
            mPopArrow = ksOperationBubbleView.arrow
            mLikeButton = ksOperationBubbleView.likeButton
            mLikeText = ksOperationBubbleView.likeText
            bubbleView
        }
    }
}
