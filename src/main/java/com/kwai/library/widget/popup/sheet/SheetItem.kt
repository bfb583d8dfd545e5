/*
 * Pairs the text of one sheet row with the style that sets its color and clickability. Built with
 * text only, a row gets SheetItemStatus.Enable.
 */
package com.kwai.library.widget.popup.sheet

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
class SheetItem {
    val mText: CharSequence

    val mItemStyleInter: SheetItemStyleInter

    constructor(text: CharSequence) : this(text, SheetItemStatus.Enable)

    /**
     * SheetItemStatus implements SheetItemStyleInter, so the enum constant is stored directly as
     * the row's style.
     */
    constructor(text: CharSequence, status: SheetItemStatus) {
        mText = text
        mItemStyleInter = status
    }

    constructor(text: CharSequence, itemStyleInter: SheetItemStyleInter) {
        mText = text
        mItemStyleInter = itemStyleInter
    }
}
