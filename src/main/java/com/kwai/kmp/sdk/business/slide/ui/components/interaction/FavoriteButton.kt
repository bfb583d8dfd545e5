/*
 * Renders a favorite button for the slide video player: an icon, a Lottie overlay that plays while
 * the state changes, and a label showing either the favorite count or "追剧". The favorite flag, the
 * count and the playing flag live in remembered Compose state, seeded once from
 * viewModel.currentDetailInfo. On each composition a callback is registered on
 * viewModel.callerContext; when it fires, it re-reads the model into that state, which recomposes
 * the button. While the animation plays, the static icon is invisible and ignores taps;
 * onAnimationEnd clears the playing flag and restores both.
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
import com.kwai.kmp.sdk.business.slide.tools.extensions.extendSize
import com.kwai.kmp.sdk.business.slide.tools.formatNumber
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

/**
 * 收藏按钮组件
 * 
 * Lottie 播放策略：
 * - 使用 onAnimationEnd 监听动画是否播放完毕
 * - 播放完毕后切换为静态图像
 * 
 * @param viewModel 视频播放器 ViewModel，通过它获取收藏状态
 * @param onClick 点击回调
 * @param modifier 修饰符
 */
@Composable
fun FavoriteButton(
    viewModel: SlideVideoPlayerViewModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 按钮尺寸
    val buttonSize = 56.dp
    
    // Lottie 动画播放状态
    var isPlaying by remember { mutableStateOf(false) }
    
    // 收藏状态和数量
    var isFavorite by remember { mutableStateOf(viewModel.currentDetailInfo?.tubeInfo?.isFavorite ?: false) }
    // The remember initializers run only on first composition, so later model changes reach this
    // state only through the callback below; a null detail or tubeInfo falls back to false and 0L.
    var favoriteCount by remember { mutableStateOf(viewModel.currentDetailInfo?.tubeInfo?.favoriteCount ?: 0L) }
    
    // 在 Composition 阶段设置收藏状态更新回调
    viewModel.callerContext.setUpdateFavoriteState { targetState ->
        // 1. 同步最新 Model 数据
        isFavorite = viewModel.currentDetailInfo?.tubeInfo?.isFavorite ?: false
        // Both values come from the model, not from targetState. For example, if tubeInfo is null
        // when the callback fires, isFavorite becomes false and the label shows "追剧" instead of a
        // count.
        favoriteCount = viewModel.currentDetailInfo?.tubeInfo?.favoriteCount ?: 0L
        
        // 2. 触发 Lottie 播放 (仅点亮时播放)
        // 仅当 callerContext 处于活跃状态时才播放
        isPlaying = targetState && viewModel.callerContext.isActive()
    }
    
    // The outer box is 56dp wide and 65dp tall. The 56dp icon area sits at the top and the 18dp
    // text at the bottom, so they overlap by 56 + 18 − 65 = 9dp. The empty click handler takes
    // taps that land outside the icon.
    Box(
        modifier = Modifier
            .width(buttonSize)
            .height(buttonSize + 9.dp) // 容纳收藏数字
            .clickable(onClick = { }), // 阻止点击穿透
        contentAlignment = Alignment.Center
    ) {
        // 图标容器 - 固定的图标位置，不受文字影响
        Box(
            modifier = Modifier
                .size(buttonSize)
                .align(Alignment.TopCenter),
            contentAlignment = Alignment.TopStart
        ) {
            // 播放 Lottie 动画 (特效播放时)
            if (isPlaying) {
                // The animation is drawn in a 64dp square centered on the 56dp icon, extending 4dp
                // past each side. The asset is picked from isFavorite as set by the callback: true
                // plays the favorite animation and false plays the cancel animation. When playback
                // ends, isPlaying resets, which brings the static image back to alpha 1 and lets
                // its taps reach onClick again.
                Lottie(
                    resourceUri = ResourceUri.commonAssets(
                        if (isFavorite) "detail_favorite_anim.json" else "detail_favorite_cancel_anim.json"
                    ),
                    modifier = Modifier
                        .extendSize(64.dp, 64.dp) // 扩展动画绘制区域
                        .align(Alignment.Center),
                    false,
                    onAnimationEnd = {
                        // 动画播放完毕，切换为静态图像
                        isPlaying = false
                    },
                    onAnimationCancel = { }
                )
            }
            
            // 静态收藏图标 - 动画播放时隐藏
            Image(
                resourceUri = ResourceUri.commonAssets(
                    if (isFavorite) "play_collected.png" else "play_uncollected.png"
                ),
                modifier = Modifier
                    .size(buttonSize)
                    .align(Alignment.Center)
                    .alpha(if (!isPlaying) 1f else 0f)
                    .clickable(onClick = { if(!isPlaying) onClick() }),
                fadeIn = false
            )
        }
        
        // 已收藏时显示收藏数，否则显示"追剧"
        KCMComposeTextWithString(
            text = if (isFavorite) formatNumber(favoriteCount) else "追剧",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(18.dp),
            color = Color.White,
            fontSize = TextUnit(12f, TextUnitType.Dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontWeight = FontWeight.Medium,
                shadow = Shadow(
                    color = Color(0x4D000000), // 黑色 30% 透明度
                    offset = Offset(1f, 1f),
                    blurRadius = 1f
                )
            )
        )
    }
}
