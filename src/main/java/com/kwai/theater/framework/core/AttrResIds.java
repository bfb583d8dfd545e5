/*
 * Exposes three attribute identifiers, each copied from an R field once the class initializes.
 */
package com.kwai.theater.framework.core;

public final class AttrResIds {
    public static final int primaryAttrId;
    public static final int secondaryAttrId;
    public static final int tertiaryAttrId;

    static {
        primaryAttrId = R.attr.jo;
        secondaryAttrId = R.attr.lk;
        tertiaryAttrId = R.attr.ll;
    }
}
