package com.kwai.theater.component.base.core.listener;

/**
 * A listener that the episode page model (DetailPageModel.fragmentListeners) holds for its
 * presenters; nothing calls a member of it.
 */
public interface FragmentListener {
}
