/*
 * Turns pointer input into Down, Move and Up callbacks for one pointer per gesture. Inside a
 * repeating gesture loop, the first pressed pointer is tracked and its positions are passed to
 * onTouchEvent with the pointer input scope as receiver. When that pointer lifts, the gesture ends
 * and the next press starts over.
 */
package com.kwai.kcmp.compose.ui.focus

import com.kwai.kcmp.compose.foundation.gestures.forEachGesture
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.input.pointer.PointerEvent
import com.kwai.kcmp.compose.ui.input.pointer.PointerId
import com.kwai.kcmp.compose.ui.input.pointer.PointerInputScope
import com.kwai.kcmp.compose.ui.input.pointer.positionChanged
import com.kwai.kcmp.compose.ui.input.pointer.pointerInput

fun Modifier.touchListener(
    key: Any? = Unit,
    onTouchEvent: PointerInputScope.(touchType: TouchType, offset: Offset) -> Unit,
): Modifier {
    return pointerInput(key) {
        forEachGesture {
            awaitPointerEventScope {
                // Only the first pressed pointer of a gesture is tracked until it is released.
                var pointerId: PointerId? = null
                while (true) {
                    val event: PointerEvent = awaitPointerEvent()
                    // Set on Up because the inner break leaves only the for loop; the check below
                    // then exits the event scope so the next gesture can begin.
                    var break2 = false
                    for (change in event.changes) {
                        // A second pointer pressed while one is tracked matches no branch and is
                        // ignored.
                        if (change.pressed && pointerId == null) {
                            pointerId = change.id
                            onTouchEvent(this@pointerInput, TouchType.Down, change.position)
                        } else if (change.pressed && change.id == pointerId && change.positionChanged()) {
                            // Events where the tracked pointer stays still report nothing.
                            onTouchEvent(this@pointerInput, TouchType.Move, change.position)
                        } else if (!change.pressed && change.id == pointerId) {
                            onTouchEvent(this@pointerInput, TouchType.Up, change.position)
                            pointerId = null
                            break2 = true
                            break
                        }
                    }
                    if (break2) {
                        return@awaitPointerEventScope
                    }
                }
            }
        }
    }
}
