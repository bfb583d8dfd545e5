/*
 * Draws a fixed 68 by 32 dp translucent rounded button with a white shadowed label that calls
 * onClick when tapped, followed by a 14 dp gap. The caller's modifier is applied only to the outer
 * Row, so it places or constrains the whole group, while the button's own size, colour and text
 * style stay fixed inside.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.interaction

import androidx.compose.runtime.Composable
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.text.Text
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.Row
import com.kwai.kcmp.compose.foundation.layout.Spacer
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.foundation.shape.RoundedCornerShape
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.graphics.Shadow
import com.kwai.kcmp.compose.ui.text.TextStyle
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kcmp.compose.ui.unit.dp

/**
 * 选集按钮组件。
 * 点击后调用 onClick。
 */
@Composable
fun SelectionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Row starts the button at the left and centres it vertically, and the trailing Spacer
    // makes the group's natural width 68 + 14 = 82 dp.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 选集按钮
        Box(
            modifier = Modifier
                .width(68.dp)
                .height(32.dp)
                .background(
                    Color.White.copy(alpha = 0.20f),
                    RoundedCornerShape(8.dp),
                )
                .clickable { onClick() },
            contentAlignment = Alignment.Center,
        ) {
            // The shadow colour 0x4D000000 is black with alpha 0x4D, 77 of 255 or about 30%
            // opacity, drawn 1 px right and down with a 1 px blur.
            Text(
                text = "选集",
                color = Color.White,
                fontSize = TextUnit(12f, TextUnitType.Dp),
                style = TextStyle(
                    fontWeight = FontWeight.Medium,
                    shadow = Shadow(
                        color = Color(0x4D000000),
                        offset = Offset(1f, 1f),
                        blurRadius = 1f,
                    ),
                ),
            )
        }

        // Only the Box is clickable, so taps on this gap do not call onClick.
        Spacer(Modifier.width(14.dp))
    }
}
