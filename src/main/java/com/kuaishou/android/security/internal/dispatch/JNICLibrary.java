/*
 * Static native entry points; their library must be loaded before any call, else
 * UnsatisfiedLinkError is thrown.
 */
package com.kuaishou.android.security.internal.dispatch;

public class JNICLibrary {
    public native static Object doCommandNative(int what, Object[] objects);

    public native static long gKSF();

    public native static long gDBF();

    public native static void dCaBk(int command, String key, byte[] data, int length);

    public native static String[] gDGI();

}
