package com.kwai.theater.framework.skin.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The ConstraintLayout tags: none has a skin-following view, so each is inflated as usual. */
public class SkinConstraintViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
