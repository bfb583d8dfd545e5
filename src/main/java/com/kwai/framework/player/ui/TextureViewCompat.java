/*
 * A TextureView that changes two inherited behaviours. Below Android M it re-sends a visible-state
 * notification after a SurfaceTexture is attached. It also stops exceptions thrown while detaching
 * from the window, logging and reporting them instead.
 */
package com.kwai.framework.player.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.kwai.robust.PatchProxy;

public class TextureViewCompat extends TextureView
{

    /**
     * Log tag for the detach warning.
     */
    private static final String TAG = "TextureViewCompat";

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (PatchProxy.applyVoidOneRefs(surfaceTexture, this, TextureViewCompat.class, "1")) {
            return;
        }

        super.setSurfaceTexture(surfaceTexture);
        // Applies only while the view is visible, so an invisible view never receives a VISIBLE
        // notification from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && this.getVisibility() == View.VISIBLE) {
            // Android M 以下，设置SurfaceTexture后主动触发一次可见性回调
            super.onVisibilityChanged(this, View.VISIBLE);
        }
    }

    /**
     * 捕获 onDetachedFromWindow 中抛出的异常并上报
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.applyVoid(this, TextureViewCompat.class, "2")) {
            return;
        }

        try {
            super.onDetachedFromWindow();
        } catch (Throwable e) {
            // 记录log
            UiPlugins.getPlayerKitLog().w(TAG, "", e);
            // Reported asynchronously under the label TextureViewException; nothing is rethrown,
            // so the caller's detach continues.
            UiPlugins.getPlayerKitLog().asyncReportException("TextureViewException", e, null);
        }
    }

    public TextureViewCompat(Context context) {
        super(context);
    }

    public TextureViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
