package com.kwai.theater.component.welfare.popup.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.core.model.PopupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily sign-in popup for popup data without button info, which its binding takes as valid.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyUserSignInPopupDialogTest {

    @Test
    public void popupWithoutButtonInfoShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.taskId = 7;
        popupInfo.taskToken = "token";

        DailyUserSignInPopupDialog.showDailySignInPopDialog(activity, "dailySignIn", popupInfo, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.sign_in_btn_layout));
    }
}
