/*
 * A base presenter for the reader screen that first looks up the page's child views by id and then
 * copies shared objects (the activity, three view models, and the book and start-position values)
 * out of the injection map under fixed string keys. Subclasses read these lateinit fields
 * directly, so they may only touch them after doBindView and doInject have run; earlier reads
 * throw.
 */
package com.kuaishou.novel.read.business.presenter

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.autoread.scan.AutoReadScanView
import com.kuaishou.novel.read.business.viewmodel.FooterViewModel
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel
import com.kuaishou.novel.read.business.viewmodel.ReaderViewModel
import com.kuaishou.novel.read.ui.BannerAdView
import com.kuaishou.novel.read.ui.ReadView
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.skin.widget.SkinCompatImageView
import com.kwai.theater.framework.skin.widget.SkinCompatLinearLayout
import com.smile.gifmaker.mvps.presenter.PresenterV2

/**
 * Presenter基类，用来获取RootView中的View引用，注入常用的参数等等
 */
open class ReaderWrapperPresenter : PresenterV2() {
    companion object {
        const val TAG = "ReaderV2"
    }

    lateinit var fragmentActivity: BaseKSFragmentActivity
    lateinit var lifecycleOwner: LifecycleOwner

    lateinit var menuSettingViewModel: MenuSettingViewModel
    lateinit var readViewModel: ReaderViewModel
    lateinit var footerViewModel: FooterViewModel
    lateinit var bookId: String
    lateinit var moduleId: String
    var isLocal: Boolean = false
    /**
     * These defaults are overwritten in doInject, which sets every one of them.
     */
    var chapterId: Long = -1
    var chapterPercent: Double = 1.1
    var paragraphId: Int = -1

    // 阅读页
    lateinit var readView: ReadView

    lateinit var bannerView: BannerAdView


    // 播放当前页按钮
    lateinit var playCurPageBtn: SkinCompatLinearLayout

    // 听书按钮
    lateinit var voiceBookBtn: SkinCompatImageView

    lateinit var autoReadScanView: AutoReadScanView


    override fun doBindView(rootView: View) {
        super.doBindView(rootView)
        // Each lookup's generic type comes from the target field, so a view of another class under
        // that id fails the cast here.
        readView = rootView.findViewById(R.id.read_view)
        bannerView = rootView.findViewById(R.id.banner_ad_view)
        playCurPageBtn = rootView.findViewById(R.id.play_cur_page_btn)
        voiceBookBtn = rootView.findViewById(R.id.voice_book_btn)
        autoReadScanView = rootView.findViewById(R.id.autoReadScanView)
    }

    override fun doInject() {
        super.doInject()
        // Every injected value is cast with as, so a missing key or a value of the wrong type
        // throws during injection.
        fragmentActivity = inject("FRAGMENT_ACTIVITY") as BaseKSFragmentActivity
        // This must follow the activity assignment above, because it reads from that field.
        lifecycleOwner = fragmentActivity.lifecycleOwner
        menuSettingViewModel = inject("MENU_SETTING_VIEW_MODEL") as MenuSettingViewModel
        readViewModel = inject("READER_VIEW_MODEL") as ReaderViewModel
        footerViewModel = inject("FOOTER_VIEW_MODEL") as FooterViewModel
        bookId = inject("BOOK_ID") as String
        moduleId = inject("MODULE_ID") as String
        isLocal = inject("IS_LOCAL_BOOK") as Boolean
        // Casting through Number accepts any numeric box, so an injected Int 5 becomes 5L.
        chapterId = (inject("CHAPTER_ID") as Number).toLong()
        chapterPercent = (inject("CHAPTER_PERCENT") as Number).toDouble()
        paragraphId = (inject("PARAGRAPH_ID") as Number).toInt()
    }

    override fun getActivity(): Activity? {
        // This delegates to the injected activity, so it throws if called before doInject.
        return fragmentActivity.activity
    }

    /**
     * The block receives the same activity both as its receiver and as its argument.
     */
    fun transRxActivity(block: BaseKSFragmentActivity.(it: BaseKSFragmentActivity) -> Unit) {
        block(fragmentActivity, fragmentActivity)
    }

}
