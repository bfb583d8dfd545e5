/*
 * Turns a stream of pointer events into single-tap, double-tap and long-press callbacks, using an
 * endless loop inside an AwaitPointerEventScope. All gesture state is held in AtomicReference
 * fields supplied by the caller, and is shared between the loop and the callbacks given to
 * TimeoutTask. A one-pointer press records where and when it happened and creates a long-press
 * task. A release within touchSlop then either fires a double click or creates a delayed
 * single-click task that a second tap can cancel. Two or more pointers mark a transform, which
 * blocks taps and long presses.
 */
package com.kwai.kcmp.compose.ui.input.pointer

import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.core.datetime.DateTime
import java.util.concurrent.atomic.AtomicReference

/**
 * The timing and slop fields are in milliseconds and pixels, and are compared directly against
 * timestamps from DateTime.currentTimestamp and Offset distances.
 */
class SuspendingPointerInputFilterTapGestureDetectorClosure1x1(
    private val onPointerEvent: ((PointerEvent) -> Unit)?,
    private val shouldConsumeEvents: AtomicReference<Boolean?>,
    private val downPosition: AtomicReference<Offset?>,
    private val downTime: AtomicReference<Long?>,
    private val lastPressPointer: AtomicReference<PointerInputChange?>,
    private val longPressTimeoutTask: AtomicReference<TimeoutTask?>,
    private val pagerId: String,
    private val longPressTimeoutMillis: Long,
    private val isTransforming: AtomicReference<Boolean?>,
    private val touchSlop: Float,
    private val doubleTapTimeoutMillis: Long,
    private val lastTapTime: AtomicReference<Long?>,
    private val doubleTapSlop: Float,
    private val onDoubleClick: ((PointerEvent) -> Unit)?,
    private val lastTapPosition: AtomicReference<Offset?>,
    private val lastReleasePointer: AtomicReference<PointerInputChange?>,
    private val singleTapTimeoutTask: AtomicReference<TimeoutTask?>,
    private val onLongPress: ((PointerEvent) -> Unit)?,
    private val onClick: ((PointerEvent) -> Unit)?,
) : suspend AwaitPointerEventScope.() -> Unit {

    // Restricted suspend calls on the scope need an extension receiver, so the loop lives in a lambda.
    private val tapGestureLoop: suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            val event = awaitPointerEvent()
            // onPointerEvent receives every event, including cancels and multi-pointer events,
            // before any classification is done.
            onPointerEvent?.invoke(event)

            val pointerInputChanges = event.changes
            val eventType = event.type

            when (eventType) {
                PointerEventType.Press -> {
                    // Each new press clears the consume flag, so blanket consumption only happens
                    // after a long press that fired within the current gesture.
                    shouldConsumeEvents.set(false)
                    if (pointerInputChanges.size == 1) {
                        reset(isTransforming, singleTapTimeoutTask, longPressTimeoutTask, lastReleasePointer, lastPressPointer)
                        downPosition.set(pointerInputChanges[0].position)
                        downTime.set(DateTime.currentTimestamp())
                        lastPressPointer.set(pointerInputChanges[0])
                        // The callback captures this press event, so onLongPress receives the
                        // press and not a later event. It fires only if the press pointer is still
                        // stored, no transform is active and nothing consumed the pointer first.
                        // It then cancels any pending single click.
                        longPressTimeoutTask.set(TimeoutTask(pagerId, longPressTimeoutMillis.toInt()) {
                            val pointer = lastPressPointer.get()
                            if (pointer != null && isTransforming.get() != true && !pointer.isConsumed && onLongPress != null) {
                                onLongPress.invoke(event)
                                shouldConsumeEvents.set(true)
                                pointer.consume()
                                singleTapTimeoutTask.get()?.cancel()
                            }
                        })
                    } else if (pointerInputChanges.size >= 2) {
                        reset(isTransforming, singleTapTimeoutTask, longPressTimeoutTask, lastReleasePointer, lastPressPointer)
                        isTransforming.set(true)
                    }
                }

                PointerEventType.Release -> {
                    // A release whose nativeEvent equals the string "cancel" counts as a cancelled
                    // gesture, not a tap.
                    val externalEvent = event.nativeEvent
                    // A cancelled gesture drops all pending tap state.
                    if (externalEvent != null && externalEvent == "cancel") {
                        reset(isTransforming, singleTapTimeoutTask, longPressTimeoutTask, lastReleasePointer, lastPressPointer)
                        continue
                    }
                    if (pointerInputChanges.size == 1 && isTransforming.get() != true) {
                        longPressTimeoutTask.get()?.cancel()
                        val pointer = pointerInputChanges[0]
                        val currentTimestamp = DateTime.currentTimestamp()
                        val currentPosition = pointer.position
                        val currentDownPosition = downPosition.get()
                        // With no recorded down position the distance becomes Float.MAX_VALUE,
                        // which exceeds any finite touchSlop, so the release is ignored.
                        val currentTouchSlopVal = if (currentDownPosition != null) {
                            (currentPosition - currentDownPosition).getDistance()
                        } else Float.MAX_VALUE
                        if (currentTouchSlopVal > touchSlop) {
                            // Clearing downPosition means a later release in the same gesture is
                            // also ignored, until a new press sets it again.
                            downPosition.set(null)
                            continue
                        }
                        val pressDuration = currentTimestamp - downTime.get()!!
                        // Releases held for doubleTapTimeoutMillis or longer are not taps. For
                        // example, with a 300 ms timeout, a 400 ms hold is skipped here.
                        if (!(pressDuration >= doubleTapTimeoutMillis && currentTouchSlopVal <= touchSlop)) {
                            val curProcessTime = DateTime.currentTimestamp()
                            val tapDoubleDuration = curProcessTime - lastTapTime.get()!!
                            val touchDoubleSlop = downPosition.get()?.let { it - lastTapPosition.get()!! }?.getDistance() ?: Float.MAX_VALUE

                            // For example, a second tap 200 ms after the first, with a 300 ms
                            // timeout and a down point within doubleTapSlop of the previous tap,
                            // counts as a double tap.
                            if (tapDoubleDuration <= doubleTapTimeoutMillis && touchDoubleSlop <= doubleTapSlop) {
                                // Setting the time to 0 makes the next duration very large, so a
                                // third quick tap starts a new pair instead of forming another
                                // double.
                                lastTapTime.set(0L)
                                if (!pointer.isConsumed && onDoubleClick != null) {
                                    onDoubleClick.invoke(event)
                                    pointer.consume()
                                    singleTapTimeoutTask.get()?.cancel()
                                    // Consuming the first tap's release pointer makes its pending
                                    // single-click callback skip onClick, even if cancel comes too
                                    // late.
                                    lastReleasePointer.get()?.consume()
                                }
                                longPressTimeoutTask.get()?.cancel()
                            } else {
                                lastTapTime.set(curProcessTime)
                                lastTapPosition.set(downPosition.get() ?: currentPosition)
                                lastReleasePointer.set(pointer)
                                singleTapTimeoutTask.get()?.cancel()
                                // onClick fires only if neither the stored release pointer nor the
                                // stored press pointer was consumed in the meantime, for example
                                // by a second tap or a long press. The callback receives this
                                // release event.
                                singleTapTimeoutTask.set(TimeoutTask(pagerId, doubleTapTimeoutMillis.toInt()) {
                                    val releasePointer = lastReleasePointer.get()
                                    if (releasePointer != null && !releasePointer.isConsumed) {
                                        val pressPointer = lastPressPointer.get()
                                        if (pressPointer != null && !pressPointer.isConsumed && onClick != null) {
                                            lastReleasePointer.get()?.consume()
                                            onClick.invoke(event)
                                        }
                                    }
                                    longPressTimeoutTask.get()?.cancel()
                                })
                            }
                        }
                    } else if (pointerInputChanges.size >= 2) {
                        reset(isTransforming, singleTapTimeoutTask, longPressTimeoutTask, lastReleasePointer, lastPressPointer)
                    }
                }

                PointerEventType.Move -> {
                    // Moving beyond touchSlop only cancels the long press. The release still
                    // measures its own distance from the down point to decide whether this was a
                    // tap.
                    if (pointerInputChanges.size == 1 && isTransforming.get() != true) {
                        val currentDownPosition = downPosition.get()
                        if (currentDownPosition != null &&
                            (pointerInputChanges[0].position - currentDownPosition).getDistance() > touchSlop
                        ) {
                            longPressTimeoutTask.get()?.cancel()
                        }
                    }
                }

                else -> {}
            }

            // After a long press, every later event is consumed until the next press clears the
            // flag.
            if (shouldConsumeEvents.get() == true && event.changes.any { !it.isConsumed }) {
                event.changes.forEach(PointerInputChange::consume)
            }
        }
    }

    override suspend fun invoke(p1: AwaitPointerEventScope) {
        // The scope is passed as the receiver, so the loop's restricted suspend calls run on it.
        tapGestureLoop.invoke(p1)
    }
}
