package com.google.android.material.appbar;

/**
 * Hears the header's rebound (KrnMultiTabBehavior): its state, the share of the rebound range it
 * has travelled, from 0 to 1, and the offset in pixels.
 */
public interface ReboundOffsetCallback {

    void rebound(int state, float ratio, int offset);
}
