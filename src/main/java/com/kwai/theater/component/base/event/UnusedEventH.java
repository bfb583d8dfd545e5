/*
 * Declares an empty final class with no fields or methods.
 */
package com.kwai.theater.component.base.event;

public final class UnusedEventH {
}
