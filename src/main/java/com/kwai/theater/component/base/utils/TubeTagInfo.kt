/*
 * Fills a tag TextView with text and a rounded background taken from a tube's tag data for one
 * scene. The scene-based functions pick the first tag info whose scene matches, take its free or
 * sales detail, and pass it to a detail binder; empty tag text hides the view. The draw-page
 * detail binder picks a background in a fixed order: a drawable resource chosen by tag type, then
 * an image loaded from a URL, then a solid or gradient color. It shares the weak per-view request
 * map with its image callback, so only the most recent bind of a view may set the loaded bitmap.
 */
package com.kwai.theater.component.base.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop
import com.kwad.sdk.glide.request.RequestOptions
import com.kwad.sdk.glide.request.target.CustomTarget
import com.kwad.sdk.glide.request.transition.Transition
import com.kwai.theater.component.base.R
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail
import com.kwai.theater.framework.core.model.PurchasedInfo
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.model.TubeTagScene
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.ViewUtils
import java.util.WeakHashMap

// The latest background request for each view, so an older image result does not replace a newer binding.
private val tubeTagBgRequests = WeakHashMap<View, Any>()

/**
 * 查找对应场景下的免费或销售标签，并填充到控件上
 * @return 是否成功显示数据
 */
fun bindDrawPageTubeTag(
    tubeInfo: TubeInfo,
    view: TextView?,
    tagScene: String,
    isFree: Boolean,
    useGradient: Boolean = false
): Boolean {
    // Returns false without touching the view when no scene matches or the chosen free or sales
    // detail is null, so the view keeps its previous visibility and content.
    val tag = tubeInfo.comprehensiveTagSceneInfos.find { tagScene == it.tagScene }
    val detail = if (isFree) tag?.freeTag else tag?.salesTag
    if (detail != null) {
        return bindDrawPageTubeTag(detail, view, useGradient)
    }
    return false
}

/**
 * 设置TextView背景为半透明的圆角矩形，内容默认为白色文字
 */
fun bindHomePageTubeTag(tagDetail: ComprehensiveTagDetail, view: TextView?) {
    // A null view makes this a no-op.
    val view = view ?: return

    val text = tagDetail.tagText ?: ""
    // Null or empty tagText hides the view and leaves its old text and background in place.
    if (TextUtils.isEmpty(text)) {
        view.visibility = View.GONE
        return
    }

    view.text = text
    // White is passed as the fallback color for tagColor.
    view.setTextColor(
        StringUtil.getSafeColor(
            tagDetail.tagColor,
            "#FFFFFF"
        )
    )

    val startColor = tagDetail.tagStartColor ?: ""
    val drawable =
        GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    // All eight cornerRadii entries are x/y pairs for the four corners, so every corner gets the
    // same 4 dp radius, for example about 8 px at density 2.
    val radius = ViewUtils.dip2px(view.context, 4f).toFloat()
    drawable.cornerRadii = floatArrayOf(
        radius, radius,
        radius, radius,
        radius, radius,
        radius, radius
    )
    drawable.setColor(StringUtil.getSafeColor(startColor, "#33FFFFFF"))
    view.background = drawable
    view.visibility = View.VISIBLE
}

/**
 * 查找对应场景下的销售标签，并填充到控件上
 */
fun bindPurchasedInfoTag(
    tubeInfo: PurchasedInfo,
    tagTextView: TextView,
    @TubeTagScene tagScene: String
) {
    val infoList = tubeInfo.comprehensiveTagSceneInfos
    // A null list hides the view here, while an empty list reaches bindTagInfo with a null tag and
    // is hidden there.
    if (infoList == null) {
        tagTextView.visibility = View.GONE
        return
    }

    // Only the first entry with a matching scene is used; later duplicates are ignored.
    val tag = infoList.filter { it.tagScene == tagScene }.firstOrNull()
    bindTagInfo(tag?.salesTag, tagTextView)
}

/**
 * 设置TextView背景为半透明的圆角矩形，文字加粗并添加黑色阴影
 */
private fun bindTagInfo(detail: ComprehensiveTagDetail?, view: TextView) {
    // Bold text and the shadow are applied before the empty check, so a hidden view still carries
    // them when it is reused.
    val tagPaint = view.paint
    tagPaint.isFakeBoldText = true
    view.setShadowLayer(2f, 1f, 1f, Color.parseColor("#1A000000"))
    val text = detail?.tagText ?: ""
    if (TextUtils.isEmpty(text)) {
        view.visibility = View.GONE
        return
    }
    view.text = text
    val startColor = detail?.tagStartColor ?: ""
    val drawable =
        GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    val radius = ViewUtils.dip2px(view.context, 4f).toFloat()
    drawable.cornerRadii = floatArrayOf(
        radius, radius,
        radius, radius,
        radius, radius,
        radius, radius
    )
    // Translucent black is the fallback background color when tagStartColor cannot be used.
    drawable.setColor(StringUtil.getSafeColor(startColor, "#4D000000"))
    view.background = drawable
    view.visibility = View.VISIBLE
}

/**
 * 设置TextView背景为半透明的圆角矩形，文字加粗并添加黑色阴影
 */
