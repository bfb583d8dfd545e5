/*
 * Shows the reader's bottom menu panel. It holds chapter navigation, the catalog and settings
 * buttons, a day/night toggle, a draggable chapter progress capsule and an optional voice-reading
 * pendant. Each user action is logged through logClick and passed to the MenuCallback in cb, so
 * actions reach the host only once cb is assigned. onViewCreated wires the listeners and slides
 * the panel up from below its own height. Chapter changes published on menuSettingViewModel
 * refresh the prev/next buttons and the capsule position. hide slides the panel back down and
 * removes the fragment when the animation ends or is cancelled.
 */
package com.kuaishou.novel.read.menu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.TextView
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.MenuCallback
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.menu.setting.NovelSettingFragment
import com.kuaishou.novel.read.ui.ReadView
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.widget.CapsuleView
import com.kuaishou.novel.reader_core.pendant.IVoiceReaderPendant
import com.kuaishou.novel.reader_core.pendant.VoicePendantVisibilityListener
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class BottomMenuDialogFragment(fragmentActivity: BaseKSFragmentActivity) :
    BaseMenuFragment(fragmentActivity) {
    var mRootView: View? = null
    var readView: ReadView? = null
    var book: Book? = null
    var cb: MenuCallback? = null
    var bookId: String? = null
    private var capsuleView: CapsuleView? = null
    /**
     * Built lazily from the activity, so the pendant is first created when onResume calls
     * hasPlayer.
     */
    private val voicePendant: IVoiceReaderPendant by lazy(BottomMenuDialogFragmentVoicePendantClosure2(fragmentActivity))
    private var voicePendantLayout: ViewGroup? = null
    /**
     * Set once in hide and never reset, so any later hide call returns at once.
     */
    private var isHiding: Boolean = false

    override fun getLayoutResId() = R.layout.bottom_menu_dialog

    /**
     * The page name comes from the current page's pageType, which is null when readView or its
     * current page is missing. Book info goes into both the page params and the element params.
     */
    private fun logClick(buttonType: String) {
        val pageType: Int? = readView?.curTextPage?.pageType
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName(ReaderLogHelper.getPageName(pageType))
                .setPageParams(ConanLogExpParam.obtain().setBookInfo(book).build())
                .setElementName("NOVEL_FIRST_SET_PANEL")
                .setElementParams(
                    ConanLogExpParam
                        .obtain()
                        .setBookInfo(book)
                        .setButtonType(buttonType)
                        .build()
                )
        )
    }

    /**
     * A new settings fragment is built on each click, and isUseV2, readView, book and the callback
     * are copied in before the dialog is shown. The host is then handed the same instance.
     */
    private fun clickSetting() {
        val settingFragment = NovelSettingFragment(fragmentActivity)
        settingFragment.isUseV2 = isUseV2
        settingFragment.readView = readView
        settingFragment.book = book
        settingFragment.setCallback(cb)
        CommonUtil.INSTANCE.showSettingDialog(fragmentActivity, settingFragment, "novel_setting")
        cb?.onOpenSettings(settingFragment)//记录当前settingDialog
    }

    /**
     * A location of CHAPTER_HEADER disables and dims prev, and CHAPTER_FOOTER does the same to
     * next. Any other value, including CHAPTER_OTHER or a null from a missing cb, enables both.
     * For example, loc 1 leaves prev at alpha 1 and next disabled at 0.4.
     */
    private fun refreshButton() {
        val loc = cb?.getCurrentChapterLoc()
        if (loc == CHAPTER_HEADER) {
            view?.findViewById<View>(R.id.tv_prev_chapter)?.apply {
                isEnabled = false
                alpha = 0.4f
            }
            view?.findViewById<View>(R.id.tv_next_chapter)?.apply {
                isEnabled = true
                alpha = 1f
            }
        } else if (loc == CHAPTER_FOOTER) {
            view?.findViewById<View>(R.id.tv_prev_chapter)?.apply {
                isEnabled = true
                alpha = 1f
            }
            view?.findViewById<View>(R.id.tv_next_chapter)?.apply {
                isEnabled = false
                alpha = 0.4f
            }
        } else {
            view?.findViewById<View>(R.id.tv_prev_chapter)?.apply {
                isEnabled = true
                alpha = 1f
            }
            view?.findViewById<View>(R.id.tv_next_chapter)?.apply {
                isEnabled = true
                alpha = 1f
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        mRootView?.setOnClickListener {
            //拦截点击，避免透传到下方控件
        }

        view.findViewById<View>(R.id.tv_prev_chapter)?.setOnClickListener(DuplicatedClickListener {
            logClick("LAST_CHAPTER")
            cb?.onLoadPrevChapter()
            // Refreshed right away after the load request, without waiting for the chapter-change
            // observer below.
            refreshButton()
        })

        view.findViewById<View>(R.id.tv_next_chapter)?.setOnClickListener(DuplicatedClickListener {
            logClick("NEXT_CHAPTER")
            cb?.onLoadNextChapter()
            refreshButton()
        })

        refreshButton()

        // Two observers are registered on chapterChangedLiveData: this one updates the buttons,
        // and the one further down moves the capsule.
        menuSettingViewModel.chapterChangedLiveData.observe(getFragment().viewLifecycleOwner) {
            //章节改变了
            refreshButton()
        }


        view.findViewById<View>(R.id.iv_category)?.setOnClickListener(DuplicatedClickListener {
            logClick("LIST")
            cb?.onOpenCategory()
        })

        view.findViewById<View>(R.id.iv_settings)?.setOnClickListener(DuplicatedClickListener {
            logClick("SET")
            // The settings icon is marked selected before the dialog opens. Nothing in this class
            // clears it.
            view.findViewById<View>(R.id.iv_settings)?.isSelected = true
            clickSetting()
        })

        view.findViewById<TextView>(R.id.tv_night)?.setOnClickListener(DuplicatedClickListener {
            // The label is chosen before the toggle, so any skin other than night logs "NIGHT"
            // (switching to night), and night logs "DAY".
            logClick(if (ReaderSharedPrefUtils.getInstance().skin != SkinType.night.type) "NIGHT" else "DAY")
            MenuViewHelper.clickNight(menuSettingViewModel)
        })

        view.findViewById<View>(R.id.iv_night)?.setOnClickListener(DuplicatedClickListener {
            logClick(if (ReaderSharedPrefUtils.getInstance().skin != SkinType.night.type) "NIGHT" else "DAY")
            MenuViewHelper.clickNight(menuSettingViewModel)
        })

        // capsuleView is assigned further down. If this observer fires while it is still null, the
        // apply block is skipped.
        menuSettingViewModel.chapterChangedLiveData.observe(getFragment().viewLifecycleOwner) {
            //章节改变了
            capsuleView?.apply {
                cb?.getCurrentChapterPercent()?.let {
                    // The chapter percent is turned into a Float and passed with an empty label.
                    setProgressByOutSide(it.toFloat(), "")
                }
            }
        }

        capsuleView = view.findViewById(R.id.capsule_chapter)
        capsuleView?.apply {
            cb?.getCurrentChapterPercent()?.let {
                setProgressByOutSide(it.toFloat(), "")
            }

            // Called while dragging, this only previews the position through onProgressChapter.
            // The returned empty string is the capsule's label.
            progressCallback = {
                cb?.onProgressChapter(it)
                ""
            }

            // On release, the reader jumps to the chosen position and the drag is logged. The
            // buttons are then refreshed, because the jump may reach the first or last chapter.
            actionUpCallback = {
                cb?.onJumpChapter(it)
                logClick("PULL_DRAG")
                refreshButton()
                ""
            }
        }

        // The panel stays hidden until after layout, because its height is needed to place it
        // fully off-screen before the slide-in.
        mRootView?.visibility = View.INVISIBLE

        mRootView?.post {
            mRootView?.let {
                it.visibility = View.VISIBLE
                // It starts shifted down by its full height and animates to 0 over 300 ms.
                it.translationY = it.height.toFloat()
                val viewPropertyAnimator = it.animate().translationY(0f).setDuration(300)
                // PathInterpolator needs API 21; older devices keep the default interpolator.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewPropertyAnimator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                }
                viewPropertyAnimator.start()
            }
        }
        voicePendantLayout = view.findViewById(R.id.pendant_voice)
    }


    override fun onResume() {
        super.onResume()
        if (voicePendant.hasPlayer()) {
            // A missing layout counts as one child, so nothing is added. A pendant already
            // attached by an earlier resume is not added again.
            if((voicePendantLayout?.childCount ?: 1) > 0) return
            voicePendant.createView()?.let { view ->
                voicePendantLayout?.addView(view)
                // The close listener is attached only when a pendant view was created and added.
                voicePendant.addListener(object : VoicePendantVisibilityListener {
                    override fun onClose() {
                        closeVoiceWidget()
                    }
                })
            }
        } else closeVoiceWidget()
    }

    /**
     * Restores the voice-book button through both the callback and the LiveData, then clears the
     * pendant container.
     */
    private fun closeVoiceWidget() {
        cb?.showVoiceBookBtn()
        menuSettingViewModel.showVoiceBookBtnLiveData.value = true
        voicePendantLayout?.removeAllViews()
    }

    override fun hide(animated: Boolean, activity: BaseKSFragmentActivity) {
        if (isHiding) {
            return
        }

        isHiding = true

        // Without animation or a root view, the fragment is removed immediately.
        if (animated && null != mRootView) {
            // Reverses the slide-in: same duration and curve, moving down by the panel's height.
            val viewPropertyAnimator = mRootView?.animate()
                ?.translationY(mRootView!!.height.toFloat())
                ?.setDuration(300)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewPropertyAnimator?.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            }
            viewPropertyAnimator?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    removeFragment(activity)
                }

                // Cancellation also removes the fragment, so the panel is not left half-hidden.
                // onDestroy's cancel reaches this path, and the guard in removeFragment then skips
                // it.
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    removeFragment(activity)
                }
            })
            viewPropertyAnimator?.start()
        } else {
            removeFragment(activity)
        }
    }

    private fun removeFragment(activity: BaseKSFragmentActivity) {
        // The remove transaction runs only while the fragment is added and neither removing nor
        // detached. commitAllowingStateLoss lets the removal go through even after the
        // activity has saved its state.
        if (isAdded && !isRemoving && !isDetached) {
            activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops any running slide so its listener does not keep running after destruction.
        mRootView?.animate()?.cancel()
        voicePendantLayout?.removeAllViews()
    }

    /**
     * Compared against getCurrentChapterLoc in refreshButton. CHAPTER_OTHER is not referenced
     * there and falls into the else branch.
     */
    companion object {
        const val CHAPTER_HEADER = 0
        const val CHAPTER_FOOTER = 1
        const val CHAPTER_OTHER = 2
    }
}
