package com.kwai.theater.component.novel.home;

/**
 * The novel pages' layouts under the names their code reads them by.
 */
public final class NovelHomeLayouts {
    /**
     * A common settings row (CommonEntry): title, subtitle and the icon at the row's end.
     */
    public static final int COMMON_ENTRY = com.kwai.theater.component.novel.home.R.layout.novel_setting_checkbox_entry;
    /**
     * A switch row (SwitchEntry): the common row, its icon the switch.
     */
    public static final int SWITCH_ENTRY = com.kwai.theater.component.novel.home.R.layout.novel_setting_checkbox_entry;
    /**
     * The heading over a group of settings rows (TitleEntry).
     */
    public static final int TITLE_ENTRY = com.kwai.theater.component.novel.home.R.layout.novel_setting_subtitle_entry;

    private NovelHomeLayouts() {
    }
}
