/*
 * Lays out a book's tags in one row, adding only as many as fit the view's measured width at call
 * time; if some tags are left out, it removes tags from the end until a "more" item fits.
 * setTagList resets the row and calls fillTags. fillTags inflates each tag, measures its text plus
 * padding, and stores the width it used in the view's tag so the trimming step can subtract it.
 * Tag clicks go to the OnHeaderTagDelegate from ReaderConfig, and the more item opens
 * MoreTagDialogFragment with the stored book.
 */
package com.kuaishou.novel.read.widget

import androidx.core.view.ViewCompat
import android.app.Activity
import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookTag
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.MoreTagDialogFragment
import com.kuaishou.novel.read.business.delegate.OnHeaderTagDelegate
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.utils.getKsActivity
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.skin.res.SkinCompatResources
import com.kwai.theater.utility.ViewUtils

import java.lang.ref.WeakReference

class CustomTagGroupLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    companion object {
        private const val TAG = "CustomTagGroupLayout"

        /**
         * Pixel sizes converted from dp once, when the companion object is initialised.
         */
        private val ITEM_GAP_WIDTH = CommonUtil.INSTANCE.dip2px(8f)
        private val ITEM_PADDING = CommonUtil.INSTANCE.dip2px(11f)
        private val MORE_TAG_WIDTH = CommonUtil.INSTANCE.dip2px(58f)
    }

    /**
     * Kept so the click handlers can pass the current book along; they do nothing while it is
     * null.
     */
    private var book: Book? = null
    private val tagList: MutableList<BookTag> = mutableListOf()
    var activityRef: WeakReference<Activity>? = null


    /**
     * Clears old children and tags before refilling, so repeated calls never stack rows; a null or
     * empty tag list leaves the layout GONE.
     */
    fun setTagList(book: Book) {
        this.book = book
        val tags = book.tagList
        tagList.clear()
        removeAllViews()
        if (!tags.isNullOrEmpty()) {
            tagList.addAll(tags)
        }
        LogUtils.d(TAG, "setTagList tagList.size = ${tagList.size}")
        fillTags()
    }

    private fun fillTags() {
        if (tagList.isEmpty()) {
            visibility = GONE
            return
        }

        val tagCount = tagList.size
        var curContentWidth = 0

        // 分支 1.拓宽区域，满足能放下的标签展示数量，且需要拓宽的标签区域未超过它的父容器宽度
        val totalWidth = measuredWidth
        LogUtils.d(TAG, "fillTags group totalWidth = $totalWidth")
        for ((index, value) in tagList.withIndex()) {
            val itemView = obtainTagItemView()

            val tvName = ViewCompat.requireViewById<TextView>(itemView, R.id.name)
            tvName.text = value.name

            LogUtils.d(TAG, "fillTags name = ${value.name}")
            // Item width is the text width plus padding on both sides, e.g. 40px of text with 22px
            // padding gives 84px.
            val desiredItemWidth = Layout.getDesiredWidth(tvName.text, tvName.paint) + ITEM_PADDING * 2
            LogUtils.d(TAG, "fillTags desiredItemWidth = $desiredItemWidth")
            // 第一个标签放得下时不加左间距
            if (index == 0 && desiredItemWidth <= totalWidth) {
                curContentWidth += desiredItemWidth.toInt()
                LogUtils.d(TAG, "fillTags curContentWidth=$curContentWidth")
                // The consumed width is stored as an Int, and the trimming loop below reads it
                // back from here.
                itemView.tag = desiredItemWidth.toInt()
                addTagView(value, itemView, tvName,0)
                LogUtils.d(TAG, "fillTags addView index=$index")

            } else if (index > 0 && curContentWidth + desiredItemWidth + ITEM_GAP_WIDTH <= totalWidth) {
                curContentWidth += (desiredItemWidth + ITEM_GAP_WIDTH).toInt()
                LogUtils.d(TAG, "fillTags curContentWidth=$curContentWidth")
                // 把分割线也加入到viewWidth中
                itemView.tag = (desiredItemWidth + ITEM_GAP_WIDTH).toInt()
                addTagView(value, itemView, tvName,ITEM_GAP_WIDTH)
                LogUtils.d(TAG, "fillTags addView index=$index")
            } else {
                // Filling stops at the first tag that does not fit, so shorter tags after it are
                // never tried.
                break
            }
        }

        // 展示的标签小于实际标签需要加更多标签icon
        if (childCount in 1 until tagCount) {
            LogUtils.d(TAG, "need show more tag")
            // 从末尾去掉标签，省出空间留给展示更多标签按钮
            var index = childCount
            // For example, with a width of 300, content of 280, a gap of 16 and a more item of
            // 116, the sum 412 exceeds 300, so the last child is removed and its stored width is
            // subtracted. The prefix decrement makes the loop stop after index 0.
            while (curContentWidth + ITEM_GAP_WIDTH + MORE_TAG_WIDTH > totalWidth && --index >= 0) {
                val lastView = getChildAt(index) ?: continue

                // A view whose tag is not an Int frees no width.
                val viewWidth = lastView.tag as? Int ?: 0
                LogUtils.d(TAG, "lastView viewWidth=$viewWidth")
                curContentWidth -= viewWidth
                LogUtils.d(TAG, "curContentWidth=$curContentWidth")
                removeViewAt(index)
            }
            // The left gap is applied even when trimming has removed every tag, so the more item
            // may be the only child.
            addView(getMoreTagView(), LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = ITEM_GAP_WIDTH
            })
            LogUtils.d(TAG, "addMoreTagView")
        }
        visibility = VISIBLE
    }

    private fun addTagView(value: BookTag, itemView: View, tvName: TextView, leftMargin: Int) {
        updateTextItemUI(tvName)

        addView(itemView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.leftMargin = leftMargin
        })
        // Rapid repeat taps are dropped before the delegate is looked up.
        tvName.setOnClickListener { view ->

            if (ViewUtils.isFastClick()){
                return@setOnClickListener
            }

            book?.let {
                val onHeaderTagDelegate = ReaderConfig.getDelegate(
                    OnHeaderTagDelegate::class.java
                )
                onHeaderTagDelegate?.onTagItemClick(view.context, it, value)
            }
        }
    }

    private fun getMoreTagView(): View {
        val moreTagView = obtainMoreTagView()

        val tvName = ViewCompat.requireViewById<TextView>(moreTagView, R.id.more_tag)

        updateMoreTagUI(tvName)
        tvName.setOnClickListener {
            var activity: BaseKSFragmentActivity? = it.getKsActivity()

            // The dialog opens only when the view resolves to a BaseKSFragmentActivity and a book
            // is set.
            if (activity != null && book != null) {
                MoreTagDialogFragment.show(activity, book!!)
            }
        }
        return moreTagView
    }


    /**
     * Passing the parent with attachToRoot false gives the inflated view layout parameters, and
     * fillTags adds it itself with its own margins.
     */
    private fun obtainMoreTagView(): View {
        return LayoutInflater.from(context).inflate(R.layout.reader_header_more_tag, this, false)
    }


    private fun obtainTagItemView(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.reader_header_tag_item, this, false)
    }

    private fun updateMoreTagUI(view: TextView) {
        updateTextItemUI(view)

        SkinCompatResources.getDrawable(context, R.drawable.ic_reader_header_tag_more)?.also {
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum dimensions and placed at the end of the text.
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            view.setCompoundDrawables(null, null, it, null)
        }
    }

    /**
     * Colour and background come from the skin resources, so tags and the more item follow the
     * active skin.
     */
    private fun updateTextItemUI(view: TextView) {
        view.setTextColor(SkinCompatResources.getColor(context,R.color.tag_text_color))
        view.background = SkinCompatResources.getDrawable(context, R.drawable.reader_header_tag_item_bg_4)
    }
}
