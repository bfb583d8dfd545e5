package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners: the view is clipped to a rounded outline of {@link #setRadius}.
 */
public class KwaiRoundedImageView extends AppCompatImageView {

    private float mRadius;

    public KwaiRoundedImageView(Context context) {
        super(context);
    }

    public KwaiRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwaiRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
        RoundedOutlineProvider.applyRoundCorners(this, radius);
    }
}
