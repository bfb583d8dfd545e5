/*
 * Image view that shows its state through alpha: 1 when enabled and idle, 0.4 when disabled or
 * when pressed while clickable.
 */
package com.kwai.yoda.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.kwai.robust.PatchProxy;

public class YodaImageView extends AppCompatImageView {
    private float mNormalAlpha;
    /**
     * Serves as the disabled alpha as well as the pressed one.
     */
    private float mPressedAlpha;

    public YodaImageView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this,
                YodaImageView.class, "1")) {
            return;
        }
        mNormalAlpha = 1F;
        mPressedAlpha = 0.4F;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.applyVoidBoolean(YodaImageView.class, "3", this, enabled)) {
            return;
        }
        super.setEnabled(enabled);
        setAlpha(enabled ? mNormalAlpha : mPressedAlpha);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.applyVoidBoolean(YodaImageView.class, "2", this, pressed)) {
            return;
        }
        super.setPressed(pressed);
        if (isEnabled()) {
            // A press on a non-clickable view keeps the normal alpha; while disabled the dimmed
            // alpha holds whatever the press state, matching setEnabled(false).
            setAlpha(pressed && isClickable() ? mPressedAlpha : mNormalAlpha);
        } else {
            setAlpha(mPressedAlpha);
        }
    }
}
