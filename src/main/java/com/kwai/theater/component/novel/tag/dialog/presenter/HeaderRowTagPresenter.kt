/*
 * Drives a horizontal row of selectable book tags on a novel tag page. On bind it takes the tag
 * data held by the injected fragment, builds a TagListAdapter that reports taps through a private
 * subject, fills the row from the fragment's tag options and posts the row's height to listeners.
 * Each tap toggles one tag, keeps the fragment's selected-tag list in step, then emits tag-change,
 * page-refresh and close-option-layout signals in that order. A dialog refresh signal only
 * rebuilds the row from the fragment's current options.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import android.annotation.SuppressLint
import android.util.Pair
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kuaishou.athena.reader_core.model.BookTag
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter
import com.kwai.theater.component.base.widget.LinearMarginItemDecoration
import com.kwai.theater.component.novel.tag.NovelTagContext
import com.kwai.theater.component.novel.tag.NovelTagFragment
import com.kwai.theater.component.novel.tag.dialog.adapter.TagListAdapter
import com.kwai.theater.component.novel.tag.request.NovelTagOptionResultData
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ViewUtils
import com.smile.gifshow.annotation.inject.annotation.Inject

import io.reactivex.subjects.PublishSubject

import injection.ObjectProvider as TagObjectProvider

class HeaderRowTagPresenter(val recyclerView: RecyclerView) : WrapperPresenter(), TagObjectProvider {

    @Inject("refresh_by_tag_select_dialog")
    lateinit var refreshByDialogSubject: PublishSubject<Int>

    @Inject("tag_close_option_layout")
    lateinit var mCloseOptionLayout: PublishSubject<Int>

    @Inject("FRAGMENT")
    lateinit var mFragment: NovelTagFragment

    @Inject("tag_header_height_signal")
    lateinit var headerHeightSubject: PublishSubject<Int>

    @Inject
    lateinit var mTagContext: NovelTagContext

    @Inject("tag_change_signal")
    lateinit var tagChangeSubject: PublishSubject<BookTag>

    @Inject("tag_page_refresh_signal")
    lateinit var pageRefreshSubject: PublishSubject<Int>

    private var adapter: TagListAdapter? = null
    /**
     * Carries taps from the adapter as the tapped item's layout paired with its position in
     * options; signal() is its only subscriber.
     */
    private val selectSubject = PublishSubject.create<Pair<ConstraintLayout, Int>>()

    /**
     * Local copy of mFragment.mTagOptions that is refilled by updateListView; tap positions index
     * into it.
     */
    private var options = ArrayList<BookTag>()
    var response: NovelTagOptionResultData? = null

    private fun sendHeaderHeightSignal() {
        // Posting defers reading the height until the view has gone through layout with its bound
        // content.
        rootView.post {
            headerHeightSubject.onNext(rootView.height)
        }

    }


    override fun doBindView(rootView: View) {
        super.doBindView(rootView)
    }

    override fun onCreate() {
        super.onCreate()
        // Horizontal and not reversed, so the tags scroll sideways in list order.
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager

        val leftMargin = ViewUtils.dip2px(AppEnv.getAppContext(), 16f)
        val rightMargin = ViewUtils.dip2px(AppEnv.getAppContext(), 8f)

        // Margins of 16dp and 8dp are converted to pixels before being handed to the decoration.
        val decoration = LinearMarginItemDecoration(0, 0, leftMargin, rightMargin)
        recyclerView.addItemDecoration(decoration)
    }

    /**
     * Returns a new injector only for the "injector" tag and null for any other tag.
     */
    override fun getObjectByTag(tag: String): Any? {
        if (tag == "injector") {
            return HeaderRowTagPresenterInjector()
        }
        return null
    }

    /**
     * Same lookup returned as a map keyed by this class; any other tag still yields one entry,
     * with a null value.
     */
    override fun getObjectsByTag(tag: String): MutableMap<Class<*>, Any?> {
        val objectMap: MutableMap<Class<*>, Any?> = HashMap()
        if (tag == "injector") {
            objectMap[HeaderRowTagPresenter::class.java] = HeaderRowTagPresenterInjector()
        } else {
            objectMap[HeaderRowTagPresenter::class.java] = null
        }
        return objectMap
    }

    override fun onBind() {
        super.onBind()
        response = mFragment.mTagOptionResultData
        adapter = TagListAdapter(response?.mBookTags, selectSubject, recyclerView)
        recyclerView.adapter = adapter
        // Subscriptions are set up before the list is filled, so taps on the new items are already
        // handled.
        signal()
        updateListView()
        sendHeaderHeightSignal()

    }
    override fun onDestroy() {
        super.onDestroy()
        recyclerView.adapter = null
    }

    private fun signal() {
        addToAutoDisposes(selectSubject.subscribe(
            {
                val tagGroup = options[it.second]
                //数量校验
                if (!tagGroup.selected && checkReachLimitCount()) {
                    // When the limit is reached, a new selection shows the toast from the response
                    // and returns before any state changes; deselecting is never blocked.
                    AppToastUtil.showToast(AppEnv.getAppContext(), response?.mFilterToast)
                    return@subscribe
                }

                tagGroup.selected = !tagGroup.selected
                it.first.isSelected = tagGroup.selected

                // Passes the new selected state as a payload, so the adapter can rebind just that
                // item.
                adapter!!.notifyItemChanged(it.second, tagGroup.selected)

                //更新筛选项
                val selectList = mFragment.mCurBookTagOptions
                if (tagGroup.selected) {
                    // The guard keeps the selected list free of duplicates and logs a click only
                    // when a tag is newly added.
                    if (!selectList.contains(tagGroup)) {
                        selectList.add(tagGroup)
                        logClick(tagGroup)
                    }
                } else {
                    selectList.remove(tagGroup)
                }
                //标签变化
                tagChangeSubject.onNext(tagGroup)
                //刷新页面
                pageRefreshSubject.onNext(1)
                //关闭筛选页面
                mCloseOptionLayout.onNext(1)

            }, { it.printStackTrace() }
        ))
        // Dialog refreshes only rebuild the row; the header height is not sent again.
        addToAutoDisposes(refreshByDialogSubject.subscribe(
            {
                updateListView()
            },
            {
                it.printStackTrace()
            }
        ))
    }

    private fun checkReachLimitCount(): Boolean {
        val selectGroupList = mFragment.mCurBookTagOptions
        // Falls back to 3 when the response or its limit is missing; with 3 tags selected, 3 >= 3,
        // so a fourth is refused.
        return selectGroupList.size >= (response?.mFilterMaxCount ?: 3)
    }



    @SuppressLint("NotifyDataSetChanged")
    private fun updateListView() {
        // Cleared and refilled in place, so tap positions keep indexing the list now being shown.
        options.clear()
        options.addAll(mFragment.mTagOptions)
        if (options.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            adapter?.setList(options)
            adapter?.notifyDataSetChanged()
        } else {
            // An empty option list hides the row without changing the adapter's list.
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * 点击埋点
     */
    private fun logClick(tag: BookTag) {
        // Page and element params both carry the fragment's current tag, using 0 and an empty name
        // when there is none; only the element params add the filter tag's name.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("NOVEL_SECOND_CLASS")
                .setElementName("NOVEL_TAG_FILTER")
                .setPageParams(
                    ConanLogExpParam.obtain()
                        .setSecondClassId(mFragment.getCurBookTag()?.id ?: 0L)
                        .setSecondClassName(mFragment.getCurBookTag()?.name ?: "")
                        .build()
                )
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setSecondClassId(mFragment.getCurBookTag()?.id ?: 0L)
                        .setSecondClassName(mFragment.getCurBookTag()?.name ?: "")
                        .setFilterName(tag.name)
                        .build()
                )
        )
    }
}
