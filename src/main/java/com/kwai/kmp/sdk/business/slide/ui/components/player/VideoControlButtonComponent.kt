/*
 * Draws a tap layer over the video that handles play/pause, like bubbles and a play/pause icon.
 * Taps go through the multi-tap gesture state to one remembered callback. A single tap either
 * leaves translucent mode or toggles playback. Double and continuous taps spawn rotated Lottie
 * like bubbles at the tap point. The callback is created once, so it works only through
 * MutableState holders and the view model, which lets it read current values on later taps. Each
 * bubble lives in a snapshot list and removes itself by id when its animation ends.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.kwai.kcmp.compose.animation.core.animateFloatAsState
import com.kwai.kcmp.compose.animation.core.tween
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.lottie.Lottie
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.fillMaxSize
import com.kwai.kcmp.compose.foundation.layout.offset
import com.kwai.kcmp.compose.foundation.layout.size
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.draw.alpha
import com.kwai.kcmp.compose.ui.draw.rotate
import com.kwai.kcmp.compose.ui.draw.scale
import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.unit.IntOffset
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kcmp.core.datetime.DateTime
import com.kwai.kmp.sdk.business.slide.tools.extensions.multiTapGesture
import com.kwai.kmp.sdk.business.slide.tools.gestures.TapGestureCallback
import com.kwai.kmp.sdk.business.slide.tools.gestures.TapGestureConfig
import com.kwai.kmp.sdk.business.slide.tools.gestures.rememberTapGestureState
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import kotlin.random.Random

/**
 * 视频暂停/播放控制组件
 * 使用自定义多击手势检测，支持单击、双击和连击
 */
