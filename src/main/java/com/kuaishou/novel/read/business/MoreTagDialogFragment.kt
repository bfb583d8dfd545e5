/*
 * Shows a full-screen dialog that lists a book's tags, sliding its content up on open and down on
 * close. The static show copies the book's tags into the fragment before showing it. onViewCreated
 * then binds the handlers and skinned resources, hands the RecyclerView, book and tag copy to the
 * header-tag delegate, and starts the entry slide. Tapping the close icon or the root view calls
 * hide, which slides the content out and then removes the fragment.
 */
package com.kuaishou.novel.read.business

import androidx.fragment.app.DialogFragment.STYLE_NO_TITLE
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookTag
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.delegate.OnHeaderTagDelegate
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.skin.res.SkinCompatResources

class MoreTagDialogFragment(val fragmentActivity: BaseKSFragmentActivity) : BaseKSDialogFragment() {
    private var book: Book? = null
    /**
     * The fragment's own list, filled by setTagList and passed to the delegate when the view is
     * built.
     */
    private var tagList: MutableList<BookTag> = mutableListOf()

    companion object {

        @JvmStatic
        fun show(fragmentActivity: BaseKSFragmentActivity, book: Book): Boolean {
            val dialog = MoreTagDialogFragment(fragmentActivity)
            // The tags must be set before show because initView reads book and tagList when the
            // view is created; if the activity is finishing, false is returned and nothing is
            // shown.
            dialog.setTagList(book)
            if (fragmentActivity.isFinishing) {
                return false
            } else {
                dialog.show(
                    fragmentActivity.supportFragmentManager,
                    dialog.tag
                )
                return true
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.more_tag_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView runs first so that the handlers and skinned resources are in place before
        // animShow makes the view visible.
        animShow()
    }

    private fun animShow() {
        mRootView?.visibility = View.INVISIBLE
        mRootView?.post {
            val view = mRootView ?: return@post
            view.visibility = View.VISIBLE
            // Posted so the height is measured; for example, a 900 px tall view starts 900 px
            // below its slot and rises to 0 over 300 ms, with the Bézier curve applied only on API
            // 21 and up.
            view.translationY = view.height.toFloat()
            val animation =
                view.animate()?.translationY(0.0f)?.setDuration(300L)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animation?.setInterpolator(
                    PathInterpolator(
                        0.25f, 0.1f, 0.25f, 1.0f
                    )
                )
            }
            animation?.start()
        }
    }

    /**
     * Each lookup is null-safe, so a missing view is skipped; a missing RecyclerView ends the
     * method, and with no book set the list is left unbound.
     */
    private fun initView() {
        val contentRoot = mRootView?.findViewById<View>(R.id.content_root)
        val title = mRootView?.findViewById<TextView>(R.id.title)
        val close = mRootView?.findViewById<ImageView>(R.id.close)
        close?.setOnClickListener {
            hide(true, fragmentActivity)
        }
        val root = mRootView?.findViewById<View>(R.id.root)
        root?.setOnClickListener {
            hide(true, fragmentActivity)
        }
        contentRoot?.setBackground(SkinCompatResources.getDrawable(context, R.drawable.tag_dialog_bg))
        title?.setTextColor(SkinCompatResources.getColor(context, R.color.tag_text_color))
        close?.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_tag_dialog_close))

        val recycler = mRootView?.findViewById<RecyclerView>(R.id.tag_recycler) ?: return
        book?.let {
            // If getDelegate returns null, no tags are bound.
            ReaderConfig.getDelegate(OnHeaderTagDelegate::class.java)
                ?.initTagListView(recycler, it, tagList)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog_KNTranslucent)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            // The window is transparent and full-screen as in IntroductionDialogFragment, but with
            // a lighter 0.5 dim.
            window.setDimAmount(0.5f)
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun useTheme(): Boolean {
        return true
    }

    /**
     * An animated hide slides the view down by its height over 300 ms and removes the fragment
     * afterwards, or does nothing if the root view is null; otherwise removal is immediate.
     */
    fun hide(animated: Boolean, activity: BaseKSFragmentActivity) {
        if (animated) {
            val view: View = mRootView ?: return
            val animation =
                view.animate()?.translationY(view.height.toFloat())?.setDuration(300L)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animation?.setInterpolator(
                    PathInterpolator(
                        0.25f, 0.1f, 0.25f, 1.0f
                    )
                )
            }
            animation?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    removeFragment(activity)
                }

                // A cancelled animation reports both cancel and end, so removeFragment may be
                // called twice; the second call returns early because the fragment is already
                // removing.
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    removeFragment(activity)
                }
            })
            animation?.start()
        } else {
            removeFragment(activity)
        }
    }

    private fun removeFragment(activity: BaseKSFragmentActivity) {
        // Returns unless the fragment is added and neither removing nor detached; otherwise a
        // removal is committed, allowing state loss.
        if (!isAdded || isRemoving || isDetached) {
            return
        } else {
            activity.supportFragmentManager.beginTransaction().remove(this)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Clearing first means a repeated call replaces the tags rather than appending to them.
     */
    fun setTagList(book: Book) {
        this.book = book
        tagList.clear()
        tagList.addAll(book.tagList)
    }
}
