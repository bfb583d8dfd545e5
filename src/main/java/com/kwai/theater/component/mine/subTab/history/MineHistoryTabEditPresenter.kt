/*
 * Drives the edit button, tag filter bar and title bar of a history tab that holds a pager of
 * sub-pages. The caller context supplies the pager, the current page name and a shared select view
 * model, whose live data open the filter dialog and supply the tag list. Per-page data flags
 * arrive over the event bus and decide whether editing is enabled for the visible page. Page
 * switches and filter changes re-run the same refresh of edit state and filter label. A confirmed
 * filter choice goes back into the view model as a refresh event, and onUnbind drops the notifier,
 * bus and pager listeners added in onBind.
 */
package com.kwai.theater.component.mine.subTab.history

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.base.home.FragmentUINotifier
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.event.MineTabPageDataChangeEvent
import com.kwai.theater.component.mine.event.SelectRefreshEvent
import com.kwai.theater.component.mine.event.SelectViewModel
import com.kwai.theater.component.mine.subTab.history.mvp.MineHistoryTabBasePresenter
import com.kwai.theater.component.mine.subTab.select.MineSelectDialog
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.event.MineSubPageChangeEvent
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.model.MineEditEvent
import com.kwai.theater.framework.core.model.TagInfo
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.widget.textView.KTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class MineHistoryTabEditPresenter : MineHistoryTabBasePresenter() {

    private var mEditLayout: View? = null
    private var mEditTv: TextView? = null
    private var mSelectLayout: View? = null
    private var mSelectTv: KTextView? = null
    private var mSelectIcon: View? = null

    private var mTitleContainer: View? = null
    private var mSelectViewModel: SelectViewModel? = null
    /**
     * Maps each page name to whether that page last reported data; a page with no entry counts as
     * empty, so its edit button stays disabled until its first MineTabPageDataChangeEvent.
     */
    private val mPageHasData = HashMap<String, Boolean>()
    /**
     * Both edit state and filter label are recomputed on every page switch, because edit state is
     * keyed by the newly current page name.
     */
    private val mPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            refreshEditLayout()
            updateSelectTip()
        }
    }

    override fun onCreate() {
        super.onCreate()
        mTitleContainer = findViewById(R.id.mine_history_title_bar)
        mEditLayout = findViewById(R.id.mine_history_detail_edit)
        mEditTv = findViewById(R.id.mine_history_edit_tv)

        mSelectLayout = findViewById(R.id.mine_history_select_container)
        mSelectTv = findViewById(R.id.mine_history_select_tv)
        mSelectIcon = findViewById(R.id.mine_history_select_icon)
    }

    override fun onBind() {
        super.onBind()
        mSelectViewModel = mCallerContext.mSelectViewModel
        // Clicking edit broadcasts an edit request scoped to the page name current at click time.
        mEditLayout?.setOnClickListener(DuplicatedClickListener { v ->
            EventBus.getDefault().post(MineEditEvent(true, mCallerContext.currentPageName, false))
        })

        FragmentUINotifier.getInstance().register(mFragmentUIListener)
        EventBus.getDefault().register(this)

        // The open request carries a page name, and the dialog opens only when that name equals
        // the page currently shown.
        mSelectViewModel?.selectOpenAction?.observe(mCallerContext.mFragment.fragmentActivity) {
            if (StringUtil.isEquals(it, mCallerContext.currentPageName)) {
                showSelectDialog()
            }
        }
        // Attaches the tag-list observer and sets edit state from whatever flags are stored; with
        // none stored yet, edit starts disabled.
        setSelectInfo()
        refreshEditLayout()
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
    }

    private fun refreshEditLayout() {
        // A missing entry falls back to false, so a page that has not reported data keeps both the
        // layout and its text disabled.
        val editHasData = mPageHasData[mCallerContext.currentPageName] ?: false
        mEditLayout?.isEnabled = editHasData
        mEditTv?.isEnabled = editHasData
    }

    private fun setSelectInfo() {
        mSelectViewModel?.selectInfo?.observe(mCallerContext.mFragment.fragmentActivity) {
            // An empty tag list hides the filter bar; otherwise the list is loaded for the history
            // scene, the label is refreshed, and the bar is shown with its click handler.
            if (ObjectUtil.isEmpty(it)) {
                mSelectLayout?.visibility = View.GONE
            } else {
                for (fragmentDelegate in mCallerContext.mFragmentList) {
                    mSelectViewModel?.initSelectInfoList(MineSelectOwner.Scene.HISTORY, it)
                }

                updateSelectTip()
                mSelectLayout?.setOnClickListener(DuplicatedClickListener {
                    showSelectDialog()
                    logClick()
                })

                mSelectLayout?.visibility = View.VISIBLE
            }
        }
    }

    private fun logClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_TAG_FILTER_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setTabType("history").build()
                )
        )
    }

    private fun showSelectDialog() {
        // Nothing happens if the view model has no history owner. On confirm, the label update and
        // refresh run only when updateSelectedTag returns true and the tag is non-null.
        mSelectViewModel?.getHistorySelectOwner()?.let { historySelectOwner ->
            MineSelectDialog.showDialog(
                activity,
                historySelectOwner.getSelectInfoList(),
                historySelectOwner.getSelectedTag(),
                object : MineSelectDialog.DialogListener {
                    override fun onConfirmClick(selectTag: TagInfo?) {
                        if (historySelectOwner.updateSelectedTag(selectTag)) {
                            selectTag?.let {
                                updateSelectTip()
                                notifyRefresh(it)
                            }
                        }
                    }
                }
            )
        }
    }

    // The filter is shown as selected whenever its text differs from the default label
    private fun updateSelectTip() {
        mSelectTv?.text = mSelectViewModel?.getSelectTagTip(MineSelectOwner.Scene.HISTORY)
        val selected = "\u7b5b\u9009" != mSelectTv?.text.toString()

        // One flag keeps the text's selected state, its fake bold and the icon's selected state in
        // step.
        mSelectTv?.isSelected = selected
        mSelectTv?.setUseFakeBold(selected)
        mSelectIcon?.isSelected = selected
    }

    private fun notifyRefresh(tagInfo: TagInfo) {
        // Assigning value rather than posting is synchronous and must run on the main thread; it
        // is reached from the dialog's confirm callback.
        mSelectViewModel?.selectRefreshEvent?.value = SelectRefreshEvent(
            MineSelectOwner.Scene.HISTORY,
            tagInfo
        )
    }

    override fun onUnbind() {
        super.onUnbind()
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener)
        EventBus.getDefault().unregister(this)
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
    }

    /**
     * Declared below onBind but initialized at construction with the other properties, so it
     * already exists when onBind registers it.
     */
    private val mFragmentUIListener = FragmentUINotifier.Listener { showTitleBar ->
        mTitleContainer?.visibility = if (showTitleBar) View.VISIBLE else View.GONE
    }

    /**
     * Delivered on the main thread. It stores the page's flag first, so the refresh reads the new
     * value. The edit state only changes visibly when the event's page is the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineTabPageDataChangeEvent) {
        mPageHasData[event.pageName] = event.hasData
        refreshEditLayout()
        updateSelectTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineSubPageChangeEvent) {
        // Only requests aimed at the history sub-tab are handled.
        if (event.subTabName != "HISTORY") {
            return
        }

        // Tube requests switch the pager to index 1. Other requests switch to index 3 only when
        // the config enables the novel module; otherwise the page stays as it is.
        if (event.isTube) {
            mCallerContext.mViewPager.currentItem = 1
        } else if (ConfigManagerSingle.getInstance().showNovelModule) {
            mCallerContext.mViewPager.currentItem = 3
        }
    }
}
