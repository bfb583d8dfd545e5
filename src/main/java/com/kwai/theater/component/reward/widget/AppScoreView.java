/*
 * Shows an app rating as stars by inflating a fixed layout and swapping only the images of the
 * fourth and fifth stars, so the first three stay as the layout draws them.
 */
package com.kwai.theater.component.reward.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.kwai.theater.component.reward.R;

public class AppScoreView extends LinearLayout {
    public static final int MIN_SHOW_SCORE_THREE = 30;
    private ImageView scoreFifth;
    private ImageView scoreFourth;

    public AppScoreView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AppScoreView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AppScoreView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        // Inflated into this LinearLayout itself; setScore relies on both star lookups below
        // finding their views.
        inflate(getContext(), R.layout.ksad_app_score, this);
        this.scoreFourth = (ImageView) findViewById(R.id.ksad_score_fourth);
        this.scoreFifth = (ImageView) findViewById(R.id.ksad_score_fifth);
    }

    /**
     * The thresholds are strict: 4.6 gives two full stars, 4.3 gives full then half, 3.8 gives
     * full then empty, 3.2 gives half then empty, and exactly 3.0 gives both empty.
     */
    public void setScore(float f) {
        double d = f;
        if (d > 4.5d) {
            this.scoreFourth.setImageResource(R.drawable.ksad_star_checked);
            this.scoreFifth.setImageResource(R.drawable.ksad_star_checked);
        } else if (d > 4.0d) {
            this.scoreFourth.setImageResource(R.drawable.ksad_star_checked);
            this.scoreFifth.setImageResource(R.drawable.ksad_star_half);
        } else if (d > 3.5d) {
            this.scoreFourth.setImageResource(R.drawable.ksad_star_checked);
            this.scoreFifth.setImageResource(R.drawable.ksad_star_unchecked);
        } else if (d > 3.0d) {
            this.scoreFourth.setImageResource(R.drawable.ksad_star_half);
            this.scoreFifth.setImageResource(R.drawable.ksad_star_unchecked);
        } else if (d == 3.0d) {
            this.scoreFourth.setImageResource(R.drawable.ksad_star_unchecked);
            this.scoreFifth.setImageResource(R.drawable.ksad_star_unchecked);
        }
    }
}
