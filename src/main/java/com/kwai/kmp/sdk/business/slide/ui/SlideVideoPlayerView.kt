/*
 * Builds the full-screen slide video player by stacking overlays in one Box over a black
 * background: the player surface, a top mask image, an animated title bar, control buttons, error
 * and seek-tip overlays, a bottom info and interaction panel, a landscape entrance button and a
 * speed indicator. Every overlay is handed the same view model. Their visibility is driven by
 * boolean flags collected as Compose state from the view model's caller context, so a change to
 * any flag recomposes this tree.
 */
package com.kwai.kmp.sdk.business.slide.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.kwai.kcmp.compose.animation.AnimatedVisibility
import com.kwai.kcmp.compose.animation.core.animateFloatAsState
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.view.View
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.fillMaxSize
import com.kwai.kcmp.compose.foundation.layout.fillMaxWidth
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.offset
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.draw.alpha
import com.kwai.kcmp.compose.ui.graphics.Brush
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.layout.onGloballyPositioned
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.business.slide.ui.components.info.VideoInfoComponent
import com.kwai.kmp.sdk.business.slide.ui.components.interaction.InteractionButtonsComponent
import com.kwai.kmp.sdk.business.slide.ui.components.player.LandscapeEntranceButton
import com.kwai.kmp.sdk.business.slide.ui.components.player.PlayErrorComponent
import com.kwai.kmp.sdk.business.slide.ui.components.player.SeekTipComponent
import com.kwai.kmp.sdk.business.slide.ui.components.player.SpeedIndicatorComponent
import com.kwai.kmp.sdk.business.slide.ui.components.player.VideoControlButtonComponent
import com.kwai.kmp.sdk.business.slide.ui.components.player.VideoPlayerComponent
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

/**
 * 视频播放主容器 View，叠加播放器、控制按钮、错误提示与 Info/Action 组件。
 */
@Composable
fun SlideVideoPlayerView(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier,
) {
    // All flags come from this single caller context; most are read through asStateFlow(), while
    // isPlaying is collected directly.
    val callerContext = viewModel.callerContext
    val isClearScreen by callerContext.isClearScreen().asStateFlow().collectAsState()
    val isShowingBottomDialog by callerContext.isShowingBottomDialog().asStateFlow().collectAsState()
    val isLongPressSpeeding by callerContext.isLongPressSpeeding().asStateFlow().collectAsState()
    val isScaleDown by callerContext.isScaleDown().asStateFlow().collectAsState()
    val isShowSeekTip by callerContext.isShowSeekTip().asStateFlow().collectAsState()
    val isPlaying by callerContext.isPlaying().collectAsState()
    val isTranslucent by callerContext.isTranslucent().asStateFlow().collectAsState()

    // Animates toward 0.5 only when translucent and playing are both true; translucent while
    // paused stays at 1, so the bottom panel dims only during playback. The same value is applied
    // to the gradient and the buttons and is passed into the info component.
    val infoAlpha by
    animateFloatAsState(
        targetValue =
        if (isTranslucent && isPlaying) {
            0.5f
        } else {
            1f
        }
    )

    // isFold decides which of two views may appear: the title bar shows only when it is false, the
    // landscape entrance button only when it is true.
    val isFold by callerContext.isFold().asStateFlow().collectAsState()

    // Children draw in declaration order, so the player sits at the bottom and the speed indicator
    // on top. The onGloballyPositioned callback passes the container's width and height in pixels
    // to the view model.
    Box(
        modifier =
        modifier
            .fillMaxSize()
            .background(Color.Black)
            .onGloballyPositioned { coordinates ->
                viewModel.onContainerSizeChanged(coordinates.size.width, coordinates.size.height)
            },
    ) {
        VideoPlayerComponent(
            model = viewModel,
            modifier = Modifier.fillMaxSize(),
        )

        // Top mask background
        Image(
            resInfo = ResourceUri.commonAssets("ksad_photo_detail_top_mask_bg.png"),
            modifier =
            Modifier
                .fillMaxWidth()
                .height(129.dp)
                .align(Alignment.TopCenter)
        )

        // The title bar is padded down by the status bar height so it starts below the system bar.
        AnimatedVisibility(visible = !isFold) {
            com.kwai.kmp.sdk.business.slide.ui.components.player.TitleBar(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = com.kwai.kmp.sdk.foundation.ext.StatusBarHeight().dp)
            )
        }

        // While scaled down the control buttons are removed from composition outright rather than
        // animated out.
        if (!isScaleDown) {
            VideoControlButtonComponent(
                model = viewModel,
                modifier =
                Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
            )
        }
        // The error and seek-tip overlays are composed unconditionally here, whatever the flags.
        PlayErrorComponent(
            model = viewModel,
            modifier = Modifier.fillMaxSize()
        )
        SeekTipComponent(
            viewModel,
            modifier =
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp)
        )

        // The bottom panel hides if any one of five flags is set: clear screen, seek tip, bottom
        // dialog, long-press speeding or scale down.
        AnimatedVisibility(
            visible = !isClearScreen && !isShowSeekTip && !isShowingBottomDialog && !isLongPressSpeeding && !isScaleDown,
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            // The gradient uses matchParentSize, so it takes the size set by the buttons and info.
            // It fades from transparent to 0x33 black downward and is shifted up by 70dp.
            Box(modifier = Modifier.fillMaxWidth()) {
                //渐变蒙层
                View(
                    modifier = Modifier
                        .matchParentSize()
                        .alpha(infoAlpha)
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color(0x00000000),
                                    Color(0x33000000)
                                )
                            )
                        )
                        .offset(y = (-70).dp)
                ) {}

                // The buttons sit at the bottom end and the info at the bottom start of the same
                // panel.
                InteractionButtonsComponent(
                    model = viewModel,
                    modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .alpha(infoAlpha)
                )
                VideoInfoComponent(
                    model = viewModel,
                    modifier = Modifier.align(Alignment.BottomStart),
                    infoAlpha = infoAlpha,
                )
            }
        }

        // Unlike the bottom panel, this button ignores the dialog, speeding and scale-down flags;
        // it needs only isFold with no clear screen and no seek tip.
        AnimatedVisibility(
            visible = !isClearScreen && !isShowSeekTip && isFold,
            modifier = Modifier.align(Alignment.Center)
        ) {
            LandscapeEntranceButton(
                model = viewModel,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // The speed indicator is composed unconditionally and last, so it draws above every other
        // overlay.
        SpeedIndicatorComponent(viewModel, Modifier.align(Alignment.Center))
    }
}
