/*
 * Shows a countdown line inside an inflated toast layout, ticking once a second on the view's own
 * message queue. startCountDown resets the shared counter and posts one runnable, which writes the
 * current value, decrements it and re-posts itself; detaching the view cancels the pending tick.
 */
package com.kwai.theater.component.reward.reward.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.theater.component.reward.R;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

public class KsToastView extends LinearLayout {
    private int countDown = 3;
    /**
     * Format string with one %s slot, filled with the remaining seconds by updateCountDown.
     */
    private String countDownFormat = "%ss后自动进入";
    private Runnable countDownRunnable = null;
    public TextView mToastCountDownText;

    public KsToastView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        WrapperUtils.inflate(context, R.layout.ksad_interstitial_toast_layout, this);
        // Every constructor runs this, so the text view is resolved before any countdown can write
        // to it.
        mToastCountDownText = (TextView) findViewById(R.id_2.ksad_total_count_down_text);
    }

    private void updateCountDown(int seconds) {
        mToastCountDownText.setText(String.format(countDownFormat, Integer.valueOf(seconds)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self re-posting chain, which would otherwise keep ticking after the view
        // leaves the window.
        removeCallbacks(countDownRunnable);
    }

    public void startCountDown(int seconds) {
        // Zero or negative input returns early, leaving any running countdown and the current text
        // as they are.
        if (seconds <= 0) {
            return;
        }
        if (countDownRunnable == null) {
            // Shows the remaining seconds and re-posts itself every second until zero
            countDownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Zero itself is never shown: after startCountDown(3) the text reads 3, then
                    // 2, then 1, and the tick one second later sees 0 and stops.
                    if (countDown == 0) {
                        return;
                    }
                    updateCountDown(countDown);
                    countDown--;
                    postDelayed(this, 1000L);
                }
            };
        }
        // Calling again while running drops the pending tick and resets the counter, so only one
        // chain runs.
        removeCallbacks(countDownRunnable);
        countDown = seconds;
        post(countDownRunnable);
    }

    public KsToastView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public KsToastView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    public KsToastView(Context context, boolean flag) {
        super(context);
        init(context);
    }
}
