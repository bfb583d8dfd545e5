package com.kwai.theater.api.component.krn;

/**
 * The layouts of the KRN multi-tab pages, by the names their callers use.
 */
public final class KrnLayoutIds {
    public static final int tips_top = R.layout.tips_top;
    public static final int tips_center = R.layout.tips_center;
    public static final int tips_bottom = R.layout.tips_bottom;
    public static final int tips_full = R.layout.tips_full;
    public static final int tips_empty = R.layout.tips_empty;
    public static final int tips_loading = R.layout.tips_loading;
    public static final int tips_loading_failed = R.layout.tips_loading_failed;
    public static final int tips_loading_failed_dark = R.layout.tips_loading_failed_dark;
    public static final int tab_fragment = R.layout.tab_fragment;

    private KrnLayoutIds() {
    }
}
