package com.kwai.theater.framework.core.proxy.back;

/** A page or view that can handle the back key; true when it did. */
public interface BackPressable extends com.kwai.theater.api.core.compact.back.BackPressable {
    boolean onBackPressed();
}
