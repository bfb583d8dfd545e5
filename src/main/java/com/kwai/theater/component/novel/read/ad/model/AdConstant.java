/*
 * Holds shared string constants for the reader's ad code: two ad app ids and the key name for a
 * book id.
 */
package com.kwai.theater.component.novel.read.ad.model;

import org.jetbrains.annotations.NotNull;

public final class AdConstant {
    @NotNull
    public static final String BD_AD_APP_ID = "YOUR_BD_AD_APP_ID";

    @NotNull
    public static final String BOOK_ID = "book_id";

    @NotNull
    public static final String TENCENT_AD_APP_ID = "YOUR_TENCENT_AD_APP_ID";
}
