/*
 * Holds two int style codes: normal is 0, two-row is 1.
 */
package com.kwai.library.widget.dialog.list;

public class DialogStyle {
    public static final int NORMAL_STYLE = 0;
    public static final int TWO_ROW_STYLE = 1;
}
