/*
 * Renders one reader page: an inflated layout with a header (back arrow and title), a footer
 * (time, battery and read percentage) and several content views, of which only the one whose
 * pageType matches the current page is visible. setContent is the main path. It records the page,
 * updates the header and footer, chooses and fills the content view, places the optional grade
 * overlay on score pages and resizes the bottom banner space. Styling methods read ReadBookConfig
 * and the skin, clicks go first to the back area and then to the visible content view, and
 * onDestroy tears down every content view and clears readView.
 */
package com.kuaishou.novel.read.ui

import androidx.core.view.ViewCompat
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.athena.reader_core.utils.dpToPx
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.ad.delegate.KnBannerAdDelegate
import com.kuaishou.novel.read.constant.AppConst
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.delegate.BookGradeDelegate
import com.kuaishou.novel.read.help.config.ReadBookConfig
import com.kuaishou.novel.read.ui.entities.IGradeView
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextPage
import com.kuaishou.novel.read.ui.provider.ChapterProvider
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.utils.getActivity
import com.kuaishou.novel.read.utils.gone
import com.kuaishou.novel.read.utils.visible
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.VendorUtils

import java.util.Date

class PageView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    companion object {
        private const val TAG = "PageView"
    }

    /**
     * Read again on every setContent and setProgress call, so swapping the closure changes which
     * book later pages see; onDestroy replaces it.
     */
    var getBook: () -> Book? = PageViewGetBookClosure
    /**
     * Filled in init with all five content views; setContent walks it in order, so if two views
     * report the same pageType the later one becomes current.
     */
    private val contentViewList: MutableList<IPageContentView> = mutableListOf()
    /**
     * Receives clicks and refreshView calls; starts as contentTextView until setContent picks
     * another view.
     */
    private var curVisibleContentView: IPageContentView? = null

    var readView: ReadView? = null
    var verticalView: ReadVerticalView? = null
    /**
     * Chooses in upBg between the configured background drawable and its flat mean color.
     */
    var isInLandModeView = false

    private var vwRoot: View
    private var vwRootBg: View
    private var tvTitle: TextView
    private var titleBack: ImageView
    private var tvTime: TextView
    private var tvBattery: CustomBatteryView
    private var tvPage: TextView
    var contentTextView: ContentTextView
    private var loadingView: LottieAnimationView
    private var resizableTextView: ResizableTextView
    private var adPageView: AdPageView
    private var footerPageView: FooterView
    private var headerPageView: HeaderView
    private var llHeader: ConstraintLayout
    private var llHeaderLeft: LinearLayout
    private var llFooter: ConstraintLayout
    private var bottomBannerAdSpace: android.widget.Space

    /**
     * The page last passed to setContent; setContent compares against it to skip repeated calls,
     * and init starts it as an empty TextPage.
     */
    var textPage: ITextPage
    /**
     * Created lazily on the first score page and dropped as soon as a page without score lines
     * arrives.
     */
    private var gradeView: IGradeView? = null
    private var scoreLayout: FrameLayout

    init {
        // Inflated with attachToRoot true; each requireViewById below throws if the layout lacks
        // that id.
        LayoutInflater.from(context).inflate(R.layout.view_book_page, this, true)
        vwRoot = ViewCompat.requireViewById(this, R.id.vw_root)
        vwRootBg = ViewCompat.requireViewById(this, R.id.vw_bg)
        tvTitle = ViewCompat.requireViewById(this, R.id.title)
        titleBack = ViewCompat.requireViewById(this, R.id.img_back)
        tvTime = ViewCompat.requireViewById(this, R.id.tv_time)
        tvBattery = ViewCompat.requireViewById(this, R.id.battery_view)
        tvPage = ViewCompat.requireViewById(this, R.id.tv_pages)
        contentTextView = ViewCompat.requireViewById(this, R.id.content_text_view)
        curVisibleContentView = contentTextView
        loadingView = ViewCompat.requireViewById(this, R.id.lottie_loading_view)
        resizableTextView = ViewCompat.requireViewById(this, R.id.resizableTextView)
        adPageView = ViewCompat.requireViewById(this, R.id.ad_page_view)
        footerPageView = ViewCompat.requireViewById(this, R.id.footer_page_view)
        headerPageView = ViewCompat.requireViewById(this, R.id.header_page_view)
        llHeader = ViewCompat.requireViewById(this, R.id.ll_header)
        llHeaderLeft = ViewCompat.requireViewById(this, R.id.tv_header_left)
        llFooter = ViewCompat.requireViewById(this, R.id.ll_footer)
        bottomBannerAdSpace = ViewCompat.requireViewById(this, R.id.bottom_banner_ad_space)
        scoreLayout = ViewCompat.requireViewById(this, R.id.score_layout)

        // In the layout editor, styling that needs ReaderClient and ReadBookConfig is skipped.
        if (!isInEditMode) {
            upStyle()
        }
        contentViewList.add(resizableTextView)
        contentViewList.add(contentTextView)
        contentViewList.add(adPageView)
        contentViewList.add(footerPageView)
        contentViewList.add(headerPageView)
        // Each content view gets a back-reference to this page.
        resizableTextView.pageView = this
        contentTextView.pageView = this
        adPageView.pageView = this
        footerPageView.pageView = this
        headerPageView.pageView = this
        llHeaderLeft.setOnClickListener {
            getActivity()?.onBackPressed()
        }
        // The space reserved for the bottom banner is fixed at 72dp; updateBottomSpace only
        // toggles its visibility.
        val layoutParams = bottomBannerAdSpace.layoutParams
        layoutParams.height = 72.dpToPx()
        bottomBannerAdSpace.layoutParams = layoutParams
        textPage = TextPage()
    }

    // 设置阅读提示样式
    private fun upTipStyle() {
        llHeaderLeft.tag = null
    }

    /**
     * Each skin maps to an ARGB title color, for example night uses white at 0x33 alpha; any
     * unlisted skin falls to the default gray.
     */
    private fun updateTitleColor(type: SkinType) {
        tvTitle?.let {
            it.setTextColor(
                when (type) {
                    SkinType.night -> Color.parseColor("#33FFFFFF")
                    SkinType.blue -> Color.parseColor("#66001017")
                    SkinType.yellow -> Color.parseColor("#66362000")
                    SkinType.green -> Color.parseColor("#66050800")
                    else -> Color.parseColor("#66080808")
                }
            )
        }
    }

    /**
     * Top offset of the content area: 55dp on devices with a screen hole, otherwise 29dp, plus the
     * header's measured height while it is not GONE; with no hole and a hidden header it is just
     * 29dp.
     */
    fun getHeaderHeight(): Int {
        return (if (VendorUtils.hasHoles(ReaderClient.instance.context)) 55 else 29).dpToPx() +
                if (llHeader.visibility != View.GONE) llHeader.height else 0
    }

    /**
     * Hides the animation first and then cancels it only if it is running, so calling this
     * repeatedly is harmless.
     */
    fun hideLoading() {
        loadingView.gone()
        if (loadingView.isAnimating) {
            loadingView.cancelAnimation()
        }
    }

    /**
     * 点击事件
     * @return true: 拦截事件
     */
    fun onClick(x: Float, y: Float): Boolean {
        // Inclusive bounds test against the back area; a hit consumes the event. Any other tap is
        // passed to the visible content view with y shifted up by getHeaderHeight, and without a
        // current view the tap is not consumed.
        if (x.toInt() in llHeaderLeft.left..llHeaderLeft.right && y.toInt() in llHeaderLeft.top..llHeaderLeft.bottom) {
            getActivity()?.onBackPressed()
            return true
        }
        return curVisibleContentView?.click(x, y - getHeaderHeight()) ?: false
    }

    /**
     * Destroys every content view before the book closure and readView are released.
     */
    fun onDestroy() {
        for (view in contentViewList) {
            view.onDestroy()
        }
        getBook = PageViewOnDestroyClosure2
        readView = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The background is reapplied whenever the size changes.
        upBg()
    }

    fun refreshView() {
        curVisibleContentView?.refreshView()
    }

    fun reset() {
        for (view in contentViewList) {
            view.reset()
        }
    }

    /**
     * 设置内容
     */
    fun setContent(textPage: ITextPage, resetPageOffset: Boolean = false) {
        // Skips a page equal to the current one unless resetPageOffset forces a re-layout.
        if (this.textPage == textPage && !resetPageOffset) return
        this.textPage = textPage

        LogUtils.d(TAG, "setContent textPage=${textPage}")

        // The title and percentage are updated only in paged mode, since vertical mode hides the
        // header and footer.
        if (readView == null || !readView!!.isVertical) {
            setProgress(textPage)
        }
        hideLoading()
        // Because && binds tighter than ||, vertical mode or pageType 3 hides both bars, pageType
        // 4 shows only the header, and every other type shows both.
        if (readView != null && readView!!.isVertical || textPage.pageType == 3) {
            llHeader.gone()
            llFooter.gone()
        } else if (textPage.pageType == 4) {
            llHeader.visible()
            llFooter.gone()
        } else {
            llHeader.visible()
            llFooter.visible()
        }
        // Every content view receives the page and book, visible or not; only the one matching
        // pageType becomes current.
        for (view in contentViewList) {
            if (view.pageType() == textPage.pageType) {
                curVisibleContentView = view
                view.view().visible()
            } else {
                view.view().gone()
            }
            view.setContent(textPage, getBook())
            // This check runs once per content view inside the loop; the gradeView null check
            // keeps it to a single overlay. The overlay sits on the last line of the page, not on
            // the score line itself.
            val isLastScorePage = textPage.lines.any { it.isScore } &&
                    textPage.lines.lastOrNull() != null
            if (isLastScorePage) {
                val scoreLine = textPage.lines.last()
                scoreLayout.visibility = View.VISIBLE
                scoreLayout.y = scoreLine.lineTop
                // The height is truncated to Int, for example lineTop 1200.5 and lineBottom 1380.2
                // give 179 pixels.
                scoreLayout.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (scoreLine.lineBottom - scoreLine.lineTop).toInt()
                )
                if (gradeView == null) {
                    val bookGradeDelegate =
                        ReaderConfig.getDelegate(BookGradeDelegate::class.java)
                    // Without a BookGradeDelegate no view is added, and creation is retried on the
                    // next score page.
                    if (bookGradeDelegate != null) {
                        val newGradeView = bookGradeDelegate.createGradeView(
                            scoreLayout.context,
                            scoreLayout,
                            getBook()?.id
                        )
                        scoreLayout.addView(newGradeView.getView())
                        gradeView = newGradeView
                    }
                }
            } else {
                scoreLayout.visibility = View.GONE
                // Clearing the children together with gradeView means the next score page builds a
                // fresh grade view.
                scoreLayout.removeAllViews()
                gradeView = null
            }
        }
        // Banner space is sized only once ChapterProvider knows the view height.
        if (ChapterProvider.viewHeight != 0) {
            updateBottomSpace()
        }

    }

    fun setContentDescription(content: String) {
        contentTextView.contentDescription = content
    }

    fun setHighLightParagraphIndex(paragraphIndex: Long, paragraphOffset: Int) {
        for (view in contentViewList) {
            // Only pageType 1 views are cast to ContentTextView; readView must be set here or
            // readView!! throws.
            if (view.pageType() == 1) {
                (view as ContentTextView).setHighLightParagraphIndex(
                    readView!!.readBook,
                    paragraphIndex,
                    paragraphOffset
                )
            }
        }
    }

    fun setMainView(isMainView: Boolean) {
        for (view in contentViewList) {
            view.setMainView(isMainView)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(textPage: ITextPage) = textPage.apply {
        tvTitle.text = if (textPage.index == 0 || textPage.isFooterPage) {
            getBook()?.name ?: textPage.title
        } else {
            (if (textPage.isAdPage) "看广告是为了更好支持正版阅读" else textPage.title).let {
                if (it.length > 16) {
                    it.substring(0, 16) + "..."
                } else {
                    it
                }
            }
        }
        // chapterIndex is zero-based, so the first chapter is passed as 1.
        tvPage.text =
            CommonUtil.INSTANCE.formatReadPercent(chapterIndex + 1, chapterSize)
    }

    fun showLoading() {
        loadingView.visible()
        if (!loadingView.isAnimating) {
            loadingView.playAnimation()
        }
    }

    @SuppressLint("SetTextI18n")
    fun upBattery() {
        // Defaults to 100 without a readView; upPower takes a fraction, so 85 becomes 0.85.
        var battery = 100
        readView?.let {
            battery = it.getBattery()
        }
        tvBattery.upPower(battery / 100.0f)
        upTimeBattery()
    }

    fun upBg() {
        // Below full alpha the root shows the mean color behind the translucent background layer;
        // at 100 the root has no background.
        if (ReadBookConfig.bgAlpha < 100) {
            vwRoot.setBackgroundColor(ReadBookConfig.bgMeanColor)
        } else {
            vwRoot.background = null
        }
        if (isInLandModeView) {
            vwRootBg.background = ReadBookConfig.bg
        } else {
            vwRootBg.setBackgroundColor(ReadBookConfig.bgMeanColor)
        }
        upBgAlpha()
    }

    fun upBgAlpha() {
        // bgAlpha is a percentage, so 60 gives 0.6.
        vwRootBg.alpha = ReadBookConfig.bgAlpha / 100.0f
    }

    fun upStatusBar() {}


    /**
     * The result is that of gradeView?.upStyle(), which is null when no grade view exists. The
     * header's top padding is 55dp on devices with a screen hole and the status bar height
     * otherwise; the other paddings are config values in dp.
     */
    fun upStyle(): Unit? = vwRoot.run {
        upTipStyle()
        upStatusBar()
        val headerPadding =
            if (VendorUtils.hasHoles(ReaderClient.instance.context))
                55.dpToPx()
            else
                ViewUtils.getStatusBarHeight(vwRoot.context)
        llHeader.setPadding(
            ReadBookConfig.headerPaddingLeft.dpToPx(),
            headerPadding,
            ReadBookConfig.headerPaddingRight.dpToPx(),
            ReadBookConfig.headerPaddingBottom.dpToPx()
        )
        llFooter.setPadding(
            ReadBookConfig.footerPaddingLeft.dpToPx(),
            ReadBookConfig.footerPaddingTop.dpToPx(),
            ReadBookConfig.footerPaddingRight.dpToPx(),
            ReadBookConfig.footerPaddingBottom.dpToPx()
        )
        contentTextView.upVisibleRect()
        upTime()
        upBattery()
        gradeView?.upStyle()
    }


    fun upTime() {
        // Current wall-clock time formatted with AppConst.timeFormat.
        tvTime.text = AppConst.timeFormat.format(Date(System.currentTimeMillis()))
        upTimeBattery()
    }

    @SuppressLint("SetTextI18n")
    private fun upTimeBattery() {}

    /**
     * Sets the back arrow drawable for the skin and then recolors the title, so one call restyles
     * the whole header.
     */
    fun updateArrowStyle(skinType: SkinType) {
        titleBack?.let {
            it.setImageResource(
                when (skinType) {
                    SkinType.night -> R.drawable.novel_page_back_black
                    SkinType.blue -> R.drawable.novel_page_back_blue
                    SkinType.yellow -> R.drawable.novel_page_back_yellow
                    SkinType.green -> R.drawable.novel_page_back_green
                    else -> R.drawable.novel_page_back_white
                }
            )
        }
        updateTitleColor(skinType)
    }

    fun updateBottomSpace() {
        // In vertical mode the banner space is left unchanged.
        if (readView != null && readView!!.isVertical) return
        if (textPage.isTextPage) {
            val bannerAdDelegate =
                ReaderConfig.getDelegate(KnBannerAdDelegate::class.java)
            // While a banner is showing, the space reserves its height and
            // ChapterProvider.bannerAdHeight is set to 0. Otherwise the delegate's height, or 0
            // without a delegate, goes to ChapterProvider and the space is hidden.
            if (bannerAdDelegate?.hasShowBannerAdView() == true) {
                ChapterProvider.bannerAdHeight = 0
                bottomBannerAdSpace.visible()
            } else {
                val bannerAdDelegate =
                    ReaderConfig.getDelegate(KnBannerAdDelegate::class.java)
                ChapterProvider.bannerAdHeight =
                    bannerAdDelegate?.getBannerAdHeight() ?: 0
                bottomBannerAdSpace.gone()
            }
        } else {
            // Non-text pages hide the space without changing bannerAdHeight.
            bottomBannerAdSpace.gone()
        }
    }

}
