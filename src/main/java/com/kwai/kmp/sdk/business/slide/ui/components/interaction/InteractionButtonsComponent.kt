/*
 * Lays out a right-aligned column, 200dp wide, of favorite, like, share and selection buttons for
 * one SlideVideoPlayerViewModel. Each button gets the view model and sends its click to a view
 * model action. The selection button is added only when isRecSlide() returns false.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.interaction

import androidx.compose.runtime.Composable
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Column
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.foundation.layout.Spacer
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

/**
 * 互动按钮组件
 * 包含收藏、点赞、分享按钮，非推荐滑动时还包含选择按钮
 */
@Composable
fun InteractionButtonsComponent(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier
) {
    // Read once per composition and used below to decide whether the selection button is added.
    val recSlide = viewModel.isRecSlide()
    Column(
        modifier = modifier
            .padding(bottom = 16.dp)
            .width(200.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        FavoriteButton(viewModel) {
            // The favorite button's click calls toggleFollow.
            viewModel.toggleFollow()
        }

        Spacer(modifier = Modifier.height(4.dp))

        LikeButton(viewModel) {
            // This button always passes false to toggleLike.
            viewModel.toggleLike(false)
        }

        Spacer(modifier = Modifier.height(4.dp))

        ShareButton(viewModel) {
            viewModel.shareVideo()
        }

        Spacer(modifier = Modifier.height(2.dp))

        if (!recSlide) {
            // Together with the 2dp spacer above, this leaves a 20dp gap between share and
            // selection.
            Spacer(modifier = Modifier.height(18.dp))
            SelectionButton {
                viewModel.onSelectionButtonClick()
            }
        }
    }
}
