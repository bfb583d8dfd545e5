/*
 * Declares a single native method, test, whose implementation must come from a loaded native
 * library.
 */
package com.kwai.performance.overhead.base;

public class NativeHandler {
    public native  void test();
}
