package com.kwai.kds.watermark.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwai.kds.watermark.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NsrNotFullMatchFragmentTest {

    private static ActivityController<FragmentActivity> showSheet() {
        Map<String, Integer> reasons = new HashMap<>();
        reasons.put("type_not_match", 2);
        Map<String, Map<?, ?>> info = new HashMap<>();
        info.put("not_match_reason", reasons);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new NsrNotFullMatchFragment(info).show(controller.get().getSupportFragmentManager(), "nsr");
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void sheetShowsTheReasons() {
        FragmentActivity activity = showSheet().get();
        NsrNotFullMatchFragment sheet = (NsrNotFullMatchFragment) activity.getSupportFragmentManager().findFragmentByTag("nsr");
        TextView reasons = sheet.requireView().findViewById(R.id.nsr_not_full_match_info);
        assertEquals("2 type not match; ", reasons.getText().toString());
        assertTrue(reasons.getHeight() > 0);
    }

    @Test
    public void containerInfoNsrPageShowsTheReasons() {
        Map<String, Integer> reasons = new HashMap<>();
        reasons.put("type_not_match", 2);
        Map<String, Map<?, ?>> info = new HashMap<>();
        info.put("not_match_reason", reasons);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KdsDebugNsrInfoDialogFragment page = new KdsDebugNsrInfoDialogFragment(info);
        page.show(activity.getSupportFragmentManager(), "nsr-info");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.requireView().findViewById(R.id.nsr_not_full_match_info).getHeight() > 0);
    }

    @Test
    public void openSheetIsReCreatedWithItsActivity() {
        ActivityController<FragmentActivity> controller = showSheet();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("nsr") instanceof NsrNotFullMatchFragment);
    }
}
