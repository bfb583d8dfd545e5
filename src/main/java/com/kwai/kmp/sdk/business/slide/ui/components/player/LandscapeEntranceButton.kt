/*
 * Shows a 92x32 dp landscape-entrance button over the player, driven by two flows on the view
 * model. Visibility and vertical offset are collected as Compose state, so changes to
 * showLandscapeEntrance or landscapeButtonTopOffset recompose the button. Taps call
 * onLandscapeClick.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.offset
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

/**
 * 横屏入口按钮
 *
 * 显示 92x32 的横屏入口按钮，使用 hor_screen_bg.png 背景
 * 点击时通知 ViewModel，纵向位置随 landscapeButtonTopOffset 变化
 *
 * @param viewModel 播放器ViewModel
 * @param modifier Modifier
 */
@Composable
internal fun LandscapeEntranceButton(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier,
) {
    // Both flows are collected before the visibility check, so the collection runs on every
    // composition, hidden or not. A later true value therefore brings the button back.
    val showEntrance by viewModel.showLandscapeEntrance.asStateFlow().collectAsState()
    // The value is applied in dp, so 40 shifts the button 40 dp down from where the caller's
    // modifier places it.
    val topOffset by viewModel.landscapeButtonTopOffset.asStateFlow().collectAsState()

    if (!showEntrance) {
        return
    }

    // The offset comes before the size modifiers, so it moves the button without changing its
    // 92x32 footprint. The background image's matchParentSize fills exactly that area.
    Box(
        modifier = modifier
            .offset(y = topOffset.dp)
            .width(92.dp)
            .height(32.dp)
            .clickable(onClick = { viewModel.onLandscapeClick() }),
        contentAlignment = Alignment.Center,
    ) {
        // 背景图片
        Image(
            uri = ResourceUri.commonAssets("hor_screen_bg.png"),
            modifier = Modifier.matchParentSize(),
        )
    }
}
