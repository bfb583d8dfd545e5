/*
 * Shows and manages a popup bubble of actions (like, report, delete, copy) for a tapped danmaku
 * item. showLikeReportPop stores the message and callback, picks a side and anchor point, and
 * builds a bubble whose view-state callback runs createBubbleView. createBubbleView builds the
 * bubble layout and writes its arrow, like button and like text back into this helper's fields.
 * When the bubble appears, the arrow is shifted toward the tapped item and element-show events are
 * logged. Taps are forwarded to BarrageOperationCallback, so the message must be stored first,
 * since the click handlers dereference it with !!.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.framework.popup.bubble.BubbleInterface.Position
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupGlobalConfig
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.danmaku.async.DanmakuExecutor
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuOperationBubbleLayout
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.velbeno.gifshow.util.CommonUtil
import com.kwai.theater.framework.popup.KwaiBubbleBuilder
import com.kwai.theater.framework.popup.KwaiBubbleOption
import com.velbeno.utility.TextUtils
import com.velbeno.utility.ViewUtil

/**
 * Subclasses may override getAnchorPosFromView, getLayoutId and getPosPosition to place the bubble
 * differently; the other state is shared mutable fields set during a show.
 */
open class BarrageClickPopHelper(val config : DanmakuConfig) {
    /**
     * Null until showLikeReportPop stores it; the click handlers and updateLikeText dereference it
     * with !!, so they throw if it is still null.
     */
    private var mBarrageMessage:DanmakuData? = null

    private var mCopyContainer: View? = null
    private var mDeleteContainer: View? = null
    /**
     * Local like state: seeded from the message's like flag in createBubbleView and flipped on
     * each like tap.
     */
    private var mHasLiked = false
    private var mBarrageOperationCallback: BarrageOperationCallback? = null
    private var mLikeButton: ImageView? = null
    private var mLikeContainer: View? = null
    private var mLikeText: TextView? = null
    /**
     * Assigned by bindView or createBubbleView; updateArrowPosition throws
     * UninitializedPropertyAccessException if neither has run.
     */
    private lateinit var mPopArrow: View
    private var mReportContainer: View? = null
    private var mReportImg: ImageView? = null
    private var mReportText: TextView? = null
    private var mTimestamp: Long = 0
    /**
     * Width of the tapped item's rect, recorded before the show so updateArrowPosition can test
     * whether the bubble center falls outside it.
     */
    private var mBarrageViewWidth = 0
    /**
     * Set on the UI thread when the show runnable runs, so a dismissBubble call made earlier still
     * finds null here.
     */
    private var mBubble: Popup? = null

    private fun updateLikeIcon() {
        mLikeButton?.isSelected = mHasLiked
    }

    /**
     * Resyncs the local like state from the message's like field, refreshes the icon and text,
     * then closes the bubble. It throws if the message or mLikeText is null; updateView guards
     * only the message.
     */
    fun updateLikeViewWithoutAnim() {
        mHasLiked = mBarrageMessage!!.like
        updateLikeIcon()
        updateLikeText()
        dismissBubble()
    }

    private fun updateView() {
        if (mBarrageMessage == null) {
            return
        }
        updateLikeViewWithoutAnim()
    }

    private fun onClickLikeButton() {
        // The callback receives the flipped state, so tapping an unliked item sends true. The icon
        // and text are not refreshed here.
        mHasLiked = !mHasLiked
        mBarrageOperationCallback?.onLikeClick(mBarrageMessage!!, mHasLiked)
    }


    private fun updateLikeText() {
        mLikeText!!.isSelected = mHasLiked
        // A positive count is shown as a number, for example 12 becomes "12"; zero or a negative
        // count shows the R.string.like_new text instead.
        if (mBarrageMessage!!.likeNum > 0) {
            mLikeText!!.text = TextUtils.valueOf(mBarrageMessage!!.likeNum)
        } else {
            mLikeText!!.setText(R.string.like_new)
        }
    }


    private fun onClickCopyButton() {
        mBarrageOperationCallback?.onCopyClick(mBarrageMessage!!)
    }

    private fun onClickReportButton() {
        mBarrageOperationCallback?.onReportClick(mBarrageMessage!!)
    }

    private fun onClickDeleteButton() {
        mBarrageOperationCallback?.onDeleteClick(mBarrageMessage!!)
    }


