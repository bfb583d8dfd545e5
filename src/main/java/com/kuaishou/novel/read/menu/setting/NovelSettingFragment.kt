/*
 * Builds and drives the reader's settings panel, where the user picks a background skin, a
 * page-turn animation, screen brightness, text size, eye-protection mode, auto-read, night mode
 * and the catalogue. onViewCreated wires every control from values in ReaderSharedPrefUtils and
 * then slides the panel up from below. Each control writes its choice back to those preferences
 * and pushes it to menuSettingViewModel LiveData or to the MenuCallback, so the reader can react.
 * hide reverses the slide and removes the fragment once the animation ends or is cancelled.
 * setCallback must run before the view is created, because initOtherSettingBtn reads the callback
 * only once.
 */
package com.kuaishou.novel.read.menu.setting

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.kuaishou.athena.reader_core.config.ReaderConfigWrapper
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.KKDNovelIniter
import com.kuaishou.novel.read.business.MenuCallback
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.TextSizeType
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.menu.BaseMenuFragment
import com.kuaishou.novel.read.menu.MenuViewHelper
import com.kuaishou.novel.read.ui.ReadView
import com.kuaishou.novel.read.utils.invisible
import com.kuaishou.novel.read.utils.visible
import com.kuaishou.novel.read.widget.CapsuleView
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.event.BooleanFlagEvent
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity as BaseActivity
import com.kwai.theater.framework.skin.SkinCompatManager
import org.greenrobot.eventbus.EventBus

/**
 * 阅读设置
 */
class NovelSettingFragment(fragmentActivity: BaseActivity) : BaseMenuFragment(fragmentActivity) {

    /**
     * Receives page-animation changes and auto-read requests; while it is null, those actions are
     * dropped and auto-read is shown as enabled.
     */
    private var menuCallback: MenuCallback? = null
    /**
     * Used only by logClick, as the book info in both the page and element parameters of click
     * reports.
     */
    var book: Book? = null
    var readView: ReadView? = null

    /**
     * Links each page-animation TextView to its animation type and label; the list is rebuilt on
     * every view creation and emptied in onDestroyView.
     */
    private val pageAnimViewList = arrayListOf<PageAnimModel>()

    fun setCallback(menuCallback: MenuCallback?) {
        this.menuCallback = menuCallback
    }

    override fun getLayoutResId(): Int {
        return R.layout.novel_setting_dialog
    }

