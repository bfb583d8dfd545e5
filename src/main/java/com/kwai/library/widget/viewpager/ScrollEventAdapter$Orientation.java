/*
 * Empty annotation type with no members, retained in class files by default.
 */
package com.kwai.library.widget.viewpager;

public @interface ScrollEventAdapter$Orientation {
}
