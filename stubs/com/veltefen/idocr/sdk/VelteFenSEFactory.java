package com.veltefen.idocr.sdk;

import android.nfc.Tag;

import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.EidLogCallBack;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

/**
 * Stand-in for the eID reader SDK's factory. There is no eID service to reach here, so setting a
 * reader up always fails with {@link #ERROR_SERVICE_UNAVAILABLE}, and a read on the reader it
 * hands back fails the same way: no document is ever read.
 */
public final class VelteFenSEFactory {
    /** The set-up's and each read's error code: the eID service can't be reached. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;
    static final String MESSAGE_SERVICE_UNAVAILABLE = "eID service unavailable";

    private VelteFenSEFactory() {
    }

    public static VelteFenSE getVelteFenSE(VeltefenInitParams params, OnEidInitListener listener) {
        Reader reader = new Reader();
        if (listener != null) {
            listener.onFailed(ERROR_SERVICE_UNAVAILABLE);
        }
        return reader;
    }

    /** A reader that was never set up: each read fails. */
    private static final class Reader implements VelteFenSE {
        private EidLogCallBack mLog;

        @Override
        public void enableHttpReadTravel(boolean isEnable) {
        }

        @Override
        public void getEidLog(EidLogCallBack eidLogCallBack) {
            mLog = eidLogCallBack;
        }

        @Override
        public void readIDCard(Tag tag, OnGetResultListener resultListener) {
            fail(resultListener);
        }

        @Override
        public void readTravel(Tag tag, String passportNumber, String dateOfBirth, String validDate,
                boolean needEncrypt, OnGetResultListener resultListener) {
            fail(resultListener);
        }

        private void fail(OnGetResultListener resultListener) {
            if (mLog != null) {
                mLog.onLog(MESSAGE_SERVICE_UNAVAILABLE);
            }
            resultListener.onStart();
            resultListener.onFailed(ERROR_SERVICE_UNAVAILABLE, MESSAGE_SERVICE_UNAVAILABLE, null);
        }

        @Override
        public void release() {
            mLog = null;
        }
    }
}
