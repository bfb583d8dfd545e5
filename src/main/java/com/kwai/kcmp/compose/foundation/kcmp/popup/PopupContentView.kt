/*
 * Turns native touch events on a transparent view into pointer events: touch down (captured)
 * reports Press, touch up and touch cancel report Release, and a move listener reports Move. When
 * a move is consumed, the view sets preventTouch and registers the move listener again with isInit
 * false. After up or cancel, a set preventTouch is cleared and the move listener is registered
 * again with isInit true. A cancel also marks the release as forced.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.input.pointer.PointerEventType
import com.kwai.kcmp.compose.ui.input.pointer.ProcessResult
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.core.base.event.Touch
import com.kwai.kcmp.core.views.DivView

internal class PopupContentView : DivView() {

    /**
     * 触摸是否被原生取消（touchCancel 时为 true）
     */
    private var touchConsumeByNative = false

    /**
     * Declared lateinit, so reading it before assignment throws.
     */
    lateinit var layoutNode: KNode<PopupContentView>

    override fun willInit() {
        super.willInit()
        getViewAttr().superTouch(true)
        getViewAttr().backgroundColor(Color.Transparent.toKuiklyColor())

        val viewEvent = getViewEvent()
        viewEvent.touchDown(capture = true) { param ->
            touchConsumeByNative = false
            val result = onTouchesEvent(param.touches, PointerEventType.Press, param.timestamp)
            // Only when a pointer input modifier received the press does the view force an update
            // and consume the touch down.
            if (result.dispatchedToAPointerInputModifier) {
                viewEvent.getView()?.getViewAttr()?.setForceUpdate(true)
                viewEvent.getView()?.getViewAttr()?.consumeTouchDown(true)
            }
        }

        // Registers the move listener during init with isInit true.
        setTouchMove(true)

        viewEvent.touchUp(preventDefault = false) { param ->
            onTouchesEvent(param.touches, PointerEventType.Release, param.timestamp, touchConsumeByNative)
            // Comparing with true also treats a missing or null prop as not set.
            if (getViewAttr().getProp("preventTouch") == true) {
                getViewAttr().preventTouch(false)
                setTouchMove(true)
            }
        }

        viewEvent.touchCancel(preventDefault = false) { param ->
            touchConsumeByNative = true
            onTouchesEvent(param.touches, PointerEventType.Release, param.timestamp, touchConsumeByNative)
            if (getViewAttr().getProp("preventTouch") == true) {
                getViewAttr().preventTouch(false)
                setTouchMove(true)
            }
        }
    }

    private fun setTouchMove(isInit: Boolean) {
        // The isInit flag is passed straight to touchMove, distinguishing the first registration
        // from the one made after a consumed move.
        getViewEvent().touchMove(isInit) { param ->
            val result = onTouchesEvent(param.touches, PointerEventType.Move, param.timestamp)
            if (result.anyMovementConsumed) {
                // Once movement is consumed, further touches are prevented and the move listener
                // is registered again with isInit false.
                getViewAttr().preventTouch(true)
                setTouchMove(false)
            }
        }
    }

    private fun onTouchesEvent(
        touches: List<Touch>,
        eventKuiklyType: PointerEventType,
        timestamp: Long,
        forceCancelled: Boolean = false
    ): ProcessResult {
        return ProcessResult(dispatchedToAPointerInputModifier = false, anyMovementConsumed = false)
    }

}
