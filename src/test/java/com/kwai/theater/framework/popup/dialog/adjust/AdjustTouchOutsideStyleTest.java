package com.kwai.theater.framework.popup.dialog.adjust;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A dialog with the general adjust style (as the version update dialog is built) whose view fills
 * the screen around its card: a tap beside the card cancels it, a tap on the card does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustTouchOutsideStyleTest {

    @Test
    public void tapBesideTheCardOfAFullScreenDialogCancelsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] card = new View[1];
        KSDialog dialog = new KwaiDialogBuilder(activity, "updateVersion")
                .addAdjustStyles(new AdjustGeneralStyle())
                .setOnViewStateCallback((popup, inflater, container, bundle) -> {
                    FrameLayout root = new FrameLayout(activity);
                    root.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    card[0] = new View(activity);
                    root.addView(card[0], new FrameLayout.LayoutParams(100, 100));
                    return root;
                })
                .show();
        assertTrue(dialog.isShowing());
        View popupView = dialog.getPopupView();
        popupView.layout(0, 0, 1000, 1000);
        card[0].layout(0, 0, 100, 100);

        popupView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        popupView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
