/*
 * A no-argument click callback for a floating view.
 */
package com.kwai.theater.component.welfare.floatView;

public interface OnFloatViewClickListener {
    void onClick();
}