    /**
     * Wires the controls and then starts the entry animation. mContainerView must already exist
     * here, because the init helpers dereference it with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val containerView = mContainerView
        // The empty listener makes the panel clickable, so taps on its blank areas are consumed
        // instead of falling through to views behind it.
        containerView?.setOnClickListener {

        }
        // The settings icon shows as selected while this panel is open; tapping it posts this
        // fragment to dismissFragment so the owner can close it.
        mContainerView!!.findViewById<View>(R.id.iv_settings)?.apply {
            isSelected = true
            setOnClickListener {
                menuSettingViewModel.dismissFragment.value = (this@NovelSettingFragment)
            }
        }

        changeBgButtonBackGround()
        changePagingButtonBackGround()
        initProgress(view)
        initEye()
        initOtherSettingBtn()
        initBottomBtn()

        // Night mode can change the skin outside changeSkin, for example through
        // MenuViewHelper.clickNight, so the background buttons re-sync from preferences on every
        // skin emission.
        menuSettingViewModel.skinLiveData.observe(fragment.viewLifecycleOwner) {
            changeBgButtonBackGround()
        }

        // The panel stays invisible until post() runs, because its height is only known after
        // layout; it then starts one full height below and slides to 0 over 300 ms.
        mContainerView?.apply {
            this.visibility = View.INVISIBLE
            post {
                val containerView = mContainerView ?: return@post
                containerView.visibility = View.VISIBLE
                containerView.translationY = containerView.height.toFloat()
                containerView.animate()
                    .translationY(0f).setDuration(300).apply {
                        // The cubic Bézier curve is applied only on API 21+, where
                        // PathInterpolator exists; older devices keep the animator's default
                        // interpolator.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                        }
                    }.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling a running hide animation fires its onAnimationCancel, which calls
        // removeFragment; the guard there returns if removal is already under way.
        mContainerView?.animate()?.cancel()
    }

    /**
     * Marks the button for the stored skin as selected, then installs click listeners that keep
     * exactly one of the five buttons selected. It runs again on each skin change, and each run
     * replaces the earlier listeners.
     */
    private fun changeBgButtonBackGround() {
        val containerView = mContainerView!!
        val whiteButton = containerView.findViewById<ImageView>(R.id.novel_background_one)
        val yellowButton = containerView.findViewById<ImageView>(R.id.novel_background_two)
        val greenButton = containerView.findViewById<ImageView>(R.id.novel_background_three)
        val blueButton = containerView.findViewById<ImageView>(R.id.novel_background_four)
        val nightButton = containerView.findViewById<ImageView>(R.id.novel_background_five)

        val skin = ReaderSharedPrefUtils.getInstance().skin
        whiteButton.isSelected = false
        yellowButton.isSelected = false
        greenButton.isSelected = false
        blueButton.isSelected = false
        nightButton.isSelected = false
        // Any stored value other than white, yellow, green or blue, night included, selects the
        // night button.
        if (skin == SkinType.white.type) {
            whiteButton.isSelected = true
        } else if (skin == SkinType.yellow.type) {
            yellowButton.isSelected = true
        } else if (skin == SkinType.green.type) {
            greenButton.isSelected = true
        } else if (skin == SkinType.blue.type) {
            blueButton.isSelected = true
        } else {
            nightButton.isSelected = true
        }

        // The four day skins go through changeSkin, which persists the skin and notifies
        // skinLiveData.
        whiteButton.setOnClickListener {
            whiteButton.isSelected = true
            yellowButton.isSelected = false
            greenButton.isSelected = false
            blueButton.isSelected = false
            nightButton.isSelected = false
            changeSkin(SkinType.white)
        }

        yellowButton.setOnClickListener {
            whiteButton.isSelected = false
            yellowButton.isSelected = true
            greenButton.isSelected = false
            blueButton.isSelected = false
            nightButton.isSelected = false
            changeSkin(SkinType.yellow)
        }

        greenButton.setOnClickListener {
            whiteButton.isSelected = false
            yellowButton.isSelected = false
            greenButton.isSelected = true
            blueButton.isSelected = false
            nightButton.isSelected = false
            changeSkin(SkinType.green)
        }

        blueButton.setOnClickListener {
            whiteButton.isSelected = false
            yellowButton.isSelected = false
            greenButton.isSelected = false
            blueButton.isSelected = true
            nightButton.isSelected = false
            changeSkin(SkinType.blue)
        }

        nightButton.setOnClickListener {
            whiteButton.isSelected = false
            yellowButton.isSelected = false
            greenButton.isSelected = false
            blueButton.isSelected = false
            nightButton.isSelected = true
            // Night is not applied through changeSkin; MenuViewHelper.clickNight is called only
            // when the stored skin is not already night, so a repeat tap does nothing beyond the
            // selection.
            if (ReaderSharedPrefUtils.getInstance().skin != SkinType.night.type) {
                MenuViewHelper.clickNight(menuSettingViewModel)
            }
        }
    }

