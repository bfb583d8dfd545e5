/*
 * Marks a drawable type that exposes a recycle operation; what recycling frees is up to each
 * implementer.
 */
package com.velbeno.utility.drawable;

public interface RecyclableDrawable {

    void recycle();
}
