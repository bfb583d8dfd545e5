package com.kwad.yoga;

/**
 * Stand-in for the TK renderer's Yoga layout node (the native flexbox engine is not had here): it
 * keeps the flex grow and shrink that a view added to a Yoga layout is given
 * (yogalayout.YogaLayout.addWithYogaNode).
 */
public class YogaNodeJNIBase {
    private float mFlexGrow;
    private float mFlexShrink;

    public void setFlexGrow(float flexGrow) {
        mFlexGrow = flexGrow;
    }

    public void setFlexShrink(float flexShrink) {
        mFlexShrink = flexShrink;
    }

    public float getFlexGrow() {
        return mFlexGrow;
    }

    public float getFlexShrink() {
        return mFlexShrink;
    }
}
