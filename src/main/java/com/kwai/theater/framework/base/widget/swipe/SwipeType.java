/*
 * Enum of swipe kinds: none, down and right.
 */
package com.kwai.theater.framework.base.widget.swipe;

public enum SwipeType {
	NONE, DOWN, RIGHT,

}
