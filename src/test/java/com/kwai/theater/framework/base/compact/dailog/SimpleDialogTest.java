package com.kwai.theater.framework.base.compact.dailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.kwai.theater.framework.base.compact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A screen's confirm dialog: shown over the activity, it reports a cancel or a confirm once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleDialogTest {

    @Test
    public void closeReportsCancelAndConfirmReportsConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        SimpleDialogListener listener = new SimpleDialogListenerAdapter() {
            @Override
            public void onConfirm(boolean success) {
                events.add("confirm " + success);
            }

            @Override
            public void onCancel(boolean isOutsideCancel) {
                events.add("cancel " + isOutsideCancel);
            }

            @Override
            public void onDialogShow() {
                events.add("show");
            }
        };
        assertTrue(SimpleDialog.showDialog(activity, SimpleDialogConfig.obtain().setTitle("清空记录")
                .setContent("确定清空吗？").setPositiveDesc("确定").setNegativeDesc("取消").setDialogListener(listener)));
        ShadowLooper.idleMainLooper();
        assertTrue(SimpleDialog.isDialogShowing());
        // Closed from code: a cancel, not an outside one.
        assertTrue(SimpleDialog.closeDialog());

        SimpleDialog.showDialog(activity, SimpleDialogConfig.obtain().setTitle("清空记录")
                .setPositiveDesc("确定").setNegativeDesc("取消").setDialogListener(listener));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without content only the title shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.content_tv).getVisibility());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(SimpleDialog.isDialogShowing());
        assertEquals(Arrays.asList("show", "cancel false", "show", "confirm true"), events);
    }

    @Test
    public void cancelWhileTheConfirmActionRunsReportsOnlyTheCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        List<SimpleDialogActionListener.ActionCallBack> pending = new ArrayList<>();
        SimpleDialog.showDialog(activity, SimpleDialogConfig.obtain().setTitle("取消收藏")
                .setPositiveDesc("确定").setNegativeDesc("取消").setActionListener(pending::add)
                .setDialogListener(new SimpleDialogListenerAdapter() {
                    @Override
                    public void onConfirm(boolean success) {
                        events.add("confirm " + success);
                    }

                    @Override
                    public void onCancel(boolean isOutsideCancel) {
                        events.add("cancel " + isOutsideCancel);
                    }
                }));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
        // The user cancels before the confirm action reports back.
        dialog.findViewById(R.id.cancel_btn).performClick();
        pending.get(0).onActionResult(true);
        assertEquals(Arrays.asList("cancel false"), events);
    }
}
