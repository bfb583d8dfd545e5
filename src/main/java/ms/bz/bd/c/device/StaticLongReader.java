/*
 * Calls a public static no-argument method on a class loaded by name and returns its Long result.
 * It returns null if the class or method is not found, the call throws, or the result is not a
 * Long.
 */
package ms.bz.bd.c.device;

import java.lang.reflect.Method;

public final class StaticLongReader extends HandlerRegistry.Handler {
    @Override
    public final Object read(long l, String s, Object o) throws Throwable {
        try {
            Class<?> targetClass = Class.forName((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
            Method method = targetClass.getMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
            if (method != null) {
                return (Long) method.invoke(null);
            }
        } catch (Throwable th) {
        }
        return null;
    }
}
