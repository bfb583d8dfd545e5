/*
 * Exposes four layout identifiers as constants; each blank final gets exactly one assignment from
 * an R field in the static initializer.
 */
package com.kwai.theater.framework.core;

public final class LayoutResIds {
    public static final int dialogLayoutId;
    public static final int footerLayoutId;
    public static final int itemLayoutId;
    public static final int pageLayoutId;

    static {
        dialogLayoutId = R.layout.ahf;
        itemLayoutId = R.layout.ahk;
        pageLayoutId = R.layout.akx;
        footerLayoutId = R.layout.ao0;
    }
}
