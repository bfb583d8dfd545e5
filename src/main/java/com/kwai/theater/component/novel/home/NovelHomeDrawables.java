package com.kwai.theater.component.novel.home;

/**
 * The novel pages' drawables under the names their code reads them by.
 */
public final class NovelHomeDrawables {
    /**
     * A switch row's switch: its selected state is the switch on.
     */
    public static final int SWITCH = R.drawable.novel_setting_checkbox;

    private NovelHomeDrawables() {
    }
}
