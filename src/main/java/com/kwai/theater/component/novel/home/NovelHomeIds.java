package com.kwai.theater.component.novel.home;

/**
 * The novel pages' view ids under the names their code reads them by.
 */
public final class NovelHomeIds {
    /**
     * A settings row's title.
     */
    public static final int ENTRY_TITLE = R.id.novel_setting_entry_title;

    private NovelHomeIds() {
    }
}
