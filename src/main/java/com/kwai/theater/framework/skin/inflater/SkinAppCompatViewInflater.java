package com.kwai.theater.framework.skin.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.theater.framework.skin.widget.SkinCompatImageView;
import com.kwai.theater.framework.skin.widget.SkinCompatLinearLayout;

/** The platform and support-library tags that have a skin-following view. */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        switch (name) {
            case "ImageView":
            case "androidx.appcompat.widget.AppCompatImageView":
                return new SkinCompatImageView(context, attrs);
            case "LinearLayout":
                return new SkinCompatLinearLayout(context, attrs);
            default:
                return null;
        }
    }
}
