package com.kwai.theater.api.core.util;

import android.os.Build;
import android.os.Process;

/**
 * The instruction set that this process runs on and the ones the device supports.
 */
public class AbiUtil {

    public enum Abi {
        ARM64_V8A,
        ARMEABI_V7A,
        UNKNOWN
    }

    /**
     * The process's own ABI: a 64-bit process runs the device's first 64-bit ABI, a 32-bit one
     * its first 32-bit ABI.
     */
    public static Abi getCurrentAbi() {
        String[] abis = is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        String abi = abis.length > 0 ? abis[0] : "";
        if ("arm64-v8a".equals(abi)) {
            return Abi.ARM64_V8A;
        }
        if ("armeabi-v7a".equals(abi)) {
            return Abi.ARMEABI_V7A;
        }
        return Abi.UNKNOWN;
    }

    public static boolean is64Bit() {
        return Process.is64Bit();
    }

    /**
     * Whether the device can run arm64 code, whatever this process runs.
     */
    public static boolean isSupportArm64() {
        for (String abi : Build.SUPPORTED_64_BIT_ABIS) {
            if ("arm64-v8a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
