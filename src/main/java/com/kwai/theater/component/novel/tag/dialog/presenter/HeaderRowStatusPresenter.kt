/*
 * Runs a horizontal row of status filter options for the novel tag page. onCreate attaches a
 * HeaderRowOptionAdapter to the given RecyclerView and gives it mOptions and the private select
 * subject. onBind fills that same list from the fragment and records the preselected index on the
 * fragment. Positions pushed onto the select subject go through signal, which moves the selected
 * flag, logs the click, stores the new position and option on the fragment, and then emits on the
 * injected refresh and close subjects.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kuaishou.athena.reader_core.model.NovelOption
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter
import com.kwai.theater.component.base.widget.LinearMarginItemDecoration
import com.kwai.theater.component.novel.tag.NovelTagFragment
import com.kwai.theater.component.novel.tag.dialog.adapter.HeaderRowOptionAdapter
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.utility.ViewUtils
import com.smile.gifshow.annotation.inject.annotation.Inject

import io.reactivex.subjects.PublishSubject

import java.util.HashMap

import injection.ObjectProvider as TagObjectProvider

class HeaderRowStatusPresenter(val recyclerView: RecyclerView) : WrapperPresenter(), TagObjectProvider {
    @Inject("tag_page_refresh_signal")
    lateinit var mPageRefreshSubject: PublishSubject<Int>

    @Inject("FRAGMENT")
    lateinit var mFragment: NovelTagFragment

    @Inject("tag_close_option_layout")
    lateinit var mCloseOptionLayout: PublishSubject<Int>

    var mAdapter: HeaderRowOptionAdapter? = null
    /**
     * The adapter holds this same list instance from onCreate, so onBind refills it in place
     * instead of assigning a new list.
     */
    var mOptions: MutableList<NovelOption> = mutableListOf()

    /**
     * Carries option positions from the adapter; subscribed in signal.
     */
    private val mSelectSubject = PublishSubject.create<Int>()

    /**
     * Page and element params both use the fragment's current tag, falling back to id 0 and an
     * empty name when there is none.
     */
    private fun logClick(option: NovelOption) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("NOVEL_SECOND_CLASS")
                .setElementName("NOVEL_TAG_FILTER").setPageParams(
                    ConanLogExpParam.obtain()
                        .setSecondClassId(mFragment.getCurBookTag()?.id ?: 0L)
                        .setSecondClassName(mFragment.getCurBookTag()?.name ?: "").build()
                )
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setSecondClassId(mFragment.getCurBookTag()?.id ?: 0L)
                        .setSecondClassName(mFragment.getCurBookTag()?.name ?: "")
                        .setFilterName(option.name).setFilterType(2).build()
                )
        )
    }

    @SuppressLint("CheckResult")
    private fun signal() {
        // The subscription is added to auto disposes, and signal runs again on each onBind.
        addToAutoDisposes(mSelectSubject.subscribe({ mCurStatusPosition: Int ->
            if (mFragment.mCurStatusPosition != mCurStatusPosition) {
                // The old flag is cleared before the new one is set, so one option stays marked;
                // moving from 0 to 2 clears and redraws row 0, then sets and redraws row 2.
                mOptions[mFragment.mCurStatusPosition].selected = false
                mAdapter?.notifyItemChanged(mFragment.mCurStatusPosition)
                val option = mOptions[mCurStatusPosition]
                option.selected = true
                logClick(option)
                mAdapter?.notifyItemChanged(mCurStatusPosition)
                // The fragment's position and option are updated before the refresh signal, so
                // listeners see the new status.
                mFragment.mCurStatusPosition = mCurStatusPosition
                mFragment.mCurStatusOptions = option
                mPageRefreshSubject.onNext(1)
                mCloseOptionLayout.onNext(1)
            }
        }, { e: Throwable -> e.printStackTrace() }))
    }

    override fun onCreate() {
        super.onCreate()
        mAdapter = HeaderRowOptionAdapter(mOptions, mSelectSubject)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Items get no inner spacing and a 22dp outer margin, converted to pixels.
        val innerHorizontalDivider = ViewUtils.dip2px(AppEnv.getAppContext(), 0f)
        val outerHorizontalDivider =
            ViewUtils.dip2px(AppEnv.getAppContext(), 22f)
        val verticalDivider = LinearMarginItemDecoration(0, innerHorizontalDivider, outerHorizontalDivider)
        recyclerView.addItemDecoration(verticalDivider)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBind() {
        super.onBind()
        signal()
        mOptions.clear()
        mOptions.addAll(mFragment.mStatusOptions)
        if (mOptions.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            // The first option flagged selected wins; if none is flagged, mCurStatusPosition keeps
            // its earlier value.
            for (i in mOptions.indices) {
                if (mOptions[i].selected) {
                    mFragment.mCurStatusPosition = i
                    break
                }
            }
            mAdapter?.setList(mOptions)
            mAdapter?.notifyDataSetChanged()
        } else {
            // With no status options the whole row is hidden.
            recyclerView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter stops the RecyclerView from holding it after the presenter is
        // destroyed.
        recyclerView.adapter = null
    }

    /**
     * Only the "injector" tag yields an object; any other tag gives null.
     */
    override fun getObjectByTag(tagName: String): Any? {
        if (tagName == "injector") {
            return HeaderRowStatusPresenterInjector()
        }
        return null
    }

    /**
     * Always returns a map keyed by this class; tags other than "injector" map it to null.
     */
    override fun getObjectsByTag(tagName: String): MutableMap<Class<*>, Any?> {
        val panelCallers = HashMap<Class<*>, Any?>()
        if (tagName == "injector") {
            panelCallers[HeaderRowStatusPresenter::class.java] = HeaderRowStatusPresenterInjector()
        } else {
            panelCallers[HeaderRowStatusPresenter::class.java] = null
        }
        return panelCallers
    }
}
