/*
 * Carries an integer error code and a message as a checked exception. When PatchProxy handles
 * construction, both fields keep their defaults of zero and null.
 */
package com.kwai.middleware.facerecognition;

import com.kwai.robust.PatchProxy;

public class FaceRecognitionException extends Exception {
    public int mErrCode;
    public String mErrorMsg;

    public FaceRecognitionException(int errCode, String msg) {
        super();
        if (PatchProxy.applyVoidIntObject(FaceRecognitionException.class, "1", this, errCode, msg)) {
            return;
        }
        mErrCode = errCode;
        mErrorMsg = msg;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
