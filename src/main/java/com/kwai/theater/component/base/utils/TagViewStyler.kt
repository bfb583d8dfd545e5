/*
 * Styles a TextView as a small rounded tag from server-provided tag data. The tag is chosen by
 * matching a scene string against the first entry with that scene, then picking its free or sales
 * detail. applyComprehensiveTag sets text, text colour and one of three backgrounds: a remote
 * image, a two-colour gradient or a solid colour. applySalesTagStyle and applyTagText draw bold,
 * shadowed text on a solid rounded background whose corner radius depends on the night theme. Each
 * styling helper hides the view when there is no text, and the Boolean results report whether a
 * tag was shown.
 */
@file:JvmName("TagViewStyler")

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
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo
import com.kwai.theater.framework.core.model.PurchasedInfo
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.model.TubeTagScene
import com.kwai.theater.utility.StringUtils2
import com.kwai.theater.utility.ViewUtils2

fun applyComprehensiveTag(
    tagDetail: ComprehensiveTagDetail,
    view: TextView?,
    enableStartEndColor: Boolean
): Boolean {
    // A null view returns false without touching anything, so callers cannot tell it apart from a
    // missing tag.
    view ?: return false

    val tagText = tagDetail.tagText ?: ""
    // Both null and empty tag text hide the view and return false; otherwise the view is made
    // visible before any background is set.
    if (TextUtils.isEmpty(tagText)) {
        view.visibility = View.GONE
        return false
    }
    view.visibility = View.VISIBLE
    view.text = tagText
    view.setTextColor(
        StringUtils2.parseColorOrDefault(
            tagDetail.tagColor,
            "#E6FFFFFF"
        )
    )

    // 渐变色
    val bgUrl: String = tagDetail.tagBgUrl ?: ""
    // A non-empty background URL takes priority over the colour fields; the image loads
    // asynchronously, so the method returns true before the background is applied.
    if (StringUtils2.isNotEmpty(bgUrl)) {
        Glide.with(view.context)
            .asBitmap()
            .load(bgUrl)
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(ViewUtils2.dp2px(view.context, 4f))
                    )
            )
            .into(object : CustomTarget<Bitmap?>() {
                override fun resourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    val bitmapDrawable = BitmapDrawable(view.resources, resource)
                    view.background = bitmapDrawable
                }

                // Clearing the load leaves the last bitmap background in place.
                override fun loadCleared(drawable: Drawable?) {
                }
            })
    } else if (enableStartEndColor) {
        val beginColor: String = tagDetail.tagStartColor ?: ""
        val endColor: String = tagDetail.tagEndColor ?: ""
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        val radius = ViewUtils2.dp2px(view.context, 4f).toFloat()
        // cornerRadii takes four x/y pairs, one pair per corner, so eight equal values give 4dp
        // rounding on every corner.
        gradientDrawable.cornerRadii =
            floatArrayOf(
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius
            )
        // Without parseable start and end colours, the gradient falls back to two fixed dark
        // colours running top-left to bottom-right.
        gradientDrawable.colors =
            intArrayOf(
                StringUtils2.parseColorOrDefault(
                    beginColor,
                    "#232120"
                ),
                StringUtils2.parseColorOrDefault(
                    endColor,
                    "#343232"
                )
            )
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
        view.background = gradientDrawable
    } else {
        // With neither an image nor gradient mode, only the start colour is used, as a solid fill
        // with a translucent white fallback.
        val beginColor: String = tagDetail.tagStartColor ?: ""
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setShape(GradientDrawable.RECTANGLE)
        val radius = ViewUtils2.dp2px(view.context, 4f).toFloat()
        gradientDrawable.cornerRadii =
            floatArrayOf(
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius
            )
        gradientDrawable.setColor(
            StringUtils2.parseColorOrDefault(
                beginColor,
                "#33FFFFFF"
            )
        )
        view.background = gradientDrawable
    }
    return true
}

fun bindTubeTag(
    tubeInfo: TubeInfo,
    tagTextView: TextView?,
    tagScene: String,
    isFreeScene: Boolean,
    enableStartEndColor: Boolean = false,
): Boolean {
    // Only the first entry whose scene equals tagScene is used.
    val targetInfo = tubeInfo.comprehensiveTagSceneInfos.find { tag -> tagScene == tag.tagScene }
    // When no entry matches, or the chosen free/sales detail is null, the view is left as it was
    // and false is returned.
    val applyComprehensiveTag = if (targetInfo != null) {
        val tagDetail = if (isFreeScene) {
            targetInfo.freeTag
        } else {
            targetInfo.salesTag
        }
        if (tagDetail != null) {
            applyComprehensiveTag(
                tagDetail,
                tagTextView,
                enableStartEndColor
            )
        } else {
            false
        }
    } else {
        false
    }
    return applyComprehensiveTag
}

