/*
 * Bridges native touch events on a div view into pointer events for a popup's compose scene. A
 * touch-down is sent as Press, and if a pointer input modifier received it, the view forces an
 * update and consumes the touch-down. Moves are forwarded until the scene reports movement
 * consumed. At that point `preventTouch` is set and `setTouchMove(false)` is called. Up and cancel
 * both send Release, clear `preventTouch` and register move handling again, so each new gesture
 * starts with moves forwarded. The `touchConsumeByNative` flag ties a cancel to the Release it
 * reports.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.input.pointer.PointerEventType
import com.kwai.kcmp.compose.ui.input.pointer.PointerId
import com.kwai.kcmp.compose.ui.input.pointer.PointerType
import com.kwai.kcmp.compose.ui.input.pointer.ProcessResult
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.scene.ComposeScene
import com.kwai.kcmp.compose.ui.scene.ComposeScenePointer
import com.kwai.kcmp.core.base.event.Touch
import com.kwai.kcmp.core.views.DivEvent
import com.kwai.kcmp.core.views.DivView

internal class PopupContentViewImpl(
    private var scene: ComposeScene?
) : DivView() {
    lateinit var layoutNode: KNode<PopupContentViewImpl>

    // Set when the native side cancels the touch, so the release is reported as cancelled.
    private var touchConsumeByNative = false

    /**
     * Builds one `ComposeScenePointer` per touch, with page coordinates scaled by pager density:
     * pageX 10 at density 2 becomes x 20. Every event type except Release is reported as pressed.
     * When `scene` is null, it returns a result with both flags false, so callers treat the event
     * as not dispatched and not consumed.
     */
    private fun onTouchesEvent(
        touches: List<Touch>,
        eventType: PointerEventType,
        timestamp: Long,
        cancel: Boolean = false
    ): ProcessResult {
        return scene?.sendPointerEvent(
            eventType = eventType,
            pointers = touches.map {
                ComposeScenePointer(
                    id = PointerId(it.pointerId),
                    position = Offset(it.pageX * pager.pagerDensity(), it.pageY * pager.pagerDensity()),
                    pressed = eventType != PointerEventType.Release,
                    type = PointerType.Touch
                )
            },
            timeMillis = timestamp,
            cancel = if (cancel) "cancel" else null,
            originalView = layoutNode
        ) ?: ProcessResult(dispatchedToAPointerInputModifier = false, anyMovementConsumed = false)
    }

    // Forwards move events until compose consumes movement, then hands the touch over.
    private fun setTouchMove(add: Boolean) {
        (viewEvent as DivEvent).touchMove(add) { touchParams ->
            if (onTouchesEvent(touchParams.touches, PointerEventType.Move, touchParams.timestamp).anyMovementConsumed) {
                // Setting `preventTouch` here is what the up and cancel handlers later test
                // through the "preventTouch" prop.
                viewAttr.preventTouch(true)
                setTouchMove(false)
            }
        }
    }

    override fun willInit() {
        super.willInit()
        viewAttr.apply {
            superTouch(true)
            backgroundColor(Color.Transparent.toKuiklyColor())
        }
        (viewEvent as DivEvent).apply {
            // Resetting the flag on each press keeps a cancel from an earlier gesture from marking
            // this gesture's release as cancelled.
            touchDown(add = true) {
                touchConsumeByNative = false
                if (onTouchesEvent(it.touches, PointerEventType.Press, it.timestamp).dispatchedToAPointerInputModifier) {
                    // This runs only when a pointer input modifier actually received the press.
                    view?.viewAttr?.setForceUpdate(true)
                    view?.viewAttr?.consumeTouchDown(true)
                }
            }

            setTouchMove(true)

            touchUp(add = false) {
                onTouchesEvent(it.touches, PointerEventType.Release, it.timestamp, touchConsumeByNative)
                // This undoes the state set in `setTouchMove` after consumed movement, so move
                // forwarding is active again for the next gesture.
                if (viewAttr.getProp("preventTouch") == true) {
                    viewAttr.preventTouch(false)
                    setTouchMove(true)
                }
            }

            touchCancel(add = false) {
                // The flag is set before sending, so this Release goes to the scene with the
                // "cancel" marker.
                touchConsumeByNative = true
                onTouchesEvent(it.touches, PointerEventType.Release, it.timestamp, touchConsumeByNative)
                if (viewAttr.getProp("preventTouch") == true) {
                    viewAttr.preventTouch(false)
                    setTouchMove(true)
                }
            }
        }
    }
}