    /**
     * Builds the four page-animation choices, marks the stored one as selected and gives all of
     * them one shared click listener.
     */
    private fun changePagingButtonBackGround() {
        val containerView = mContainerView!!
        val coverView = containerView.findViewById<TextView>(R.id.mode_element_one)
        val bookView = containerView.findViewById<TextView>(R.id.mode_element_two)
        val slideView = containerView.findViewById<TextView>(R.id.mode_element_three)
        val scrollView = containerView.findViewById<TextView>(R.id.mode_element_four)
        pageAnimViewList.clear()
        pageAnimViewList.add(PageAnimModel(coverView, ReaderConfigWrapper.PAGER_ANIM_COVER, "覆盖"))
        pageAnimViewList.add(PageAnimModel(bookView, ReaderConfigWrapper.PAGER_ANIM_BOOK, "仿真"))
        pageAnimViewList.add(PageAnimModel(slideView, ReaderConfigWrapper.PAGER_ANIM_SLIDE, "平移"))
        pageAnimViewList.add(PageAnimModel(scrollView, ReaderConfigWrapper.PAGER_ANIM_SCROLL, "上下"))
        // Scroll paging is refused, with a toast, while the listen-book delegate's current book id
        // is non-empty and equals the book open in the reader.
        val clickListener: (View) -> Unit = { view: View ->
            var stopClickHandle = false
            pageAnimViewList.forEach {
                if (view == it.view && it.animType == ReaderConfigWrapper.PAGER_ANIM_SCROLL) {
                    val config = ReaderConfig
                    val delegate = config.getDelegate(OnVoiceBookDelegate::class.java)
                    val voiceId = delegate?.curVoiceBookDetail?.book?.id
                    if (!TextUtils.isEmpty(voiceId) && TextUtils.equals(voiceId, readerViewModel.bookDetailLiveData.value?.book?.id)) {
                        stopClickHandle = true
                        val delegate = config.getDelegate(OnAppDelegate::class.java)
                        delegate?.showToast("听书下暂不支持上下翻页")
                        // This only moves on to the next list item; the stopClickHandle flag is
                        // what actually blocks the selection below.
                        return@forEach
                    }
                }
            }
            if (!stopClickHandle) {
                pageAnimViewList.forEach {
                    if (view == it.view) {
                        it.view?.isSelected = true
                        it.view?.setBackgroundResource(R.drawable.novel_button_list_novel)
                        if (it.animType != null) {
                            changePageAnim(it.animType!!)
                        }
                    } else {
                        it.view?.isSelected = false
                    }
                }
            }
        }
        // A stored type that matches none of the four leaves no view selected.
        val depth: Int = ReaderSharedPrefUtils.getInstance().readerPagerAnim
        pageAnimViewList.forEach {
            it.view?.text = it.text
            if (it.animType == depth) {
                it.view?.isSelected = true
            }
            it.view?.setBackgroundResource(R.drawable.novel_button_list_novel)
            it.view?.setOnClickListener(clickListener)

            // An entry whose animation type is null is kept in the layout as invisible, so the
            // spacing of the others does not shift.
            if (it.animType != null) {
                it.view?.visible()
            } else {
                it.view?.invisible()
            }
        }
    }

    /**
     * The type is saved to preferences before upPageAnim is called on the callback.
     */
    private fun changePageAnim(type: Int) {
        ReaderSharedPrefUtils.getInstance().saveReaderPagerAnim(type)
        menuCallback?.upPageAnim()
    }

    /**
     * Loads the skin by its enum name, then persists its type and posts it to skinLiveData, which
     * triggers the observer set in onViewCreated.
     */
    private fun changeSkin(skin: SkinType) {
        SkinCompatManager.getInstance().loadSkin(skin.name, null, 2)
        ReaderSharedPrefUtils.getInstance().skin = skin.type
        menuSettingViewModel.skinLiveData.value = skin
    }

    /**
     * Public entry point: stores the body and title sizes, rebuilds the reader config through
     * KKDNovelIniter, and posts a BooleanFlagEvent on the default EventBus.
     */
    fun changeTextSize(fontSize: Int, titleFontSize: Int) {
        ReaderSharedPrefUtils.getInstance().fontSize = fontSize
        ReaderSharedPrefUtils.getInstance().titleFontSize = titleFontSize
        KKDNovelIniter.resetConfig()
        EventBus.getDefault().post(BooleanFlagEvent())
    }

