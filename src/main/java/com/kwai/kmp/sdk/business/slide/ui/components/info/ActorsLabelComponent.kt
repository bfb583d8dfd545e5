/*
 * Renders a capsule with the names of up to two actors, joined by a slash and followed by an arrow
 * icon. The whole capsule is one click target, and nothing is drawn when no named actor is left to
 * show.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import androidx.compose.runtime.Composable
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.text.Text
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Row
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.foundation.layout.size
import com.kwai.kcmp.compose.foundation.shape.RoundedCornerShape
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.models.IActorProfileInfo

/**
 * 演员标签胶囊组件
 *   - 高度 20dp，圆角 4dp；取前2个，用/分隔；白15%底 + 白90%文字 12dp + 箭头图标
 */
@Composable
internal fun ActorsLabelComponent(
    actors: List<IActorProfileInfo>?,
    labelShowStyle: Int,
    onActorClick: ((IActorProfileInfo?) -> Unit),
    modifier: Modifier = Modifier
) {
    // A null or empty list returns before any layout, so the caller needs no guard.
    if (actors.isNullOrEmpty()) return
    // 取前2个便于拼接 /
    val displayActors = actors.take(2).filter { !it.name.isNullOrEmpty() }
    // Filtering after take(2) means a list such as [A, blank, C] shows only A, never C; if both of
    // the first two are blank, nothing renders.
    if (displayActors.isEmpty()) return

    Row(
        modifier = modifier
            .height(20.dp)
            .background(
                color = Color.White.copy(alpha = 0.15f),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(start = 6.dp, end = 4.dp)
            .clickable {
                // The click covers the whole row and passes null, so the handler cannot tell which
                // name was tapped.
                onActorClick.invoke(null)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        displayActors.forEachIndexed { index, actor ->
            if (index > 0) {
                // The separator goes only before the second name, giving "A/B" with no leading or
                // trailing slash.
                Text(
                    text = "/",
                    fontSize = TextUnit(12f, TextUnitType.Dp),
                    color = Color(0xE6FFFFFF),
                    fontWeight = FontWeight.Bold
                )
            }
            // The fallback to an empty string is not reached, because blank names were filtered
            // out earlier.
            Text(
                text = actor.name ?: "",
                fontSize = TextUnit(12f, TextUnitType.Dp),
                color = Color(0xE6FFFFFF),
                fontWeight = FontWeight.Bold
            )
        }
        // The arrow always follows the last name.
        Image(
            url = ResourceUri.commonAssets("slide_actors_arrow.png"),
            modifier = Modifier.size(12.dp),
            contentScale = "CONTAIN"
        )
    }
}
