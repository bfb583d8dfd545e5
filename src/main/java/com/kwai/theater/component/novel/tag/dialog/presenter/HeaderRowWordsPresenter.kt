/*
 * Shows a horizontal row of word options copied from the hosting fragment and keeps the fragment's
 * chosen word in step with taps. onCreate builds the adapter over the shared mOptions list and
 * passes it mSelectSubject. onBind subscribes to that subject, refills the list and records the
 * first selected index. A tap on a new index moves the selected flag, logs the click, writes the
 * choice back to the fragment, then emits the refresh and close signals.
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

import injection.ObjectProvider as ObjectsByTagProvider

class HeaderRowWordsPresenter(val recyclerView: RecyclerView) : WrapperPresenter(), ObjectsByTagProvider {
    var mAdapter: HeaderRowOptionAdapter? = null
    /**
     * The adapter is given this same list instance in onCreate, so onBind clears and refills it in
     * place rather than replacing it.
     */
    var mOptions: ArrayList<NovelOption> = ArrayList()

    @Inject("tag_page_refresh_signal")
    lateinit var mPageRefreshSubject: PublishSubject<Int>

    @Inject("tag_close_option_layout")
    lateinit var mCloseOptionLayout: PublishSubject<Int>

    @Inject("FRAGMENT")
    lateinit var mFragment: NovelTagFragment

    private val mSelectSubject: PublishSubject<Int> = PublishSubject.create<Int>()

    private fun logClick(novelOption: NovelOption) {
        // Page and element parameters both fall back to id 0 and an empty name when the fragment
        // has no current tag; only the element part carries the tapped option's name.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("NOVEL_SECOND_CLASS")
                .setElementName("NOVEL_TAG_FILTER")
                .setPageParams(
                    ConanLogExpParam.obtain()
                        .setSecondClassId(mFragment.curBookTag?.id ?: 0)
                        .setSecondClassName(mFragment.curBookTag?.name ?: "").build()
                ).setElementParams(
                    ConanLogExpParam.obtain()
                        .setSecondClassId(mFragment.curBookTag?.id ?: 0)
                        .setSecondClassName(mFragment.curBookTag?.name ?: "")
                        .setFilterName(novelOption.name).setFilterType(1).build()
                )
        )
    }

    // Moves the selection to the tapped word, then refreshes the page and closes the option layout.
    @SuppressLint("CheckResult")
    private fun signal() {
        // The subscription is handed to addToAutoDisposes, and errors are only printed.
        addToAutoDisposes(mSelectSubject.subscribe({ mCurWordsPosition ->
            if (mFragment.mCurWordsPosition != mCurWordsPosition) {
                val oldPosition = mFragment.mCurWordsPosition
                // Example: current 0, tapped 2: item 0 loses its flag and is redrawn, then item 2
                // gains it and is redrawn.
                mOptions[oldPosition].selected = false
                mAdapter?.notifyItemChanged(oldPosition)

                val option = mOptions[mCurWordsPosition]
                option.selected = true

                logClick(option)


                mAdapter?.notifyItemChanged(mCurWordsPosition)
                // Fragment state is updated before the signals are emitted, so their listeners see
                // the new position and option.
                mFragment.mCurWordsPosition = mCurWordsPosition
                mFragment.mCurWordsOptions = option
                mPageRefreshSubject.onNext(1)
                mCloseOptionLayout.onNext(1)
            }
        }) { e -> e.printStackTrace() })
    }

    override fun getObjectByTag(tag: String): Any? {
        // Only the "injector" tag yields an injector; any other tag yields null.
        if (tag == "injector") {
            return HeaderRowWordsPresenterInjector()
        }
        return null
    }

    override fun getObjectsByTag(tag: String): Map<Class<*>, Any?> {
        val hashMap = HashMap<Class<*>, Any?>()
        if (tag == "injector") {
            hashMap[HeaderRowWordsPresenter::class.java] = HeaderRowWordsPresenterInjector()
        } else {
            // The returned map always has one entry keyed by this class; only its value depends on
            // the tag.
            hashMap[HeaderRowWordsPresenter::class.java] = null
        }
        return hashMap
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBind() {
        super.onBind()
        signal()
        mOptions.clear()

        val data = mFragment.mWordsOptions
        mOptions.addAll(data)

        if (!mOptions.isEmpty()) {
            recyclerView.visibility = View.VISIBLE
            // Keeps the first selected index; if nothing is selected, the fragment's previous
            // position stays as it was.
            for (i in mOptions.indices) {
                if (mOptions[i].selected) {
                    mFragment.mCurWordsPosition = i
                    break
                }
            }
            // mAdapter is still null before onCreate has run, so these calls are then skipped.
            mAdapter?.setList(mOptions)
            mAdapter?.notifyDataSetChanged()
        } else {
            // An empty option list hides the whole row.
            recyclerView.visibility = View.GONE
        }
    }

    override fun onCreate() {
        super.onCreate()
        mAdapter = HeaderRowOptionAdapter(mOptions, mSelectSubject)
        recyclerView.adapter = mAdapter
        val layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )

        recyclerView.layoutManager = layoutManager
        // Margins of 0dp and 22dp are converted to pixels from the application context.
        val decoration = LinearMarginItemDecoration(
            RecyclerView.HORIZONTAL,
            ViewUtils.dip2px(AppEnv.getAppContext(), 0f),
            ViewUtils.dip2px(AppEnv.getAppContext(), 22f)
        )
        recyclerView.addItemDecoration(decoration)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter so the RecyclerView no longer holds it after destroy.
        recyclerView.adapter = null
    }
}
