package com.kwai.theater.component.base.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.theater.component.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A list page's loading view: the centre loading, then the error tip whose retry reloads the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KSPageLoadingViewTest {

    @Test
    public void errorTipRetryRunsThePagesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KSPageLoadingView view = new KSPageLoadingView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        int[] retries = {0};

        view.showCenterLoading();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ksad_center_loading_anim).getVisibility());

        view.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setBtnClickListener(v -> retries[0]++));
        TextView title = view.findViewById(R.id.ksad_error_title);
        TextView retry = view.findViewById(R.id.ksad_error_retry_btn);
        assertEquals(View.GONE, view.findViewById(R.id.ksad_center_loading_anim).getVisibility());
        assertEquals(activity.getString(R.string.page_loading_network_error_title_with_button),
                title.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        assertEquals(1, retries[0]);
    }
}