    /**
     * The button type follows the current like state: an already liked item logs DISLIKE, because
     * a tap would remove the like.
     */
    internal fun logLikeElementShow(info: DetailInfo, data: DanmakuData) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(info))
                .setElementName("TUBE_LIKE_DAMAKU_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                    .setCtAdTemplate(info)
                    .setShowIndex(info.showIndex)
                    .setEnterAction(info.enterAction)
                    .setDanmakuContent(data.content)
                    .setDanmakuContentId(data.bulletId)
                    .setButtonType(if (data.like) "DISLIKE" else "LIKE")
                    .build()
                )
        )
    }

    /**
     * Same parameters as the like log but without a button type; the report and delete loggers
     * below differ only in element name.
     */
    internal fun logCopyElementShow(info: DetailInfo, data: DanmakuData) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(info))
                .setElementName("TUBE_COPY_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(info)
                        .setShowIndex(info.showIndex)
                        .setEnterAction(info.enterAction)
                        .setDanmakuContent(data.content)
                        .setDanmakuContentId(data.bulletId)
                        .build()
                )
        )
    }

    internal fun logReportElementShow(info: DetailInfo, data: DanmakuData) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(info))
                .setElementName("TUBE_REPORT_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(info)
                        .setShowIndex(info.showIndex)
                        .setEnterAction(info.enterAction)
                        .setDanmakuContent(data.content)
                        .setDanmakuContentId(data.bulletId)
                        .build()
                )
        )
    }

    internal fun logDeleteElementShow(info: DetailInfo, data: DanmakuData) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(info))
                .setElementName("TUBE_DELETE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(info)
                        .setShowIndex(info.showIndex)
                        .setEnterAction(info.enterAction)
                        .setDanmakuContent(data.content)
                        .setDanmakuContentId(data.bulletId)
                        .build()
                )
        )
    }

    /**
     * Shifts the arrow so it points at the tapped item when the bubble's center lies outside the
     * item's rect. The bubble's x is its translationX when non-zero, else its screen x. The shift
     * is capped at half the bubble width minus 10dp so the arrow stays on the bubble.
     */
    internal fun updateArrowPosition(anchorView: View, anchorRect: Rect) {
        val xPos: Int = if(anchorView.translationX != 0f){
            anchorView.translationX.toInt()
        }else{
            val anchorLocations = ViewUtil.getLocationOnScreen(anchorView)
            anchorLocations[0]
        }
        // Horizontal center of the popup view. Example: x 250 and width 200 give a center of 350.
        val modLitePos = xPos+anchorView.width/2
        // Stays 0 when the center lies strictly inside the rect, which also resets any earlier
        // shift.
        var translationX = 0
        val anchorPos = intArrayOf(anchorRect.left, anchorRect.top)
        val oldExtraWidth = anchorView.width/2- CommonUtil.dip2px(10f)
        //超出右侧
        if (modLitePos >= (anchorPos[0] + mBarrageViewWidth)) {
            // Example: rect left 100 and width 200 give a right edge of 300 and a center of 200. A
            // bubble center of 350 gives 200 - 350 = -150. With 10dp = 30px on a 200px-wide bubble
            // the cap is 70, so the arrow moves 70 to the left.
            translationX = Math.max(
                (anchorPos[0] + mBarrageViewWidth/2 - modLitePos),
                -oldExtraWidth
            )
        }else if (modLitePos <= (anchorPos[0])){ //超出左侧
            // Mirror case: a positive shift toward the rect center, capped at the same half-width
            // bound.
            translationX = Math.min(oldExtraWidth, anchorPos[0] + mBarrageViewWidth/2 - modLitePos)
        }
        mPopArrow.translationX = translationX.toFloat()
    }


    /**
     * Caches the action views and wires their clicks through DuplicatedClickListener. Report and
     * delete visibility is decided from the message stored at call time, so a null message hides
     * both. The copy entry is always hidden afterwards.
     */
    fun bindView(view: View) {
        mLikeContainer = view.findViewById(R.id.like_container)
        mLikeButton = view.findViewById(R.id.like_button)
        mLikeText = view.findViewById(R.id.like_txt)
        mReportContainer = view.findViewById(R.id.report_container)
        mCopyContainer = view.findViewById(R.id.copy_container)
        mDeleteContainer = view.findViewById(R.id.delete_container)
        mReportImg = view.findViewById(R.id.report_img)
        mReportText = view.findViewById(R.id.report_txt)
        mPopArrow = view.findViewById(R.id.pop_arrow)
        view.findViewById<View>(R.id.like_container)
            .setOnClickListener(
                DuplicatedClickListener { onClickLikeButton() }
            )
        view.findViewById<View>(R.id.copy_container)
            .setOnClickListener(
                DuplicatedClickListener { onClickCopyButton() }
            )
        if (mBarrageMessage != null && mBarrageMessage!!.enableReport()) {
            mReportContainer?.setVisibility(View.VISIBLE)
        } else {
            mReportContainer?.setVisibility(View.GONE)
        }
        if (mBarrageMessage != null && mBarrageMessage!!.enableDelete()) {
            mDeleteContainer?.setVisibility(View.VISIBLE)
        } else {
            mDeleteContainer?.setVisibility(View.GONE)
        }
        view.findViewById<View>(R.id.report_container)
            .setOnClickListener(
                DuplicatedClickListener { onClickReportButton() }
            )
        view.findViewById<View>(R.id.delete_container)
            .setOnClickListener(
                DuplicatedClickListener { onClickDeleteButton() }
            )
        // 隐藏复制入口
        mCopyContainer?.setVisibility(View.GONE)
        // The containers use 0.5 alpha as touch feedback.
        ViewTouchHelper.setTouchAlpha(mLikeContainer, 0.5f)
        ViewTouchHelper.setTouchAlpha(mReportContainer, 0.5f)
        ViewTouchHelper.setTouchAlpha(mCopyContainer, 0.5f)
        ViewTouchHelper.setTouchAlpha(mDeleteContainer, 0.5f)
    }

    /**
     * With force, the call does nothing unless the bubble is currently showing, and mBubble is
     * left set in that case. Without force, dismiss is called whatever the state and the reference
     * is cleared.
     */
    fun dismissBubble(force: Boolean = false) {
        if (force && mBubble?.isShowing != true) {
            return
        }

        mBubble?.dismiss()
        mBubble = null
    }

    /**
     * Returns the point on the rect that the bubble points to, and (0,0) for a null rect. Example:
     * for rect (100,50)-(300,90), BOTTOM gives (200,90), TOP gives (200,50), RIGHT gives (300,70),
     * and any other side gives (100,70).
     */
    open fun getAnchorPosFromView(context: Activity, anchorRect: Rect?, pos: Position): IntArray {
        val loc = IntArray(2)
        if (null == anchorRect) {
            return loc
        }
        loc[0] = anchorRect.left
        loc[1] = anchorRect.top
        when (pos) {
            Position.TOP -> loc[0] += anchorRect.width() / 2
            Position.RIGHT -> {
                loc[0] += anchorRect.width()
                loc[1] += anchorRect.height() / 2
            }

            Position.BOTTOM -> {
                loc[0] += anchorRect.width() / 2
                loc[1] += anchorRect.height()
            }

            else -> loc[1] += anchorRect.height() / 2
        }
        return loc
    }

    /**
     * BOTTOM selects the layout shown below the item; every other side selects the "above" layout.
     */
    open fun getLayoutId(position: Position): Int {
        return if (position == Position.BOTTOM) R.layout.landscape_barrage_like_action_layout else R.layout.landscape_barrage_like_action_above_layout
    }

    /**
     * The base version always places the bubble below; overrides can choose a side from the rect
     * and the view.
     */
    open fun getPosPosition(rect: Rect, barrageView: View): Position {
        return Position.BOTTOM
    }

    /**
     * The popup calls this when it needs its content view; the call is delegated to
     * createBubbleView with this helper so that helper's fields receive the new views.
     */
    private fun getViewStateCallback(
        position: Position,
        barrageMessage: DanmakuData,
        callback: BarrageOperationCallback
    ): PopupInterface.OnViewStateCallback {
        return PopupInterface.OnViewStateCallback { popup, inflater, container, bundle ->
            createBubbleView(this, barrageMessage, position, callback, popup, inflater, container, bundle)
        }
    }

    /**
     * Entry point for one bubble show. It stores the message and callback, computes the side,
     * anchor and vertical offset, then shows the bubble on the UI thread.
     */
    fun showLikeReportPop(
        mNeedLightScreen: Boolean,
        info: DetailInfo,
        barrageMessage: DanmakuData,
        barrageView: View,
        rect: Rect,
        context: Activity,
        onVisibilityListener: PopupInterface.OnVisibilityListener?,
        callback: BarrageOperationCallback
    ) {
        mTimestamp = System.nanoTime()
        mBarrageOperationCallback = callback
        mBarrageMessage = barrageMessage
        val position = getPosPosition(rect, barrageView)
        val loc = getAnchorPosFromView(context, rect, position)
        // Light-screen mode uses a fixed 15dp. Below the item, the offset adds 74dp, the status
        // bar height and a height difference that depends on the stored danmaku font-size model.
        // Any other side uses -1dp.
        val offsetY: Int = if (mNeedLightScreen) {
            CommonUtil.dip2px(15f)
        } else {
            if(position === Position.BOTTOM){
                CommonUtil.dip2px(74f) +
                        ViewUtil.getStatusBarHeight(ServiceProvider.getContext()) +
                        DanmuTextSizeConfig.getScaleTextSizeInfoByFontModel(
                            KvUtils.readDanmakuFontSizeModel()
                        ).getItemDifHeight()
            }else{
                -CommonUtil.dip2px(1f)
            }
        }
        val hasLiked = barrageMessage.like
        // Must be stored before the show, because onShow reads it through updateArrowPosition.
        mBarrageViewWidth = rect.width()
        // Global popup config is initialized with the application before the builder is created.
        PopupGlobalConfig.init(ServiceProvider.getApplication())
        // The anchor x is the rect's center rather than loc[0]. The bubble auto-dismisses after
        // 3000 ms, and an outside touch cancels it without passing the touch through.
        val builder = KwaiBubbleBuilder(context)
            .setAnchorPosition<KwaiBubbleBuilder>(rect.centerX(), loc[1])
            .setOffsetY<KwaiBubbleBuilder>(offsetY)
            .setDefaultOption<KwaiBubbleBuilder>(KwaiBubbleOption.LV_1)
            .setAutoDismiss<KwaiBubbleBuilder>(true)
            .setPosition<KwaiBubbleBuilder>(position)
            .setShowDuration<KwaiBubbleBuilder>(3000L)
            .setTopPadding<KwaiBubbleBuilder>(0)
            .setPenetrateOutsideTouchEvent<KwaiBubbleBuilder>(false)
            .setCanceledOnTouchOutside<KwaiBubbleBuilder>(true)
            .setOnViewStateCallback<KwaiBubbleBuilder>(getViewStateCallback(position, barrageMessage, callback))
        // The show is posted to the UI thread, so mBubble is assigned later than this method
        // returns.
        DanmakuExecutor.runOnUiThread {
            mBubble = builder.show(
                object : PopupInterface.OnVisibilityListener {
                    override fun onShow(popup: Popup) {
                        onVisibilityListener?.onShow(popup)
                        // The arrow is adjusted once the popup view exists, using the same rect
                        // that anchored the bubble.
                        updateArrowPosition(popup.popupView!!, rect)
                        // A like-show event is always logged; report and delete events are logged
                        // only when those actions are enabled, matching the visibility rules in
                        // bindView.
                        logLikeElementShow(info, barrageMessage)
                        if (barrageMessage.enableReport()) {
                            logReportElementShow(info, barrageMessage)
                        }
                        if (barrageMessage.enableDelete()) {
                            logDeleteElementShow(info, barrageMessage)
                        }
                    }

                    override fun onDismiss(popup: Popup, dismissType: Int) {
                        onVisibilityListener?.onDismiss(popup, dismissType)
                    }
                }
            )
        }
    }

    companion object {
        /**
         * Seeds mHasLiked from the message and builds the bubble layout, with the TOP flag when
         * the bubble sits above the item. It then points the helper's arrow, like button and like
         * text at this bubble's views, replacing any set by bindView.
         */
        private fun createBubbleView(
            helper: BarrageClickPopHelper,
            barrageMessage: DanmakuData,
            pos: Position,
            callback: BarrageOperationCallback,
            mBubble: Popup,
            inflater: LayoutInflater,
            rootView: ViewGroup,
            param: Bundle?
        ): View {
            helper.mHasLiked = barrageMessage.like
            val context: Context = WrapperUtils.wrapContextIfNeed(inflater.context)
            val bubble =
                DanmakuOperationBubbleLayout(context, pos == Position.TOP, barrageMessage, callback)
            val bubbleView = bubble.view
            helper.mPopArrow = bubble.arrow
            helper.mLikeButton = bubble.likeButton
            helper.mLikeText = bubble.likeText
            return bubbleView
        }
    }

    /**
     * Every method receives the tapped message; onLikeClick also gets the state after the toggle.
     */
    interface BarrageOperationCallback{
        fun onLikeClick(danmakuData: DanmakuData, isLike: Boolean)
        fun onCopyClick(danmakuData: DanmakuData)
        fun onReportClick(danmakuData: DanmakuData)
        fun onDeleteClick(danmakuData: DanmakuData)
    }
}
