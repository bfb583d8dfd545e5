/*
 * Looks up a sheet item's text colour resource by asking the item itself through its argument-free
 * getter.
 */
package com.kwai.library.widget.popup.sheet;

import androidx.annotation.ColorRes;

public final class SheetItemColors {
    public static @ColorRes int getItemTextColor(SheetItemStyleInter sheetItem, StyleConfig styleConfig) {
        return sheetItem.getItemTextColor();
    }
}
