/*
 * Names a tips layout whose resource id also serves as the view id of the tips inside a container,
 * and creates a TipsHolder for it. The static instances cover positioned tips (top, center,
 * bottom, full) and empty, loading and failed states.
 */
package com.kwai.theater.api.component.krn.multitab.tips;

import android.content.Context;

import com.kwai.theater.api.component.krn.KrnLayoutIds;

public class TipsType {
    public int layoutId;

    public TipsType(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Uses the two-argument holder constructor, so every tips view made here hides its target.
     */
    public TipsHolder createTips(Context context) {
        return new TipsHolder(context, this.layoutId);
    }

    public static final TipsType topTips = new TipsType(KrnLayoutIds.tips_top);
    public static final TipsType centerTips = new TipsType(KrnLayoutIds.tips_center);
    public static final TipsType bottomTips = new TipsType(KrnLayoutIds.tips_bottom);
    public static final TipsType fullTips = new TipsType(KrnLayoutIds.tips_full);
    // The list pages' state tips (RecyclerViewTipsHelper).
    public static final TipsType EMPTY = new TipsType(KrnLayoutIds.tips_empty);
    public static final TipsType LOADING = new TipsType(KrnLayoutIds.tips_loading);
    public static final TipsType LOADING_FAILED = new TipsType(KrnLayoutIds.tips_loading_failed);
    public static final TipsType LOADING_FAILED_DARK = new TipsType(KrnLayoutIds.tips_loading_failed_dark);
}
