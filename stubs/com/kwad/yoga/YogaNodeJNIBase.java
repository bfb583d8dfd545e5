package com.kwad.yoga;

/**
 * Stand-in for the TK renderer's Yoga layout node (the native flexbox engine is not had here): it
 * keeps the flex grow that a view added to a Yoga layout is given (yogalayout.YogaLayout
 * .addWithYogaNode); the shrink its callers set is not read by the stand-in layout.
 */
public class YogaNodeJNIBase {
    private float mFlexGrow;

    public void setFlexGrow(float flexGrow) {
        mFlexGrow = flexGrow;
    }

    public void setFlexShrink(float flexShrink) {
    }

    public float getFlexGrow() {
        return mFlexGrow;
    }
}
