package com.kwai.theater.component.slide.detail.danmaku.view;

/**
 * The corner styles a DrawableCreator shape takes. FULL rounds the ends completely: its radius is
 * beyond any view's height, and the drawable caps a radius at half its shorter side, so the shape
 * becomes a pill whatever its size.
 */
public enum KwaiRadiusStyles implements IRadiusStyle {
    FULL(10000f);

    private final float mRadius;

    KwaiRadiusStyles(float radius) {
        mRadius = radius;
    }

    @Override
    public float getRadius() {
        return mRadius;
    }

    @Override
    public float getTopLeftRadius() {
        return mRadius;
    }

    @Override
    public float getTopRightRadius() {
        return mRadius;
    }

    @Override
    public float getBottomLeftRadius() {
        return mRadius;
    }

    @Override
    public float getBottomRightRadius() {
        return mRadius;
    }
}
