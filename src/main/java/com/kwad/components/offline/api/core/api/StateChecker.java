/*
 * Adds a readiness check to AdInfoPresenter.
 */
package com.kwad.components.offline.api.core.api;

public interface StateChecker extends AdInfoPresenter {
    boolean isReady();
}
