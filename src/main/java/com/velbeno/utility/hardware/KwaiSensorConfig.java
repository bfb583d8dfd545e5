/*
 * Holds the switches for sensor handling. Gson fills them from JSON keys named exactly as the
 * fields, and toString prints every one.
 */
package com.velbeno.utility.hardware;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class KwaiSensorConfig {
    @SerializedName("enableSensorOpt")
    public boolean enableSensorOpt;
    @SerializedName("enableLimitFrequency")
    public boolean enableLimitFrequency;
    @SerializedName("intervalFactor")
    public float intervalFactor;
    @SerializedName("enableAsyncRegister")
    public boolean enableAsyncRegister;
    @SerializedName("enableSingleSensorThread")
    public boolean enableSingleSensorThread;
    @SerializedName("enableApplicationContext")
    public boolean enableApplicationContext;
    @SerializedName("enableSingleListener")
    public boolean enableSingleListener;
    @SerializedName("enableBackgroundOpt")
    public boolean enableBackgroundOpt;
    @SerializedName("enableUnregisterOnBackground")
    public boolean enableUnregisterOnBackground;
    @SerializedName("enableRegisterMonitor")
    public boolean enableRegisterMonitor;

    /**
     * Gson calls this no-argument constructor, so defaults set here survive when a key is missing
     * from the JSON. The interval factor defaults to 0.8 and the register monitor to on; every
     * other flag starts false.
     */
    public KwaiSensorConfig() {
        if (PatchProxy.applyVoid(this, KwaiSensorConfig.class, "1")) {
            return;
        }
        intervalFactor = 0.8f;
        enableRegisterMonitor = true;
    }

    /**
     * Lists every field in declaration order inside braces.
     */
    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, KwaiSensorConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return "KwaiSensorConfig{"
                + "enableSensorOpt=" + enableSensorOpt
                + ", enableLimitFrequency=" + enableLimitFrequency
                + ", intervalFactor=" + intervalFactor
                + ", enableAsyncRegister=" + enableAsyncRegister
                + ", enableSingleSensorThread=" + enableSingleSensorThread
                + ", enableApplicationContext=" + enableApplicationContext
                + ", enableSingleListener=" + enableSingleListener
                + ", enableBackgroundOpt=" + enableBackgroundOpt
                + ", enableUnregisterOnBackground=" + enableUnregisterOnBackground
                + ", enableRegisterMonitor=" + enableRegisterMonitor
                + '}';
    }
}
