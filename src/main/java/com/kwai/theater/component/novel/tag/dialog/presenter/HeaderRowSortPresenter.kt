/*
 * Shows the fragment's sort options as a horizontal row and applies the user's choice. onCreate
 * builds the adapter around the shared mOptions list and mSelectSubject. onBind re-subscribes to
 * that subject, refills the list from the fragment and records the first pre-selected index in the
 * fragment. Each new index pushed through the subject moves the selected flag and redraws both
 * rows. It also logs the click, stores the position and option back on the fragment, and emits on
 * the page-refresh and close-layout subjects. getObjectByTag and getObjectsByTag supply the
 * injector that fills the @Inject fields.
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
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import injection.ObjectProvider as TagObjectProvider

class HeaderRowSortPresenter(val recyclerView: RecyclerView) : WrapperPresenter(), TagObjectProvider {

    @Inject("FRAGMENT")
    lateinit var mFragment: NovelTagFragment

    /**
     * The adapter receives this same instance in onCreate; onBind clears and refills it in place
     * rather than replacing it.
     */
    var mOptions: MutableList<NovelOption> = mutableListOf()
    var mAdapter: HeaderRowOptionAdapter? = null
    /**
     * Passed to HeaderRowOptionAdapter; every value it carries is treated as an index into
     * mOptions.
     */
    private val mSelectSubject: PublishSubject<Int> = PublishSubject.create()
    private var mSelectDisposable: Disposable? = null

    @Inject("tag_page_refresh_signal")
    lateinit var mPageRefreshSubject: PublishSubject<Int>

    @Inject("tag_close_option_layout")
    lateinit var mCloseOptionLayout: PublishSubject<Int>

    private fun signal() {
        // Disposing the old subscription before subscribing again keeps a single handler across
        // repeated binds; otherwise one selection would run the handler once per bind.
        mSelectDisposable?.dispose()
        mSelectDisposable = mSelectSubject.subscribe(
            {
                // Choosing the already-current option changes nothing, with no redraw, log or
                // refresh.
                if (mFragment.mCurSortPosition == it) return@subscribe
                // Example: the current position is 0 and 2 is chosen. Item 0 is unflagged and
                // redrawn, item 2 is flagged, logged and redrawn, and the fragment's position
                // becomes 2. This relies on mCurSortPosition being a valid index into mOptions.
                mOptions[mFragment.mCurSortPosition].selected = false
                mAdapter?.notifyItemChanged(mFragment.mCurSortPosition)

                val option = mOptions[it]
                option.selected = true
                logClick(option)
                mAdapter?.notifyItemChanged(it)
                mFragment.mCurSortPosition = it
                mFragment.mCurSortOptions = option
                // Both subjects receive the fixed value 1 after the fragment state is updated, so
                // the refresh sees the new sort option.
                mPageRefreshSubject.onNext(1)
                mCloseOptionLayout.onNext(1)
            }, {
                // An exception thrown in the handler is routed here and ends this subscription
                // until signal runs again on the next bind.
                it.printStackTrace()
            }
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBind() {
        super.onBind()
        signal()
        mOptions.clear()
        mOptions.addAll(mFragment.mSortOptions)
        if (mOptions.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
        } else {
            // With no options, the row is hidden and the method returns before the selection scan
            // and the adapter update.
            recyclerView.visibility = View.GONE
            return
        }
        // The first option flagged selected wins; if none is flagged, mCurSortPosition keeps
        // whatever value it already had.
        for (i in 0 until mOptions.size) {
            if (mOptions[i].selected) {
                mFragment.mCurSortPosition = i
                break
            }
        }
        // The whole list is reloaded, so a full notifyDataSetChanged is used instead of per-item
        // updates.
        mAdapter?.setList(mOptions)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onCreate() {
        super.onCreate()
        mAdapter = HeaderRowOptionAdapter(mOptions, mSelectSubject)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The decoration gets a padding of 0 and an item margin of 22 dp, both converted to
        // pixels.
        val padding =
            ViewUtils.dip2px(AppEnv.getAppContext(), 0f)
        val itemMargin = ViewUtils.dip2px(AppEnv.getAppContext(), 22f)
        val decoration: LinearMarginItemDecoration =
            LinearMarginItemDecoration(RecyclerView.HORIZONTAL, padding, itemMargin)
        recyclerView.addItemDecoration(decoration)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSelectDisposable?.dispose()
        mSelectDisposable = null
        // Detaching the adapter drops the RecyclerView's reference to it and to the shared list.
        recyclerView.adapter = null
    }

    private fun logClick(option: NovelOption) {
        // Page params carry the current tag's id and name, falling back to 0 and an empty string
        // when there is no tag.
        val data =
            ClickMetaData.obtain().setPageName("NOVEL_SECOND_CLASS").setElementName("NOVEL_TAG_FILTER")
                .setPageParams(
                    ConanLogExpParam.obtain().setSecondClassId(mFragment.getCurBookTag()?.id ?: 0)
                        .setSecondClassName(mFragment.getCurBookTag()?.name ?: "").build()
                )
        // The element params repeat the tag id and name and add the chosen option's name and
        // filter type 3.
        ConanLogReporter.logClickEvent(
            data.setElementParams(
                ConanLogExpParam.obtain().setSecondClassId(mFragment.getCurBookTag()?.id ?: 0)
                    .setSecondClassName(mFragment.getCurBookTag()?.name ?: "")
                    .setFilterName(option.name).setFilterType(3).build()
            )
        )
    }

    // Supplies the generated injector for the @Inject fields
    override fun getObjectByTag(tag: String): Any? {
        // Only the "injector" tag is answered, and each call returns a new injector instance.
        if (tag == "injector") {
            return HeaderRowSortPresenterInjector()
        }
        return null
    }

    override fun getObjectsByTag(tag: String): Map<Class<*>, Any?> {
        val map = HashMap<Class<*>, Any?>()
        // The map always has this class as its key; the value is an injector for "injector" and
        // null for any other tag.
        if (tag == "injector") {
            map[HeaderRowSortPresenter::class.java] = HeaderRowSortPresenterInjector()
        } else {
            map[HeaderRowSortPresenter::class.java] = null
        }
        return map
    }
}