    private fun initOtherSettingBtn() {
        mContainerView?.findViewById<TextView>(R.id.auto_read)?.apply {
            // Auto-read counts as enabled unless the callback returns false, so both a null
            // callback and a null result leave the button active. When disabled, the button is
            // dimmed to 0.4 and gets no listener.
            if (menuCallback?.isAutoReadEnable() != false) {
                alpha = 1f
                setOnClickListener {
                    menuCallback?.onStartAutoRead()
                }
            } else {
                alpha = 0.4f
            }
        }

        mContainerView?.findViewById<TextView>(R.id.more_setting)?.apply {
            setOnClickListener {
                // 打开更多设置页面
                ReaderDelegateManager.readerBridge.openMoreSettingPage(this.context)
            }
        }
    }

    // 初始化拖动条
    private fun initProgress(view: View) {
        val lightCapsule = view.findViewById<CapsuleView>(R.id.dim_capsuleview)
        val textSizeCapsule = view.findViewById<CapsuleView>(R.id.textsize_capsuleview)
        lightCapsule.post {
            // Placement is the inverse of the drag mapping: progress = 1 - light / 0.7. A stored
            // light of 0.35 puts the slider at 0.5; none stored (-1) puts it at the bright end, as
            // the capsule draws nothing until given a progress in 0..1. This runs in post() so the
            // capsule is already laid out when its progress is set.
            lightCapsule.setProgressByOutSide(
                (1 - ReaderSharedPrefUtils.getInstance().screenLight / 0.7f).coerceIn(0f, 1f),
                ""
            )
        }

        // Dragging maps progress p to brightness (1 - p) * 0.7, so p = 0 gives 0.7 and p = 1 gives
        // 0; for example, p = 0.2 gives 0.56. Each value is both posted to screenLightLiveData and
        // saved.
        lightCapsule.progressCallback = {
            if (it != null) {
                val light = (1 - it) * 0.7f
                menuSettingViewModel.screenLightLiveData.value = light
                ReaderSharedPrefUtils.getInstance().screenLight = light
            }
            ""
        }

        // The brightness capsule shows no label and does nothing extra on release.
        lightCapsule.actionUpCallback = { "" }

        // Size steps follow the declaration order of TextSizeType; a slider position selects the
        // step by index.
        val typeArray = TextSizeType.values()
        textSizeCapsule.post {
            // If the stored font size matches no step, the slider falls back to step 0.
            var index = 0
            val currentTextSize = ReaderSharedPrefUtils.getInstance().fontSize
            for (i in 0 until typeArray.size) {
                if (currentTextSize == typeArray[i].size) {
                    index = i
                    break
                }
            }
            // Step i is placed at i / count, the inverse of the release mapping. With 4 steps,
            // step 2 sits at 0.5, and 0.5 * 4 = 2 maps back to step 2.
            textSizeCapsule.setProgressByOutSide(
                (index * 1f / typeArray.size),
                "${typeArray[index].size}"
            )
        }

        // 松手时按进度换算字号档位并保存
        textSizeCapsule.actionUpCallback = { progress ->
            if (progress != null) {
                // The index is clamped because progress 1.0 would give index == count; with 4
                // steps, 1.0 * 4 = 4 clamps to 3.
                val sizeType = typeArray[(progress * typeArray.size).toInt().coerceIn(0, typeArray.size - 1)]
                changeTextSize(sizeType.size, sizeType.titleSize)
                "${sizeType.size}"
            } else {
                ""
            }
        }
        // While dragging, the label previews the size for that position, using the same index
        // rule, but nothing is saved until release.
        textSizeCapsule.progressCallback = { progress ->
            if (progress != null) {
                val index = (progress * typeArray.size).toInt().coerceIn(0, typeArray.size - 1)
                "${typeArray[index].size}"
            } else {
                ""
            }
        }
    }

    // 初始化护眼按钮
    private fun initEye() {
        // Reflects the stored eye-mask flag, and on each tap toggles it in the view, in
        // eyeLiveData and in preferences, in that order.
        val containerView = mContainerView!!
        val eyeImageView = containerView.findViewById<ImageView>(R.id.iv_eye1)
        eyeImageView.isSelected = ReaderSharedPrefUtils.getInstance().isEyeMaskOn
        containerView.findViewById<View>(R.id.eye_protection_mode).setOnClickListener {
            eyeImageView.isSelected = !eyeImageView.isSelected
            menuSettingViewModel.eyeLiveData.value = eyeImageView.isSelected
            ReaderSharedPrefUtils.getInstance().isEyeMaskOn = eyeImageView.isSelected
        }
        // A layout pass is requested after the current frame.
        containerView.post {
            mContainerView!!.requestLayout()
        }
    }

