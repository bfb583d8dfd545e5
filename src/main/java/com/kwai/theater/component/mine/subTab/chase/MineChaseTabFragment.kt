/*
 * Builds a tabbed pager of followed content. It has three tabs backed by
 * TubeCollectDetailFragment, each with a different page name, and a fourth
 * NovelCollectDetailFragment tab only when the config enables the novel module. The base tab
 * fragment gets its pages from getTabFragmentDelegates, which fills mFragmentList in display
 * order. onCreateCallerContext passes that same list, the view pager, this fragment and the
 * activity-scoped SelectViewModel to MineChaseTabEditPresenter, so the presenter works on exactly
 * the pages the pager shows.
 */
package com.kwai.theater.component.mine.subTab.chase

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.component.base.fragment.BaseMVPTabFragment
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.event.SelectViewModel
import com.kwai.theater.component.mine.subTab.chase.mvp.MineChaseTabCallerContext
import com.kwai.theater.component.mine.subTab.chase.novel.NovelCollectDetailFragment
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam
import com.kwai.theater.component.mine.subTab.chase.tube.TubeCollectDetailFragment
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.mvp.Presenter
import java.util.ArrayList

class MineChaseTabFragment : BaseMVPTabFragment<MineChaseTabCallerContext>() {

    /**
     * Ordered pager pages. The caller context holds a reference to this same list, not a copy, so
     * it sees every page added here.
     */
    private val mFragmentList: MutableList<FragmentDelegate> = ArrayList()

    // View model scoped to the host activity.
    private val mSelectViewModelDelegate =
        lazy { ViewModelProvider(fragment.requireActivity()).get(SelectViewModel::class.java) }
    private val mSelectViewModel: SelectViewModel by mSelectViewModelDelegate

    companion object {
        /**
         * JvmStatic lets Java callers write MineChaseTabFragment.newInstance() without going
         * through Companion. The fragment gets an empty arguments bundle.
         */
        @JvmStatic
        fun newInstance(): MineChaseTabFragment {
            val args = Bundle()
            val fragment = MineChaseTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Adds the first page. The page name in ChaseDetailParam is the only thing that sets this page
     * apart from the tube and anime pages, which use the same detail fragment class.
     */
    private fun addChaseAll() {
        val fragment = TubeCollectDetailFragment.newInstance(
            ChaseDetailParam.obtain().setPageName("ALL_COLLECT")
        )
        val tab = PagerSlidingTabStrip.Tab("id_chase_all", "全部").apply {
            // Each click on this tab is reported through logClick with its own tab type.
            setTabClickListener(DuplicatedClickListener {
                logClick("following_all")
            })
        }
        val delegate = FragmentDelegate(fragment, tab)
        mFragmentList.add(delegate)
    }

    private fun addChaseTube() {
        val fragment = TubeCollectDetailFragment.newInstance(
            ChaseDetailParam.obtain().setPageName("TUBE_COLLECT_TUBE")
        )
        val tab = PagerSlidingTabStrip.Tab("id_chase_tube", "短剧").apply {
            setTabClickListener(DuplicatedClickListener {
                logClick("following_tube")
            })
        }
        val delegate = FragmentDelegate(fragment, tab)
        mFragmentList.add(delegate)
    }

    private fun addChaseAnime() {
        val fragment = TubeCollectDetailFragment.newInstance(
            ChaseDetailParam.obtain().setPageName("ANIME_COLLECT")
        )
        val tab = PagerSlidingTabStrip.Tab("id_chase_anime", "漫剧").apply {
            setTabClickListener(DuplicatedClickListener {
                logClick("following_anime")
            })
        }
        val delegate = FragmentDelegate(fragment, tab)
        mFragmentList.add(delegate)
    }

    private fun addChaseNovel() {
        // When the novel module is off, this method adds nothing, so the pager ends up with three
        // pages instead of four.
        if (!ConfigManagerSingle.getInstance().showNovelModule) {
            return
        }
        val fragment = NovelCollectDetailFragment.newInstance(
            ChaseDetailParam.obtain().setPageName("NOVEL_COLLECT")
        )
        val tab = PagerSlidingTabStrip.Tab("id_chase_novel", "小说").apply {
            setTabClickListener(DuplicatedClickListener {
                logClick("following_novel")
            })
        }
        val delegate = FragmentDelegate(fragment, tab)
        mFragmentList.add(delegate)
    }

    /**
     * Every tab click reports the same page name and element name. Only the tab type changes
     * between tabs, for example "following_novel" for the novel tab.
     */
    private fun logClick(tabType: String) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MY_CONTENT_TAB")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTabType(tabType).build()
                )
        )
    }

    override fun getLayoutResId(): Int = R.layout.mine_chase_fragment_layout

    override fun getTabFragmentDelegates(): MutableList<FragmentDelegate> {
        // The call order here sets the tab order in the strip.
        addChaseAll()
        addChaseTube()
        addChaseAnime()
        addChaseNovel()
        // The offscreen limit equals the page count (3 or 4), so every page stays alive once it is
        // created and switching tabs does not rebuild it.
        mViewPager.offscreenPageLimit = mFragmentList.size
        return mFragmentList
    }

    override fun getTabStripId(): Int = R.id.chase_tab_strip

    override fun getViewPagerId(): Int = R.id.chase_view_pager

    override fun enableScrollable(): Boolean = false

    /**
     * MineChaseTabEditPresenter is the only child presenter. It reads its state from the caller
     * context built below.
     */
    override fun onCreatePresenter(presenter: Presenter) {
        presenter.addPresenter(MineChaseTabEditPresenter())
    }

    override fun onCreateCallerContext(): MineChaseTabCallerContext {
        val callerContext = MineChaseTabCallerContext()
        callerContext.mFragment = this
        callerContext.mViewPager = mViewPager
        callerContext.mFragmentList = mFragmentList
        callerContext.mSelectViewModel = mSelectViewModel
        return callerContext
    }
}
