/*
 * Marker type with no members, returned by ViewModel.observeVmStates.
 */
package com.kwai.library.kwaiplayerkit.framework.module.ui;

public interface VmStates {
}
