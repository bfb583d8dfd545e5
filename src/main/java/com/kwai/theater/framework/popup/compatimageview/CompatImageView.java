/*
 * An ImageView subclass that offers image setters under compat names. Of these, setCompatScaleType
 * is the one that changes the view: it passes the scale type to the platform setScaleType unless a
 * PatchProxy hook handles the call first.
 */
package com.kwai.theater.framework.popup.compatimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;

/**
 * The lint suppression silences the check that asks custom views to extend the AppCompat image
 * view instead of the platform ImageView.
 */
@SuppressLint("AppCompatCustomView")
public class CompatImageView extends ImageView {

    public CompatImageView(Context context) {
        super(context);
    }

    public CompatImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument View constructor exists only from API level 21, so this overload is usable
     * only on such devices.
     */
    public CompatImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPlaceholderImage(final int placeholderResId) {}

    public void setFailureImage(final int failureDrawableId) {}

    public void setRoundingParams(boolean isCircle) {}

    public void setCompatScaleType(ScaleType scaleType) {
        // When the PatchProxy call returns true, the call counts as handled and the method returns
        // without touching the scale type.
        if (PatchProxy.applyVoidOneRefs(scaleType, this, CompatImageView.class, "1")) {
            return;
        }
        setScaleType(scaleType);
    }

    public void setCompatImageUri(final Uri uri) {}

    public void setAspectRatio(final float aspectRatio) {}

    public void setFadeDuration(final int durationMs) {}

    public void setCompatRoundRadius(final float topLeft, final float topRight, final float bottomRight, final float bottomLeft) {
    }
}
