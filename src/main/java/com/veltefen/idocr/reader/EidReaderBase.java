/*
 * Forwards each reader event unchanged to the ResultDispatcher singleton, so subclasses such as
 * WebEidReader report start, APDU, success, travel, sign and failure events through one shared
 * dispatcher instead of holding listeners themselves.
 */
package com.veltefen.idocr.reader;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

public class EidReaderBase {

    public void onStart() {
        ResultDispatcher.getInstance().dispatchStart();
    }

    public void onApdu() {
        ResultDispatcher.getInstance().dispatchApdu();
    }

    public void onSuccess(VeltefenResult veltefenResult) {
        ResultDispatcher.getInstance().dispatchSuccess(veltefenResult);
    }

    public void onTravelSuccess(VeltefenResult veltefenResult) {
        ResultDispatcher.getInstance().dispatchTravelSuccess(veltefenResult);
    }

    public void onSignSuccess(String requestId, String signPacket) {
        ResultDispatcher.getInstance().dispatchSignSuccess(requestId, signPacket);
    }

    /**
     * The two onFailed overloads differ only in whether error text is forwarded along with the
     * code.
     */
    public void onFailed(int errorCode, String errorInfo) {
        ResultDispatcher.getInstance().dispatchFailedWithInfo(errorCode, errorInfo);
    }

    public void onFailed(int errorCode) {
        ResultDispatcher.getInstance().dispatchFailed(errorCode);
    }
}
