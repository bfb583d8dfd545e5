/*
 * Wraps a Class so it can serve as a hash key. Equality compares the wrapped Class by identity and
 * hashCode uses that Class's hash, which keeps the two consistent.
 */
package com.velrilio.sdk.release;

import java.lang.reflect.Method;

/**
 * ReflectClassKey
 * 封装 Class 对象，按 Class 判断相等
 */
public final class ReflectClassKey extends com.obbezo.wire.b_2 {

    /**
     * Mutable, and it plays no part in equals or hashCode.
     */
    public Method method;

    public final Class clazz;

    public ReflectClassKey(Class clazz) {
        super(clazz);
        this.clazz = clazz;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReflectClassKey && ((ReflectClassKey) obj).clazz == clazz;
    }

    @Override
    public int hashCode() {
        return clazz.hashCode();
    }
}
