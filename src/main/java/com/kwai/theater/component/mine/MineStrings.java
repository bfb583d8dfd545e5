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
    public static final int confirm_password_button = R.string.confirm_password_button;
    public static final int confirm_password_subtitle = R.string.confirm_password_subtitle;
    public static final int confirm_password_title = R.string.confirm_password_title;
    public static final int delete_failed = R.string.delete_failed;
    public static final int emptyButtonText = R.string.empty_button_text;
    public static final int emptyHint = R.string.empty_hint;
    public static final int emptyMessage = R.string.empty_message;
    public static final int emptyTitle = R.string.empty_title;
    public static final int empty_history_action = R.string.empty_history_action;
    public static final int empty_history_title = R.string.empty_history_title;
    public static final int preferenceDialogNegative = R.string.preference_dialog_negative;
    public static final int preferenceDialogPositive = R.string.preference_dialog_positive;
    public static final int preferenceOverLimit = R.string.preference_over_limit;
    public static final int preferenceSave = R.string.preference_save;
    public static final int set_password_button = R.string.set_password_button;
    public static final int set_password_subtitle = R.string.set_password_subtitle;
    public static final int set_password_title = R.string.set_password_title;
    public static final int transaction_empty_button = R.string.transaction_empty_button;
    public static final int transaction_empty_message = R.string.transaction_empty_message;
    public static final int verify_password_button = R.string.verify_password_button;
    public static final int verify_password_subtitle = R.string.verify_password_subtitle;
    public static final int verify_password_title = R.string.verify_password_title;

    private MineStrings() {
    }
}
