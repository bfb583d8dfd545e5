/*
 * Callback that receives an ad's eCPM string when that ad is exposed.
 */
package com.sigmob.windad.natives;

public interface OnExposed {
    public void onExposed(String sigmob_ecpm);
}
