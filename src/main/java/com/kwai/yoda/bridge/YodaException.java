/*
 * Checked exception that stores an int result code with its message; getResult and getMessage
 * return them.
 */
package com.kwai.yoda.bridge;

import com.kwai.robust.PatchProxy;

public class YodaException extends Exception {

    private static final long serialVersionUID = -7554669411390377273L;

    private int mResult;

    private String mMessage;

    public YodaException(int result, String message) {
        super(message);
        if (PatchProxy.applyVoidIntObject(YodaException.class, "1", this, result, message)) {
            return;
        }
        mResult = result;
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    public int getResult() {
        return mResult;
    }
}
