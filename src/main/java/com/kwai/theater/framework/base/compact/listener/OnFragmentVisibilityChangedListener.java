/*
 * Single-method callback that receives a fragment's new visibility as a boolean, so it can be
 * written as a lambda.
 */
package com.kwai.theater.framework.base.compact.listener;

public interface OnFragmentVisibilityChangedListener {
    void onFragmentVisibilityChanged(boolean visible);
}
