/*
 * Resolves a sheet item's text color resource by delegating to the item's no-argument color
 * getter.
 */
package com.kwai.theater.framework.popup.sheet;

import androidx.annotation.ColorRes;

public final class SheetItemColors {

    @ColorRes
    public static int resolveItemTextColor(SheetItemStyleInter item, StyleConfig styleConfig) {
        return item.getItemTextColor();
    }
}
