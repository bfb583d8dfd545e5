package com.kwai.theater.component.base.pagelist;

/**
 * A {@link PageListListener} that does nothing, for listeners that hear only some callbacks.
 */
public class PageListListenerAdapter extends PageListObserverAdapter implements PageListListener {
}
