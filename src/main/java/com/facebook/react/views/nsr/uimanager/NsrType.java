package com.facebook.react.views.nsr.uimanager;

/**
 * Steps of building and consuming the NSR node tree. ordinal() follows declaration order, so
 * inserting a constant shifts later ordinals.
 */
public enum NsrType {
    DEFAULT,

    /**
     * Start to build NSR node tree
     */
    BUILD_NSR_NODE_START,

    /**
     * Build NSR node tree end
     */
    BUILD_NSR_NODE_END,

    /**
     * Build NSR node tree failed
     */
    BUILD_NSR_NODE_FAILED,

    /**
     * NSR node tree consumed
     */
    NSR_NODE_CONSUMED,

    NSR_START,

    NSR_END,

    NSR_FAILED,

    BUILD_NSR_BLOCK,
}
