package com.kwai.theater.component.base.core.listener;

/**
 * A callback that the episode page model (DetailPageModel.callbacks) holds for its presenters;
 * nothing calls a member of it.
 */
public interface DetailCallback {
}
