/*
 * Binder interface with a single callback carrying an integer result code and a Bundle.
 */
package com.velrilio.sdk.release;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Remote service interface definition
 */

public interface IPluginCallback extends IInterface {
    void onCallback(int resultCode, Bundle resultData);
}
