/*
 * Renders a tappable 56x65 dp share control for the current video, with an icon pinned to the top
 * of one box and a caption pinned to its bottom. It reads the share count from the view model's
 * current detail info and a flag from KMPConfigManager. Together these choose between a formatted
 * count and the fixed label "分享". Taps are forwarded to the caller's onClick, and the component
 * keeps no state of its own.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.interaction

import androidx.compose.runtime.Composable
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.text.KCMComposeTextWithString
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.fillMaxWidth
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.size
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.graphics.Shadow
import com.kwai.kcmp.compose.ui.text.TextStyle
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.text.style.TextAlign
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kcmp.compose.ui.unit.sp
import com.kwai.kmp.sdk.business.slide.tools.formatNumber
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.components.config.KMPConfigManager

/**
 * 分享按钮
 * 显示分享图标和分享数量文本
 *
 * @param viewModel 视频播放ViewModel
 * @param onClick 点击回调
 * @param modifier Modifier
 */
@Composable
internal fun ShareButton(
    viewModel: SlideVideoPlayerViewModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val currentPhoto = viewModel.currentDetailInfo
    // A null anywhere in the chain, such as no current detail or no share info, falls back to 0L,
    // which the caption treats the same as a real zero count.
    val shareCount = currentPhoto?.shareInfo?.shareCount ?: 0L
    // When this flag is true, the caption is always the fixed label, whatever the count.
    val shareShowStyleExp = KMPConfigManager.shareShowStyleExp

    // The whole box, caption included, is the tap target, not just the icon.
    Box(
        modifier = modifier
            .width(56.dp)
            .height(65.dp)
            .clickable(onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            uri = ResourceUri.commonAssets("share_icon.png"),
            modifier = Modifier.size(56.dp).align(Alignment.TopCenter),
            fadeIn = false,
        )

        // Example: a count of 0 shows "分享"; a count of 1234 with the flag off shows
        // formatNumber(1234); the same count with the flag on shows "分享". Font size is given in Dp
        // units while the line height is in sp.
        KCMComposeTextWithString(
            text =
                if (
                    shareCount != 0L && !shareShowStyleExp
                ) {
                    formatNumber(shareCount)
                } else {
                    "分享"
                },
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            color = Color.White,
            fontSize = TextUnit(12f, TextUnitType.Dp),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            style =
                TextStyle(
                    shadow = Shadow(
                        color = Color(0x4D000000),
                        offset = Offset(1f, 1f),
                        blurRadius = 1f,
                    ),
                    fontWeight = FontWeight.Medium,
                ),
        )
    }
}
