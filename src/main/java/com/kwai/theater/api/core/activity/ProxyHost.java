package com.kwai.theater.api.core.activity;

import android.view.KeyEvent;

/**
 * What a host shell lets its delegate reach of the shell's own activity behaviour, so that a
 * delegate's super call ends in the framework's handling instead of calling back into the delegate.
 */
interface ProxyHost {
    void superOnBackPressed();

    boolean superOnKeyDown(int keyCode, KeyEvent event);

    void superFinish();
}
