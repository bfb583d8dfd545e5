package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Strings of the mine pages, by the names their callers use.
 */
public final class MineStringIds {
    public static final int preferenceSaveError = R.string.preference_save_error;
    public static final int preferenceSaveSuccess = R.string.preference_save_success;
    public static final int preference_over_limit_tip = R.string.preference_over_limit_tip;

    private MineStringIds() {
    }
}
