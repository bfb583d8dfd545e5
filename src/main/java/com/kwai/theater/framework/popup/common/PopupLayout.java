package com.kwai.theater.framework.popup.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.theater.framework.popup.R;

/**
 * The root of a dialog whose text scrolls in its body ({@code R.id.body}): it tells whether the
 * body holds more than it shows, so that {@code AdjustContentShadowStyle} shows the shadow at the
 * body's foot. Read after layout.
 */
public class PopupLayout extends FrameLayout {

    public PopupLayout(Context context) {
        super(context);
    }

    public PopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isNeedShowShadow() {
        View body = findViewById(R.id.body);
        if (!(body instanceof ViewGroup) || ((ViewGroup) body).getChildCount() == 0) {
            return false;
        }
        View content = ((ViewGroup) body).getChildAt(0);
        return content.getHeight() > body.getHeight() - body.getPaddingTop() - body.getPaddingBottom();
    }
}
