/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.kwai.theater.component.model.event;

public class PlaceholderEventB {
}
