package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Layouts of the mine pages, by the names their callers use.
 */
public final class MineLayouts {
    public static final int PREFERENCE_ACTIVITY = R.layout.preference_activity;
    public static final int PREFERENCE_FRAGMENT = R.layout.preference_fragment;
    public static final int PREFERENCE_ITEM = R.layout.preference_item;
    public static final int bottom_sheet_dialog = R.layout.bottom_sheet_dialog;
    public static final int bottom_sheet_item = R.layout.bottom_sheet_item;
    public static final int fragment_chase = R.layout.fragment_chase;
    public static final int mine_like_fragment = R.layout.mine_like_fragment;
    public static final int mine_like_item = R.layout.mine_like_item;
    public static final int permissionActivity = R.layout.permission_activity;
    public static final int preference_option_icon_item = R.layout.preference_option_icon_item;
    public static final int preference_option_text_item = R.layout.preference_option_text_item;
    public static final int unbindTipsLayout = R.layout.unbind_tips_layout;

    private MineLayouts() {
    }
}
