/*
 * Adds an error hook to ImageCallback that receives the Throwable from a failed fetch.
 */
package com.velbeno.image.fresco.wrapper;

public interface FetchImageCallback extends ImageCallback {
    void onError(Throwable throwable);
}
