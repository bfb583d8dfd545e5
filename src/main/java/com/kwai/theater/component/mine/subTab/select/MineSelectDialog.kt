/*
 * Shows a bottom-sheet popup where the user picks one tag among grouped tags, then reports the
 * choice through DialogListener when confirm is pressed. showDialog builds the dialog and calls
 * show, which builds a KwaiDialogBuilder popup; when the popup's view is created, onViewCreate
 * fills in the categories and wires the confirm, reset and close controls. The selection is shared
 * state held in mLastSelectTagView, a tag view whose tag field carries its TagInfo, and every path
 * that changes it unselects the old view before selecting the new one. Every close path plays a
 * slide-down animation and only dismisses the popup when it ends.
 */
package com.kwai.theater.component.mine.subTab.select

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.mine.R
import com.kwai.theater.framework.core.model.SelectInfo
import com.kwai.theater.framework.core.model.TagInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.ViewUtils
import com.kwai.theater.widget.textView.KTextView

/**
 * Takes the tag groups to show, the TagInfo to preselect, and the listener for the confirmed
 * result; the only way to build one is showDialog.
 */
class MineSelectDialog private constructor(
    private var mSelectInfoList: List<SelectInfo>,
    private var mLastSelectTag: TagInfo, private var mTubeTagFilterDialogListener: DialogListener
) : PopupInterface.OnVisibilityListener {

    companion object {
        /**
         * Returns null without showing anything when the activity is missing or finishing, the
         * list is empty or there is no initial tag; a Throwable thrown while building or showing
         * is reported and also gives null.
         */
        fun showDialog(
            activity: Activity?, list: List<SelectInfo>, info: TagInfo?,
            listener: DialogListener
        ): MineSelectDialog? {
            if (activity == null || activity.isFinishing || ObjectUtil.isEmpty(list) || info == null) {
                return null
            }
            try {
                val mineSelectDialog = MineSelectDialog(list, info, listener)
                mineSelectDialog.show(activity)
                return mineSelectDialog
            } catch (th: Throwable) {
                ServiceProvider.reportSdkCaughtException(th)
            }
            return null
        }
    }

    private var mRootView: ViewGroup? = null
    private var mPopup: Popup? = null
    /**
     * Keeps exactly one tag selected across all categories: tapping a different tag moves the
     * selection to it, while tapping the current one leaves it selected rather than toggling it
     * off.
     */
    private var mTagItemClickListener: View.OnClickListener = View.OnClickListener { clickView ->
        // 点击已选中的标签时不做处理
        if (mLastSelectTagView === clickView) return@OnClickListener
        setSelect(mLastSelectTagView, false)
        mLastSelectTagView = clickView
        setSelect(clickView, true)
    }
    private var tagFilterContent: LinearLayout? = null
    /**
     * Starts as the view matching mLastSelectTag, or null if none matches; its tag is what confirm
     * reports.
     */
    private var mLastSelectTagView: View? = null
    /**
     * Ends up as the first tag of the last category whose first tag has a name, since each
     * category overwrites it; reset returns the selection here.
     */
    private var mFirstTagView: View? = null

    private fun closePanelAnim() {
        mRootView?.let {
            // Slides the root down by its own height from its current position over 300 ms; if
            // mRootView is still null, nothing animates and the popup stays open.
            val close: ObjectAnimator = ObjectAnimator.ofFloat(
                it, View.TRANSLATION_Y, 0F,
                (mRootView?.height ?: 0).toFloat()
            ).setDuration(300L)
            close.interpolator = PathInterpolator(
                0.25F,
                0.1F, 0.25F, 1.0F
            )
            // Dismissing only once the animation ends lets the slide-out be seen before the popup
            // goes away.
            close.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    hidePopup()
                }
            })
            close.start()
        }
    }

    private fun hidePopup() {
        mPopup?.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initCloseView() {
        // 手指抬起时关闭弹窗
        mRootView?.setOnTouchListener(object : View.OnTouchListener {
            // Vertical positions of the last down and up events, kept on the listener object
            // between calls.
            var downY = 0f
            var upY = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // Returning true on ACTION_DOWN claims the gesture, so the later ACTION_UP
                    // comes back to this listener.
                    MotionEvent.ACTION_DOWN -> {
                        downY = event.y
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        upY = event.y
                        // For example, down at y=100 and up at y=150 gives 50 > 10, and the close
                        // animation starts.
                        if (upY - downY > 10) closePanelAnim() // 弹窗向下滑动就关闭弹窗
                        else closePanelAnim()
                        return true
                    }
                }
                return false
            }
        })

        mRootView?.setOnClickListener { closePanelAnim() }
        mRootView?.findViewById<FrameLayout>(R.id.ksad_tube_tag_filter_dialog_back)
            ?.setOnClickListener { closePanelAnim() }
    }

    private fun initConfirmView() {
        mRootView?.findViewById<TextView>(R.id.dialog_confirm_text)?.setOnClickListener(
            DuplicatedClickListener {
                closePanelAnim()
                // The cast gives null when no tag view is selected, so the listener can receive
                // null.
                mTubeTagFilterDialogListener.onConfirmClick(mLastSelectTagView?.tag as TagInfo?)
            })
    }

    private fun initContentView(rootView: ViewGroup?) {
        tagFilterContent = rootView?.findViewById(R.id.ksad_tube_tag_filter_content)

        val size = mSelectInfoList.size
        // Categories are added in list order; each one fills in its tag views as it is added.
        for (i in 0 until size) {
            val selectInfo = mSelectInfoList[i]
            initTagItem(rootView, selectInfo)
        }
    }

    private fun initResetView() {
        mRootView?.findViewById<View>(R.id.dialog_reset_text)?.setOnClickListener(
            DuplicatedClickListener {
                // Unselect before reassigning so the previously chosen view loses its selected
                // look and fake bold.
                setSelect(mLastSelectTagView, false)
                mLastSelectTagView = mFirstTagView
                setSelect(mLastSelectTagView, true)
            })
    }

    private fun initTagItem(rootView: ViewGroup?, selectInfo: SelectInfo?) {
        // A category with no name is skipped completely, tags included.
        if (null == selectInfo || TextUtils.isEmpty(selectInfo.selectName)) {
            return
        }
        val categoryLayout =
            ViewUtils.inflate(rootView, R.layout.mine_select_item_layout, false) as ViewGroup
        val categoryNameTv = categoryLayout.findViewById<TextView>(R.id.tag_category_name)
        categoryNameTv.text = selectInfo.selectName
        val tagListLayout = categoryLayout.findViewById<ViewGroup>(R.id.tag_list_layout)
        tagFilterContent?.addView(categoryLayout)

        val tagListSize = selectInfo.tagInfoList.size
        for (j in 0 until tagListSize) {
            val tagInfo = selectInfo.tagInfoList[j]
            val tagItemView = initTagText(tagListLayout, tagInfo)
            tagItemView?.let {
                // Tags with empty names produce no view, so if the first tag has no name this
                // category never sets mFirstTagView.
                if (j == 0) mFirstTagView = it
                tagListLayout.addView(it)
            }
        }
    }

    private fun initTagText(rootView: ViewGroup, subTagInfo: TagInfo): View? {
        if (TextUtils.isEmpty(subTagInfo.name)) {
            return null
        }

        val tvTagItemBinding =
            ViewUtils.inflate(
                rootView,
                R.layout.mine_select_item_tag,
                false
            ) as TextView
        tvTagItemBinding.tag = subTagInfo
        tvTagItemBinding.setOnClickListener(mTagItemClickListener)

        // Matches on TagInfo equality; if several tags match, the last one built becomes the
        // selected view.
        if (mLastSelectTag == subTagInfo) {
            tvTagItemBinding.isSelected = true
            mLastSelectTagView = tvTagItemBinding

            setSelect(tvTagItemBinding, true)
        }

        var firstParams = tvTagItemBinding.layoutParams

        // Fits three tags per row within 56 dp of total margin, less one pixel; on a 1080 px
        // screen where 56 dp is 168 px, (1080 - 168) / 3 - 1 = 303 px.
        firstParams.width =
            (ViewUtils.getScreenWidth(rootView.context) - ViewUtils.dip2px(
                rootView.context,
                56f
            )) / 3 - 1
        firstParams.height = ViewUtils.dip2px(rootView.context, 42f)

        tvTagItemBinding.layoutParams = firstParams
        tvTagItemBinding.text = subTagInfo.name
        return tvTagItemBinding
    }

    @SuppressLint("SetTextI18n")
    private fun onViewCreate(rootView: View) {
        // The layout root must be a ViewGroup, or this cast throws.
        mRootView = rootView as ViewGroup

        // Content must be built first so that confirm and reset see the preselected and first tag
        // views.
        initContentView(mRootView)

        initConfirmView()
        initResetView()
        initCloseView()
    }

    private fun setSelect(view: View?, select: Boolean) {
        view?.isSelected = select

        // Only KTextView tags get the fake-bold change; other views just toggle isSelected.
        val paint = if (view is KTextView) view else null
        paint?.setUseFakeBold(select)
    }

    private fun show(activity: Activity) {
        val builder = KwaiDialogBuilder(activity, "tagFilterDialog")
            .setCancelable<KwaiDialogBuilder>(true)
            .setCanceledOnTouchOutside<KwaiDialogBuilder>(true)
            .setOnVisibilityListener<KwaiDialogBuilder>(this)
            .setInAnimatorProvider<KwaiDialogBuilder> { view -> PopupAnimatorFactory.createBottomDialogInAnimator(view) }
            .setOnViewStateCallback<KwaiDialogBuilder>(object : PopupInterface.OnViewStateCallbackAdapter() {
                override fun getLayoutId(): Int {
                    return R.layout.mine_select_dialog_layout
                }

                override fun onViewCreated(popup: Popup, view: View) {
                    super.onViewCreated(popup, view)
                    onViewCreate(view)
                }
            })
        // Keeps the shown popup so hidePopup can dismiss it; the background is a semi-transparent
        // black scrim.
        mPopup = builder.setBackground<KwaiDialogBuilder>(ColorDrawable(Color.parseColor("#80000000")))
            .show()
    }

    interface DialogListener {
        fun onConfirmClick(selectTag: TagInfo?)
    }
}
