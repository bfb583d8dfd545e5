package com.kwai.theater.component.slide.detail.danmaku.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds the plain shapes the bullet comments draw behind themselves: a filled rectangle with the
 * given corners and an optional outline (stroke width in pixels; no outline while it is 0).
 */
public final class DrawableCreator {
    private DrawableCreator() {
    }

    public static final class Builder {
        private IRadiusStyle mCorners;
        private int mSolidColor;
        private int mStrokeColor;
        private float mStrokeWidth;

        public Builder setCornersStyle(IRadiusStyle corners) {
            mCorners = corners;
            return this;
        }

        public Builder setSolidColor(int color) {
            mSolidColor = color;
            return this;
        }

        public Builder setStrokeColor(int color) {
            mStrokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            mStrokeWidth = width;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(mSolidColor);
            if (mCorners != null) {
                drawable.setCornerRadii(new float[]{
                        mCorners.getTopLeftRadius(), mCorners.getTopLeftRadius(),
                        mCorners.getTopRightRadius(), mCorners.getTopRightRadius(),
                        mCorners.getBottomRightRadius(), mCorners.getBottomRightRadius(),
                        mCorners.getBottomLeftRadius(), mCorners.getBottomLeftRadius()});
            }
            if (mStrokeWidth > 0) {
                drawable.setStroke(Math.round(mStrokeWidth), mStrokeColor);
            }
            return drawable;
        }
    }
}
