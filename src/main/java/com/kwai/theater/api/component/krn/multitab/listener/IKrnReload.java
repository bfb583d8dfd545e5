package com.kwai.theater.api.component.krn.multitab.listener;

/**
 * A KRN container that can load its page again.
 */
public interface IKrnReload {
    void reload();
}
