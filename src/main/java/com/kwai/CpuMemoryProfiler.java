/*
 * Declares one static native method, _testAny, kept from shrinking by @Keep.
 */
package com.kwai;

import androidx.annotation.Keep;

@Keep
@SuppressWarnings("unused")
public class CpuMemoryProfiler {

    public static native void _testAny();
}
