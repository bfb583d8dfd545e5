package com.kwai.sdk.switchconfig.inter;

public interface IClearConfigCallback {
    void onClearConfigAfter(boolean success);
}
