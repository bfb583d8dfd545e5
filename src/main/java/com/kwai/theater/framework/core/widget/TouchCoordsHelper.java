package com.kwai.theater.framework.core.widget;

/**
 * A view of a card page that keeps where it was touched, for the card's click reports
 * ({@code TKLoadInterface.getTouchCoordsView}; a page without one answers null).
 */
public interface TouchCoordsHelper {
}
