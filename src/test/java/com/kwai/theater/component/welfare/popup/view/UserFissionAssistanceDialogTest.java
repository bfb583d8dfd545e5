package com.kwai.theater.component.welfare.popup.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.core.model.PopupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The friend assistance popup for popup data without button info, which its binding takes as valid.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFissionAssistanceDialogTest {

    @Test
    public void buttonTapWithoutButtonInfoKeepsThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.shareText = "1";

        UserFissionAssistanceDialog.showDialog(activity, popupInfo, "TUBE_HOME", "waitAssistance", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = activity.getWindow().getDecorView().findViewById(R.id.user_fission_assistance_btn);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(button.isAttachedToWindow());
    }
}
