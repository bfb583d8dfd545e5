/*
 * Hosts a nested PresenterV2 that holds the header's row, filter and divider presenters. It
 * creates them against its own root view. It rebinds that child group to the injected
 * NovelTagContext whenever the context's filter-page-success or filter-button subject emits. It
 * owns those subscriptions and tears them and the child group down in onDestroy.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.kwai.theater.component.novel.base.presenter.WrapperPresenter
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.tag.NovelTagContext
import com.smile.gifmaker.mvps.presenter.PresenterV2
import com.smile.gifshow.annotation.inject.annotation.Inject

import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

import injection.ObjectProvider as ObjectsByTag

class TagHeaderPresenter : WrapperPresenter(), ObjectsByTag {

    var mHasDestroy = false
    var mPresenterV2 = PresenterV2()
    private var mDisposables = CompositeDisposable()

    @Inject
    lateinit var mTagContext: NovelTagContext

    lateinit var mTagRecycler: RecyclerView
    lateinit var mWordsRecycler: RecyclerView
    lateinit var mStatusRecycler: RecyclerView
    lateinit var mSortRecycler: RecyclerView

    /**
     * onCreate passes these recyclers to child constructors, so they must be assigned first or the
     * lateinit access throws.
     */
    override fun doBindView(rootView: View) {
        super.doBindView(rootView)
        mTagRecycler = rootView.findViewById(R.id.tag_recycler)
        mWordsRecycler = rootView.findViewById(R.id.words_recycler)
        mStatusRecycler = rootView.findViewById(R.id.status_recycler)
        mSortRecycler = rootView.findViewById(R.id.sort_recycler)
    }

    override fun onCreate() {
        super.onCreate()

        // Children are added in this order. HeaderTagFilterPresenter gets no recycler and looks up
        // its own views from the shared root view.
        mPresenterV2.add(HeaderRowTagPresenter(mTagRecycler))
        mPresenterV2.add(HeaderTagFilterPresenter())
        mPresenterV2.add(HeaderRowWordsPresenter(mWordsRecycler))
        mPresenterV2.add(HeaderRowStatusPresenter(mStatusRecycler))
        mPresenterV2.add(HeaderRowSortPresenter(mSortRecycler))
        mPresenterV2.add(HeaderTagDividerPresenter())

        mPresenterV2.create(rootView)
    }

    override fun onBind() {
        super.onBind()

        // The child group is not bound in onBind itself, only when one of these subjects emits,
        // and each emission binds it again with the same context.
        mDisposables.add(mTagContext.filterPageSuccessSubject.subscribe {
            mPresenterV2.bind(mTagContext)
        })

        mDisposables.add(mTagContext.filterButtonSubject.subscribe {
            mPresenterV2.bind(mTagContext)
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Once dispose runs, the CompositeDisposable disposes anything added to it later, so a
        // late subscription cannot outlive this presenter.
        mDisposables.clear()
        mDisposables.dispose()
        // Destroying the child group after unsubscribing ensures no emission can bind children
        // that are already destroyed.
        mPresenterV2.destroy()
    }

    override fun getObjectByTag(tag: String): Any? {
        if (tag == "injector") {
            // Only the "injector" tag yields a new TagHeaderPresenterInjector; any other tag
            // yields null.
            return TagHeaderPresenterInjector()
        }
        return null
    }

    override fun getObjectsByTag(tag: String): Map<Class<*>, Any?> {
        val map = HashMap<Class<*>, Any?>()
        if (tag == "injector") {
            map[TagHeaderPresenter::class.java] = TagHeaderPresenterInjector()
        } else {
            map[TagHeaderPresenter::class.java] = null
        }
        return map
    }
}
