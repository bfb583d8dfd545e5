/*
 * Runs the chase tab's title bar: it enables the edit button for the current page, shows a filter
 * entry, and opens the filter dialog. The edit button is enabled only for pages that a
 * MineTabPageDataChangeEvent has reported as having data. The filter entry appears once the view
 * model's select info list is non-empty. Opening the dialog and confirming a changed tag updates
 * the tip text and pushes a SelectRefreshEvent for the CHASE scene. onCreate must run before
 * onBind because it finds the views, and onUnbind undoes every registration made in onBind.
 */
package com.kwai.theater.component.mine.subTab.chase

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.base.home.FragmentUINotifier
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.event.MineTabPageDataChangeEvent
import com.kwai.theater.component.mine.event.SelectRefreshEvent
import com.kwai.theater.component.mine.event.SelectViewModel
import com.kwai.theater.component.mine.subTab.chase.mvp.MineChaseTabBasePresenter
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

class MineChaseTabEditPresenter : MineChaseTabBasePresenter() {
    private var mTitleContainer: View? = null
    private var mEditLayout: View? = null
    private var mEditTv: TextView? = null
    private var mSelectLayout: View? = null
    private var mSelectTv: KTextView? = null
    private var mSelectIcon: View? = null
    private var mSelectViewModel: SelectViewModel? = null
    /**
     * Maps a page name to whether that page has data. A missing entry or a null value both count
     * as no data.
     */
    private var mPageHasData: HashMap<String, Boolean?> = HashMap()

