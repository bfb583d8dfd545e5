/*
 * Empty final class with no state, so only its type distinguishes it.
 */
package com.kwai.theater.component.slide.detail.event;

public final class ToRemoveFeedAdEvent {}
