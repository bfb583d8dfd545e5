/*
 * Declares an empty, non-final class whose instances carry meaning only through their type.
 */
package com.kwai.theater.component.base.favorite;

public class FavoriteHintEvent {
}
