/*
 * Shows a non-focusable, undimmed dialog pinned to the top of the window, whose content slides
 * down on show and up on close. It renders tag filters through a TagHeaderPresenter bound to a
 * NovelTagContext. setTagContext must run before onViewCreated, because the presenter binding, the
 * initial filter emission and the close subscriptions all read tagContext. Each method first
 * consults PatchProxy and skips its own body when that call reports it handled the invocation.
 * onDestroy reports the dialog as gone, drops the subscriptions and tears down the presenter.
 */
package com.kwai.theater.component.novel.tag.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.tag.NovelTagContext
import com.kwai.theater.component.novel.tag.dialog.presenter.TagHeaderPresenter
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils
import io.reactivex.disposables.CompositeDisposable

class NovelTagHeaderDialog(activity: Activity) : BaseKSDialogFragment() {
    /**
     * Used only as the context for dp-to-pixel conversions in layout and positioning.
     */
    private val mActivity: Activity = activity
    private val headerPresenter: TagHeaderPresenter = TagHeaderPresenter()
    /**
     * Holds the pageRefresh and dialogClose subscriptions made in signal; cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    private var tagContext: NovelTagContext? = null

    override fun getLayoutId(): Int {
        return R.layout.novel_tag_header_layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (!PatchProxy.applyVoidOneRefs(savedInstanceState, this, NovelTagHeaderDialog::class.java, "3")) {
            super.onActivityCreated(savedInstanceState)
            // 设置背景为透明
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A dim amount of zero keeps the content behind the dialog from being darkened.
            dialog?.window?.setDimAmount(0f)
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // PatchProxyResult's class is the sentinel for "not handled"; any other value is used as
        // the view itself.
        val proxyResult: Any? = PatchProxy.applyThreeRefs(
            inflater,
            container,
            savedInstanceState,
            this,
            NovelTagHeaderDialog::class.java,
            "1"
        )
        return if (proxyResult !== PatchProxyResult::class.java) {
            proxyResult as View?
        } else inflater.inflate(
            R.layout.novel_tag_header_layout,
            container,
            false
        )
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(
                view,
                savedInstanceState,
                this,
                NovelTagHeaderDialog::class.java,
                "2"
            )
        ) {
            return
        }
        try {
            super.onViewCreated(view, savedInstanceState)
            adjustLayout(view)
            headerPresenter.create(view)
            // Binding is skipped if presenter creation did not complete or onDestroy has already
            // flagged it destroyed.
            if (headerPresenter.isCreated
                && !headerPresenter.mHasDestroy
            ) {
                headerPresenter.bind(tagContext)
            }
            val value = tagContext?.filterButtonSubject
            // Pushes 0 to the filter button subject as the dialog opens; nothing happens if
            // tagContext is null.
            value?.onNext(0)
            showAnim()
            dialog?.window?.setGravity(Gravity.TOP)
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            dialog?.window?.setLayout(-1, -2)
            dialog?.window?.let { dialogWindow ->
                val layoutParams = dialogWindow.attributes
                // The offset is 44 dp converted to pixels, plus 1. At density 3.0 that is 132 + 1
                // = 133 px from the top.
                layoutParams?.y =
                    ViewUtils.dip2px(mActivity, 44f) + 1 // 设置Dialog开始的位置(y轴顺延1)
                dialogWindow.attributes = layoutParams
                // A non-focusable window takes no input focus, and touches outside it go to the
                // window behind.
                dialogWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            }
            signal()
            tagContext?.dialogAliveSubject?.onNext(true)
        } catch (e: Exception) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    private fun signal() {
        if (PatchProxy.applyVoid(this, NovelTagHeaderDialog::class.java, "6")) {
            return
        }
        tagContext?.let { tagContext ->
            val pageRefreshSubject = tagContext.pageRefreshSubject
            // A page refresh dismisses at once, without the slide-out animation.
            disposables.add(pageRefreshSubject.subscribe({ 
                dismiss() 
            }, { it: Throwable? ->
                // Handle error silently
            }))
            // An explicit close request plays dismissAnim, which dismisses only after the
            // animation ends.
            disposables.add(tagContext.dialogCloseSubject.subscribe({ 
                this.dismissAnim() 
            }, { it: Throwable? ->
                // Handle error silently
            }))
        }
    }

    override fun onDestroy() {
        if (PatchProxy.applyVoid(this, NovelTagHeaderDialog::class.java, "9")) {
            return
        }
        super.onDestroy()
        // Emits false to match the true sent from onViewCreated, so listeners see the dialog as
        // gone.
        tagContext?.dialogAliveSubject?.onNext(false)
        disposables.clear()
        // Set before destroy(), so the bind guard in onViewCreated treats this presenter as
        // finished.
        headerPresenter.mHasDestroy = true
        headerPresenter.destroy()
    }

    private fun showAnim() {
        if (PatchProxy.applyVoid(this, NovelTagHeaderDialog::class.java, "7")) {
            return
        }
        val ofFloat: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "translationY", -410f, 0f).setDuration(300)
        ofFloat.start()
    }

    private fun dismissAnim() {
        if (PatchProxy.applyVoid(this, NovelTagHeaderDialog::class.java, "8")) {
            return
        }
        val ofFloat: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "translationY", 0f, -410f).setDuration(200)
        ofFloat.start()
        ofFloat.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Here `this` is the listener object, so the patch check is keyed on the anonymous
                // listener's class.
                if (!PatchProxy.applyVoidOneRefs(
                        animation,
                        this,
                        this.javaClass,
                        "1"
                    )
                ) {
                    super.onAnimationEnd(animation)
                    dismiss()
                }
            }
        })
    }

    fun setTagContext(tagContext: NovelTagContext) {
        if (PatchProxy.applyVoidOneRefs(
                tagContext,
                this,
                NovelTagHeaderDialog::class.java,
                "5"
            )
        ) {
            return
        }
        // Only stored here; it takes effect when onViewCreated binds and subscribes.
        this.tagContext = tagContext
    }

    private fun adjustLayout(view: View) {
        if (PatchProxy.applyVoidOneRefs(view, this, NovelTagHeaderDialog::class.java, "4")) {
            return
        }
        // Sets the header root's padding to 18 dp at the top and 12 dp at the bottom, with no
        // horizontal padding.
        view.findViewById<ViewGroup>(R.id.header_root).setPadding(
            0,
            ViewUtils.dip2px(mActivity, 18f),
            0,
            ViewUtils.dip2px(mActivity, 12f)
        )
        view.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        val spaceView: View = view.findViewById<View>(R.id.bottom_space)
        val layoutParams: ViewGroup.LayoutParams = spaceView.layoutParams
        // Fixes the bottom spacer at 15 dp, whatever height the layout XML gives it.
        layoutParams.height = ViewUtils.dip2px(mActivity, 15f)
        spaceView.layoutParams = layoutParams
    }
}
