package com.kwai.theater.framework.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout that follows the skin. The app loads no skin pack: its background is one of the
 * app's own resources, resolved in the theme, so a skin change has nothing to load again.
 */
public class SkinCompatLinearLayout extends LinearLayout implements SkinCompatSupportable {

    public SkinCompatLinearLayout(Context context) {
        super(context);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        refreshDrawableState();
    }
}
