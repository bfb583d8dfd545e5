package com.kwai.robust;

/**
 * The hot-patch guard that stands at the top of nearly every method. Each overload of the tree
 * (applyVoid, applyOneRefs, applyVoidObjectBoolean, ...) takes the method's arguments, the receiver,
 * the class and the method id in that order or with the class and id first; the varargs forms
 * below take them all. No patch is ever installed here (the patch manager loads none), so every
 * guard lets the original method run: the apply* forms answer {@link PatchProxyResult} as a class
 * (the "no patch" sentinel), and the applyVoid*, isSupport* and proxyVoid forms answer false.
 */
public class PatchProxy {
    public static boolean isSupport(Object... args) {
        return false;
    }

    public static boolean isSupport2(Object... args) {
        return false;
    }

    public static void onMethodExit(Object... args) {
    }

    /** Kotlin form: the result says that no patch ran. */
    public static <T> PatchProxyResult<T> proxy(Object... args) {
        return new PatchProxyResult<>();
    }

    public static boolean proxyVoid(Object... args) {
        return false;
    }

    public static Object apply(Object... args) {
        return PatchProxyResult.class;
    }

    public static boolean applyVoid(Object... args) {
        return false;
    }

    public static Object applyBoolean(Object... args) {
        return apply(args);
    }

    public static Object applyBooleanInt(Object... args) {
        return apply(args);
    }

    public static Object applyBooleanObject(Object... args) {
        return apply(args);
    }

    public static Object applyChar(Object... args) {
        return apply(args);
    }

    public static Object applyDouble(Object... args) {
        return apply(args);
    }

    public static Object applyFloat(Object... args) {
        return apply(args);
    }

    public static Object applyFloatFloat(Object... args) {
        return apply(args);
    }

    public static Object applyFourRefs(Object... args) {
        return apply(args);
    }

    public static Object applyFourRefsWithListener(Object... args) {
        return apply(args);
    }

    public static Object applyInt(Object... args) {
        return apply(args);
    }

    public static Object applyIntBoolean(Object... args) {
        return apply(args);
    }

    public static Object applyIntInt(Object... args) {
        return apply(args);
    }

    public static Object applyIntIntInt(Object... args) {
        return apply(args);
    }

    public static Object applyIntIntObject(Object... args) {
        return apply(args);
    }

    public static Object applyIntObject(Object... args) {
        return apply(args);
    }

    public static Object applyIntObjectObject(Object... args) {
        return apply(args);
    }

    public static Object applyLong(Object... args) {
        return apply(args);
    }

    public static Object applyLongLong(Object... args) {
        return apply(args);
    }

    public static Object applyLongObject(Object... args) {
        return apply(args);
    }

    public static Object applyObjectBoolean(Object... args) {
        return apply(args);
    }

    public static Object applyObjectBooleanBoolean(Object... args) {
        return apply(args);
    }

    public static Object applyObjectFloat(Object... args) {
        return apply(args);
    }

    public static Object applyObjectInt(Object... args) {
        return apply(args);
    }

    public static Object applyObjectIntBoolean(Object... args) {
        return apply(args);
    }

    public static Object applyObjectIntInt(Object... args) {
        return apply(args);
    }

    public static Object applyObjectIntIntWithListener(Object... args) {
        return apply(args);
    }

    public static Object applyObjectIntObject(Object... args) {
        return apply(args);
    }

    public static Object applyObjectLong(Object... args) {
        return apply(args);
    }

    public static Object applyObjectLongLong(Object... args) {
        return apply(args);
    }

    public static Object applyObjectObjectBoolean(Object... args) {
        return apply(args);
    }

    public static Object applyObjectObjectInt(Object... args) {
        return apply(args);
    }

    public static Object applyObjectObjectLong(Object... args) {
        return apply(args);
    }

    public static Object applyOneRefs(Object... args) {
        return apply(args);
    }

    public static Object applyOneRefsWithListener(Object... args) {
        return apply(args);
    }

    public static Object applyThreeRefs(Object... args) {
        return apply(args);
    }

    public static Object applyThreeRefsWithListener(Object... args) {
        return apply(args);
    }

    public static Object applyTwoRefs(Object... args) {
        return apply(args);
    }

    public static Object applyTwoRefsWithListener(Object... args) {
        return apply(args);
    }

    public static boolean applyVoidBoolean(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidBooleanBoolean(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidBooleanBooleanWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidBooleanInt(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidBooleanObject(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidBooleanObjectObject(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidChar(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidDouble(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidFloat(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidFloatFloat(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidFourRefs(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidFourRefsWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidInt(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidIntBoolean(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidIntInt(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidIntIntInt(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidIntIntObject(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidIntObject(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidIntObjectObject(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidLong(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidLongLong(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidLongObject(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectBoolean(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectBooleanBoolean(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectBooleanObject(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectBooleanWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectFloat(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectFloatWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectInt(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectIntBoolean(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectIntInt(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectIntObject(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectIntObjectWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectIntWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectLong(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectLongLong(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectObjectBoolean(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectObjectBooleanWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectObjectInt(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectObjectIntWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidObjectObjectLong(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidOneRefs(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidOneRefsWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidThreeRefs(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidThreeRefsWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidTwoRefs(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidTwoRefsWithListener(Object... args) {
        return applyVoid(args);
    }

    public static boolean applyVoidWithListener(Object... args) {
        return applyVoid(args);
    }

    public static Object applyWithListener(Object... args) {
        return apply(args);
    }
}
