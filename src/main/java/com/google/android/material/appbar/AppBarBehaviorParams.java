package com.google.android.material.appbar;

/**
 * What a behavior made in code (not from a layout's attributes) starts with: how far the header
 * may be pulled past its ends, and whether it may be pulled at all.
 */
public class AppBarBehaviorParams {

    public int mReboundMaxOffset;
    public boolean mEnableRebound = true;
}
