/*
 * Shows a book's intro header as a page in the reader. setContent stores the page and book, then
 * calls reset to drop any earlier header. It builds a new one only when the page's pageType equals
 * this view's pageType() of 3. initView inflates layout_header and fills in the title, the
 * category/status/word-count line, author, tags, cover and description, and showHeader adds it
 * full-size as the only child. Several fills are posted to run after layout, so the sizes they
 * read are real.
 */
package com.kuaishou.novel.read.ui

import androidx.core.view.ViewCompat
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.utils.dpToPx
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.IntroductionDialogFragment
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextPage
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.utils.getKsActivity
import com.kuaishou.novel.read.widget.CustomTagGroupLayout
import com.kuaishou.novel.read.widget.MultiLineEllipsizeTextView
import com.kuaishou.novel.read.widget.NovelKwaiRoundedImageView
import com.kwad.sdk.glide.Glide
import com.kwai.theater.framework.skin.res.SkinCompatResources

class HeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    IPageContentView {

    companion object {
        private const val TAG = "HeaderView"
    }

    /**
     * Updated by every setContent call, even when the page type does not match and the view stays
     * empty.
     */
    var textPage: ITextPage = TextPage()
        private set
    private var book: Book? = null
    private var headerViewGroup: View? = null

    var pageView: PageView? = null
        set(value) {
            field = value
        }

    /**
     * Set by setMainView; reset clears it only in the vertical case, so a landscape page keeps its
     * flag across content changes.
     */
    private var isMainView = false


    /**
     * Only builds headerViewGroup; showHeader is what attaches it.
     */
    private fun initView(book: Book) {
        headerViewGroup = View.inflate(context, R.layout.layout_header, null)
        headerViewGroup?.run {
            val tvIntroTextMaxGroup = ViewCompat.requireViewById<View>(this, R.id.tv_intro_text_max_group)
            // Wait for layout so the intro text can be limited to the group's measured height
            tvIntroTextMaxGroup.post {
                val tvIntroText = ViewCompat.requireViewById<MultiLineEllipsizeTextView>(this, R.id.tv_intro_text)
                tvIntroText.setMaxHeight(tvIntroTextMaxGroup.height)
                tvIntroText.setEllipsizeText("...更多", 0)
                tvIntroText.setEllipsizeTextColor(SkinCompatResources.getColor(context, R.color.secondary_text_color_novel), 3, 0)
                tvIntroText.text = book.desc

                // A second post, so isEllipsize is read only after the text has been laid out
                // under the new max height; read earlier, it could be stale.
                tvIntroText.post {
                    val view = ViewCompat.requireViewById<View>(this, R.id.view_more_click)
                    if (tvIntroText.isEllipsize) {
                        view.visibility = View.VISIBLE
                        view.setOnClickListener {
                            val activity = view.getKsActivity()
                            val desc = book.desc
                            // Tapping does nothing when no activity is found or the description is
                            // null or blank.
                            if (activity != null && !desc.isNullOrBlank()) {
                                IntroductionDialogFragment.showIntroductionDialog(activity, desc)
                            }
                        }
                    } else {
                        view.visibility = GONE
                    }
                }
            }
            ViewCompat.requireViewById<TextView>(this, R.id.tv_novel_name).text = book.name
            ViewCompat.requireViewById<TextView>(this, R.id.tv_novel_desc).let {
                val strBuilder = StringBuilder()
                // The category and its separator are added only when subCategoryName is non-blank.
                // For example, "X" with serialStatus 1 gives "X · 完结 · <count>字". Any serialStatus
                // other than 1 shows 连载中.
                if (book.subCategoryName != null && book.subCategoryName!!.isNotBlank()) {
                    strBuilder.append("${book.subCategoryName}")
                    strBuilder.append(" · ")
                }
                strBuilder.append(if (book.serialStatus == 1) {
                    "完结"
                } else {
                    "连载中"
                })
                strBuilder.append(" · ")
                strBuilder.append("${CommonUtil.INSTANCE.formatChineseCount(book.totalWords)}字")
                it.text = strBuilder.toString()
            }
            ViewCompat.requireViewById<TextView>(this, R.id.tv_author_name).text = "作者：" + book.authorName
            val tagGroup = ViewCompat.requireViewById<CustomTagGroupLayout>(this, R.id.tag_group)
            // Tags are set after the group has been laid out.
            tagGroup.post {
                tagGroup.setTagList(book)
            }

            val imgCover = ViewCompat.requireViewById<NovelKwaiRoundedImageView>(this, R.id.image_cover)
            // The corner radius and the Glide load run after layout; the skin placeholder shows
            // until the cover arrives.
            imgCover.post {
                imgCover.setRadius(4.dpToPx())
                val placeholder = SkinCompatResources.getDrawable(context, R.drawable.image_placeholder_novel)
                Glide.with(context).load(book.coverUrl).placeholder(placeholder).into(imgCover)
            }
        }
    }

    fun isMainView() = isMainView

    override fun onDestroy() {
        reset()
    }

    /**
     * Drops the reference and the children together, so the next showHeader starts from an empty
     * container.
     */
    override fun reset() {
        if (isInVerticalView()) {
            isMainView = false
        }
        headerViewGroup = null
        removeAllViews()
    }

    override fun setContent(textPage: ITextPage, book: Book?) {
        this.textPage = textPage
        this.book = book
        // Runs before the type check, so a page that doesn't match leaves the view blank, not
        // showing the old header.
        reset()
        if (textPage.pageType != pageType()) {
            return
        }
        showHeader(book)
    }

    override fun setMainView(isMainView: Boolean) {
        this.isMainView = isMainView
    }

    /**
     * Returns false for every tap, so this view never consumes one.
     */
    override fun click(x: Float, y: Float): Boolean {
        return false
    }

    override fun pageType(): Int {
        return 3
    }

    @SuppressLint("SetTextI18n")
    private fun showHeader(book: Book?) {
        book ?: return
        initView(book)
        // Guards against inflation leaving headerViewGroup null.
        headerViewGroup ?: return
        addView(headerViewGroup, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * False when pageView is unset; otherwise true only when pageView's isInLandModeView is false.
     */
    private fun isInVerticalView() = pageView?.run {
        !isInLandModeView
    } ?: false

    override fun refreshView() {

    }

    override fun view(): View = this

}