    /**
     * Logs a click on the filter button of the following tab on the profile page.
     */
    private fun logClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_TAG_FILTER_BUTTON").setElementParams(
                    ConanLogExpParam.obtain().setTabType("following")
                        .build()
                )
        )
    }

    // 切换筛选项，刷新内容
    private fun notifyRefresh(selectedTag: TagInfo) {
        // Sets the value on the refresh event holder from the main thread, so its observers
        // receive the CHASE scene together with the newly chosen tag.
        mSelectViewModel?.getSelectRefreshEvent()
            ?.setValue(SelectRefreshEvent(MineSelectOwner.Scene.CHASE, selectedTag))
    }

    // 根据当前页是否有数据设置编辑按钮可用状态
    private fun refreshEditLayout() {
        val pageName = mCallerContext.currentPageName
        // A page that has not reported yet stays disabled until its first data event arrives.
        val hasData = mPageHasData[pageName] ?: false
        mEditLayout?.isEnabled = hasData
        mEditTv?.isEnabled = hasData
    }

    private fun setSelectInfo() {
        val selectInfoList = mSelectViewModel?.selectInfo
        if (selectInfoList != null) {
            // Observes with the activity as lifecycle owner. Each emission re-initialises the list
            // and replaces the click listener.
            selectInfoList.observe(mCallerContext.mFragment.fragmentActivity) { tabInfoList ->
                if (ObjectUtil.isEmpty(tabInfoList)) {
                    mSelectLayout?.visibility = View.GONE
                } else {
                    // This must run before updateSelectTip, which reads the tip for the CHASE
                    // scene.
                    mSelectViewModel?.initSelectInfoList(MineSelectOwner.Scene.CHASE, tabInfoList)
                    updateSelectTip()
                    mSelectLayout?.setOnClickListener(DuplicatedClickListener {
                        showSelectDialog()
                        logClick()
                    })
                    mSelectLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showSelectDialog() {
        // If there is no chase owner, no dialog opens.
        mSelectViewModel?.chaseSelectOwner?.let {
            MineSelectDialog.showDialog(
                activity,
                it.selectInfoList,
                it.selectedTag,
                object : MineSelectDialog.DialogListener {
                    override fun onConfirmClick(selectedInfo: TagInfo?) {
                        // A refresh is sent only when updateSelectedTag returns true and the
                        // confirmed tag is non-null.
                        if ((it.updateSelectedTag(selectedInfo))) {
                            selectedInfo?.let { info ->
                                updateSelectTip()
                                // 筛选发生变化，刷新下当前的tab
                                notifyRefresh(info)
                            }
                        }
                    }
                }
            )
        }
    }

    // 更新筛选文字
    private fun updateSelectTip() {
        val tip = mSelectViewModel?.getSelectTagTip(MineSelectOwner.Scene.CHASE)
        mSelectTv?.text = tip

        // The check reads back the text just set. A tip equal to the literal "筛选" leaves the
        // label, bold and icon unselected. Any other tip, such as a chosen tag name, highlights
        // all three.
        val isFilter = "筛选" == mSelectTv?.text.toString()
        mSelectTv?.isSelected = !isFilter
        mSelectTv?.setUseFakeBold(!isFilter)
        mSelectIcon?.setSelected(!isFilter)
    }

    private val mPageChangeListener: ViewPager.SimpleOnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            // After a page switch, the edit button and the tip are re-derived for the newly
            // current page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                refreshEditLayout()
                updateSelectTip()
            }
        }

    /**
     * Shows or hides the title bar when the fragment UI is shown or hidden.
     */
    private val mFragmentUIListener = FragmentUINotifier.Listener { isShow: Boolean ->
        mTitleContainer?.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    override fun onBind() {
        super.onBind()

        mSelectViewModel = mCallerContext.mSelectViewModel

        // Posts an edit request naming the page that is current at click time, not the page that
        // was current at bind time.
        mEditLayout?.setOnClickListener(DuplicatedClickListener {
            // 进入编辑状态
            EventBus.getDefault()
                .post(MineEditEvent(true, mCallerContext.currentPageName, false))
        })

        FragmentUINotifier.getInstance().register(mFragmentUIListener)

        // EventBus throws if this presenter is registered twice, so each bind must be paired with
        // the unregister in onUnbind.
        EventBus.getDefault().register(this)

        // 请求打开筛选弹窗的页面为当前页时弹出
        mSelectViewModel?.selectOpenAction?.observe(
            mCallerContext.mFragment.fragmentActivity
        ) { subTabName ->
            if (StringUtil.isEquals(subTabName, mCallerContext.getCurrentPageName())) {
                showSelectDialog()
            }
        }

        setSelectInfo()

        // Sets the initial enabled state. It is false unless an event already arrived for the
        // current page.
        refreshEditLayout()

        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
    }

    override fun onCreate() {
        super.onCreate()

        mTitleContainer = findViewById<View>(R.id.mine_chase_title_bar)
        mEditLayout = findViewById<View>(R.id.mine_chase_detail_edit)
        mEditTv = findViewById<TextView>(R.id.mine_chase_edit_tv)
        mSelectLayout = findViewById<View>(R.id.mine_chase_select_container)
        mSelectTv = findViewById<KTextView>(R.id.mine_chase_select_tv)
        mSelectIcon = findViewById<View>(R.id.mine_chase_select_icon)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineTabPageDataChangeEvent) {
        // A null hasData is stored as given, and refreshEditLayout reads it as false.
        mPageHasData[event.pageName] = event.hasData
        refreshEditLayout()
        updateSelectTip()
    }

    override fun onUnbind() {
        super.onUnbind()
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener)
        EventBus.getDefault().unregister(this)
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineSubPageChangeEvent) {
        // Only events for the CHASE sub tab are handled.
        if (event.subTabName != "CHASE") {
            return
        }
        // A tube event selects item 1. Otherwise item 3 is selected, but only when showNovelModule
        // is on. When it is off, the current page stays unchanged.
        if (event.isTube) {
            mCallerContext.mViewPager.currentItem = 1
        } else {
            if (!ConfigManagerSingle.getInstance().showNovelModule) {
                return
            }
            mCallerContext.mViewPager.currentItem = 3
        }
    }
}
