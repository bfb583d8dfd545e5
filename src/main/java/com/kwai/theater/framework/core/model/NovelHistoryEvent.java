package com.kwai.theater.framework.core.model;

/**
 * The novel reading history's edit request: the history page's edit button posts it while the
 * novel tab is shown, and the novel history list enters its editing state.
 */
public final class NovelHistoryEvent {
}
