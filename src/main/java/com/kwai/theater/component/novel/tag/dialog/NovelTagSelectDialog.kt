/*
 * Shows a bottom-anchored, full-screen dialog with a transparent, half-dimmed window that hosts a
 * tag-selection presenter bound to a NovelTagContext. The context must be passed through
 * setTagContext before the view is created; if it is missing, the dialog dismisses itself at once.
 * Once the view exists, the presenter is created on it and bound to the context. The root is
 * hidden and then slides up from below once layout is done. When the context's close subject
 * emits, the view slides back down and the dialog dismisses at the end of that animation. The
 * subscription and presenters are released in onDestroy.
 */
package com.kwai.theater.component.novel.tag.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.tag.NovelTagContext
import com.kwai.theater.component.novel.tag.dialog.presenter.TagSelectDialogTagsViewPresenter
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.smile.gifmaker.mvps.presenter.PresenterV2
import io.reactivex.disposables.CompositeDisposable

class NovelTagSelectDialog : BaseKSDialogFragment() {

    /**
     * Read in onViewCreated and signal; null at onViewCreated dismisses without creating
     * presenters or subscribing.
     */
    private var mTagContext: NovelTagContext? = null
    private lateinit var dialogView: View
    /**
     * Holds the close-signal subscription; clearing it in onDestroy stops later emissions from
     * starting dismissAnim on a destroyed dialog.
     */
    private val disposables = CompositeDisposable()
    private val presenters = PresenterV2()

    override fun getLayoutId(): Int {
        return R.layout.novel_tag_select_dialog_layout
    }

    fun setTagContext(tagContext: NovelTagContext) {
        mTagContext = tagContext
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        val window = dialog?.window
        if (window != null) {
            // The transparent window background lets only the layout's own drawing show, and the
            // 0.5 dim half-darkens whatever is behind.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(.5f)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        presenters.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local copy gives a stable non-null value for create/bind, since the property could
        // otherwise change between the check and its use.
        val mTagContext = mTagContext
        if (mTagContext == null) {
            dismiss()
            return
        }
        dialogView = view.findViewById(R.id.dialog_root)

        presenters.add(TagSelectDialogTagsViewPresenter())

        // create must come before bind, so the presenters are attached to the view before they
        // receive the context.
        presenters.create(view)
        presenters.bind(mTagContext)

        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Kept invisible until the slide-in starts, so the panel does not flash at its resting
        // place before the animation.
        view.visibility = View.INVISIBLE
        // Posting defers the animation until after layout, so view.height is measured; a height of
        // 0 would make the slide a no-op.
        view.post { showAnim() }
        signal()
    }

    private fun showAnim() {
        // For a height of 600 px, translationY runs from 600 to 0 over 300 ms, moving from fully
        // below its resting place up into view.
        val height = view?.height ?: 0
        ObjectAnimator.ofFloat(view, "translationY", height.toFloat(), 0f)
            .setDuration(300)
            .apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        view?.visibility = View.VISIBLE
                    }
                })
                start()
            }
    }

    private fun dismissAnim() {
        val height = view?.height ?: 0
        ObjectAnimator.ofFloat(view, "translationY", 0f, height.toFloat())
            .setDuration(200)
            .apply {
                addListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // dismiss waits for the end of the 200 ms slide-down, so the panel is seen
                        // leaving before the dialog closes.
                        dismiss()
                    }
                })
                start()
            }
    }

    private fun signal() {
        mTagContext?.let {
            // Every emission on the context's close subject starts the slide-out; this
            // subscription is made only after the presenters are bound.
            disposables.add(it.closeTagSelectDialogSubject.subscribe { dismissAnim() })
        }
    }
}