fun bindTagInfo2(text: String?, tagTextView: TextView): Boolean {
    val tagPaint = tagTextView.paint
    tagPaint.isFakeBoldText = true
    tagTextView.setShadowLayer(2f, 1f, 1f, Color.parseColor("#1A000000"))
    // TextUtils.isEmpty treats both null and "" as empty, and the function then returns false.
    if (TextUtils.isEmpty(text)) {
        tagTextView.visibility = View.GONE
        return false
    }
    tagTextView.text = text
    val drawable =
        GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    val radius = ViewUtils.dip2px(tagTextView.context, 4f).toFloat()
    drawable.cornerRadii = floatArrayOf(
        radius, radius,
        radius, radius,
        radius, radius,
        radius, radius
    )
    drawable.setColor(StringUtil.getSafeColor("", "#4D000000"))
    tagTextView.background = drawable
    tagTextView.visibility = View.VISIBLE

    return true
}

/**
 * 查找对应场景下的标签，并填充到控件上
 * @return 是否成功显示数据
 */
fun bindTubeTag(tubeInfo: TubeInfo, tagTextView: TextView, @TubeTagScene tagScene: String): Boolean {
    val infoList = tubeInfo.comprehensiveTagSceneInfos
    if (infoList == null) {
        tagTextView.visibility = View.GONE
        return false
    }

    val tag = infoList.filter { it.tagScene == tagScene }.firstOrNull()
    val detail = tag?.salesTag
    bindTagInfo(detail, tagTextView)
    // True only when a sales detail exists and its text is not empty, which is the case where
    // bindTagInfo made the view visible.
    return detail != null && StringUtil.isNotEmpty(detail.tagText)
}

/**
 * 按标签类型、背景图或背景色设置TextView的背景，文字颜色默认为带透明度的白色
 * @return 是否成功显示数据
 */
fun bindDrawPageTubeTag(
    tagDetail: ComprehensiveTagDetail,
    view: TextView?,
    useGradient: Boolean = false
): Boolean {
    val view = view ?: return false
    // A fresh token is stored for the view before any early return, so even a call that hides the
    // view or sets a resource background makes any pending image load from an earlier call stale.
    val bgRequest = Any()
    tubeTagBgRequests[view] = bgRequest

    val text = tagDetail.tagText ?: ""
    if (TextUtils.isEmpty(text)) {
        view.visibility = View.GONE
        return false
    }
    view.visibility = View.VISIBLE
    view.text = text
    view.setTextColor(
        StringUtil.getSafeColor(
            tagDetail.tagColor,
            "#E6FFFFFF"
        )
    )
    // For any tagType other than the three listed, res stays 0 and the code falls through to the
    // URL or color branches.
    var res = 0
    when (tagDetail.tagType) {
        108 -> {
            // 热剧标签
            res = R.drawable.bg_sales_tag_hot_feed
        }

        110 -> {
            // 新剧标签
            res = R.drawable.bg_sales_tag_new_feed
        }

        109 -> {
            // 独家标签
            res = R.drawable.bg_sales_tag_exclusive_feed
        }
    }
    // A matched tag type takes priority over bgUrl and the colors.
    if (res != 0) {
        view.setBackgroundResource(res)
        return true
    }
    val bgUrl = tagDetail.tagBgUrl ?: ""
    // The function returns true at once while the image is still loading, and the view keeps its
    // old background until the bitmap arrives.
    if (StringUtil.isNotEmpty(bgUrl)) {
        // 加载背景url
        Glide.with(view.context).asBitmap().load(bgUrl)
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(ViewUtils.dip2px(view.context, 4f))
                )
            )
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // This identity check drops stale results. For example, bind A starts a load,
                    // bind B on the same view replaces the token, and A's bitmap is then ignored
                    // when it arrives.
                    if (tubeTagBgRequests[view] !== bgRequest) return
                    view.background = BitmapDrawable(view.resources, resource)
                }

                // Nothing is done on clear, so the bitmap drawable that was already set stays on
                // the view.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    } else {
        // Without useGradient, the background is a single solid color with translucent white as
        // the fallback.
        if (!useGradient) {
            val startColor = tagDetail.tagStartColor ?: ""
            val drawable =
                GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            val radius = ViewUtils.dip2px(view.context, 4f).toFloat()
            drawable.cornerRadii = floatArrayOf(
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
            )
            drawable.setColor(StringUtil.getSafeColor(startColor, "#33FFFFFF"))
            view.background = drawable
            return true
        }
        val startColor = tagDetail.tagStartColor ?: ""
        val endColor = tagDetail.tagEndColor ?: ""
        val drawable =
            GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        val radius = ViewUtils.dip2px(view.context, 4f).toFloat()
        drawable.cornerRadii = floatArrayOf(
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius
        )
        // This is a two-stop linear gradient from top-left to bottom-right, and each stop falls
        // back to its own dark grey on its own.
        drawable.colors = intArrayOf(
            StringUtil.getSafeColor(startColor, "#232120"),
            StringUtil.getSafeColor(endColor, "#343232")
        )
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        drawable.orientation = GradientDrawable.Orientation.TL_BR
        view.background = drawable
    }
    return true
}
