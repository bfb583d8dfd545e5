package com.kwai.theater.framework.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that follows the skin. The app loads no skin pack: its drawables are the app's own
 * resources, resolved in the theme, so a skin change has nothing to load again.
 */
public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {

    public SkinCompatImageView(Context context) {
        super(context);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        refreshDrawableState();
    }
}
