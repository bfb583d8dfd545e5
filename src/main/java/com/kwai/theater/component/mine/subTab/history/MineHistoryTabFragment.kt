/*
 * Builds a history screen with tabs for all history, short dramas, anime dramas and, when the
 * config flag allows, novels. Each tab pairs a detail fragment, told apart by the page name it is
 * given, with a strip tab whose click reports a click event carrying that tab's type.
 * getTabFragmentDelegates fills the shared list in display order and keeps every page alive in the
 * pager. The caller context hands this fragment, its pager, the tab list and the activity-scoped
 * selection view model to the edit presenter.
 */
package com.kwai.theater.component.mine.subTab.history

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.component.base.fragment.BaseMVPTabFragment
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.event.SelectViewModel
import com.kwai.theater.component.mine.subTab.history.mvp.MineHistoryTabCallerContext
import com.kwai.theater.component.mine.subTab.history.novel.NovelHistoryDetailFragment
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam
import com.kwai.theater.component.mine.subTab.history.tube.TubeHistoryDetailFragment
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.mvp.Presenter

class MineHistoryTabFragment : BaseMVPTabFragment<MineHistoryTabCallerContext>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineHistoryTabFragment {
            // The arguments Bundle is attached empty, so the fragment needs no launch parameters.
            val args = Bundle()
            val fragment = MineHistoryTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val mFragmentList: MutableList<FragmentDelegate> = mutableListOf()
    /**
     * Resolved on first access from the host activity's ViewModelProvider, so any other fragment
     * of the same activity that asks for SelectViewModel gets the same instance.
     */
    private val mSelectViewModel: SelectViewModel by lazy {
        ViewModelProvider(fragment?.requireActivity()!!).get(
            SelectViewModel::class.java
        )
    }

    /**
     * The "all" tab reuses the tube detail fragment and differs from the tube and anime tabs only
     * by its page name, tab id, label and logged tab type.
     */
    private fun addHistoryAll() {
        val allFragment =
            TubeHistoryDetailFragment.newInstance(HistoryDetailParam.obtain().setPageName("ALL_HISTORY"))
        val tab = PagerSlidingTabStrip.Tab(
            "id_history_all", "全部"
        )
        tab.setTabClickListener(DuplicatedClickListener {
            logClick("history_all")
        })
        val allFragmentDelegate = FragmentDelegate(allFragment, tab)
        mFragmentList.add(allFragmentDelegate)
    }

    private fun addHistoryTube() {
        val allFragment =
            TubeHistoryDetailFragment.newInstance(HistoryDetailParam.obtain().setPageName("TUBE_HISTORY"))
        val tab = PagerSlidingTabStrip.Tab(
            "id_history_tube", "短剧"
        )
        tab.setTabClickListener(DuplicatedClickListener {
            logClick("history_tube")
        })
        val allFragmentDelegate = FragmentDelegate(allFragment, tab)
        mFragmentList.add(allFragmentDelegate)
    }

    private fun addHistoryAnime() {
        val allFragment =
            TubeHistoryDetailFragment.newInstance(HistoryDetailParam.obtain().setPageName("ANIME_HISTORY"))
        val tab = PagerSlidingTabStrip.Tab(
            "id_history_anime", "漫剧"
        )
        tab.setTabClickListener(DuplicatedClickListener {
            logClick("history_anime")
        })
        val allFragmentDelegate = FragmentDelegate(allFragment, tab)
        mFragmentList.add(allFragmentDelegate)
    }

    private fun addHistoryNovel() {
        // When the novel module is turned off, no novel tab is added and the pager ends up with
        // three pages instead of four.
        if (!ConfigManagerSingle.getInstance().showNovelModule) return
        // Unlike the other three tabs, this one uses the novel detail fragment, still configured
        // through HistoryDetailParam.
        val allFragment =
            NovelHistoryDetailFragment.newInstance(HistoryDetailParam.obtain().setPageName("NOVEL_HISTORY"))
        val tab = PagerSlidingTabStrip.Tab(
            "id_history_novel", "小说"
        )
        tab.setTabClickListener(DuplicatedClickListener {
            logClick("history_novel")
        })
        val allFragmentDelegate = FragmentDelegate(allFragment, tab)
        mFragmentList.add(allFragmentDelegate)
    }

    private fun logClick(tabType: String) {
        // Every tab click logs the same page and element names; only the tab type string tells the
        // tabs apart.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MY_CONTENT_TAB")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTabType(tabType)
                        .build()
                )
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.mine_history_fragment_layout
    }

    override fun getTabFragmentDelegates(): MutableList<FragmentDelegate> {
        // Tabs appear in the order they are appended here: all, tube, anime, then novel if
        // enabled.
        addHistoryAll()
        addHistoryTube()
        addHistoryAnime()
        addHistoryNovel()
        // The offscreen limit equals the tab count, so no page is torn down when switching tabs.
        // For example, 4 tabs gives a limit of 4, or 3 when novels are hidden.
        mViewPager.offscreenPageLimit = mFragmentList.size;
        return mFragmentList
    }

    override fun getViewPagerId(): Int {
        return R.id.history_view_pager
    }

    override fun getTabStripId(): Int {
        return R.id.history_tab_strip
    }

    override fun onCreatePresenter(presenter: Presenter) {
        presenter.addPresenter(MineHistoryTabEditPresenter())
    }

    override fun onCreateCallerContext(): MineHistoryTabCallerContext {
        val context = MineHistoryTabCallerContext()
        context.mFragment = this
        context.mViewPager = mViewPager
        // The presenter gets the same list instance, so it sees the tabs added in
        // getTabFragmentDelegates.
        context.mFragmentList = mFragmentList
        context.mSelectViewModel = mSelectViewModel
        return context
    }

    override fun enableScrollable(): Boolean {
        // Returns false to the base class's scrollable setting for this screen.
        return false
    }
}
