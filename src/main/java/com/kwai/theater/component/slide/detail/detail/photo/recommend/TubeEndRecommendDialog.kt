/*
 * Shows a bottom popup, half the display tall, with a three-column grid of recommended tubes.
 * Clicking one logs the click and opens that tube through a scheme. Items can arrive through
 * updateData before or after show(): they are kept in mRecoItems and handed to the adapter once
 * the popup view exists. show() sets mDialogHeight first, because the layout and both slide
 * animators read it. The animators report progress to DetailPanelNotifier. While the popup is
 * visible, the navigation bar color is overridden and the detail view pager is disabled; both are
 * restored in onDismiss.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.base.scheme.SchemeUtils
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.R.id as SlideDetailIds
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.components.Components
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickAction
import com.kwai.theater.framework.core.model.FeedJumpSource
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.utility.ViewUtils

/**
 * callerContext supplies the view pager that is disabled while the popup shows, and the
 * mAdTemplate whose tube data every log event carries.
 */
class TubeEndRecommendDialog(private val activity: Activity, private val callerContext: DetailCallerContext) {
    /**
     * Latest items given to updateData, kept so onViewCreated can submit items that arrived before
     * the view was built.
     */
    private var mRecoItems: List<TubeEndRecoItem> = emptyList()
    /**
     * Non-null from show() until dismiss() or onDismiss clears it; show() and isShowing use it to
     * detect an open popup.
     */
    private var mPopup: Popup? = null
    /**
     * mRecyclerView and mAdapter are set in onViewCreated and cleared in onDestroyView, so they
     * are null whenever no popup view exists.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: TubeEndRecoAdapter? = null
    /**
     * Color saved in onShow and written back in onDismiss.
     */
    private var mNavigationBarColor = 0
    /**
     * Half the display height, set in show(); e.g. a 2400 px display gives 1200, used as the
     * content height and the slide distance.
     */
    private var mDialogHeight = 0

