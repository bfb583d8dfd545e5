/*
 * Returns a sheet item's text color resource by asking the item's style object for it.
 */
package com.kwai.library.widget.popup.sheet;

import androidx.annotation.ColorRes;

public final class SheetItemStyleHelper {

  @ColorRes
  public static int resolveItemTextColor(SheetItemStyleInter styleInter, StyleConfig styleConfig) {
    return styleInter.getItemTextColor();
  }
}
