package com.kwai.theater.component.base.favorite;

/**
 * Declares no fields or methods, so every instance carries no data.
 */
public class FavoriteMarker {
}
