package com.kwai.theater.framework.popup.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.KwaiPopupManager;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.strategy.DefaultDialogConflictStrategy;
import com.kwai.theater.framework.popup.bubble.strategy.DefaultBubbleConflictStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Bubbles, with the popup manager the start sets up: placed beside their anchor, queued by level, dismissed after their duration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BubbleTest {

    @After
    public void resetManager() {
        PopupGlobalConfig.init(RuntimeEnvironment.getApplication(), new PopupGlobalConfig.Config()
                .setPopupManager(new KwaiPopupManager(null, null)));
    }

    private static KwaiBubbleBuilder bubble(Activity activity, String text) {
        return new KwaiBubbleBuilder(activity)
                .setAnchorPosition(100, 200)
                .setPosition(BubbleInterface.Position.RIGHT)
                .setOnViewStateCallback((PopupInterface.OnViewStateCallback) (popup, inflater, container, state) -> {
                    TextView view = new TextView(container.getContext());
                    view.setText(text);
                    return view;
                });
    }

    @Test
    public void bubblesQueueByLevelAndDismissThemselves() {
        PopupGlobalConfig.init(RuntimeEnvironment.getApplication(), new PopupGlobalConfig.Config()
                .setPopupManager(new KwaiPopupManager(new DefaultDialogConflictStrategy(),
                        new DefaultBubbleConflictStrategy())));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bubble first = bubble(activity, "first").setAutoDismiss(true).setShowDuration(2000L).show();
        Bubble waiting = bubble(activity, "waiting").setDefaultOption(KwaiBubbleOption.LV_S).show();
        Bubble levelOne = bubble(activity, "levelOne").setDefaultOption(KwaiBubbleOption.LV_1).show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(first.isShowing());
        assertFalse(waiting.isShowing());
        assertTrue(levelOne.isShowing());
        // Placed on the right of its anchor point, centred on it.
        View view = first.getPopupView();
        assertEquals(100f, view.getX(), 0.5f);
        assertEquals(200f - view.getHeight() / 2f, view.getY(), 0.5f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(first.isShowing());
    }
}
