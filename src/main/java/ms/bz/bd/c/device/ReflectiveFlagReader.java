/*
 * Loads a class by name, creates an instance with its no-argument constructor and reflectively
 * calls one of its declared no-argument methods. If that method returns true, a fixed string is
 * returned. A false result, a missing class or method, or any other throwable yields null.
 */
package ms.bz.bd.c.device;

import java.lang.reflect.Method;

public final class ReflectiveFlagReader extends HandlerRegistry.Handler {
    @Override
    public final Object read(long l, String s, Object o) throws Throwable {
        try {
            String cls = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            String mtd = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            Class<?> clsObj = Class.forName(cls);
            Method mtdObj = clsObj.getDeclaredMethod(mtd);
            // Allows the method to be called even when it is private.
            mtdObj.setAccessible(true);
            Object inst = clsObj.newInstance();
            // The boxed Boolean is unboxed; if the method returns another type, the cast throws
            // and control ends in the catch.
            boolean flag = inst != null ? (boolean) mtdObj.invoke(inst) : false;
            if (flag) {
                return (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            }
        } catch (Throwable th) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        }
        return null;
    }
}
