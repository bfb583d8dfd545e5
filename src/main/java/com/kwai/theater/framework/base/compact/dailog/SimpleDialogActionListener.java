/*
 * Lets the confirm button run work first and report success through a callback.
 */
package com.kwai.theater.framework.base.compact.dailog;

public interface SimpleDialogActionListener {
    void doConfirmAction(ActionCallBack callBack);

    interface ActionCallBack {
        void onActionResult(boolean success);
    }
}
