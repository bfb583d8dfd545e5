package com.kuaishou.novel.read.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The reader's bottom banner slot (`banner_ad_view` of the reader layout): the container that the
 * banner ad is placed in, painted with the page's background colour by the reading views.
 */
class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
