/*
 * Binds a view to its view model and later undoes that binding.
 */
package com.kwai.library.kwaiplayerkit.framework.module.ui;

public interface MVVMBinder {

    void bindViewToViewModel();

    void unbindViewToViewModel();
}
