/*
 * Shows a full-screen dialog with one text string whose content slides up from below on open and
 * back down on close. The static helper creates the fragment, stores the text and shows it through
 * the activity's fragment manager. onViewCreated binds the text and the tap handlers and starts
 * the entry slide. The close icon and the empty area both call hide, which slides the view out and
 * then removes the fragment.
 */
package com.kuaishou.novel.read.business

import androidx.fragment.app.DialogFragment.STYLE_NO_TITLE
import androidx.core.view.ViewCompat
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
import com.kuaishou.novel.read.R
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class IntroductionDialogFragment(val fragmentActivity: BaseKSFragmentActivity) : BaseKSDialogFragment() {
    var content: String? = null

    companion object {

        @JvmStatic
        fun showIntroductionDialog(fragmentActivity: BaseKSFragmentActivity, content: String): Boolean {
            // The fragment is built and given its text before the finishing check, so a finishing
            // activity just gets false and nothing is shown.
            val dialog = IntroductionDialogFragment(fragmentActivity)
            dialog.content = content
            if (fragmentActivity.activity.isFinishing) {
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
        return R.layout.introduction_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks the id, and the not-null assertions throw if
        // mRootView is still null here.
        ViewCompat.requireViewById<TextView>(mRootView!!, R.id.introduction_content).text = content
        ViewCompat.requireViewById<ImageView>(mRootView!!, R.id.close).setOnClickListener {
            hide(true, fragmentActivity)
        }
        ViewCompat.requireViewById<View>(mRootView!!, R.id.empty_view).setOnClickListener {
            hide(true, fragmentActivity)
        }
        // The view stays invisible until the posted block runs after layout, when its height is
        // known; for example, a 1200 px tall view starts 1200 px below its slot and rises to 0
        // over 300 ms.
        mRootView?.visibility = View.INVISIBLE
        mRootView?.post {
            val rootView = mRootView ?: return@post
            rootView.visibility = View.VISIBLE
            rootView.translationY = rootView.height.toFloat()
            val animation =
                rootView.animate()?.translationY(0.0f)?.setDuration(300L)
            // PathInterpolator needs API 21, and its four values are the control points of a cubic
            // Bézier timing curve; older versions keep the animator's default timing.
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

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle must run before super.onCreateDialog, which builds the dialog with the style
        // and theme set here.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog_KNTranslucent)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window gets a transparent background, a 0.7 dim behind it and full-screen size.
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setDimAmount(0.7f)
            activity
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
     * An animated hide slides the view down by its own height over 300 ms and removes the fragment
     * afterwards, or does nothing if mRootView is null; otherwise removal is immediate.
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

                // Cancelling an animator also reports its end, so removeFragment can run twice;
                // the second call returns early because the fragment is already removing.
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
        // Skips removal unless the fragment is added and neither removing nor detached.
        if (!isAdded || isRemoving || isDetached) {
            return
        } else {
            // commitAllowingStateLoss lets the removal go through after the activity has saved its
            // state, where a plain commit would throw.
            activity.supportFragmentManager.beginTransaction().remove(this)
                .commitAllowingStateLoss()
        }
    }
}
