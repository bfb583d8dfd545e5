/*
 * Builds a suspending pointer-input block that turns raw press, move and release events into
 * click, double-click and long-press callbacks, after first passing every event to onPointerEvent.
 * State is held in local variables shared by the event loop and by two TimeoutTask callbacks that
 * run later. A single-finger press arms the long-press task. A qualifying single-finger release
 * either fires the double click at once, or arms a single-tap task that waits
 * doubleTapTimeoutMillis so a second tap can replace it. Multi-finger events call reset to cancel
 * pending work.
 */
package com.kwai.kcmp.compose.ui.input.pointer

import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.core.datetime.DateTime

/**
 * 手势检测
 */
internal fun tapGestureDetector(
        onPointerEvent: ((PointerEvent) -> Unit)?,
        pagerId: String,
        longPressTimeoutMillis: Long, // 长按时长
        touchSlop: Float, // 手指最小移动距离
        doubleTapTimeoutMillis: Long, // 双击时长
        doubleTapSlop: Float,
        onDoubleClick: ((PointerEvent) -> Unit)?,
        onLongPress: ((PointerEvent) -> Unit)?,
        onClick: ((PointerEvent) -> Unit)?,
): suspend PointerInputScope.() -> Unit = {
    var shouldConsumeEvents = false
    // 记录按下的坐标
    var downPosition: Offset? = null
    // 记录上次按下事件时间
    var downTime: Long = 0L
    // 是否正在变换
    var isTransforming = false
    // 记录上次点击时间
    var lastTapTime: Long = 0L
    // 记录上次点击时坐标点
    var lastTapPosition = Offset.Zero

    // 上次按下
    var lastPressPointer: PointerInputChange? = null
    // 上次松开
    var lastReleasePointer: PointerInputChange? = null
    var longPressTimeoutTask: TimeoutTask? = null
    var singleTapTimeoutTask: TimeoutTask? = null

    // 清除变换标记，取消长按和单击任务
    fun reset() {
        isTransforming = false
        singleTapTimeoutTask?.cancel()
        longPressTimeoutTask?.cancel()
        // Clearing both pointers makes a task callback that still runs return without acting,
        // since both callbacks require these to be non-null.
        lastReleasePointer = null
        lastPressPointer = null
    }

    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            onPointerEvent?.invoke(event)

            val changes = event.changes
            run tapEvent@{
                if(event.type == PointerEventType.Press) {
                    // Each new press ends the consuming phase a previous long press started.
                    shouldConsumeEvents = false
                    if(changes.size == 1) {
                        // 触发重置
                        reset()

                        downPosition = changes[0].position
                        downTime = DateTime.currentTimestamp()
                        lastPressPointer = changes[0]

                        // The task fires after longPressTimeoutMillis unless a move past
                        // touchSlop, a second finger, a release or a cancel
                        // cancels it first; it re-checks lastPressPointer because reset() may have
                        // cleared it.
                        longPressTimeoutTask = TimeoutTask(pagerId, longPressTimeoutMillis.toInt(), timeoutAction@{
                            // 长按事件
                            // 变换或已消费将不执行长按
                            if(lastPressPointer == null || isTransforming || lastPressPointer?.isConsumed == true || onLongPress == null) return@timeoutAction

                            // The callback receives the Press event captured when the task was
                            // armed, not a later event.
                            onLongPress?.invoke(event)
                            // From now until the next press, the check at the end of the loop
                            // consumes every event's changes, so the release cannot also produce a
                            // click.
                            shouldConsumeEvents = true
                            lastPressPointer?.consume()
                            singleTapTimeoutTask?.cancel()
                        })
                    } else if(changes.size >= 2) {
                        // 双指触摸，标记变换，取消长按和单击任务
                        reset()
                        isTransforming = true
                    }
                } else if(event.type == PointerEventType.Release) {
                    // A Release whose native event equals the string "cancel" aborts the gesture
                    // entirely instead of counting as a tap.
                    if(event.nativeEvent?.equals("cancel") == true) {
                        // 触发重置
                        reset()
                        return@tapEvent
                    }

                    if(changes.size == 1 && !isTransforming) {
                        // 单指放开
                        longPressTimeoutTask?.cancel()

                        changes[0].apply {
                            val timeDiff = DateTime.currentTimestamp() - downTime
                            // Without a recorded down position the distance is Float.MAX_VALUE, so
                            // the release is treated as a drag and dropped.
                            val diffL = if(downPosition != null) (position - downPosition!!).getDistance() else Float.MAX_VALUE

                            // 如果滑动距离超过了touchSlop，取消点击事件
                            if(diffL > touchSlop) {
                                downPosition = null
                                return@tapEvent
                            }

                            // 按下时长超过了双击时长且未超出touchSlop，不作为点击处理
                            if(timeDiff >= doubleTapTimeoutMillis && diffL <= touchSlop) {
                                // This leaves only the apply block and skips every tap callback.
                                // For example, with a 300 ms timeout, a 350 ms hold that moved 2
                                // px gives no click and no double click.
                                return@apply
                            }

                            // 双击事件，需要满足如下条件
                            // 1.第二次点击时间间隔满足设定参数的双击间隔
                            // 2.两次点击坐标偏移量满足双击偏移量坐标
                            val diffT = DateTime.currentTimestamp() - lastTapTime
                            // Measures the current press against the previous tap's press, not
                            // against this release position.
                            val dist = if(downPosition != null) (downPosition!!.minus(lastTapPosition)).getDistance() else Float.MAX_VALUE
                            // A.双击
                            if(diffT <= doubleTapTimeoutMillis && dist <= doubleTapSlop) {
                                // Zeroing the last tap time makes the next diffT equal the full
                                // current timestamp, so a third quick tap starts a new single tap
                                // rather than pairing with the second.
                                lastTapTime = 0L
                                if(!isConsumed && onDoubleClick != null) {
                                    onDoubleClick.invoke(event)
                                    consume()
                                    singleTapTimeoutTask?.cancel()
                                    // Marks the first tap's release consumed, so a single-tap
                                    // callback that still runs skips onClick.
                                    lastReleasePointer?.consume()
                                }
                                longPressTimeoutTask?.cancel()
                            } else {
                                // B.点击
                                lastTapTime = DateTime.currentTimestamp()
                                lastTapPosition = downPosition ?: position
                                // Kept so the single-tap task and a later double tap can check and
                                // consume the same change.
                                lastReleasePointer = changes[0]

                                // 开启单击
                                singleTapTimeoutTask?.cancel()
                                // Fires after the double-tap window unless a second tap cancels it
                                // first. Example: taps at 0 ms and 200 ms with a 300 ms window
                                // give only a double click.
                                singleTapTimeoutTask = TimeoutTask(pagerId, doubleTapTimeoutMillis.toInt(), {
                                    // 如果已经消费，则放弃单击事件
                                    if(lastReleasePointer != null && !lastReleasePointer!!.isConsumed) {
                                        // 如果有长按，则打断单击
                                        if(lastPressPointer != null && !lastPressPointer!!.isConsumed && onClick != null) {
                                            // A long press consumes lastPressPointer, so that
                                            // check blocks the click. Consuming the release first
                                            // stops a later double tap from using it.
                                            lastReleasePointer?.consume()
                                            onClick.invoke(event)
                                        }
                                    }
                                    longPressTimeoutTask?.cancel()
                                })
                            }
                        }
                    } else if(changes.size >= 2) {

                        // Lifting with two or more pointers clears the transform flag too, so the
                        // next single press is handled normally.
                        reset()
                    }
                } else if(event.type == PointerEventType.Move) {
                    // 单指移动超出touchSlop时，取消长按事件
                    if(changes.size == 1 && !isTransforming) {
                        if(downPosition != null
                                && (changes[0].position - downPosition!!).getDistance() > touchSlop) {
                            // Cancels only the long press; the release runs its own distance check
                            // to drop the click.
                            longPressTimeoutTask?.cancel()
                        }
                    }
                }

                if(shouldConsumeEvents && changes.any { !it.isConsumed }) {
                    // 当发生长按事件时，消费实践，防止长按过程中触发单击
                    event.changes.forEach(PointerInputChange::consume)
                }
            }
        }
    }
}
