/*
 * Renders the tappable entry bar on a slide video, showing a label chosen from genre, config
 * style, experiment and position, then an episode count and an arrow. Once a day, after the item
 * has stayed selected for the delay, a Lottie animation plays over the bar. When it completes, the
 * bar swaps its generic prompt for the chosen label and writes today's date under two key-value
 * entries. The private helpers read and write those date stamps. A second effect passes the view
 * model's lifeStatus flow to a collector for as long as the bar is composed.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.lottie.Lottie
import com.kwai.kcmp.compose.foundation.kcmp.text.KCMComposeTextWithString
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.Row
import com.kwai.kcmp.compose.foundation.layout.Spacer
import com.kwai.kcmp.compose.foundation.layout.fillMaxHeight
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.foundation.layout.size
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.foundation.shape.RoundedCornerShape
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.draw.clip
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.business.slide.tools.DateUtils
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.components.config.KMPConfigManager
import com.kwai.kmp.sdk.components.utils.KvUtils
import kotlinx.coroutines.delay

@Composable
fun TubeEnterComponent(
    viewModel: SlideVideoPlayerViewModel,
    genreType: Int = 0,
    position: Int = 0,
    isSelected: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // These config values are read again on every recomposition, not remembered, so a config
    // change is picked up on the next recomposition.
    val style = KMPConfigManager.getContinuedWatchTubeStyle()
    val exp = KMPConfigManager.getContinuedWatchTubeExp()
    val demote = KMPConfigManager.getContinueWatchDemote()

    // 文案
    val text = when (genreType) {
        GENRE_MOVIE -> "观看完整电影"
        GENRE_TV_DRAMA -> "观看完整电视剧"
        GENRE_CARTOON -> "观看完整动画"
        else -> {
            // Outside the three known genres, the label varies only for the first item under the
            // first-tube style; every other case falls back to the generic label.
            if (style != CONTINUED_STYLE_FIRST_TUBE || position != 0) {
                "免费看全集"
            } else {
                when (exp) {
                    CONTINUED_TYPE_BASE -> "最近观看"
                    CONTINUED_TYPE_LAST_WATCH -> "最近观看"
                    // When demote is on, these experiments fall back to the same label as the base
                    // experiment.
                    CONTINUED_TYPE_PLAY_LONGEST -> if (demote) "最近观看" else "昨日观看最久"
                    CONTINUED_TYPE_LAST_COLLECT -> if (demote) "最近观看" else "最近在追"
                    else -> "免费看全集"
                }
            }
        }
    }
    // Lottie 动画状态
    var showLottie by remember { mutableStateOf(false) }
    // Only remembered in memory, so it starts false in each new composition, unlike
    // hasPlayedLottie, which is seeded from storage.
    var hasShownLottie by remember { mutableStateOf(false) }
    // 检查今天是否已经播放过lottie
    var hasPlayedLottie by remember { mutableStateOf(checkHasPlayedLottieToday()) }

    // Keyed on isSelected, so the effect restarts whenever selection changes; deselection cancels
    // a pending delay.
    LaunchedEffect(isSelected) {
        if (isSelected && !hasPlayedLottie) {
            val shouldShow = checkShouldShowLottieToday()
            if (shouldShow) {
                // The delay is cancellable. If isSelected changes within these 20 s, this
                // coroutine is cancelled, so the animation appears only after uninterrupted
                // selection.
                delay(LOTTIE_DELAY_MS)
                // 延迟结束后再次检查
                if (!hasPlayedLottie) {
                    // hasPlayedLottie is checked again after the delay because the animation may
                    // have completed while this coroutine was suspended.
                    showLottie = true
                }
            }
        }
    }

    // Runs once per composition and collects until the bar leaves composition. It requires
    // callerContext to be a SlideVideoPlayerCallerContext, otherwise the cast throws.
    LaunchedEffect(key1 = Unit, block = {
        with ((viewModel.callerContext as SlideVideoPlayerCallerContext)) {
            lifeStatus.collect(LifeStatusCollector(viewModel))
        }
    })
    Box(
        modifier = modifier
            .height(40.dp)
            .background(Color(0x33FFFFFF))
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // 显示 Lottie 动画
        if (showLottie) {
            // On completion, the overlay hides, the label switches, and both date keys are
            // written, so the checks suppress it for the rest of the day.
            Lottie(
                ResourceUri.fromUrl("https://assets.example/client/res/rec_enter_episode_bottom_anim_zip_new.json"),
                modifier = Modifier.matchParentSize(),
                false,
                onComplete = {
                    showLottie = false
                    hasPlayedLottie = true
                    hasShownLottie = true  // 标记动画已经播放过

                    saveAnimationDate() // 保存动画播放日期
                    saveHasPlayedLottie() // 保存本次进入已播放lottie
                }, listener = {}
            )
        }

        // 原有的进入剧集内容
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 12.dp, end = 10.dp)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                resUri = ResourceUri.commonAssets("rec_slide_tube_enter_icon.png"),
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // 当动画播放过后，改为显示上面的文案
            val displayText = if (hasShownLottie) {
                // Shown only after the animation finished in this composition. Because
                // hasShownLottie is not persisted, a new composition shows the prompt again even
                // if the animation already ran today.
                text
            } else {
                "点击立即观看"
            }
            KCMComposeTextWithString(
                text = displayText,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                fontSize = TextUnit(13f, TextUnitType.Dp)
            )
            // A 2 dp white rounded box acting as a dot separator between the label and the episode
            // count.
            Spacer(modifier = Modifier.width(3.dp))
            // 添加2x2的圆点
            Row(
                modifier = Modifier
                    .size(2.dp)
                    .background(Color.White, RoundedCornerShape(1.dp)),
                verticalAlignment = Alignment.Top, // 在顶部对齐
                horizontalArrangement = Arrangement.Start // 水平方向从左对齐
            ) {

            }
            Spacer(modifier = Modifier.width(3.dp))
            KCMComposeTextWithString(
                text = viewModel.episodeCountText,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                fontSize = TextUnit(13f, TextUnitType.Dp)
            )
            // The weighted spacer takes all remaining width, pushing the arrow to the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            // 剧集箭头
            Image(
                resUri = ResourceUri.commonAssets("slide_enter_detail_arrow.png"),
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
            )
        }
    }
}

private const val CONTINUED_STYLE_FIRST_TUBE = 1
/**
 * Experiment codes. Base (0) and last-watch (1) map to the same label, and any unlisted code gets
 * the generic label.
 */
