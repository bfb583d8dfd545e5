package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Strings of the mine pages, by the names their callers use.
 */
public final class MineStrings {
    public static final int cancel = R.string.cancel;
    public static final int cancelText = R.string.cancel_text;
    public static final int collect_failed = R.string.collect_failed;
    public static final int collect_success = R.string.collect_success;
    public static final int delete_failed = R.string.delete_failed;
    public static final int emptyTitle = R.string.empty_title;
    public static final int preferenceDialogNegative = R.string.preference_dialog_negative;
    public static final int preferenceDialogPositive = R.string.preference_dialog_positive;
    public static final int preferenceSave = R.string.preference_save;

    private MineStrings() {
    }
}
