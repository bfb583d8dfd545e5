package com.veltefen.idocr.sdk.listener;

/** Stand-in for the eID reader SDK's log callback. */
public interface EidLogCallBack {
    void onLog(String log);

    void onException(Exception e);
}
