/*
 * Source-retained annotation type whose only members are three int constants, 0, 1 and 2.
 */
package com.smile.gifmaker.mvps.listenerbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ListenerBus$ThreadMode {
    int POSTING = 0;
    int MAIN = 1;
    int BACKGROUND = 2;
}
