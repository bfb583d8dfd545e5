/*
 * Declares an empty final class in the search home event package, with no members.
 */
package com.kwai.theater.component.search.home.event;

public final class SearchHomeEventHelper {
}
