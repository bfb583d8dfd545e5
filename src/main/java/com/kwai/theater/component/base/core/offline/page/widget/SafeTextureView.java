/*
 * Wraps TextureView so that any Throwable thrown while it is detached from its window is printed
 * instead of propagating to the caller. The constructors only pass through to TextureView.
 */
package com.kwai.theater.component.base.core.offline.page.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.RequiresApi;

import com.kwai.robust.PatchProxy;

@RequiresApi(api = 14)
public class SafeTextureView extends TextureView {
    public SafeTextureView(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        // A PatchProxy hook returning true replaces the whole detach handling.
        if (PatchProxy.applyVoid(this, SafeTextureView.class, "1")) {
            return;
        }
        // Detaching may throw on some devices; keep it from crashing the app
        try {
            super.onDetachedFromWindow();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public SafeTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SafeTextureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * TextureView has this four-argument constructor only from API 21.
     */
    @TargetApi(21)
    public SafeTextureView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
