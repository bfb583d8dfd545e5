package com.kwai.theater.component.welfare.page.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.KwaiPopupManager;
import com.kwai.theater.framework.popup.bubble.Bubble;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.bubble.strategy.DefaultBubbleConflictStrategy;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.strategy.DefaultDialogConflictStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The welfare coin box opened from the pendant while another bubble of its level is shown: the box
 * is not checked against the shown popups (setCheckConflict(false)), so it opens at once (the
 * navigation bar takes the box's colour) instead of waiting, and closing it gives the colour back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelfareCoinBoxDialogTest {

    @After
    public void resetManager() {
        WelfareCoinBoxDialog.getInstance().hideWelfareCoinBox();
        PopupGlobalConfig.init(RuntimeEnvironment.getApplication(), new PopupGlobalConfig.Config()
                .setPopupManager(new KwaiPopupManager(null, null)));
    }

    @Test
    public void coinBoxOpensOverAShownBubble() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        PopupGlobalConfig.init(app, new PopupGlobalConfig.Config()
                .setPopupManager(new KwaiPopupManager(new DefaultDialogConflictStrategy(),
                        new DefaultBubbleConflictStrategy())));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().setNavigationBarColor(Color.BLACK);
        Bubble shown = new KwaiBubbleBuilder(activity)
                .setDefaultOption(KwaiBubbleOption.LV_S)
                .setAnchorPosition(100, 200)
                .setPosition(BubbleInterface.Position.RIGHT)
                .setOnViewStateCallback((PopupInterface.OnViewStateCallback) (popup, inflater, container, state) ->
                        new TextView(container.getContext()))
                .show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isShowing());

        WelfareCoinBoxDialog.getInstance().showDialog(activity, false, "welfare_pendant");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#F6F7F8"), activity.getWindow().getNavigationBarColor());

        WelfareCoinBoxDialog.getInstance().hideWelfareCoinBox();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, activity.getWindow().getNavigationBarColor());
    }
}