private const val CONTINUED_TYPE_PLAY_LONGEST = 2
private const val CONTINUED_TYPE_LAST_COLLECT = 3
private const val CONTINUED_TYPE_LAST_WATCH = 1
private const val CONTINUED_TYPE_BASE = 0

/**
 * Genre codes. Any other value, including 0 or 3, takes the style and experiment branch.
 */
private const val GENRE_MOVIE = 1
private const val GENRE_TV_DRAMA = 2
private const val GENRE_CARTOON = 4

/**
 * 20000 ms is 20 s of continuous selection before the animation may show.
 */
private const val LOTTIE_DELAY_MS = 20000L // 20秒延迟

private const val KEY_HAS_PLAYED_LOTTIE = "HAS_PLAYED_TUBE_ENTER_LOTTIE"

/**
 * 检查今天是否已经播放过lottie
 */
private fun checkHasPlayedLottieToday(): Boolean {
    // Returns true only when the stored string equals today's date string. A date from any earlier
    // day counts as not played, so the flag resets daily.
    val lastPlayDate = KvUtils.getString("th_sp_common", KEY_HAS_PLAYED_LOTTIE, "")
    val today = DateUtils.getCurrentYearMonthDay()
    val hasPlayed = lastPlayDate == today
    return hasPlayed
}

/**
 * 检查今天是否需要展示动画（每天最多展示一次）
 */
private fun checkShouldShowLottieToday(): Boolean {
    // Uses the same comparison on a separate key. Both keys are written together in onComplete, so
    // they hold the same date once the animation has finished.
    val lastShowDate = KvUtils.getString("th_sp_common", "sp_key_last_animation_date", "")
    val today = DateUtils.getCurrentYearMonthDay()
    val shouldShow = lastShowDate != today  // 今天还没播放过动画
    return shouldShow
}

/**
 * 保存今天已播放lottie的标记
 */
private fun saveHasPlayedLottie() {
    // Overwrites the stored value with today's date.
    val today = DateUtils.getCurrentYearMonthDay()
    KvUtils.putString("th_sp_common", KEY_HAS_PLAYED_LOTTIE, today)
}

/**
 * 保存动画播放日期
 */
private fun saveAnimationDate() {
    // Overwrites the last animation date with today's date, which makes checkShouldShowLottieToday
    // return false until the date changes.
    val today = DateUtils.getCurrentYearMonthDay()
    KvUtils.putString("th_sp_common", "sp_key_last_animation_date", today)
}
