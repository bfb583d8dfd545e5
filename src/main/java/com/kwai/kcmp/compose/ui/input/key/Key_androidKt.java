package com.kwai.kcmp.compose.ui.input.key;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public final class Key_androidKt {
    public static final long Key(int nativeKeyCode) {
        Object result = PatchProxy.applyInt(Key_androidKt.class, "1", null, nativeKeyCode);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // The native key code is packed into the upper 32 bits of the key value.
        return Key.constructor_impl(((long) nativeKeyCode << 32) | (0 & 0xffffffffL));
    }

    /**
     * The arithmetic shift restores the signed code: 5 packs to 21474836480 and shifts back to 5,
     * and -1 packs to 0xFFFFFFFF00000000 and shifts back to -1.
     */
    public static final int getNativeKeyCode_eHSkb7A(long key) {
        return (int) (key >> 32);
    }
}
