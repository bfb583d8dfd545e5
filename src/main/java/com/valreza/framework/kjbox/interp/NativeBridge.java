/*
 * Declares static native entry points whose bodies must come from a JNI library loaded at run
 * time, so each call goes straight to native code. Most take a receiver object, a name and
 * descriptor string, an int array and an Object array.
 */
package com.valreza.framework.kjbox.interp;

public class NativeBridge {
    private static final Class<?>[] EMPTY_TYPES = new Class[0];

    public static native String a0();

    public static native Object a1(String name);

    /**
     * Unlike a3 to a12, takes no owner string before the name.
     */
    public static native int a2(Object target, String name, String desc, int[] slots, Object[] args);

    /**
     * a3 to a12 share this parameter list and differ only in their declared return type, covering
     * every primitive plus Object, with int appearing twice.
     */
    public static native boolean a3(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native byte a4(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native char a5(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native double a6(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native float a7(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native int a8(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native long a9(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native Object a10(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native short a11(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    public static native int a12(Object target, String owner, String name, String desc, int[] slots, Object[] args);

    /**
     * Takes the descriptor first, with no name or int array.
     */
    public static native Object a13(String desc, Object target, Object[] args);
}
