/*
 * Carries a CapsuleView's skinnable colours and thumb image. loadFromAttributes reads resource IDs
 * from the view's CapsuleView attributes, and applySkin resolves them through the skin resources
 * and pushes the results into the view's setters. loadFromAttributes must run first, because every
 * ID starts at 0 and applySkin skips any ID that is 0. applySkin can then be called again to
 * re-resolve the same IDs against the current skin, and it ends by re-applying padding and
 * invalidating the view.
 */
package com.kuaishou.novel.read.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.kuaishou.novel.read.R;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.skin.res.SkinCompatResources;
import com.kwai.theater.framework.skin.widget.SkinCompatHelper;

public class SkinCompatCapsuleViewHelper extends SkinCompatHelper {
    /**
     * Last values that applySkin resolved for each slot.
     */
    private int drawableText;
    private int drawableLeft;
    private int drawableThumb;
    private int drawableShadow;
    private BitmapDrawable drawableThumbImage;
    private CapsuleView mView;
    /**
     * Resource IDs read from attributes. An ID of 0 means the attribute was absent, and that slot
     * is left alone.
     */
    private int mLeftColorResId = 0;
    private int mTextColorResId = 0;
    private int mThumbColorResId = 0;
    private int mThumbImageResId = 0;
    private int mShadowColorResId = 0;

    public SkinCompatCapsuleViewHelper(CapsuleView view) {
        if (PatchProxy.applyVoidOneRefs(view, this, SkinCompatCapsuleViewHelper.class, "1")) {
            return;
        }
        this.drawableThumbImage = null;
        this.mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.applyVoidObjectInt(SkinCompatCapsuleViewHelper.class, "2", this, attrs, defStyleAttr)) {
            return;
        }
        // defStyleAttr is passed so that theme defaults can supply values missing from the XML.
        TypedArray array = mView.getContext().obtainStyledAttributes(attrs, R.styleable.CapsuleView, defStyleAttr, 0);
        try {
            mLeftColorResId = array.getResourceId(R.styleable.CapsuleView_leftColor, 0);
            mTextColorResId = array.getResourceId(R.styleable.CapsuleView_textColor, 0);
            mThumbColorResId = array.getResourceId(R.styleable.CapsuleView_thumbColor, 0);
            mThumbImageResId = array.getResourceId(R.styleable.CapsuleView_thumbImage, 0);
            mShadowColorResId = array.getResourceId(R.styleable.CapsuleView_shadowColor, 0);
        } finally {
            // recycle runs in finally, so the TypedArray is released even if a lookup throws.
            array.recycle();
        }
        applySkin();
    }

    @Override
    public void applySkin() {
        if (PatchProxy.applyVoid(this, SkinCompatCapsuleViewHelper.class, "3")) {
            return;
        }
        mLeftColorResId = checkResourceId(mLeftColorResId);
        mTextColorResId = checkResourceId(mTextColorResId);
        mThumbColorResId = checkResourceId(mThumbColorResId);
        mThumbImageResId = checkResourceId(mThumbImageResId);
        mShadowColorResId = checkResourceId(mShadowColorResId);
        if (mTextColorResId != 0) {
            drawableText = SkinCompatResources.getColor(mView.getContext(), mTextColorResId);
            // A resolved colour of 0 is not pushed, so the view keeps its previous text colour;
            // the other colours follow the same rule.
            if (drawableText != 0) {
                mView.setMTextColor(drawableText);
            }
        }
        if (mLeftColorResId != 0) {
            drawableLeft = SkinCompatResources.getColor(mView.getContext(), mLeftColorResId);
            if (drawableLeft != 0) {
                mView.setMLeftColor(drawableLeft);
            }
        }
        if (mThumbColorResId != 0) {
            drawableThumb = SkinCompatResources.getColor(mView.getContext(), mThumbColorResId);
            if (drawableThumb != 0) {
                mView.setMThumbColor(drawableThumb);
            }
        }
        if (mShadowColorResId != 0) {
            drawableShadow = SkinCompatResources.getColor(mView.getContext(), mShadowColorResId);
            if (drawableShadow != 0) {
                mView.setMShadowColor(drawableShadow);
            }
        }
        if (mThumbImageResId != 0) {
            // The thumb image resource must resolve to a BitmapDrawable, since the result is cast.
            // A null result leaves the current thumb image in place.
            drawableThumbImage = (BitmapDrawable) SkinCompatResources.getDrawable(mView.getContext(), mThumbImageResId);
            if (drawableThumbImage != null) {
                mView.setMThumbImage(drawableThumbImage);
            }
        }
        // Padding is read and set back unchanged before invalidate asks for a redraw with the new
        // values.
        int left = mView.getPaddingLeft();
        int top = mView.getPaddingTop();
        int right = mView.getPaddingRight();
        int bottom = mView.getPaddingBottom();
        mView.setPadding(left, top, right, bottom);
        mView.invalidate();
    }
}
