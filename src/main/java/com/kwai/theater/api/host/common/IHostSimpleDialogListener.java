package com.kwai.theater.api.host.common;

/**
 * Told which button of a plug-in dialog (IPluginPageService.showDialog) was pressed.
 */
public interface IHostSimpleDialogListener {
    void onConfirm(boolean confirmed);

    void onCancel(boolean confirmed);
}
