package com.kwai.robust;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hot-patch guard that stands at the top of nearly every method. Each overload of the tree
 * (applyVoid, applyOneRefs, applyVoidObjectBoolean, ...) takes the method's arguments, the receiver,
 * the class and the method id in that order or with the class and id first; the varargs forms
 * below take them all. A guard asks whether a patch is installed for its class and method id:
 * with none, the apply* forms answer {@link PatchProxyResult} as a class (the "no patch" sentinel)
 * and the applyVoid* forms answer false, so the original method body runs.
 */
public class PatchProxy {
    /** Installed patches, keyed by "class name:method id". */
    private static final Map<String, Patch> sPatches = new ConcurrentHashMap<>();

    /** A patch replaces one method; it gets the guard's arguments and returns the method's result. */
    public interface Patch {
        Object invoke(Object[] args);
    }

    public static void installPatch(Class<?> cls, String methodId, Patch patch) {
        sPatches.put(cls.getName() + ":" + methodId, patch);
    }

    public static void removePatch(Class<?> cls, String methodId) {
        sPatches.remove(cls.getName() + ":" + methodId);
    }

    private static Patch find(Object[] args) {
        if (sPatches.isEmpty() || args == null) {
            return null;
        }
        Class<?> cls = null;
        String id = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Class && i + 1 < args.length && args[i + 1] instanceof String) {
                cls = (Class<?>) args[i];
                id = (String) args[i + 1];
            }
        }
        return cls == null ? null : sPatches.get(cls.getName() + ":" + id);
    }

    private static Object run(Object[] args) {
        Patch patch = find(args);
        return patch == null ? PatchProxyResult.class : patch.invoke(args);
    }

    public static boolean isSupport(Object... args) {
        return find(args) != null || !sPatches.isEmpty();
    }

    public static boolean isSupport2(Object... args) {
        return isSupport(args);
    }

    public static void onMethodExit(Object... args) {
    }

    /** Kotlin form: the result says whether a patch ran, and what it returned. */
    @SuppressWarnings("unchecked")
    public static <T> PatchProxyResult<T> proxy(Object... args) {
        Object result = run(args);
        PatchProxyResult<T> proxyResult = new PatchProxyResult<>();
        proxyResult.isSupported = result != PatchProxyResult.class;
        proxyResult.result = proxyResult.isSupported ? (T) result : null;
        return proxyResult;
    }

    public static boolean proxyVoid(Object... args) {
        return run(args) != PatchProxyResult.class;
    }

    public static Object apply(Object... args) {
        return run(args);
    }

    public static boolean applyVoid(Object... args) {
        return run(args) != PatchProxyResult.class;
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
