/*
 * Draws a rounded danmaku button that always forwards clicks to the caller's onClick. Until the
 * guide has been clicked, it also shows a thin divider and a prompt text. The clicked flag is read
 * once from KvUtils into remembered state. The first click sets that state and saves it through
 * KvUtils, so recomposition drops the prompt straight away.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.text.Text
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.Row
import com.kwai.kcmp.compose.foundation.layout.Spacer
import com.kwai.kcmp.compose.foundation.layout.fillMaxHeight
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.foundation.shape.RoundedCornerShape
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.components.utils.KvUtils

@Composable
fun DanmakuTipButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember keeps this state across recompositions, so KvUtils is read only when this call
    // first enters composition, not on every redraw.
    val hasClickedGuide = remember { mutableStateOf(KvUtils.getClickDanmakuGuide()) }
    
    Box(
        modifier = modifier
            .height(32.dp)
            .background(
                color = Color(0x66444444), // 40%透明度深灰色背景
                shape = RoundedCornerShape(16.dp)
            )
            .clickable {
                // Comparing with false means any value other than false counts as already clicked,
                // so the flag is set and saved at most once per composition.
                if (hasClickedGuide.value == false) {
                    hasClickedGuide.value = true
                    KvUtils.saveClickDanmakuGuide()
                }
                // Runs on every click, including the first one that hides the prompt.
                onClick()
            }
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 左侧图标
            Image(
                image = ResourceUri.commonAssets("danmuka_send_icon.png"),
                modifier = Modifier
                    .width(22.dp)
                    .height(20.dp)
            )

            // Without this branch only the icon remains: 5 + 22 + 5 = 32dp wide against a 32dp
            // height with a 16dp radius, a circle unless the caller's modifier sets a width.
            if (hasClickedGuide.value == false) {
                // 间距4dp
                Spacer(modifier = Modifier.width(4.dp))

                Box(
                    modifier = Modifier
                        .width(0.5.dp)
                        .height(12.dp)
                        .background(
                            color = Color(0x4DFFFFFF), // 30%透明度白色
                        )
                )

                // 中间文本
                Text(
                    text = "来一发弹幕吧",
                    color = Color.White,
                    fontSize = TextUnit(13f, TextUnitType.Dp),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 6.dp, end = 12.dp)
                )
            }
        }
    }
}
