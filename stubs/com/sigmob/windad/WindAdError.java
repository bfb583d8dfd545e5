// Stand-in for the Sigmob ad SDK (see WindAds): its errors, each with a code and a message.
package com.sigmob.windad;

public enum WindAdError {
    ERROR_NO_AD(200000, "no ad"),
    ERROR_OTHER(600000, "other error");

    private int mErrorCode;
    private String mMessage;

    WindAdError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    /** The error of that code, or null for a code that has none. */
    public static WindAdError getWindAdError(int errorCode) {
        for (WindAdError error : values()) {
            if (error.mErrorCode == errorCode) {
                return error;
            }
        }
        return null;
    }

    public void setErrorMessage(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
