@file:JvmName("ModifierExtensionKt")

package com.kwai.kmp.sdk.business.slide.tools.extensions

import androidx.compose.runtime.Composable
import com.kwai.kcmp.compose.foundation.gestures.detectTapGestures
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.input.pointer.pointerInput
import com.kwai.kcmp.compose.ui.layout.layout
import com.kwai.kcmp.compose.ui.unit.Constraints
import com.kwai.kcmp.compose.ui.unit.Dp
import com.kwai.kmp.sdk.business.slide.tools.gestures.TapGestureState

// Measures and lays out the content at exactly the given size, ignoring the incoming constraints.
fun Modifier.extendSize(width: Dp, height: Dp): Modifier{
    return layout { measurable, constraints ->
        val widthPx = width.roundToPx()
        val heightPx = height.roundToPx()

        // Constraints.fixed overrides the parent's constraints, so the child may be larger or
        // smaller than the slot it is given.
        val placeable = measurable.measure(
          Constraints.fixed(
            widthPx,
            heightPx,
          )
        )

        // Reporting the fixed size keeps the parent's layout in line with the child; placing at
        // the origin means any overflow extends right and down.
        layout(widthPx, heightPx) {
          placeable.place(0, 0)
        }
      }
}

// Forwards taps to the state; long presses and presses are consumed without action.
@Composable
fun Modifier.multiTapGesture(state: TapGestureState) : Modifier {
    // Keyed on Unit, the detector is not restarted when a different state is passed in.
    return pointerInput(Unit) {
        detectTapGestures(
          onLongPress = {  },
          onPress = { },
          onTap = {
            state.onTap(it)
          }
        )
      }
}
