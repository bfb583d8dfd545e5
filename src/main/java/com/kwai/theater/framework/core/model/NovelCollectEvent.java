package com.kwai.theater.framework.core.model;

/**
 * The novel collection's edit request: the mine page's edit button posts it, and the novel
 * collection list opened from the mine page enters its editing state.
 */
public final class NovelCollectEvent {
}
