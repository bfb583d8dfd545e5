/*
 * Gives a view press feedback: it shrinks to 80% scale when a finger goes down and returns to full
 * size on release or cancel, each in 100 ms. The click listener is set alongside, so taps still
 * work.
 */
package com.kwai.theater.component.slide.detail.detail.photo.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class ButtonPressHelper {
    private static final int SCALE_ANIM_DURATION = 100;
    private static final float SCALE_FROM_X = 1.0f;
    private static final float SCALE_FROM_Y = 1.0f;
    private static final float SCALE_TO_X = 0.8f;
    private static final float SCALE_TO_Y = 0.8f;

    public static void bindPressScaleAnim(View view, final View.OnClickListener onClickListener) {
        // If the PatchProxy hook returns true, the body is skipped. Elsewhere the hook can return
        // a value, and that value is used unless it is the PatchProxyResult.class sentinel; this
        // pattern recurs throughout these files.
        if (PatchProxy.applyVoidTwoRefs(view, onClickListener, null, ButtonPressHelper.class, "1")) {
            return;
        }
        // A null view gets neither the click listener nor the touch listener.
        if (view == null) {
            return;
        }
        view.setOnClickListener(onClickListener);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                Object result = PatchProxy.applyTwoRefs(v, event, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // Any action other than down, up or cancel falls through with no animation.
                int action = event.getAction();
                // Move events are ignored, so the view stays shrunk while the finger is down.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_CANCEL) {
                            ButtonPressHelper.zoomAnim(v);
                        }
                    } else {
                        ButtonPressHelper.zoomAnim(v);
                    }
                } else {
                    ButtonPressHelper.zoomOutAnim(v);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the click listener fires on release.
                return false;
            }
        });
    }

    /**
     * Cancelling the running animation first lets the restore start from whatever scale the shrink
     * reached, such as 0.9 after a quick tap, and end at 1.0 within 100 ms.
     */
    private static void zoomAnim(View view) {
        if (PatchProxy.applyVoidOneRefs(view, null, ButtonPressHelper.class, "3")) {
            return;
        }
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            animate.cancel();
            animate.scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
        }
    }

    /**
     * Mirror of zoomAnim: it cancels any pending restore, then scales both axes down to 0.8 over
     * 100 ms.
     */
    private static void zoomOutAnim(View view) {
        if (PatchProxy.applyVoidOneRefs(view, null, ButtonPressHelper.class, "2")) {
            return;
        }
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            animate.cancel();
            animate.scaleX(0.8f).scaleY(0.8f).setDuration(100L).start();
        }
    }
}
