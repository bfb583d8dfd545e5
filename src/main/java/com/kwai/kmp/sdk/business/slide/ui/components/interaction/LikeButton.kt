/*
 * Draws a like control for the current episode: an icon that switches between selected and normal
 * images, a one-shot Lottie animation over it, and the formatted like count below. The starting
 * like state and count come from the view model's current detail info, and fall back to unliked
 * and 0 when any link in that chain is null. A callback registered on the caller context refreshes
 * these values and may start the animation. Taps on the icon reach onClick only while no animation
 * is running.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.lottie.Lottie
import com.kwai.kcmp.compose.foundation.kcmp.text.KCMComposeTextWithString
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.fillMaxWidth
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.size
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.draw.alpha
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
import com.kwai.kmp.sdk.business.slide.tools.extensions.extendSize
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

@Composable
fun LikeButton(viewModel: SlideVideoPlayerViewModel, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // isPlaying starts false, so nothing animates on first composition. Only the update callback
    // sets it true, and the Lottie's dismiss sets it back to false.
    val isPlaying = remember { mutableStateOf(false) }
    // remember keeps these values across recompositions, so later changes in the view model reach
    // the UI only through the callback registered below.
    val isLike = remember { mutableStateOf(viewModel.currentDetailInfo?.photoInfo?.tubeEpisode?.isLike() ?: false) }
    var likeCount by remember { mutableStateOf(viewModel.currentDetailInfo?.photoInfo?.tubeEpisode?.likeCount ?: 0L) }
    // Re-reads the like state of the current episode; the animation only plays when requested and the caller is active.
    viewModel.callerContext.setUpdateLikeState {
        // Each null link falls back to unliked and a count of 0, the same defaults used for the
        // initial values.
        isLike.value = viewModel.currentDetailInfo?.photoInfo?.tubeEpisode?.isLike() ?: false
        likeCount = viewModel.currentDetailInfo?.photoInfo?.tubeEpisode?.likeCount ?: 0L
        isPlaying.value = it && viewModel.callerContext.isActive()
    }

    // The outer box is 65dp tall, with the 56dp icon area at the top and the count text aligned to
    // the bottom.
    Box(
        // Empty click handler so taps anywhere on the button area are consumed.
        modifier = Modifier.width(56.dp).height(65.dp).clickable { },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.size(56.dp).align(Alignment.TopCenter),
            contentAlignment = Alignment.TopStart,
        ) {
            // The animation file is picked from the already refreshed isLike, so liking plays the
            // like animation and unliking plays the unlike one.
            if (isPlaying.value) {
                Lottie(
                    uri = ResourceUri.commonAssets(if (isLike.value) "ksad_detail_right_button_like_anim_2.json" else "ksad_detail_right_button_unlike_anim_2.json"),
                    modifier = Modifier.extendSize(66.dp, 66.dp).align(Alignment.Center),
                    false,
                    onDismiss = { isPlaying.value = false },
                ) { }
            }
            // During playback the icon stays in the layout at alpha 0, so it keeps its size and
            // position. After dismissal it shows the new state.
            Image(
                uri = ResourceUri.commonAssets(if (isLike.value) "ksad_photo_like_button_2_selected.png" else "ksad_photo_like_button_2_normal.png"),
                modifier = Modifier.extendSize(66.dp, 66.dp).align(Alignment.Center).alpha(if (isPlaying.value) 0f else 1f).clickable {
                    // Ignoring taps during playback stops a second toggle from being sent before
                    // the current animation finishes.
                    if (!isPlaying.value) {
                        onClick()
                    }
                },
                fadeIn = false,
            )
        }
        // formatNumber turns the Long count into display text. The font size is given in dp units,
        // while the line height uses sp.
        KCMComposeTextWithString(
            text = formatNumber(likeCount),
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            fontSize = TextUnit(12f, TextUnitType.Dp),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            color = Color.White,
            style = TextStyle(
                shadow = Shadow(Color(0x4d000000), Offset(1f, 1f), 1f),
                fontWeight = FontWeight.Medium,
            ),
        )
    }
}
