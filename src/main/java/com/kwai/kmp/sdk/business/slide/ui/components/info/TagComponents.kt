/*
 * Stateless Compose tag chips for the slide info area. Most draw a 20dp-high pill with 4dp rounded
 * corners and bold, near-white 12-unit text with a faint offset shadow; AITubeTag shows only a
 * fixed asset image. Four of the tags use the same translucent white fill. HotBoardTag layers a
 * cover-scaled image under an icon, text and arrow row, and MarketingTag picks its background from
 * the fields of IComprehensiveTagDetail. No state is shared. Each function adds its own height and
 * background after the caller's modifier.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import androidx.compose.runtime.Composable
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.text.KCMComposeTextWithString
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.Row
import com.kwai.kcmp.compose.foundation.layout.Spacer
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.foundation.shape.RoundedCornerShape
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.draw.clip
import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.graphics.Brush
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.graphics.Shadow
import com.kwai.kcmp.compose.ui.text.TextStyle
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.business.slide.tools.ColorUtils
import com.kwai.kmp.sdk.models.IComprehensiveTagDetail

/**
 * 通用标签组件库
 */

/**
 * 分类标签
 */
@Composable
fun CategoryTag(
    text: String,
    modifier: Modifier = Modifier
) {
    // The background comes before the padding in the chain, so the fill covers the 6dp side insets
    // too. Swapping the two calls would shrink the fill to the text's width.
    Box(
        modifier = modifier
            .height(20.dp)
            .background(
                color = Color.White.copy(alpha = 0.15f),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text is sized with TextUnitType.Dp, not sp. The shadow is a 1px, 1px offset with a
        // 2px blur in a mostly transparent black, and every tag in this file repeats it.
        KCMComposeTextWithString(
            text = text,
            fontSize = TextUnit(12f, TextUnitType.Dp),
            fontWeight = FontWeight.Bold,
            color = Color(0xE6FFFFFF),
            style = TextStyle(shadow = Shadow(color = Color(0x1A000000), offset = Offset(1f, 1f), blurRadius = 2f))
        )
    }
}

/**
 * 标签：AI 提示图片
 */
@Composable
fun AITubeTag(modifier: Modifier = Modifier) {
    // The width and height are appended after the caller's modifier, so this asset always gets a
    // fixed 153dp × 18dp slot.
    Image(
        drawableResId = ResourceUri.commonAssets("ai_tip.png"),
        modifier = modifier.width(153.dp).height(18.dp)
    )
}

/**
 * 标签：热度值标签
 */
@Composable
fun HotHeatTag(
    heatValue: String,
    modifier: Modifier = Modifier
) {
    // Left-aligned and vertically centred, with 4dp side padding instead of 6dp, because an icon
    // leads the text.
    Row(
        modifier = modifier
            .height(20.dp)
            .background(
                color = Color.White.copy(alpha = 0.15f),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fire icon is a local asset. It does not change with the data.
        Image(
            drawableResId = ResourceUri.commonAssets("hot_board_white_grey_fire.png"),
            modifier = Modifier
                .width(14.dp)
                .height(14.dp)
        )
        
        // A 2dp gap separates the icon from the heat text.
        Spacer(modifier = Modifier.width(2.dp))
        
        KCMComposeTextWithString(
            text = heatValue,
            fontSize = TextUnit(12f, TextUnitType.Dp),
            fontWeight = FontWeight.Bold,
            color = Color(0xE6FFFFFF),
            style = TextStyle(shadow = Shadow(color = Color(0x1A000000), offset = Offset(1f, 1f), blurRadius = 2f))
        )
    }
}

/**
 * 热榜标签
 */
@Composable
fun HotBoardTag(
    icon: String?,
    text: String,
    modifier: Modifier = Modifier
) {
    // The Box has a translucent fill and a clip, but no padding. This lets the background image
    // below reach the edges, and the inner Row supplies the padding instead.
    Box(
        modifier = modifier
            .height(20.dp)
            .background(
                color = Color(0x33FFFFFF),
                shape = RoundedCornerShape(4.dp)
            )
            .clip(RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize sizes the image to the Box after the Row has measured it, so the image
        // never affects the tag's width. COVER fills the pill and crops any overflow.
        Image(
            drawableResId = ResourceUri.commonAssets("bottom_area_hot_board_bg.png"),
            contentScale = "COVER",
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(4.dp))
        )

        Row(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .height(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null or empty icon falls back to the bundled fire asset. Any other value is loaded
            // as a URL.
            Image(
                drawableResId = if (icon.isNullOrEmpty()) ResourceUri.commonAssets("hot_board_white_grey_fire.png") else ResourceUri.fromUrl(icon),
                modifier = Modifier
                    .width(14.dp)
                    .height(14.dp)
            )

            Spacer(modifier = Modifier.width(2.dp))

            // maxLines = 1 keeps long board names on one line inside the fixed 20dp height.
            KCMComposeTextWithString(
                text = text,
                fontSize = TextUnit(12f, TextUnitType.Dp),
                fontWeight = FontWeight.Bold,
                color = Color(0xE6FFFFFF),
                maxLines = 1,
                style = TextStyle(shadow = Shadow(color = Color(0x1A000000), offset = Offset(1f, 1f), blurRadius = 2f))
            )

            Spacer(modifier = Modifier.width(2.dp))

            // A trailing 12dp arrow sits 2dp after the text.
            Image(
                drawableResId = ResourceUri.commonAssets("hot_board_white_right_arrow.png"),
                modifier = Modifier
                    .width(12.dp)
                    .height(12.dp)
            )
        }
    }
}

/**
 * 演员标签
 */
@Composable
fun ActorTag(
    actorName: String,
    modifier: Modifier = Modifier
) {
    // The layout and styling match CategoryTag; only the parameter name differs.
    Box(
        modifier = modifier
            .height(20.dp)
            .background(
                color = Color.White.copy(alpha = 0.15f),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        KCMComposeTextWithString(
            text = actorName,
            fontSize = TextUnit(12f, TextUnitType.Dp),
            fontWeight = FontWeight.Bold,
            color = Color(0xE6FFFFFF),
            style = TextStyle(shadow = Shadow(color = Color(0x1A000000), offset = Offset(1f, 1f), blurRadius = 2f))
        )
    }
}

/**
 * 营销标签
 */
@Composable
fun MarketingTag(
    tagDetail: IComprehensiveTagDetail,
    modifier: Modifier = Modifier
) {
    // A null tagText makes the tag draw nothing at all. An empty string still draws an empty pill.
    val tagText = tagDetail.tagText ?: return
    
    // 解析文字颜色
    val textColor = ColorUtils.parseColor(tagDetail.tagColor, 0xE6FFFFFF)
    
    // 不同类型的渐变背景
    val gradientBrush = when (tagDetail.tagType) {
        // Tag types 108, 109 and 110 each map to a fixed linear gradient between the same start
        // and end offsets. Any other type gets no gradient.
        108 -> Brush.linearGradient(
            colors = listOf(
                Color(0xFFFF711D),
                Color(0xFFFF711D),
                Color(0xFFFF7230),
                Color(0xFFFFB56C)
            ),
            start = Offset(0f, 0f),
            end = Offset(1f, 1f)
        )
        
        109 -> Brush.linearGradient(
            colors = listOf(
                Color(0xFF8A2BE2),
                Color(0xFF5B0FA8)
            ),
            start = Offset(0f, 0f),
            end = Offset(1f, 1f)
        )

        110 -> Brush.linearGradient(
            colors = listOf(
                Color(0xFF82EDB2),
                Color(0xFF14BA92),
                Color(0xFF14BA92)
            ),
            start = Offset(0f, 0f),
            end = Offset(1f, 1f)
        )
        
        else -> {
            // A null brush sends the background choice below on to the background URL, or else to
            // the start and end colours.
            null
        }
    }
    
    // An empty URL counts as missing, so it neither clips the box nor loads an image.
    val tagBgUrl = tagDetail.tagBgUrl?.takeIf { it.isNotEmpty() }

    Box(
        modifier = modifier
            .height(20.dp)
            .let { mod ->
                when {
                    // The brush is painted inside the 4dp rounded shape.
                    gradientBrush != null -> {
                        mod.background(
                            brush = gradientBrush,
                            shape = RoundedCornerShape(4.dp)
                        )
                    }
                    // With a URL, the box is only clipped and gets no fill, because the image
                    // supplies the visuals.
                    tagBgUrl != null -> {
                        mod.clip(RoundedCornerShape(4.dp))
                    }
                    else -> {
                        // 0x33FFFFFF is the fallback passed to ColorUtils.parseColor for the
                        // solid-fill case.
                        val startColor = ColorUtils.parseColor(tagDetail.tagStartColor, 0x33FFFFFF)
                        // An end colour is parsed only when tagEndColor is non-empty. A null or
                        // empty value leads to a solid fill.
                        val endColor = tagDetail.tagEndColor?.takeIf { it.isNotEmpty() }?.let {
                            ColorUtils.parseColor(it, 0x343232FF)
                        }
                        
                        if (endColor != null) {
                            // The start colour is parsed again here with a different fallback. A
                            // missing start colour therefore gives different defaults in the
                            // gradient case and the solid case.
                            val modifiedStartColor = ColorUtils.parseColor(tagDetail.tagStartColor, 0x232120FF)
                            mod.background(
                                brush = Brush.linearGradient(
                                    colors = listOf(Color(modifiedStartColor), Color(endColor)),
                                    start = Offset(0f, 0f),
                                    end = Offset(1f, 1f)
                                ),
                                shape = RoundedCornerShape(4.dp)
                            )
                        } else {
                            // With no end colour, the pill is a single solid colour from the start
                            // value.
                            mod.background(
                                color = Color(startColor),
                                shape = RoundedCornerShape(4.dp)
                            )
                        }
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // As the first child, the image draws behind the text and fills the box from edge to edge.
        if (tagBgUrl != null) {
            Image(
                drawableResId = ResourceUri.fromUrl(tagBgUrl),
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = "COVER"
            )
        }

        // The padding sits on the text rather than on the Box. This keeps the background image
        // full-width while the text stays inset by 6dp.
        KCMComposeTextWithString(
            text = tagText,
            fontSize = TextUnit(12f, TextUnitType.Dp),
            fontWeight = FontWeight.Bold,
            color = Color(textColor),
            modifier = Modifier
                .padding(horizontal = 6.dp)
                .align(Alignment.Center),
            style = TextStyle(shadow = Shadow(color = Color(0x1A000000), offset = Offset(1f, 1f), blurRadius = 2f))
        )
    }
}

/**
 * 标签：喜爱度评分标签
 */
@Composable
fun ScoreTag(
    score: Double,
    modifier: Modifier = Modifier
) {
    // The container matches CategoryTag and ActorTag: a translucent fill, 6dp side padding and
    // centred content.
    Box(
        modifier = modifier
            .height(20.dp)
            .background(
                color = Color.White.copy(alpha = 0.15f),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // The Double is turned into text by Kotlin's default toString. For example, 8.5 becomes
        // "喜爱度评分8.5" and 9.0 becomes "喜爱度评分9.0", so whole numbers keep their ".0".
        KCMComposeTextWithString(
            text = "喜爱度评分$score",
            fontSize = TextUnit(12f, TextUnitType.Dp),
            fontWeight = FontWeight.Bold,
            color = Color(0xE6FFFFFF),
            style = TextStyle(shadow = Shadow(color = Color(0x1A000000), offset = Offset(1f, 1f), blurRadius = 2f))
        )
    }
}
