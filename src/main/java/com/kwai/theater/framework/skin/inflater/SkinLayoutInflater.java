package com.kwai.theater.framework.skin.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Makes the skin-following view for a layout tag, or null where it has none (the tag is then
 * inflated as usual).
 */
public interface SkinLayoutInflater {
    @Nullable
    View createView(Context context, String name, AttributeSet attrs);
}