    /**
     * Slides the view up from mDialogHeight below its rest position to 0 over 300 ms, so it enters
     * from exactly its own height.
     */
    private fun createBottomDialogInAnimator(view: View): Animator {
        val valueAnimator = ObjectAnimator.ofFloat(
            view,
            View.TRANSLATION_Y,
            mDialogHeight.toFloat(),
            0f
        )
        valueAnimator.duration = 300
        valueAnimator.interpolator = PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f)
        // Reports each frame's animated fraction, with true marking the showing direction, plus
        // the height, so listeners can follow the panel.
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            DetailPanelNotifier.getInstance().notifyPanelTranslate(
                7,
                animation.animatedFraction,
                true,
                null,
                mDialogHeight
            )
        }
        // Brackets the slide with show-start and show-end notifications; only show-end also
        // carries the height.
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                DetailPanelNotifier.getInstance().notifyPanelShowStart(
                    7,
                    null
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(
                    7,
                    null,
                    mDialogHeight
                )
            }
        })
        return valueAnimator
    }

    /**
     * Mirror of the in animator: 0 to mDialogHeight, with false passed per frame and hide-start
     * and hide-end notifications around it.
     */
    private fun createBottomDialogOutAnimator(view: View): Animator {
        val valueAnimator = ObjectAnimator.ofFloat(
            view,
            View.TRANSLATION_Y,
            0f,
            mDialogHeight.toFloat()
        )
        valueAnimator.duration = 300
        valueAnimator.interpolator = PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f)
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            DetailPanelNotifier.getInstance().notifyPanelTranslate(
                7,
                animation.animatedFraction,
                false,
                null,
                mDialogHeight
            )
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                DetailPanelNotifier.getInstance().notifyPanelHideStart(
                    7,
                    null
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                DetailPanelNotifier.getInstance().notifyPanelHideEnd(
                    7,
                    null
                )
            }
        })
        return valueAnimator
    }

    /**
     * Always stores the list. It reaches the adapter now only if a popup view exists; otherwise
     * onViewCreated submits it later.
     */
    fun updateData(items: List<TubeEndRecoItem>) {
        mRecoItems = items
        mAdapter?.submitList(items)
    }

    fun show() {
        // Returns while a popup is showing. A popup that exists but is not showing is replaced by
        // a new one.
        if (mPopup != null && mPopup!!.isShowing) return
        // Must run before the builder, since the animator providers and onViewCreated read
        // mDialogHeight.
        mDialogHeight = (ViewUtils.getDisplayHeight(activity) * 0.5f).toInt()
        mPopup = KwaiDialogBuilder(activity, TUBE_RECOMMEND_DIALOG)
            .setCancelable<KwaiDialogBuilder>(true)
            .setCanceledOnTouchOutside<KwaiDialogBuilder>(true)
            .setInAnimatorProvider<KwaiDialogBuilder> { view: View? -> createBottomDialogInAnimator(view!!) }
            .setOutAnimatorProvider<KwaiDialogBuilder> { view: View? -> createBottomDialogOutAnimator(view!!) }
            .setOnViewStateCallback<KwaiDialogBuilder>(object : PopupInterface.OnViewStateCallbackAdapter() {
                override fun onViewCreated(popup: Popup, view: View) {
                    // The close button is optional in the layout; when present it goes through
                    // dismiss() so mPopup is cleared.
                    val closeView = view.findViewById<View>(SlideDetailIds.tube_reco_popup_close)
                    if (closeView != null) {
                        closeView.setOnClickListener { dismiss() }
                    }

                    // 设置对话框高度
                    val contentView = view.findViewById<ViewGroup>(SlideDetailIds.tube_reco_popup_content)
                    // Requires the content view to exist and to have MarginLayoutParams; otherwise
                    // this throws.
                    val lp = contentView.layoutParams as ViewGroup.MarginLayoutParams
                    lp.height = mDialogHeight
                    contentView.layoutParams = lp

                    // 初始化 RecyclerView
                    mRecyclerView = view.findViewById(SlideDetailIds.tube_reco_popup_list)
                    // Item clicks route to gotoTubeDetail, which logs and then navigates.
                    mAdapter = TubeEndRecoAdapter(0) { item: TubeEndRecoItem -> gotoTubeDetail(item) }
                    // 使用 GridLayoutManager，一行3个
                    val layoutManager = GridLayoutManager(activity, 3)
                    if (mRecyclerView != null) mRecyclerView!!.layoutManager = layoutManager
                    if (mRecyclerView != null) mRecyclerView!!.adapter = mAdapter
                    // 添加 ItemDecoration
                    val spacing = ViewUtils.dip2px(activity, 4f)
                    val edgeSpacing = ViewUtils.dip2px(activity, 12f)
                    val spacingV = ViewUtils.dip2px(activity, 8f)
                    // 添加间距装饰
                    if (mRecyclerView != null) mRecyclerView!!.addItemDecoration(
                        PhotoItemDecoration(3, spacing, edgeSpacing, spacingV)
                    )

                    // 更新初始数据
                    mAdapter!!.submitList(mRecoItems)
                }

                override fun getLayoutId(): Int {
                    return R.layout.slide_detail_tube_reco_popup_layout
                }

                // Drops view references so a later updateData only stores items instead of
                // touching a destroyed list.
                override fun onDestroyView(popup: Popup) {
                    mAdapter = null
                    mRecyclerView = null
                }
            })
            .setBackground<KwaiDialogBuilder>(ColorDrawable(Color.parseColor("#80000000")))
            .show(object : PopupInterface.OnVisibilityListener {
                // Saves the current bar color before forcing white, and disables paging with flag
                // 24 so swipes don't move the pager behind the popup.
                override fun onShow(popup: Popup) {
                    mNavigationBarColor = activity.window.navigationBarColor
                    activity.window.navigationBarColor = Color.parseColor("#FFFFFF")
                    callerContext.mViewPager.setEnabledWithFlag(
                        false,
                        24
                    )
                }

                override fun onDismiss(popup: Popup, reason: Int) {
                    // Undoes onShow using the saved color and the same flag 24.
                    activity.window.navigationBarColor = mNavigationBarColor
                    callerContext.mViewPager.setEnabledWithFlag(
                        true,
                        24
                    )
                    // Clears the reference on any dismissal path, including back press and outside
                    // touch, so a later show() builds a fresh popup. A newer popup is left in place.
                    if (mPopup === popup) mPopup = null
                }
            })
        // Logged each time show() builds a popup, right after the show call rather than when the
        // in animation ends.
        logShow()
    }

    /**
     * Clears mPopup at once, so the identity check in onDismiss then finds null and leaves it
     * alone.
     */
    fun dismiss() {
        if (mPopup != null) {
            mPopup!!.dismiss()
            mPopup = null
        }
    }

    val isShowing: Boolean
        get() {
            return mPopup != null && mPopup!!.isShowing
        }

    /**
     * Logs first, then dispatches the scheme. The popup is not dismissed here.
     */
    fun gotoTubeDetail(item: TubeEndRecoItem) {
        // logClick
        logClick(item)

        // 使用scheme跳转到剧集详情
        val componentsManager: Components = ComponentsManager.get(
            SlideDetailComponent::class.java
        )
        val slideDetailComponent = componentsManager as SlideDetailComponent
        val action = ClickAction()

        // For tubeId 123 this ends in "tubeId=123&feedJumpSource=" followed by the FEED_PAGE
        // value.
        action.scheme = ("demoapp://theater/home?schemeType=2&pageType=3&tubeId="
                + item.tubeId + "&feedJumpSource=" + FeedJumpSource.FEED_PAGE.value)
        SchemeUtils.doAction(action)
    }

    /**
     * Click event for the current tube (id, name, episode number from mAdTemplate) plus the
     * clicked item's id and name, under ELEMENT_TYPE.
     */
    private fun logClick(item: TubeEndRecoItem) {
        val mAdTemplate = callerContext.mAdTemplate
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName(ELEMENT_TYPE)
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeId(mAdTemplate.tubeInfo?.tubeId)
                        .setTubeName(mAdTemplate.tubeInfo?.name)
                        .setTubeNum(DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate))
                        .setRecoTubeId(item.tubeId)
                        .setRecoTubeName(item.name)
                        .build()
                )
        )
    }

    /**
     * Show event with the same current-tube fields as logClick but no recommended-item fields,
     * under ELEMENT_SHOW.
     */
    fun logShow() {
        val mAdTemplate = callerContext.mAdTemplate
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName(ELEMENT_SHOW)
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeId(mAdTemplate.tubeInfo?.tubeId)
                        .setTubeName(mAdTemplate.tubeInfo?.name)
                        .setTubeNum(DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate))
                        .build()
                )
        )
    }

    companion object {
        /**
         * Tag handed to KwaiDialogBuilder for this popup.
         */
        private const val TUBE_RECOMMEND_DIALOG = "tubeRecommendDialog"
        private const val ELEMENT_TYPE = "COMPLETE_RELATED_RECOMMEND_PAD_TUBE"
        private const val ELEMENT_SHOW = "COMPLETE_RELATED_RECOMMEND_PAD"
    }
}
