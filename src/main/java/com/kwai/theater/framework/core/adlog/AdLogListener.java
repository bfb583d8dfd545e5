/*
 * Callback that receives an ad item click with its material ids and impression time.
 */
package com.kwai.theater.framework.core.adlog;

public interface AdLogListener {
    void onAdItemClick(boolean photo, long ctMaterialId, long serverMaterialId, long impressionTime);
}
