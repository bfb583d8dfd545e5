/*
 * Int results of showing a dialog container: 1 means shown, 2 means failed.
 */
package com.kwai.theater.framework.core.commercial.base.dialog;

public interface TKDialogStatus {
    int TK_DIALOG_CONTAINER_SHOW_SUCCESS = 1;
    int TK_DIALOG_CONTAINER_SHOW_FAILED = 2;
}
