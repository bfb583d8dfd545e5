/*
 * Keeps the header's tag filter button in step with the tag options selected in the injected
 * NovelTagFragment. When nothing is selected, the image view shows; otherwise a badge shows the
 * number of selected options. Tapping the button only emits on the show-dialog subject. Both the
 * tag change and refresh subjects redraw the button from the fragment's current state.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kuaishou.athena.reader_core.model.BookTag
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.tag.NovelTagFragment
import com.kwai.theater.utility.ViewUtils
import com.smile.gifshow.annotation.inject.annotation.Inject

import io.reactivex.subjects.PublishSubject

import java.util.HashMap

import injection.ObjectProvider as ObjectsByTag

class HeaderTagFilterPresenter : WrapperPresenter(), ObjectsByTag {

    @Inject("FRAGMENT")
    lateinit var fragment: NovelTagFragment

    @Inject("tag_change_signal")
    lateinit var tagChangeSubject: PublishSubject<BookTag>

    @Inject("refresh_by_tag_select_dialog")
    lateinit var refreshSubject: PublishSubject<Int>

    @Inject("show_tag_select_dialog")
    lateinit var showTagSelectDialogSubject: PublishSubject<Int>

    private lateinit var tagFilter: View
    private lateinit var tagFilterTv: TextView
    private lateinit var tagFilterBg: LinearLayout
    private lateinit var tagFilterIv: ImageView

    @SuppressLint("SetTextI18n")
    private fun updateFilterView() {
        with(fragment) {
            // 无选择
            if (mCurBookTagOptions.isEmpty()) {
                tagFilterIv.visibility = View.VISIBLE
                tagFilterBg.visibility = View.GONE
            }
            // 有选择
            else {
                tagFilterIv.visibility = View.GONE
                tagFilterTv.text = mCurBookTagOptions.size.toString()
                tagFilterBg.visibility = View.VISIBLE
            }
        }
    }

    override fun doBindView(rootView: View) {
        super.doBindView(rootView)
        tagFilter = rootView.findViewById(R.id.tag_filter)
        tagFilterTv = rootView.findViewById(R.id.tag_filter_tv)
        tagFilterBg = rootView.findViewById(R.id.tag_filter_text_bg)
        tagFilterIv = rootView.findViewById(R.id.tag_filter_iv)
    }

    override fun onBind() {
        super.onBind()
        // The whole filter button is hidden when the fragment has no tag options to choose from.
        if (fragment.mTagOptions.isEmpty()) {
            tagFilter.visibility = View.GONE
        } else {
            tagFilter.visibility = View.VISIBLE
        }
        // Draws the initial state, because neither subject may emit before the first dialog
        // interaction.
        updateFilterView()

        tagFilter.setOnClickListener {
            // Repeated fast taps are dropped, so the dialog is requested once per deliberate
            // click.
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            showTagSelectDialogSubject.onNext(1)
        }

        // The payloads of both subjects are ignored, since the view is rebuilt from fragment state
        // alone.
        addToAutoDisposes(tagChangeSubject.subscribe {
            updateFilterView()
        })
        addToAutoDisposes(refreshSubject.subscribe {
            updateFilterView()
        })
    }

    /**
     * Only the "injector" tag returns a new HeaderTagFilterPresenterInjector; any other tag
     * returns null.
     */
    override fun getObjectByTag(tag: String): Any? {
        if (tag == "injector") {
            return HeaderTagFilterPresenterInjector()
        }
        return null
    }

    /**
     * The map always has exactly one key, this class, whose value is either a new injector or
     * null.
     */
    override fun getObjectsByTag(tag: String): Map<Class<*>, Any?> {
        val map = HashMap<Class<*>, Any?>()
        if (tag == "injector") {
            map[HeaderTagFilterPresenter::class.java] = HeaderTagFilterPresenterInjector()
        } else {
            map[HeaderTagFilterPresenter::class.java] = null
        }
        return map
    }
}