@Composable
fun VideoControlButtonComponent(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier
) {
    // The cast gives access to the isPlaying and isTranslucent flows that drive both the icon and
    // the tap handling.
    val callerContext = viewModel.callerContext as SlideVideoPlayerCallerContext
    val isPlaying by callerContext.isPlaying().collectAsState()
    val likeBubbles = remember { mutableStateListOf<LikeBubble>() }
    val translucentFlowValue by callerContext.isTranslucent().asStateFlow().collectAsState()
    val showControlButton = remember { mutableStateOf(false) }
    // Stays false until the first accepted single tap, which keeps the icon hidden when the video
    // starts paused.
    val hasUserInteraction = remember { mutableStateOf(false) }
    // Gives each bubble a unique, increasing id, so removing one bubble never removes another,
    // even when several share a position.
    val bubbleIdCounter = remember { mutableStateOf(0) }
    // 记录最后一次点赞气泡或点赞请求时间，防止快速双击或连点时触发退出沉浸模式
    val lastLikeActivityTime = remember { mutableStateOf(0L) }
    
    // 气泡大小和背景尺寸（133dp转换为px）
    val bubbleSize = 133.dp
    val density = viewModel.callerContext.pageData.density
    // Bubble size in pixels, recomputed only when density changes; for example, density 3 gives
    // 133 × 3 = 399 px.
    val lottieSizePx = remember(density) { (viewModel.callerContext.pageData.density * bubbleSize.value).toInt() }
    
    // 处理点赞气泡添加的函数
    fun addLikeBubble(clickOffset: Offset) {
        val newId = bubbleIdCounter.value
        // The counter is bumped before the bubble is added, so a tap that arrives during
        // recomposition still gets a new id.
        bubbleIdCounter.value = newId + 1
        
        // 生成随机旋转角度 -10 到 10 度
        val randomRotation = Random.nextInt(-10, 11).toFloat()
        
        // Rotation comes from nextInt(-10, 11), whose upper bound is exclusive, so it falls
        // between -10 and 10 inclusive.
        likeBubbles.add(
            LikeBubble(
                id = newId,
                position = clickOffset,
                rotation = randomRotation
            )
        )
    }
    
    // 处理点赞气泡移除的函数
    fun removeLikeBubble(bubbleId: Int) {
        // removeAll by id means a bubble whose id is already gone is simply a no-op.
        likeBubbles.removeAll { it.id == bubbleId }
    }
    
    // 多击手势回调
    val tapGestureCallback = remember {
        object : TapGestureCallback {
            /**
             * The gesture state calls only one of these three methods per tap sequence, depending
             * on how many taps it counted.
             */
            override fun onSingleTap(position: Offset) {
                // 如果刚添加过点赞气泡且时间差小于 1500ms，忽略本次单击，避免退出沉浸模式
                val lastBubbleTimeGap = DateTime.currentTimestamp() - lastLikeActivityTime.value
                // For example, a double tap at time t followed by a single tap at t + 1000 ms is
                // dropped, while one at t + 1600 ms is handled.
                if (lastBubbleTimeGap < 1500L) {
                    return
                }
                
                hasUserInteraction.value = true
                // Reads the flow's current value directly, because the collected
                // translucentFlowValue is not captured by this remembered object.
                if (callerContext.isTranslucent().value) {
                    viewModel.clearTranlucentState()
                    // Forces the icon to show after leaving translucent mode, even while the video
                    // is playing.
                    showControlButton.value = true
                    return // 处于沉浸模式时不处理其他逻辑
                }

                viewModel.togglePlayPause()
            }

            override fun onDoubleTap(position: Offset) {
                // 记录双击时间，用于防止双击点赞时误触发沉浸模式
                lastLikeActivityTime.value = DateTime.currentTimestamp()
                
                // 如果当前没有点赞，则触发点赞
                val isCurrentLiked = viewModel.getCurrentDetailInfo()?.photoInfo?.tubeEpisode?.isLike() ?: true
                // A missing detail or episode counts as liked, so no like request is sent. The
                // bubble is still shown.
                if (!isCurrentLiked) {
                    viewModel.toggleLike(true)
                }
                addLikeBubble(position)
            }

            override fun onContinuousTap(position: Offset) {
                // 记录连击时间，用于防止连击点赞时误触发沉浸模式
                lastLikeActivityTime.value = DateTime.currentTimestamp()
                // Continuous taps only add bubbles and never send a like request.
                addLikeBubble(position)
            }
        }
    }
    
    // 配置手势检测状态
    val tapGestureState = rememberTapGestureState(
        config = TapGestureConfig(),
        callback = tapGestureCallback
    )
    
    // The outer Box receives all taps, and the bubbles and icon inside it are drawn on top of each
    // other.
    Box(
        modifier = modifier.multiTapGesture(tapGestureState),
        contentAlignment = Alignment.Center
    ) {
        // 显示分散的点赞气泡
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // key(bubble.id) keeps each Lottie's playback state attached to its own bubble when
            // earlier bubbles are removed from the list.
            likeBubbles.forEach { bubble ->
                key(bubble.id) {
                    // 使用 Lottie 动画展示点赞效果
                    Lottie(
                        resPath = ResourceUri.commonAssets("ksad_detail_center_like_anim_new_ui.json"),
                        modifier = Modifier
                            .size(bubbleSize)
                            .offset {
                                // 居中显示在点击位置
                                // 注意：x 使用背景尺寸的一半，y 使用背景尺寸
                                IntOffset(
                                    x = (bubble.position.x - lottieSizePx / 2).toInt(),
                                    y = (bubble.position.y - lottieSizePx).toInt()
                                )
                            }
                            .rotate(bubble.rotation),
                        isRepeat = false,
                        onAnimationEnd = {
                            // 动画播放完成后移除气泡
                            removeLikeBubble(bubble.id)
                        }
                    ) { }
                }
            }
        }

        // 控制按钮（暂停/播放）
        VideoControlIcon(
            icon = if (isPlaying) "slide_photo_video_pause_icon.png" else "slide_photo_video_play_icon.png",
            visible = (showControlButton.value || !isPlaying) && !translucentFlowValue && hasUserInteraction.value,
            modifier = Modifier.size(52.dp, 40.dp)
        )
    }
}

/**
 * Renders the icon fading in and out rather than removing it. When hidden, alpha animates to 0 and
 * scale to 1.1 over 200 ms. When shown, both return to 1. The Image stays in the layout whether or
 * not it is visible.
 */
@Composable
private fun VideoControlIcon(
    icon: String,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    // Scale animation: 1.0 when visible, 1.1 when hidden
    val scale = animateFloatAsState(
        targetValue = if (visible) 1f else 1.1f,
        animationSpec = tween(200),
        label = "controlScale"
    )

    // Alpha animation
    val alpha = animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(200),
        label = "controlAlpha"
    )

    Image(
        resourceUri = ResourceUri.commonAssets(icon),
        modifier = modifier
            .scale(scale.value)
            .alpha(alpha.value),
        resizeMode = "CONTAIN"
    )
}
