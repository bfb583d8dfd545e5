package com.kwai.theater.api.component.krn;

/**
 * The view ids of the KRN multi-tab pages, by the names their callers use.
 */
public final class KrnIds {
    /** The tab page's frame (layout tab_fragment) that its React fragment replaces. */
    public static final int container = R.id.container;

    private KrnIds() {
    }
}
