/*
 * String key constants whose text is spelled the same as each field name. Code that stores an
 * object under one of these keys and code that reads it back must use the same constant for the
 * lookup to match.
 */
package com.kuaishou.novel.read.constant;

import org.jetbrains.annotations.NotNull;

public final class AccessIds {

    @NotNull
    public static final String FRAGMENT_ACTIVITY = "FRAGMENT_ACTIVITY";

    @NotNull
    public static final String IMMERSIVE_UTIL = "IMMERSIVE_UTIL";

    @NotNull
    public static final String READER_VIEW_MODEL = "READER_VIEW_MODEL";

    @NotNull
    public static final String FOOTER_VIEW_MODEL = "FOOTER_VIEW_MODEL";

    @NotNull
    public static final String AD_VIEW_MODEL = "AD_VIEW_MODEL";

    @NotNull
    public static final String MENU_SETTING_VIEW_MODEL = "MENU_SETTING_VIEW_MODEL";

    @NotNull
    public static final String MODULE_ID = "MODULE_ID";

    @NotNull
    public static final String BOOK_ID = "BOOK_ID";

    @NotNull
    public static final String PARAGRAPH_ID = "PARAGRAPH_ID";

    @NotNull
    public static final String CHAPTER_ID = "CHAPTER_ID";

    @NotNull
    public static final String READ_DURATION = "READ_DURATION";

    @NotNull
    public static final String CHAPTER_PERCENT = "CHAPTER_PERCENT";

    @NotNull
    public static final String IS_LOCAL_BOOK = "IS_LOCAL_BOOK";

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Empty holder with a private constructor and no members; the keys are reached through
     * AccessIds itself.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
