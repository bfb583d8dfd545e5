/*
 * Base FrameLayout for banner ad views. Each constructor passes straight through to FrameLayout,
 * and release is a hook that subclasses override to free what they hold.
 */
package com.kwai.theater.component.feedAd.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseAdBanner extends FrameLayout {
    public BaseAdBanner(@NonNull Context context) {
        super(context);
    }

    public BaseAdBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does nothing here; AdBanner overrides it to cancel its delayed highlight and detach its
     * download listener.
     */
    public void release() {
    }
}
