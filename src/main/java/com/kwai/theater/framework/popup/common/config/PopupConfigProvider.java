/*
 * Supplies a value of type T through a single no-argument create call.
 */
package com.kwai.theater.framework.popup.common.config;

public interface PopupConfigProvider<T> {

    T create();
}
