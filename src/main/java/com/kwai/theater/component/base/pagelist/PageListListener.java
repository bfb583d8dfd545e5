package com.kwai.theater.component.base.pagelist;

/**
 * Hears a page list's loads: {@link PageListObserver} under the name these callers use.
 */
public interface PageListListener extends PageListObserver {
}
