/*
 * Gates a native model-protection feature behind a one-time setup, then forwards run requests to
 * it through EdgeNativeImplBridge.scpInvokeEvent using fixed event ids. initialize first asks the
 * bridge whether the feature is supported, then loads the base component via loadTa, and marks the
 * instance ready only when both succeed, so later calls return 0 at once. loadTa and nnSecRunStee
 * time their bridge call and send the elapsed milliseconds to reporting. finitialize clears the
 * ready flag, so initialize repeats the full sequence next time.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.SdkUtil;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.util.HashMap;

public class ModelProtectModule implements IModelProtectModule {
    private static final Object LOCK = new Object();
    /**
     * Set only after the support check and loadTa both succeed; it is per instance, not shared
     * between instances.
     */
    private boolean isInited = false;

    @Override
    public int initialize(Context context) {
        // A repeat call after success skips the bridge, so support is not rechecked until
        // finitialize resets the flag.
        if (this.isInited) {
            return 0;
        }
        try {
            Boolean supported = (Boolean) EdgeNativeImplBridge.scpInvokeEvent(804497118, new Object[0]);
            if (!supported.booleanValue()) {
                // An unsupported device gets status 2, and loadTa is never attempted.
                return 2;
            }
            // Any non-zero result from loadTa is passed through unchanged and leaves isInited
            // false, so the next initialize tries again.
            int taStatus = loadTa();
            if (taStatus != 0) {
                return taStatus;
            }
            this.isInited = true;
            return 0;
        } catch (EdgeException e) {
            e.printStackTrace();
            // A bridge exception's code is returned as the status, and isInited stays false.
            return e.getErrorCode();
        }
    }

    @Override
    public int finitialize() {
        try {
            EdgeNativeImplBridge.scpInvokeEvent(-1205199742, new Object[0]);
            // The flag is cleared only when the bridge call returns normally; on an exception 0 is
            // still returned and the flag keeps its value.
            this.isInited = false;
            return 0;
        } catch (EdgeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private int loadTa() {
        int errorCode;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // The bridge result is read as an Integer status, and an EdgeException's code takes
            // its place, so both paths reach the same report below.
            errorCode = ((Integer) EdgeNativeImplBridge.scpInvokeEvent(-365867877, new Object[0])).intValue();
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
        } catch (Throwable e) {
            HashMap<String, String> failedMap = new HashMap<>();
            failedMap.put("stee_use_time", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
            failedMap.put("stee_rtv", String.valueOf(0));
            failedMap.put("stee_from", "abs");
            failedMap.put("stee_ta_name", "dynamic_base_ta");
            SdkUtil.report("stee", "core_init", failedMap);
            throw e;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("stee_use_time", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
        map.put("stee_rtv", String.valueOf(errorCode));
        map.put("stee_from", "abs");
        map.put("stee_ta_name", "dynamic_base_ta");
        SdkUtil.report("stee", "core_init", map);
        return errorCode;
    }

    @Override
    public int nnSecRunStee(long handle, long firstAddress, int firstSize, long secondAddress, int secondSize, long thirdAddress, int thirdSize, long fourthAddress, int fourthSize) throws EdgeException {
        long currentTimeMillis = System.currentTimeMillis();
        int result;
        try {
            // The handle is boxed first, followed by four address and size pairs in order,
            // matching the argument order of the bridge event.
            result = ((Integer) EdgeNativeImplBridge.scpInvokeEvent(1559447622, Long.valueOf(handle), Long.valueOf(firstAddress), Integer.valueOf(firstSize), Long.valueOf(secondAddress), Integer.valueOf(secondSize), Long.valueOf(thirdAddress), Integer.valueOf(thirdSize), Long.valueOf(fourthAddress), Integer.valueOf(fourthSize))).intValue();
        } catch (EdgeException e) {
            int errorCode = e.getErrorCode();
            // The exception is rethrown as a new EdgeException with the same code and message, and
            // failures are not reported.
            throw new EdgeException(errorCode, e.getMessage());
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        // Only successful runs reach sampling, and they are reported with error 0 whatever the
        // native result value is.
        if (TrustedTerminalUtils.shouldSample(0)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cost", String.valueOf(currentTimeMillis2 - currentTimeMillis));
            map.put("error", String.valueOf(0));
            MdapReporter.reportRdsTtmInfo("ModelProtectModule", "nnSecRunStee", String.valueOf(0), map);
        }
        return result;
    }
}
