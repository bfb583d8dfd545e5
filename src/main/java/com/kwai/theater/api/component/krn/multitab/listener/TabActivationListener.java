package com.kwai.theater.api.component.krn.multitab.listener;

/**
 * A tab on the back stack (BackStackManager), told when it is on top again.
 */
public interface TabActivationListener {
    void onActivated();
}
