/*
 * Keeps listener lists keyed by event name together with a bit mask of the event types that have
 * listeners, and turns Android touch input into calls to those listeners. addEventListener and
 * removeEventListener update both structures, adding or clearing the bit from eventName2Type.
 * buildGestureDetectors and setupClickListener read the mask when they are called, so listeners
 * must be registered before them for detectors or a click handler to be created. Gesture and click
 * callbacks build a TKEvent and call dispatchEvent, which invokes each listener for that name.
 * unRetainAllJsObj empties both structures.
 */
package com.kwai.kcmp.component.kwui.android.component.base.event

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseEventEmitter
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

open class KWUIEventEmitter(
        private val ownerProps: KWUIBaseProps) : BaseEventEmitter() {
    /**
     * Bit mask of registered event types: 1 long press, 2 pan, 4 pinch, 8 click.
     */
    private var eventTypeFlag = 0
    /**
     * Created on the first successful add and never set back to null.
     */
    private var eventListener: MutableMap<String, MutableList<(Boolean) -> Unit>>? = null
    /**
     * 添加事件监听
     */
    fun addEventListener(owner: KWUIBaseProps, eventName: String?, listener: ((Boolean) -> Unit)?, append: Boolean = false) {
        if (PatchProxy.isSupport(KWUIEventEmitter::class.java) && PatchProxy.applyVoidFourRefs(owner, eventName, listener, append, this, KWUIEventEmitter::class.java, "1")) {
            return
        }

        // A null listener or a null or empty name adds nothing and leaves the mask unchanged.
        if (listener == null || eventName.isNullOrEmpty()) return

        if (eventListener == null) {
            eventListener = mutableMapOf()
        }

        val listeners = eventListener!!.getOrPut(eventName) { mutableListOf() }

        // Without append, the new listener replaces all existing ones; with append, a listener
        // already in the list is skipped before its type bit is added again.
        if (!append) {
            // 移除所有现有监听器
            listeners.clear()
        } else if (listeners.contains(listener)) {
            return
        }

        // The bit is ORed in: if eventName2Type gives 2 and the mask was 1, it becomes 3.
        addEventType(eventName2Type(eventName))
        listeners.add(listener)
    }

    /**
     * 添加事件标识
     *
     * @param flag 事件标识
     */
    public fun addEventType(flag: Int) {
        eventTypeFlag = eventTypeFlag or flag
    }

    /**
     * 构建手势检测器
     */
    fun buildGestureDetectors(view: View): Pair<GestureDetector?, ScaleGestureDetector?> {
        val result = PatchProxy.applyOneRefs(view, this, KWUIEventEmitter::class.java, "6")
        // PatchProxy returns the PatchProxyResult class itself as a marker meaning no patch
        // handled the call.
        if (result !== PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as Pair<GestureDetector?, ScaleGestureDetector?>
        }

        // 1: 长按, 2: 拖动
        val gestureDetector = if (hasEventType(1) ||
                hasEventType(2)) {
            // Built only when bit 1 or 2 is set now; bits added later need another call to this
            // method.
            GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    if (PatchProxy.applyVoidOneRefs(e, this, javaClass, "1")) {
                        return
                    }

                    // The bit is checked again because it may have been cleared after the detector
                    // was built.
                    if (!hasEventType(1)) return
                    val position = EventPosition(e.x, e.y, e.rawX, e.rawY, 0f, 0f)
                    val event = TKEvent("onLongPress", position)
                    dispatchEvent("onLongPress", event)
                }

                override fun onScroll(
                        e1: MotionEvent?,
                        e2: MotionEvent,
                        distanceX: Float,
                        distanceY: Float
                ): Boolean {
                    if (PatchProxy.isSupport(javaClass)) {
                        val patchResult = PatchProxy.applyFourRefs(e1, e2, distanceX, distanceY, this, javaClass, "2")
                        if (patchResult !== PatchProxyResult::class.java) {
                            return patchResult as Boolean
                        }
                    }

                    // Returning false leaves the scroll unconsumed when no pan listener is
                    // registered.
                    if (!hasEventType(2)) return false
                    val position = EventPosition(e2.x, e2.y, e2.rawX, e2.rawY)
                    val event = TKEvent("onPan", position)
                    dispatchEvent("onPan", event)
                    return true
                }
            })
        } else null

        // 4: 缩放
        val scaleDetector = if (hasEventType(4)) {
            // Built only when bit 4 is set; scaleFactor is the scale change since the previous
            // scale event.
            ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val patchResult = PatchProxy.applyOneRefs(detector, this, javaClass, "1")
                    if (patchResult !== PatchProxyResult::class.java) {
                        return patchResult as Boolean
                    }

                    if (!hasEventType(4)) return false
                    val event = TKEvent("onPinch", scale = detector.scaleFactor)
                    dispatchEvent("onPinch", event)
                    return true
                }
            })
        } else null

        // Either element may be null, and both are null when none of bits 1, 2 or 4 are set.
        return Pair(gestureDetector, scaleDetector)
    }

    /**
     * 检查是否包含特定事件类型
     */
    public fun hasEventType(type: Int): Boolean {
        if (eventTypeFlag == 0) return false
        // True if any bit overlaps: with mask 1, hasEventType(3) is true.
        return (eventTypeFlag and type) != 0
    }

    /**
     * 检查是否有手势相关事件
     */
    fun hasGestureEvent(): Boolean {
        val result = PatchProxy.apply(this, KWUIEventEmitter::class.java, "4")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }
        // The click bit 8 does not count as a gesture here.
        return hasEventType(1) ||
                hasEventType(2) ||
                hasEventType(4)
    }
    /**
     * 移除事件监听
     */
    fun removeEventListener(eventName: String?, listener: ((Boolean) -> Unit)?) {
        if (PatchProxy.applyVoidTwoRefs(eventName, listener, this, KWUIEventEmitter::class.java, "3")) {
            return
        }

        if (eventName.isNullOrEmpty()) return

        val listeners = eventListener?.get(eventName) ?: return
        if (listeners.isEmpty()) return

        // A given listener is removed, and the type bit is cleared only once the list is empty; a
        // null listener clears the whole list and the bit.
        if (listener != null) {
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                removeEventType(eventName2Type(eventName))
            }
        } else {
            listeners.clear()
            removeEventType(eventName2Type(eventName))
        }
    }

    /**
     * 删除事件标识
     */
    fun removeEventType(flag: Int) {
        // Clears only the given bits: mask 7 minus flag 2 leaves 5.
        eventTypeFlag = eventTypeFlag and flag.inv()
    }
    /**
     * 设置点击事件
     */
    fun setupClickListener(view: View) {
        if (PatchProxy.applyVoidOneRefs(view, this, KWUIEventEmitter::class.java, "7")) {
            return
        }

        // 8: 点击
        if (hasEventType(8)) {
            // Installed only when bit 8 is set at call time; if click listeners are removed later,
            // the handler stays on the view, and dispatchEvent then finds an empty list and
            // returns.
            view.setOnClickListener { clickedView ->
                if (PatchProxy.applyVoidTwoRefsWithListener(this, clickedView, null, KWUIEventEmitter::class.java, "9")) {
                    return@setOnClickListener
                }

                // Listeners must be registered under exactly the name "onClick" to receive this.
                dispatchEvent("onClick", TKEvent("onClick"))
                PatchProxy.onMethodExit(KWUIEventEmitter::class.java, "9")
            }
        }
    }
    /**
     * 解除所有JS长生命周期对象引用
     */
    fun unRetainAllJsObj() {
        if (PatchProxy.applyVoid(this, KWUIEventEmitter::class.java, "5")) {
            return
        }

        eventListener?.clear()
        // Detectors built earlier still exist, but their callbacks stop dispatching because every
        // type check now fails.
        eventTypeFlag = 0
    }

    /**
     * 分发事件
     */
    private fun dispatchEvent(eventName: String, event: TKEvent) {
        if (PatchProxy.applyVoidTwoRefs(eventName, event, this, KWUIEventEmitter::class.java, "8")) {
            return
        }

        // A name with no map entry or an empty list dispatches nothing.
        val listeners = eventListener?.get(eventName) ?: return
        if (listeners.isEmpty()) return

        // 遍历所有监听器
        listeners.forEach { listener ->
            try {
                // Listeners receive only true, not the event; an exception from one listener is
                // caught, so the remaining listeners still run.
                listener.invoke(true)
            } catch (e: Exception) {
                // 静默处理
            }
        }
    }
}
