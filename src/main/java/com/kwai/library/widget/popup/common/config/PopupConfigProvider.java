/*
 * Factory contract: create returns a value of the type parameter T.
 */
package com.kwai.library.widget.popup.common.config;

public interface PopupConfigProvider<T> {

    T create();
}
