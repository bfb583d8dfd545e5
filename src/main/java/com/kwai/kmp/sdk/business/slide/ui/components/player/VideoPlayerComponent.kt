/*
 * Shows a video player for the view model's current detail info, with a first-frame image laid
 * over it until the player reports its first rendered frame. Each composition registers play,
 * replay, pause, reset-and-play, seek and release handlers on the caller context. These handlers
 * run in this composable's coroutine scope and act on the player stored by onReadyCallback. A
 * lifecycle collector sets isActive, which gates every start() in the handlers, and it also
 * starts, pauses or tears down the player. Player events are passed to the view model as notify
 * calls.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.image.ImageObjectFit
import com.kwai.kcmp.compose.foundation.kcmp.player.Player
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.fillMaxSize
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.components.utils.safeLaunch
import com.kwai.kmp.sdk.helpers.DetailInfoHelper
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus

/**
 * 视频播放组件
 * 使用 KCMPlayer 播放业务侧透传的 manifest data，FirstFrame 使用图片展示
 */
@Composable
fun VideoPlayerComponent(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier
) {
    val TAG = "VideoPlayerComponent"

    // 播放器组件
    var playerRef by remember { mutableStateOf<KCMPlayer?>(null) }
    // Collected as state, so a speed change recomposes and reaches Player's playSpeed parameter.
    val playSpeed by viewModel.callerContext
        .playSpeed
        .asStateFlow()
        .collectAsState()

    // 是否显示首帧图
    var showFirstFrame by remember { mutableStateOf(true) }
    // Starts false, so no handler calls start() before the first ONRESUME; play requests made
    // while inactive still send their notify call.
    var isActive by remember { mutableStateOf(false) }
    // Work launched by the handlers is tied to the composition and is cancelled when this
    // component leaves it.
    val coroutineScope = rememberCoroutineScope()

    // 播放
    viewModel.callerContext.setPlay {
        // The handler is registered again on every recomposition; it reads isActive and playerRef
        // through their state, so it sees current values. notifyPlaying runs even when nothing was
        // started.
        safeLaunch(coroutineScope) {
            try {
                if (isActive) playerRef?.start()
                viewModel.notifyPlaying()
            } catch (e: Exception) {
                // 播放失败
            }
        }
    }

    // 重播
    viewModel.callerContext.setReplay {
        safeLaunch(coroutineScope) {
            try {
                // The rewind happens whether or not the page is active, so replay while inactive
                // leaves the player at 0 without playing.
                playerRef?.seek(0)
                if (isActive) playerRef?.start()
                viewModel.notifyPlaying()
            } catch (e: Exception) {
                // 重播失败
            }
        }
    }

    // 暂停
    viewModel.callerContext.setPause {
        safeLaunch(coroutineScope) {
            val player = playerRef
            try {
                // Pauses and notifies only when actually playing; otherwise it logs the state,
                // which prints null if no player is stored yet.
                if (player?.isPlaying() == true) {
                    player.pause()
                    viewModel.notifyPaused(true)
                } else {
                    Logger.d(TAG, "packNextTask, pauseVideo: ${player?.isPlaying()}")
                }
            } catch (e: Exception) {
                // 暂停失败
                Logger.e(TAG, "packNextTask, pauseVideo error: ${e.message}")
            }
        }
    }

    // 重置并播放
    viewModel.callerContext.setResetAndPlay {
        safeLaunch(coroutineScope) {
            try {
                if (isActive) playerRef?.start()
                viewModel.notifyPlayStart()
            } catch (e: Exception) {
                // notifyPlayStart is sent on both the success and the exception path.
                viewModel.notifyPlayStart()
            }
        }
    }

    // 跳转
    viewModel.callerContext.setSeekTo { time ->
        safeLaunch(coroutineScope) {
            val player = playerRef
            try {
                // Example: active page, playing video: pause, seek(time), start. Inactive page:
                // pause and seek only, so the video stays paused at the new time.
                if (player?.isPlaying() == true) {
                    player.pause()
                }
                player?.seek(time)
                if (isActive) player?.start()
            } catch (e: Exception) {
                // 跳转失败
            }
        }
    }

    // 释放
    viewModel.callerContext.setReleasePlayer {
        // Stops before releasing; playerRef itself is left set here.
        safeLaunch(coroutineScope) {
            playerRef?.stop()
            playerRef?.release()
        }
    }

    // 业务方生命期，控制播放器播放
    LaunchedEffect(viewModel.callerContext) {
        val lifeStatus = viewModel.callerContext.lifeStatus
        lifeStatus.collect { status ->
            val player = playerRef
            when (status) {
                PageLifeStatus.ONRESUME -> {
                    isActive = true
                    // A null player makes this comparison false, so neither notify nor start
                    // happens without a player.
                    if (player?.isPlaying() == false) {
                        viewModel.notifyPlayStart()
                        player.start()
                    }
                }
                PageLifeStatus.ONPAUSE -> {
                    isActive = false
                    // Pauses only when the trace's current slide page and mode both match the
                    // app's; otherwise isActive becomes false but playback continues.
                    if (player != null &&
                        viewModel.trace.getCurrentSlidePage() == viewModel.trace.getAppSlidePage() &&
                        viewModel.trace.getCurrentSlideMode() == viewModel.trace.getAppSlideMode() &&
                        player.isPlaying()
                    ) {
                        player.pause()
                    }
                }
                PageLifeStatus.ONDESTROY -> {
                    player?.stop()
                    player?.release()
                    // Clearing the reference turns the later handlers' playerRef?. calls into
                    // no-ops.
                    playerRef = null
                }
                else -> {}
            }
        }
    }

    // 获取视频详情信息
    val detailInfo = viewModel.currentDetailInfo

    // 如果没有详情信息，不渲染播放器
    if (detailInfo == null) {
        // Nothing is emitted, but the handlers and lifecycle effect above are already registered.
        return
    }

    val firstFrameUrl = DetailInfoHelper.getFirstFrameUrl(detailInfo)
    val manifest = DetailInfoHelper.getManifest(detailInfo)

    // Children are drawn in order, so the first-frame layer declared after Player sits above it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 使用 KCMPlayer 播放 manifest data
        if (manifest != null) {
            // Non-positive positions become 0: for example -5 gives 0 and 3000 gives 3000.
            val initialPosition = if (viewModel.initialPlayPosition > 0) {
                viewModel.initialPlayPosition
            } else {
                0L
            }

            // With isAutoPlay false, playback begins only through start() from the handlers or
            // ONRESUME. The progress callback reports bufferPercent 0 and calls notifyPlaying on
            // every tick, and onReadyCallback prepares the player before storing it.
            Player(
                videoUrl = manifest,
                playerMusicVolume = 100,
                isAutoPlay = false,
                playSpeed = playSpeed,
                startPlayTime = maxOf(initialPosition, 0L),
                style = Modifier.fillMaxSize(),
                onProgressCallback = {
                    viewModel.callerContext.setVideoDuration(it.totalDuration.toLong())
                    viewModel.notifyProgressUpdate(
                        position = it.currentPosition.toLong(),
                        duration = it.totalDuration.toLong(),
                        bufferPercent = 0L
                    )
                    viewModel.notifyPlaying()
                },
                onPauseCallback = {
                    viewModel.notifyPaused(false)
                },
                onErrorCallback = {
                    viewModel.notifyError(it.errorCode, it.message)
                },
                onLoadingCallback = {
                    viewModel.notifyPaused(false)
                },
                onLoopCallback = {
                    viewModel.notifyPlayStart()
                },
                onCompletedCallback = {
                    viewModel.notifyCompleted()
                },
                onVideoSizeChangedCallback = {
                    Logger.d(TAG, "onvideosizechanged:${it.width}:${it.height}")
                    viewModel.notifyVideoSizeChanged(it.width.toInt(), it.height.toInt())
                },
                onRenderFirstFrameCallback = {
                    // 首帧渲染回调
                    showFirstFrame = false
                    viewModel.notifyFirstFrame()
                },
                onInfoCallback = {
                    viewModel.notifyOnInfo(it.changeType.toInt(), 0)
                },
                onPreparedCallback = {
                    viewModel.notifyPrepared()
                },
                onPreparingCallback = {
                    viewModel.notifyPreparing()
                },
                onLoadingStateCallback = {
                    viewModel.notifyLoading(it.isLoading)
                },
                onReleaseCallback = {
                    // 视频释放回调，传递 QOS 数据
                    viewModel.notifyVideoRelease(it.videoQosJsonStr)
                },
                onReadyCallback = { kcmPlayer ->
                    // 播放器就绪时调用，准备并保存播放器
                    kcmPlayer.prepare()
                    playerRef = kcmPlayer
                }
            )
        }

        // 首帧显示层
        if (showFirstFrame && !firstFrameUrl.isNullOrEmpty()) {
            // Horizontal videos use CONTAIN so the frame is not cropped; other videos use COVER
            // and fill the screen.
            val isHoriVideo = DetailInfoHelper.getIsHoriVideo(detailInfo)
            val scaleType = if (isHoriVideo) {
                // 适应屏幕，等比缩放，不裁切
                ImageObjectFit.CONTAIN
            } else {
                // 填充屏幕，等比缩放，可以裁切
                ImageObjectFit.COVER
            }

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // objectFit takes the enum's string form; this layer disappears once
                // onRenderFirstFrameCallback sets showFirstFrame to false.
                Image(
                    resourceUri = ResourceUri.fromUrl(firstFrameUrl),
                    modifier = Modifier.fillMaxSize(),
                    objectFit = scaleType.toString()
                )
            }
        }
    }
}
