package com.kwai.theater.component.home.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.theater.component.home.R;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The consent dialogs that the home screen shows: the privacy confirmation, visitor mode and leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogsTest {
    private final List<String> mAnswers = new ArrayList<>();
    private Activity mActivity;

    @Before
    public void setUp() {
        PopupGlobalConfig.init(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View shown(int id) {
        // The dialog's posted work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return mActivity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void privacyConfirmationReportsConsentAndCloses() {
        TubePrivacyConfirmDialog.showDialog(mActivity, new TubePrivacyConfirmDialog.PrivacyConfirmListener() {
            @Override
            public void onCancelClick() {
                mAnswers.add("cancel");
            }

            @Override
            public void onConfirmClick() {
                mAnswers.add("confirm");
            }
        });
        View confirm = shown(R.id.ksad_tube_privacy_confirm_view);
        assertNotNull(confirm);
        // The text that links the user agreement and the privacy policy is shown.
        assertTrue(((PrivacyRecyclerTextView) shown(R.id.ksad_tube_privacy_view)).getAdapter().getItemCount() > 0);

        PageViews.tap(confirm);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("confirm"), mAnswers);
        assertNull(shown(R.id.ksad_tube_privacy_confirm_view));
    }

    @Test
    public void confirmingTheVisitorEditDialogLeavesVisitorMode() {
        KvUtils.setTubeVisitorMode(mActivity, true);
        TubeVisitorEditDialog.showDialog(mActivity, new TubeVisitorEditDialog.PrivacyConfirmListener() {
            @Override
            public void onCancelClick() {
                mAnswers.add("cancel");
            }

            @Override
            public void onConfirmClick() {
                mAnswers.add("confirm");
            }
        });

        PageViews.tap(shown(R.id.ksad_tube_privacy_confirm_view));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("confirm"), mAnswers);
        assertFalse(KvUtils.isTubeVisitorMode(mActivity));
        assertNull(shown(R.id.ksad_tube_privacy_confirm_view));
    }

    @Test
    public void decliningInTheVisitorConfirmationTurnsVisitorModeOn() {
        TubeVisitorConfirmDialog.showDialog(mActivity, new TubeVisitorConfirmDialog.PrivacyConfirmListener() {
            @Override
            public void onCancelClick() {
                mAnswers.add("cancel");
            }

            @Override
            public void onConfirmClick() {
                mAnswers.add("confirm");
            }
        });

        shown(R.id.ksad_tube_privacy_cancel_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("cancel"), mAnswers);
        assertTrue(KvUtils.isTubeVisitorMode(mActivity));
        assertNull(shown(R.id.ksad_tube_privacy_cancel_view));
    }
}
