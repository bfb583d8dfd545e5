/*
 * Holds shared default styling for the tab strip, built once and returned by the companion's
 * get(). The constructor first assigns hard-coded resource IDs. It then calls initConfigNormal,
 * which looks up a theme for PagerSlidingTabStrip and replaces every value that theme defines.
 * Fields are public mutable vars on one shared instance, so a change made by any caller is seen by
 * all later readers. Most int fields hold resource IDs (colors, dimens, drawables) rather than
 * pixel values, so resolve them against Resources before drawing.
 */
package com.kwai.library.widget.viewpager.tabstrip

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

import com.kwai.library.widget.protocol.WidgetThemeManager
import com.kwai.library.widget.viewpager.R
import com.velbeno.gifshow.util.CommonUtil

class PagerSlidingTabStripConfig {

    /**
     * Theme style resolved by class name in the constructor; initConfigNormal treats -1 as "no
     * theme" and keeps the hard-coded defaults.
     */
    @StyleRes
    private var mThemeId: Int = 0

    @ColorRes
    var pstsIndicatorColor: Int = 0

    @ColorRes
    var pstsUnderlineColor: Int = 0

    @ColorRes
    var pstsDividerColor: Int = 0

    var pstsEnableShowIndicator = false

    @DimenRes
    var pstsIndicatorHeight: Int = 0

    @DimenRes
    var pstsUnderlineHeight: Int = 0

    @DimenRes
    var pstsDividerPadding: Int = 0

    @DimenRes
    var pstsTabPaddingLeftRight: Int = 0

    @DimenRes
    var pstsScrollOffset: Int = 0

    /**
     * Unannotated, but it holds a dimen resource ID: it defaults to a 0dp dimen and the theme
     * supplies it through getResourceId.
     */
    var pstsIndicatorPadding: Int = 0

    var pstsIndicatorWidth: Int = 0

    var pstsIndicatorMarginBottom: Int = 0

    var pstsBackgroundTopCornerRadius: Int = 0

    var pstsBackgroundBottomCornerRadius: Int = 0

    @DimenRes
    var pstsIndicatorCorner: Int = 0

    /**
     * Like the bottom padding below, this is a dimen resource ID, not a pixel count.
     */
    var pstTabTopPadding: Int = 0

    var pstTabBottomPadding: Int = 0

    @DimenRes
    var pstTabTextSize: Int = 0

    /**
     * Neither the constructor nor the theme step sets this unless the theme defines it, so it
     * stays 0 (no resource) by default.
     */
    @DrawableRes
    var pstsTabBackground: Int = 0

    var pstsShouldExpand: Boolean = false

    var pstsTextAllCaps: Boolean = false

    var pstsShouldOverScroll: Boolean = false

    var pstsIndicatorWidthFitText: Boolean = false

    var pstsAverageWidth: Boolean = false

    var pstsScrollSelectedTabToCenter: Boolean = false

    var pstsEnablePageLeftRightMargin: Boolean = false

    /**
     * Neither the constructor nor initConfigNormal assigns this, so it is 0 unless a caller sets
     * it.
     */
    var pstsTabItemAlignment: Int = 0

    /**
     * Defaults to 5 in the constructor and is not read from the theme.
     */
    var pstsEqualLimitCount: Int = 0

    var pstsSelectedBoldFont: Boolean = false

    /**
     * Not assigned during construction, so it stays 0f unless a caller sets it.
     */
    var pstsSelectedFontScale: Float = 0f

    /**
     * Private, so the only way to get an instance is through the companion; the theme step must
     * run last so theme values win over the defaults.
     */
    private constructor() {
        this.mThemeId = WidgetThemeManager.findThemeId(PagerSlidingTabStrip::class.java.getName())
        this.pstsIndicatorColor = R.color.indicator_color
        this.pstsUnderlineColor = R.color.underline_color
        this.pstsDividerColor = R.color.divider_color
        this.pstsIndicatorHeight = R.dimen.kwai_widget_tab_8dp
        this.pstsUnderlineHeight = R.dimen.kwai_widget_tab_2dp
        this.pstsDividerPadding = R.dimen.kwai_widget_tab_12dp
        this.pstsTabPaddingLeftRight = R.dimen.kwai_widget_tab_24dp
        this.pstsScrollOffset = R.dimen.kwai_widget_tab_52dp
        this.pstsIndicatorPadding = R.dimen.kwai_widget_tab_0dp
        this.pstsIndicatorWidth = R.dimen.kwai_widget_tab_0dp
        this.pstsIndicatorMarginBottom = R.dimen.kwai_widget_tab_0dp
        this.pstsBackgroundTopCornerRadius = R.dimen.kwai_widget_tab_0dp
        this.pstsBackgroundBottomCornerRadius = R.dimen.kwai_widget_tab_0dp
        this.pstsIndicatorCorner = R.dimen.kwai_widget_tab_15dp
        this.pstTabTopPadding = R.dimen.kwai_widget_tab_0dp
        this.pstTabBottomPadding = R.dimen.kwai_widget_tab_0dp
        this.pstTabTextSize = R.dimen.kwai_widget_tab_12sp
        this.pstsAverageWidth = true
        this.pstsEnableShowIndicator = true
        this.pstsEqualLimitCount = 5
        this.pstsSelectedBoldFont = true
        // Theme attributes override the defaults set above
        initConfigNormal()
    }


