/*
 * Exposes a view model's state holder through observeVmStates.
 */
package com.kwai.library.kwaiplayerkit.framework.module.ui;

public interface ViewModel {

    VmStates observeVmStates();
}
