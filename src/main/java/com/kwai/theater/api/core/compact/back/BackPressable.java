package com.kwai.theater.api.core.compact.back;

/**
 * A page or view that can handle the back key; true when it did.
 */
public interface BackPressable {
    boolean onBackPressed();
}
