package com.kwai.theater.framework.popup.dialog.adjust;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;

/**
 * A dialog whose popup view fills the screen behind its card would take every touch, so none
 * would count as outside it: a touch on such a popup view that lands on none of its children is
 * handled as a touch outside the dialog (it cancels the dialog when the dialog allows that).
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustTouchOutsideStyle implements AdjustStyle<KSDialog> {

    @Override
    public void apply(@NonNull KSDialog target) {
        View popupView = target.getPopupView();
        if (!(popupView instanceof ViewGroup)) {
            return;
        }
        ViewGroup.LayoutParams params = popupView.getLayoutParams();
        if (params == null || params.width != ViewGroup.LayoutParams.MATCH_PARENT
                || params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            // A popup view that is only the card: touches beside it already reach the popup's root.
            return;
        }
        ViewGroup group = (ViewGroup) popupView;
        popupView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_DOWN
                && !hitsChild(group, event) && target.cancelOnTouchOutside());
    }

    private static boolean hitsChild(ViewGroup group, MotionEvent event) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE
                    && event.getX() >= child.getLeft() && event.getX() < child.getRight()
                    && event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
                return true;
            }
        }
        return false;
    }
}