    /**
     * Each getResourceId or getBoolean call passes the current field as its fallback, so an
     * attribute the theme omits keeps its constructor default. For example, with no
     * pstsIndicatorHeight in the theme the field keeps the 8dp dimen ID. The indicator toggle, the
     * limit count, the bold flag and the corner radii are never read here.
     */
    private fun initConfigNormal() {
        if (this.mThemeId == -1) {
            return
        }
        // Reads the attribute set from the theme style itself, not from a view's XML attributes.
        val typedArray = CommonUtil.context().obtainStyledAttributes(this.mThemeId, R.styleable.PagerSlidingTabStrip)
        this.pstsIndicatorColor = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, this.pstsIndicatorColor)
        this.pstsDividerColor = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsDividerColor, this.pstsDividerColor)
        this.pstsUnderlineColor = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, this.pstsUnderlineColor)
        this.pstsTabBackground = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, this.pstsTabBackground)
        this.pstsShouldExpand = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, this.pstsShouldExpand)
        this.pstsTextAllCaps = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, this.pstsTextAllCaps)
        this.pstsShouldOverScroll = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldOverScroll, this.pstsShouldOverScroll)
        this.pstsIndicatorWidthFitText = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidthFitText, this.pstsIndicatorWidthFitText)
        this.pstsAverageWidth = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsAverageWidth, this.pstsAverageWidth)
        this.pstsScrollSelectedTabToCenter = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsScrollSelectedTabToCenter, this.pstsScrollSelectedTabToCenter)
        this.pstTabTextSize = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstTabTextSize, this.pstTabTextSize)
        this.pstsIndicatorHeight = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, this.pstsIndicatorHeight)
        this.pstsUnderlineHeight = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, this.pstsUnderlineHeight)
        this.pstsDividerPadding = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, this.pstsDividerPadding)
        this.pstsTabPaddingLeftRight = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, this.pstsTabPaddingLeftRight)
        this.pstsScrollOffset = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, this.pstsScrollOffset)
        this.pstsIndicatorPadding = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsIndicatorPadding, this.pstsIndicatorPadding)
        this.pstsIndicatorWidth = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, this.pstsIndicatorWidth)
        this.pstsIndicatorMarginBottom = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsIndicatorMarginBottom, this.pstsIndicatorMarginBottom)
        this.pstsIndicatorCorner = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsIndicatorCorner, this.pstsIndicatorCorner)
        this.pstTabTopPadding = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstTabTopPadding, this.pstTabTopPadding)
        this.pstTabBottomPadding = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstTabBottomPadding, this.pstTabBottomPadding)
        // Returns the TypedArray to the framework; it must not be read after this line.
        typedArray.recycle()
    }

    companion object {
        private var instance: PagerSlidingTabStripConfig? = null

        /**
         * Synchronized on the companion, so two threads calling first at once still get one shared
         * instance.
         */
        @Synchronized
        fun get(): PagerSlidingTabStripConfig {
            return getInstance()
        }

        /**
         * Not synchronized itself, so the lazy creation is guarded only when it is reached through
         * get().
         */
        private fun getInstance(): PagerSlidingTabStripConfig {
            if (instance == null) {
                instance = PagerSlidingTabStripConfig()
            }
            // The cast cannot fail, because the null case was filled just above.
            return instance as PagerSlidingTabStripConfig
        }

        /**
         * Replaces the shared instance, so later get() calls return the passed object instead of
         * building one.
         */
        private fun setInstance(pagerSlidingTabStripConfig: PagerSlidingTabStripConfig) {
            instance = pagerSlidingTabStripConfig
        }
    }
}
