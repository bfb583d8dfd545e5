package com.veltefen.idocr.sdk;

import android.nfc.Tag;

import com.veltefen.idocr.sdk.listener.EidLogCallBack;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

/**
 * Stand-in for the eID reader SDK's reader (reads an identity card or a travel document over NFC
 * through the vendor's eID service, which can't be had here). Only the members its callers use.
 */
public interface VelteFenSE {
    void enableHttpReadTravel(boolean isEnable);

    void getEidLog(EidLogCallBack eidLogCallBack);

    void readIDCard(Tag tag, OnGetResultListener resultListener);

    void readTravel(Tag tag, String passportNumber, String dateOfBirth, String validDate,
            boolean needEncrypt, OnGetResultListener resultListener);

    void release();
}
