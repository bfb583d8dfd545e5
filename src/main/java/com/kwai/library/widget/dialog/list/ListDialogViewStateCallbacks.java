/*
 * Static hooks that take a list dialog's view-state callback, the item position, its view and its
 * data; as written, creation does nothing and a click always yields false.
 */
package com.kwai.library.widget.dialog.list;

import android.view.View;

public final class ListDialogViewStateCallbacks {
    /**
     * Ignores every argument, null ones included, and never calls the given callback.
     */
    public static void onViewCreate(QListAlertDialogBuilder.OnViewStateCallback viewStateCallback,
                                    int position,
                                    View view,
                                    QListAlertDialogBuilder.DialogListData data) {
    }

    public static boolean onViewClick(QListAlertDialogBuilder.OnViewStateCallback viewStateCallback,
                                      int position,
                                      View view,
                                      QListAlertDialogBuilder.DialogListData data) {
        // Returns false whatever the arguments are, without consulting the callback or data.
        return false;
    }
}