fun bindPurchasedTag(
    tubeInfo: PurchasedInfo, tagTextView: TextView, @TubeTagScene tagScene: String
) {
    val comprehensiveTagSceneInfos = tubeInfo.comprehensiveTagSceneInfos
    // A missing list hides the view; a list with no matching scene passes null below, which also
    // hides it.
    if (comprehensiveTagSceneInfos == null) {
        tagTextView.visibility = View.GONE
        return
    }

    val salesTagInfo: ComprehensiveTagInfo? =
        comprehensiveTagSceneInfos.find { tagInfo -> tagScene == tagInfo.tagScene }
    applySalesTagStyle(salesTagInfo?.salesTag, tagTextView)
}

internal fun applySalesTagStyle(
    salesTagInfo: ComprehensiveTagDetail?,
    tagTextView: TextView
) {
    // Bold text and a shadow are applied even when the view ends up hidden.
    tagTextView.paint.isFakeBoldText = true
    tagTextView.setShadowLayer(2.0F, 1.0F, 1.0F, Color.parseColor("#1A000000"))
    val text: String =
        salesTagInfo?.tagText ?: ""
    if (TextUtils.isEmpty(text)) {
        tagTextView.visibility = View.GONE
    } else {
        tagTextView.text = text
        val startColor: String =
            salesTagInfo?.tagStartColor ?: ""
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // The corner radius is 6dp in the night theme and 4dp otherwise, before conversion to
        // pixels.
        val radius = ViewUtils2.dp2px(
            tagTextView.context,
            if (ThemeUtils.isNightTheme()) 6F else 4F
        ).toFloat()
        gradientDrawable.cornerRadii = floatArrayOf(
            radius,
            radius,
            radius,
            radius,
            radius,
            radius,
            radius,
            radius
        )
        gradientDrawable.setColor(
            StringUtils2.parseColorOrDefault(
                startColor,
                "#4D000000"
            )
        )
        tagTextView.background = gradientDrawable
        tagTextView.visibility = View.VISIBLE
    }
}

fun bindSalesTag(
    tubeInfo: TubeInfo,
    tagTextView: TextView,
    @TubeTagScene tagScene: String,
): Boolean {
    val comprehensiveTagSceneInfos = tubeInfo.comprehensiveTagSceneInfos
    if (comprehensiveTagSceneInfos == null) {
        tagTextView.visibility = View.GONE
        return false
    }

    val salesTagInfo: ComprehensiveTagInfo? =
        comprehensiveTagSceneInfos.find { tagInfo -> tagScene == tagInfo.tagScene }
    val salesTag = salesTagInfo?.salesTag
    applySalesTagStyle(salesTag, tagTextView)

    // Returns true exactly when applySalesTagStyle made the view visible, that is, when a sales
    // tag with non-empty text was found.
    return salesTag != null && StringUtils2.isNotEmpty(salesTag.tagText)
}

fun applyTagText(
    @TubeTagScene tagScene: String,
    text: String?,
    tagTextView: TextView,
): Boolean {
    tagTextView.paint.isFakeBoldText = true
    tagTextView.setShadowLayer(2.0F, 1.0F, 1.0F, Color.parseColor("#1A000000"))
    if (TextUtils.isEmpty(text)) {
        tagTextView.visibility = View.GONE
        return false
    } else {
        tagTextView.text = text
        val backgroundColor = ""
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // Only the "history" and "searchResult" scenes in the night theme get 6dp corners; for
        // example, "history" in the day theme gets 4dp.
        val enableRadius =
            (tagScene == "history" || tagScene == "searchResult") && ThemeUtils.isNightTheme()
        val radius = ViewUtils2.dp2px(tagTextView.context, if (enableRadius) 6F else 4F).toFloat()
        gradientDrawable.cornerRadii = floatArrayOf(
            radius,
            radius,
            radius,
            radius,
            radius,
            radius,
            radius,
            radius
        )
        gradientDrawable.setColor(
            StringUtils2.parseColorOrDefault(
                backgroundColor,
                "#4D000000"
            )
        )
        tagTextView.background = gradientDrawable
        tagTextView.visibility = View.VISIBLE
        return true
    }
}
