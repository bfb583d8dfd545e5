/*
 * Draws a one-row seek tip: the time at the seek position, a small divider image, then the total
 * duration, dimmed. It reads the video duration and two state flows from the view model's caller
 * context. That context is cast to SlideVideoPlayerCallerContext, so any other type throws at
 * composition. Collecting the flows makes every new seekProgress or isShowSeekTip value recompose
 * this function. When the tip is hidden, nothing is emitted.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.text.KCMComposeTextWithString
import com.kwai.kcmp.compose.foundation.layout.Arrangement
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
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

@Composable
fun SeekTipComponent(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier
) {
    // Used twice: formatted directly for the total label, and multiplied by seekProgress for the
    // elapsed label.
    val totalDurationInMs = viewModel.callerContext.videoDuration
    // seekProgress is multiplied by the duration, so it is treated as a fraction of the whole
    // video rather than as a time.
    val seekProgress by (viewModel.callerContext as SlideVideoPlayerCallerContext).seekProgress.asStateFlow().collectAsState()
    val showSeekTip by (viewModel.callerContext as SlideVideoPlayerCallerContext).isShowSeekTip.asStateFlow().collectAsState()
    // When false, no row is composed at all, so the tip takes up no layout space.
    if(showSeekTip){
        Row(
            modifier = modifier
                .height(30.dp)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start, // 当前进度 | 分隔线 | 总时长
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 1. 当前进度 (Elapsed Time)
            // 按拖动进度计算显示时间
            val elapsedTimeText= formatDuration(
                (totalDurationInMs * seekProgress).toLong(),
            )
            // Shows the elapsed value computed above. For example, a duration of 120000 at
            // progress 0.5 gives 60000.0, which toLong truncates to 60000 before formatting. The
            // fixed 60dp width keeps the divider in place as the text length changes.
            KCMComposeTextWithString(
                text = elapsedTimeText,
                modifier = Modifier.width(60.dp),
                color = Color.White,
                fontSize = TextUnit(21f, TextUnitType.Dp),
                fontWeight = FontWeight.Bold,
            )
            // This gap and the one after the divider are both 9dp, so the 2×14dp divider sits
            // evenly between the labels.
            Spacer(Modifier.width(9.dp))

            // 2. 分隔线 (Seek Line)
            Image(
                ResourceUri.commonAssets("ksad_video_seek_line.png"),
                Modifier.width(2.dp).height(14.dp),
                resizeMode = "CONTAIN"
            )

            Spacer(Modifier.width(9.dp))
            // 3. 总时长 (Total Duration) - 半透明白色
            val totalTimeText = formatDuration(totalDurationInMs)
            // Same font and fixed width as the elapsed label, with alpha 0.5 so the total reads
            // weaker than the current position.
            KCMComposeTextWithString(
                text = totalTimeText,
                modifier = Modifier.width(60.dp).alpha(0.5f),
                color = Color.White,
                fontSize = TextUnit(21f, TextUnitType.Dp),
                fontWeight = FontWeight.Bold,
            )
        }
    }

}
