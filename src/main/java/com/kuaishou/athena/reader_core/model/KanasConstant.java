/*
 * Holds four string constants, one page name and three element names. TASK_AD_POSITION_BUTTON and
 * ELEMENT_AD_POSITION_BUTTON hold the same text.
 */
package com.kuaishou.athena.reader_core.model;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class KanasConstant {
    @NotNull
    public static final KanasConstant INSTANCE = new KanasConstant();

    @JvmField
    @NotNull
    public static final String PAGE_KG_NOVEL_READ_DETAIL;

    @JvmField
    @NotNull
    public static final String TASK_AD_POSITION_BUTTON;

    @JvmField
    @NotNull
    public static final String ELEMENT_ITEM_CARD;

    @JvmField
    @NotNull
    public static final String ELEMENT_AD_POSITION_BUTTON;

    private KanasConstant() {
    }

    static {
        // These are assigned in a static block rather than inline, so they are not compile-time
        // constants. Other classes read them at run time instead of copying them in.
        PAGE_KG_NOVEL_READ_DETAIL = "KG_NOVEL_READ_DETAIL";
        TASK_AD_POSITION_BUTTON = "AD_POSITION_BUTTON";
        ELEMENT_ITEM_CARD = "ITEM_CARD";
        ELEMENT_AD_POSITION_BUTTON = "AD_POSITION_BUTTON";
    }
}
