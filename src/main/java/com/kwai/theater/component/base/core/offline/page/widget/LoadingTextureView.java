/*
 * A TextureView whose detach from window catches any Throwable from the superclass and prints its
 * stack trace instead of letting it propagate.
 */
package com.kwai.theater.component.base.core.offline.page.widget;

import android.content.Context;
import android.os.Build;
import android.view.TextureView;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LoadingTextureView extends TextureView {

    public LoadingTextureView(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
