package com.alipay.blueshield;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.modules.core.SdkUtil;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * TrustedEngine Feature  implement class.
 *
 */
public class TrustedEngineModule implements ITrustedEngineModule {

    private static final Object LOCK = new Object();
    private boolean isInit = false;

    private static final boolean DEBUG = true;
    private static final int DEFAULT_HEAP = 1024 * 1024;

    //default return OK
    private int code = 0;

    @Override
    public ITrustedEngine createEngine(Context context, String s, String hash) throws TrustedException {
        // Delegates with DEFAULT_HEAP, which is 1048576.
        return createEngine(context, s, hash, DEFAULT_HEAP);
    }

    @Override
    public ITrustedEngine createEngine(Context context, String s, String hash, int heap) throws TrustedException {
        ITrustedEngine engine = null;

        long beginTs = System.currentTimeMillis();
        // Starts from the stored init code, which is 0 until initialize sets it; any nonzero init
        // result is replaced by 14.
        int steeRtv = code;
        if (code != 0) { //initial need ok
            steeRtv = 14;
        } else {
            //1. read otp binary
            ByteArrayOutputStream out = null;
            InputStream in = null;
            byte[] otpCode = null;

            // Runs once; any failure opening or reading the asset is swallowed, leaving otpCode
            // null so the code below reports 16.
            do {
                try {
                    in = context.getAssets().open("otpTA.bin");
                    out = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    int n;

                    // Copies in 1024-byte chunks; a 2500-byte asset is read as 1024, 1024 and 452
                    // bytes.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }

                    out.flush();
                    otpCode = out.toByteArray();

                } catch (Throwable e) {
                    //just continue
                } finally {
                    // Both streams are closed even after a read failure, and close errors are
                    // ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } while (false);

            if (otpCode == null) {
                steeRtv = 16;
            } else {
                //2. createInstantce
                String steeId = "stee_" + UUID.randomUUID().toString();
                try {
                    // The engine is wrapped only when native returns 0; a nonzero code leaves
                    // engine null and is thrown after reporting.
                    steeRtv = (Integer) EdgeNativeImplBridge.scpInvokeEvent(2094307553, steeId, otpCode, heap);
                    if (steeRtv == 0) {
                        engine = new TrustedEngine(steeId);
                    }
                } catch (EdgeException e) {
                    steeRtv = e.getErrorCode();
                }
            }
        }

        // The report is sent before the throw below, so failed creations are recorded too.
        Map<String, String> dimensionMap = new HashMap<String, String>();
        dimensionMap.put("stee_use_time", String.valueOf(System.currentTimeMillis() - beginTs));
        dimensionMap.put("stee_rtv", String.valueOf(steeRtv));
        SdkUtil.reportSteeEvent("stee", "generic_create_inst", dimensionMap);

        if (steeRtv != 0) {
            throw new TrustedException(steeRtv, "Create stee instance failed!");
        }
        return engine;
    }

    @Override
    public boolean destroyEngine(ITrustedEngine engine) throws TrustedException {
        boolean result = false;
        int steeRtv = 0;
        long useTime = System.currentTimeMillis();
        // Only a TrustedEngine with a non-empty name is torn down; anything else returns false
        // with no report.
        if (engine != null && engine instanceof TrustedEngine && !TextUtils.isEmpty(((TrustedEngine) engine).getSteeName())) {
            ((TrustedEngine) engine).release();
            try {
                steeRtv = (Integer) EdgeNativeImplBridge.scpInvokeEvent(985439871, ((TrustedEngine) engine).getSteeName());
            } catch (EdgeException e) {
                e.printStackTrace();
                steeRtv = e.getErrorCode();
            } finally {
                Map<String, String> dimensionMap = new HashMap<String, String>();
                dimensionMap.put("stee_use_time", String.valueOf(System.currentTimeMillis() - useTime));
                dimensionMap.put("stee_rtv", String.valueOf(steeRtv));
                SdkUtil.reportSteeEvent("stee", "generic_destory", dimensionMap);
            }
            result = steeRtv == 0;
        }
        // Returns true only when the native destroy succeeds; a nonzero code is only
        // reported, never thrown.
        return result;
    }

    @Override
    public int initialize(Context context) {
        // Native init runs at most once per module object; later calls return the cached code,
        // even a failing one.
        if (isInit) {
            return code;
        }
        long timeBase = System.currentTimeMillis();
        try {
            code = (Integer) EdgeNativeImplBridge.scpInvokeEvent(738741377);
        } catch (EdgeException e) {
            e.printStackTrace();
            code = e.getErrorCode();
        } finally {
            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("stee_use_time", String.valueOf(System.currentTimeMillis() - timeBase));
            dimensionMap.put("stee_rtv", String.valueOf(code));
            SdkUtil.reportSteeEvent("stee", "generic_init", dimensionMap);
        }
        // Set after a failure as well, so a failed init is not retried on this object.
        isInit = true;
        return code;
    }

    @Override
    public int finitialize() {
        // Leaves isInit and code as they are, so a later initialize does not rerun native init.
        return 0;
    }
}
