/*
 * Wraps one named native engine instance and forwards calls to it by method name. invoke places
 * the instance name, method name and expected result class name ahead of the caller's arguments,
 * calls the native bridge, and reports timing and result code in its finally block. release only
 * sets a flag, so later invoke calls fail with code 15.
 */
package com.alipay.blueshield;

import com.alipay.alipaysecuritysdk.modules.core.SdkUtil;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * TrustedTerminal Engine class.
 *
 */
public class TrustedEngine implements ITrustedEngineModule.ITrustedEngine {
    private String mVmName = null;
    /**
     * Number of leading slots invoke reserves for instance name, method name and class name.
     */
    private static final int BASE_ARGC = 3;
    public boolean isRelease = false;

    public TrustedEngine(String jvmName) {
        this.mVmName = jvmName;
        isRelease = false;
    }

    public String getSteeName() {
        return this.mVmName;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invoke(String s, Class aClass, Object... objects) throws TrustedException {
        if (isRelease) {
            throw new TrustedException(15, "Stee instance already destory!");
        }
        T returnVal = null;
        long beginTime = System.currentTimeMillis();
        int steeRtv = 0;
        try {
            Object[] params;
            // Two arguments give a five-slot array [name, s, class, arg0, arg1]; null or empty
            // varargs give only the three header slots.
            if (objects != null && objects.length != 0) {
                params = new Object[BASE_ARGC + objects.length];
                System.arraycopy(objects, 0, params, BASE_ARGC, objects.length);
            } else {
                params = new Object[BASE_ARGC];
            }

            // [this.mVmName, s, aClass.getName(), objects]
            params[0] = this.mVmName;
            params[1] = s;
            params[2] = aClass.getName();
            // The cast to T is unchecked, so a type mismatch surfaces only where the caller uses
            // the result.
            returnVal = (T) EdgeNativeImplBridge.scpInvokeEvent(1064552515, params);
        } catch (EdgeException e) {
            e.printStackTrace();
            steeRtv = e.getErrorCode();
            // Rethrown with the same code; the finally block still reports, with stee_rtv set to
            // that code.
            throw new TrustedException(e.getErrorCode(), e.getMessage());
        } finally {
            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("stee_use_time", String.valueOf(System.currentTimeMillis() - beginTime));
            dimensionMap.put("stee_rtv", String.valueOf(steeRtv));
            // The invoked method name is part of every report, successful or not.
            dimensionMap.put("stee_invoke_name", s);
            SdkUtil.reportSteeEvent("stee", "generic_invoke", dimensionMap);
        }
        return returnVal;
    }

    public void release() {
        this.isRelease = true;
    }
}
