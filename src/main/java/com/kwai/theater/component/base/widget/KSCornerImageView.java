package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (4dp), as the covers,
 * icons and avatars that use it show.
 */
public class KSCornerImageView extends ImageView {
    private static final float CORNER_DP = 4f;

    public KSCornerImageView(Context context) {
        this(context, null);
    }

    public KSCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoundOutlineProvider.setRoundRadius(this, CORNER_DP * context.getResources().getDisplayMetrics().density);
    }
}
