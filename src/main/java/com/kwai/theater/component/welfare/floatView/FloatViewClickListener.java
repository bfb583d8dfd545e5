/*
 * A single-method callback whose onClick takes no arguments and returns nothing.
 */
package com.kwai.theater.component.welfare.floatView;

public interface FloatViewClickListener {

    void onClick();
}
