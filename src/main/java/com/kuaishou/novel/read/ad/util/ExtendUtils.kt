/*
 * Fills a LinearLayout with the text pieces and optional arrow of one ad line, based on the
 * AdStrategyModel type: a coin line, a countdown line or a free line. Colours and the arrow
 * drawable come from the three helper functions below. Each helper reads the current reader skin
 * from ReaderSharedPrefUtils on every call, so a rebuilt line follows the active skin. Each call
 * clears the layout first, so calling it again refreshes the line in place.
 */
package com.kuaishou.novel.read.ad.util

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kuaishou.novel.read.ad.model.AdStrategyTitle
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.utility.TextUtils
import com.kwai.theater.utility.ViewUtils

/**
 * 广告行内气泡
 * 第二段文字使用强调色
 */
fun LinearLayout.assembleAdTextV2(
    adStrategy: AdStrategy,
    model: AdStrategyModel?,
) {
    // A null model or an empty textList returns early, leaving the layout's visibility and
    // children exactly as before.
    if (model == null) {
        return
    }
    if (model.textList.isEmpty()) {
        return
    }
    // The layout is made visible and emptied before building; a branch below may switch it to
    // INVISIBLE, which keeps its layout space but shows nothing.
    visibility = View.VISIBLE
    removeAllViews()

    if (model.type == NovelAdStyle.COIN.type) { // 积分行
        val onAppDelegate = ReaderConfig.getDelegate(OnAppDelegate::class.java)
        // A missing OnAppDelegate counts the same as logged out, so the coin line stays hidden.
        if (onAppDelegate == null || !onAppDelegate.isLogin()) {
            visibility = View.INVISIBLE
        } else {
            model.textList?.forEachIndexed { index, it ->
                addView(TextView(context).apply {
                    // The new ad style prefers textV2 and falls back to text when textV2 is empty.
                    text = if (UI2.isNewAdStyle() && !TextUtils.isEmpty(it.textV2)) {
                        it.textV2
                    } else {
                        it.text
                    }
                    // Index 1 gets the accent colour; the other indices get the skin text colour,
                    // for example "#B2362000" for index 0 on the yellow skin.
                    setTextColor(Color.parseColor(getAdLineTextColor(index)))
                    textSize = it.fontSize.toFloat()
                    paint.isFakeBoldText = true
                    // Only the second piece gets 1dp horizontal padding, which separates the
                    // accent text from its neighbours.
                    if (index == 1) setPadding(ViewUtils.dip2px(context, 1f), 0, ViewUtils.dip2px(context, 1f), 0)
                })
            }

            addView(ImageView(context).apply {
                setImageDrawable(ContextCompat.getDrawable(context, getArrowRes()))
                layoutParams = LinearLayout.LayoutParams(ViewUtils.dip2px(context, 12f),
                    ViewUtils.dip2px(context, 12f))
            })
        }
    } else if (model.type == NovelAdStyle.COUNTDOWN.type) { //倒计时行

        // 倒计时
        if (adStrategy.delayTime > 0) {
            model.textList?.forEachIndexed { index, it ->
                addView(TextView(context).apply {
                    // The delay is prefixed to each piece's text, so a delayTime of 5 and a text
                    // of "s" show "5s".
                    text = "${adStrategy.delayTime}${it.text}"
                    setTextColor(Color.parseColor(getAdLineCountDownTextColor()))
                    textSize = it.fontSize.toFloat()
                    paint.isFakeBoldText = true
                })
            }
        } else {
            // Once the delay reaches zero or below, the countdown line is hidden but keeps its
            // space.
            visibility = View.INVISIBLE
        }
    } else if (model.type == NovelAdStyle.FREE.type) {  // 按普通行
        model.textList?.forEachIndexed { index, it ->
            addView(TextView(context).apply {
                text = it.text
                setTextColor(Color.parseColor(getAdLineTextColor(index)))
                textSize = it.fontSize.toFloat()
                paint.isFakeBoldText = true
                if (index == 1) setPadding(ViewUtils.dip2px(context, 1f), 0, ViewUtils.dip2px(context, 1f), 0)
            })
        }

        // 箭头
        addView(ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, getArrowRes()))
            layoutParams = LinearLayout.LayoutParams(ViewUtils.dip2px(context, 12f),
                ViewUtils.dip2px(context, 12f))
        })

    }
}

/**
 * Returns an #AARRGGBB string for Color.parseColor; the night skin uses white text, and any
 * unknown skin falls to the else colour.
 */
fun getAdLineCountDownTextColor(): String {
    return when (ReaderSharedPrefUtils.getInstance().skin) {
        SkinType.yellow.type -> {
            "#66362000"
        }
        SkinType.green.type -> {
            "#66050800"
        }
        SkinType.blue.type -> {
            "#66001017"
        }
        SkinType.night.type -> {
            "#33FFFFFF"
        }
        else -> {
            "#66080808"
        }
    }
}

fun getAdLineTextColor(index: Int): String {
    // The accent colour ignores the skin and depends only on whether the new ad style is on.
    if (index == 1) {
        // 强调色
        return if (UI2.isNewAdStyle()) "#FF5656" else "#FF7600"
    }

    return when (ReaderSharedPrefUtils.getInstance().skin) {
        SkinType.yellow.type -> {
            "#B2362000"
        }
        SkinType.green.type -> {
            "#B2050800"
        }
        SkinType.blue.type -> {
            "#B2001017"
        }
        SkinType.night.type -> {
            "#99FFFFFF"
        }
        else -> {
            "#B2080808"
        }
    }
}

/**
 * Picks the arrow drawable that matches the skin; any skin not listed uses the white arrow.
 */
fun getArrowRes(): Int {
    return when (ReaderSharedPrefUtils.getInstance().skin) {
        SkinType.yellow.type -> {
            R.drawable.novel_ad_line_yellow_arrow
        }
        SkinType.green.type -> {
            R.drawable.novel_ad_line_green_arrow
        }
        SkinType.blue.type -> {
            R.drawable.novel_ad_line_blue_arrow
        }
        SkinType.night.type -> {
            R.drawable.novel_ad_line_night_arrow
        }
        else -> {
            R.drawable.novel_ad_line_white_arrow
        }
    }
}
