/*
 * Shows a one-line seek tip while the caller context's isShowSeekTip flag is true: the position
 * being sought, a thin divider image, then the dimmed total duration. seekProgress and
 * isShowSeekTip are collected as Compose state, so each new flow value recomposes the row.
 * videoDuration is read from the same caller context and scaled by the progress to get the
 * displayed position.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.text.KCMComposeTextWithString
import com.kwai.kcmp.compose.foundation.layout.Row
import com.kwai.kcmp.compose.foundation.layout.Spacer
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.draw.alpha
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.business.slide.tools.formatDuration
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

@Composable
public fun SeekTipComponent(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier,
): Unit {
    val callerContext = viewModel.callerContext
    val videoDuration = callerContext.videoDuration
    // Collecting with collectAsState subscribes this composable, so every progress update redraws
    // the position text.
    val seekProgress by callerContext.seekProgress.asStateFlow().collectAsState()
    val isShowSeekTip by callerContext.isShowSeekTip.asStateFlow().collectAsState()
    // When the flag is false nothing is emitted, so the row leaves the layout entirely rather than
    // being hidden.
    if (isShowSeekTip) {
        Row(
            modifier = modifier.height(30.dp).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Position the user is seeking to, derived from the progress fraction
            val seekPosition = videoDuration * seekProgress
            // The product is truncated by toLong before formatting, for example a duration of
            // 60000 with progress 0.25 gives 15000. The fixed 60dp width keeps the divider from
            // shifting as the text changes.
            KCMComposeTextWithString(
                seekPosition.toLong().formatDuration(),
                Modifier.width(60.dp),
                Color.White,
                TextUnit(21f, TextUnitType.Dp),
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.width(9.dp))
            Image(
                ResourceUri.commonAssets("ksad_video_seek_line.png"),
                Modifier.width(2.dp).height(14.dp),
                contentScale = "CONTAIN",
            )
            Spacer(Modifier.width(9.dp))
            // Half alpha sets the total duration apart from the brighter seek position.
            KCMComposeTextWithString(
                videoDuration.formatDuration(),
                Modifier.width(60.dp).alpha(0.5f),
                Color.White,
                TextUnit(21f, TextUnitType.Dp),
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
