/*
 * A non-clickable section heading row whose presenter shows the title text and sets the row height
 * from the compact flag.
 */
package com.kwai.theater.component.novel.read.setting.entry

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter as BasePresenter
import com.kwai.theater.component.novel.home.NovelHomeIds
import com.kwai.theater.component.novel.home.NovelHomeLayouts
import com.kwai.theater.utility.ViewUtils2

class TitleEntry(val title: String, var compact: Boolean) : BaseEntry() {

    constructor(title: String) : this(title, false)

    override fun getLayoutId(): Int {
        return NovelHomeLayouts.TITLE_ENTRY
    }

    override fun onItemClick(v: View?) {

    }

    override fun isClickable(): Boolean {
        return false
    }

    /**
     * Title and compact are copied into the presenter when it is created, so a later change to
     * compact has no effect until release forces a new presenter.
     */
    override fun createPresenter(): BasePresenter? {
        return TitleEntryPresenter(title, compact)
    }

    internal class TitleEntryPresenter(private val title: String, private val compact: Boolean) :
        BasePresenter() {
        private var titleView: TextView? = null
        override fun doBindView(rootView: View) {
            super.doBindView(rootView)
            titleView = rootView.findViewById(NovelHomeIds.ENTRY_TITLE)
        }

        override fun onBind() {
            super.onBind()
            titleView?.text = title
            val lp = rootView.layoutParams
            if (lp != null) {
                // Compact rows get 38dp and others 50dp, converted to pixels for the context; when
                // the layout params are null the height is left unchanged.
                lp.height = ViewUtils2.dp2px(context, if (compact) 38f else 50f)
            }
            rootView.requestLayout()
        }
    }
}
