/*
 * Draws a full-screen error overlay for the slide video player, driven by two state flows on the
 * view model's caller context: the play error type and the landscape flag. Reading both before the
 * NONE check keeps them subscribed, so the overlay appears as soon as the error type changes.
 * Being offline or not, combined with orientation, picks the message, the top image, whether the
 * button shows and its label. Any visible button calls model.onRetryClick, whatever its label
 * says.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.border
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.image.ImageObjectFit
import com.kwai.kcmp.compose.foundation.kcmp.text.KCMComposeTextWithString
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.Column
import com.kwai.kcmp.compose.foundation.layout.Spacer
import com.kwai.kcmp.compose.foundation.layout.fillMaxSize
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.size
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.foundation.shape.RoundedCornerShape
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.unit.Dp
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kmp.sdk.business.slide.vm.PlayErrorType
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

@Composable
fun PlayErrorComponent(model: SlideVideoPlayerViewModel, modifier: Modifier = Modifier) {
    // The cast assumes the caller context is a SlideVideoPlayerCallerContext; any other type
    // throws ClassCastException here.
    val context = model.callerContext as SlideVideoPlayerCallerContext
    val playErrorType by context.playErrorType.asStateFlow().collectAsState()
    val isLandscape by context.isLandscape().asStateFlow().collectAsState()

    // Returning after the collectAsState calls keeps both subscriptions active while nothing is
    // drawn.
    if (playErrorType == PlayErrorType.NONE) {
        return
    }

    val isOffline = playErrorType == PlayErrorType.OFFLINE

    // Branches are checked in order, so offline with landscape matches the first case. Offline in
    // portrait gets the two-line text, and any other error gets the third or fourth text depending
    // on orientation.
    val message = when {
        isOffline && isLandscape -> "本集暂时无法观看，请观看其他剧集"
        isOffline -> "本集暂时无法播放\n请观看其他集"
        isLandscape -> "网络不给力，点击刷新试试"
        else -> "加载失败"
    }

    // The top image is shown only in portrait. Offline picks the offline asset, and every other
    // error type picks the generic one.
    val showTopImage = !isLandscape
    val topImageSrc = if (isOffline) "detail_play_offline.png" else "detail_play_error.png"
    // The button is hidden only for offline in portrait; the other three combinations show it.
    val showButton = !(isOffline && !isLandscape)
    val buttonText = if (isOffline && isLandscape) "去观看" else "刷新"

    Box(modifier = modifier
        .fillMaxSize()
        .background(Color(0xFF141414)), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            if (showTopImage) {
                Image(
                    resource = ResourceUri.commonAssets(topImageSrc),
                    modifier = Modifier.size(Dp(96f)),
                    contentScale = ImageObjectFit.CONTAIN.toString())
                // This spacer exists only when the image does, so landscape text sits at the top
                // of the centered column.
                Spacer(Modifier.height(Dp(18f)))
            }

            KCMComposeTextWithString(
                message,
                color = Color(0xFFFFFFFF),
                fontSize = TextUnit(if (isLandscape) 15 else 16, TextUnitType.Dp),
                fontWeight = FontWeight.Medium
            )

            if (showButton) {
                Spacer(Modifier.height(Dp(20f)))
                // The fill matches the overlay colour, so only the half-transparent white 1dp
                // border outlines the button.
                Box(modifier = Modifier
                    .width(Dp(72f))
                    .height(Dp(36f))
                    .background(Color(0xFF141414), RoundedCornerShape(Dp(10f)))
                    .border(Dp(1f), Color(0x80FFFFFF), RoundedCornerShape(Dp(10f)))
                    .clickable { model.onRetryClick() }, contentAlignment = Alignment.Center) {
                    KCMComposeTextWithString(
                        buttonText,
                        color = Color(0xFFFFFFFF),
                        fontSize = TextUnit(14, TextUnitType.Dp),
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