    /**
     * The text and icon versions of the night and catalogue buttons behave the same way.
     */
    private fun initBottomBtn() {
        mContainerView!!.findViewById<View>(R.id.tv_night).setOnClickListener {
            // The tag is read before clickNight switches the mode, so it names the target mode:
            // the stored skin is night, so "DAY" is logged.
            val tag: String = if (ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type) {
                "DAY"
            } else {
                "NIGHT"
            }
            logClick(tag)
            MenuViewHelper.clickNight(menuSettingViewModel)
        }
        mContainerView!!.findViewById<View>(R.id.iv_night).setOnClickListener {
            val tag: String = if (ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type) {
                "DAY"
            } else {
                "NIGHT"
            }
            logClick(tag)
            MenuViewHelper.clickNight(menuSettingViewModel)
        }
        // The panel is removed without animation, and only while it is attached to an activity;
        // clickCategory then gets the current book detail, which may be null.
        mContainerView!!.findViewById<View>(R.id.iv_category).setOnClickListener {
            logClick("LIST")
            if (activity != null) {
                hide(false, fragmentActivity)
            }
            MenuViewHelper.clickCategory(fragmentActivity, menuSettingViewModel, readerViewModel.bookDetailLiveData.value)
        }
        mContainerView!!.findViewById<View>(R.id.tv_category).setOnClickListener {
            logClick("LIST")
            if (activity != null) {
                hide(false, fragmentActivity)
            }
            MenuViewHelper.clickCategory(fragmentActivity, menuSettingViewModel, readerViewModel.bookDetailLiveData.value)
        }
    }

    /**
     * Reports the click with the page name taken from the type of the current text page, and with
     * the book info on both page and element parameters.
     */
    private fun logClick(clickType: String) {
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName(ReaderLogHelper.getPageName(readView?.curTextPage?.pageType))
                .setPageParams(ConanLogExpParam.obtain().setBookInfo(book).build())
                .setElementName("NOVEL_FIRST_SET_PANEL")
                .setElementParams(ConanLogExpParam.obtain().setBookInfo(book).setClickType(clickType).build()))
    }

    private fun removeFragment(activity: BaseActivity) {
        // Skips removal unless the fragment is added and neither removing nor detached; then a
        // remove is committed, allowing state loss.
        if (!isAdded || isRemoving || isDetached) {
            return
        }
        activity.supportFragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
    }

    /**
     * With animated set, the panel slides down by its own height over 300 ms and is removed when
     * the animation ends or is cancelled. Without it, or when no container exists, removal happens
     * at once or is skipped.
     */
    override fun hide(animated: Boolean, activity: BaseActivity) {
        if (animated) {
            val containerView = mContainerView ?: return
            containerView.animate()
                .translationY(containerView.height.toFloat()).setDuration(300).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    }
                }.setListener(object : AnimatorListenerAdapter() {
                    // Removal waits for the end of the slide, so the panel stays visible
                    // throughout the animation.
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        removeFragment(activity)
                    }

                    // A cancelled slide still removes the fragment, so the panel is not left
                    // half-hidden on screen.
                    override fun onAnimationCancel(animation: Animator?) {
                        super.onAnimationCancel(animation)
                        removeFragment(activity)
                    }
                }).start()
        } else {
            removeFragment(activity)
        }
    }

    /**
     * Drops the list's references to this view's TextViews once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pageAnimViewList.clear()
    }

    /**
     * Holds one paging choice: its button, the animation type it saves, and the label written into
     * the button.
     */
    data class PageAnimModel(var view: TextView? = null, var animType: Int? = null, var text: String = "")
}
