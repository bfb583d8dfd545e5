/*
 * Network-image button that dims with alpha like YodaImageView when disabled or pressed, and swaps
 * between a normal and a selected image URL as its selected state changes.
 */
package com.kwai.yoda.view;

import android.content.Context;

import com.kwai.robust.PatchProxy;

public class YodaURLImageView extends URLImageView {
    private float mNormalAlpha;
    private float mPressedAlpha;
    private String mNormalUrl;
    private String mSelectedUrl;

    public YodaURLImageView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this,
                YodaURLImageView.class, "1")) {
            return;
        }
        mNormalAlpha = 1F;
        mPressedAlpha = 0.4F;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.applyVoidBoolean(YodaURLImageView.class, "4", this, enabled)) {
            return;
        }
        super.setEnabled(enabled);
        setAlpha(enabled ? mNormalAlpha : mPressedAlpha);
    }

    /**
     * Only stores the URL; nothing loads here, so the first image must be bound separately, as the
     * title bar builder does with bindUrl.
     */
    public void setNormalUrl(String normalUrl) {
        mNormalUrl = normalUrl;
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.applyVoidBoolean(YodaURLImageView.class, "2", this, pressed)) {
            return;
        }
        super.setPressed(pressed);
        if (isEnabled()) {
            setAlpha(pressed && isClickable() ? mPressedAlpha : mNormalAlpha);
        } else {
            setAlpha(mPressedAlpha);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.applyVoidBoolean(YodaURLImageView.class, "3", this, selected)) {
            return;
        }
        super.setSelected(selected);
        // Reloads on every call, even when the selection is unchanged; both URLs should be set
        // first, because an unset one is passed on as null.
        setImageURI(selected ? mSelectedUrl : mNormalUrl);
    }

    public void setSelectedUrl(String selectedUrl) {
        mSelectedUrl = selectedUrl;
    }
}
