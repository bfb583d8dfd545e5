/*
 * Turns stack frames 1 to 3 of the throwable held by ThrowableHolder into reflected Method
 * objects, skipping frame 0. It returns null when no throwable is held or the trace has fewer than
 * four frames. Otherwise it returns a list, which may be empty.
 */
package ms.bz.bd.c.device;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class StackMethodCollector extends HandlerRegistry.Handler {
    @Override
    public final Object read(long l, String s, Object o) throws Throwable {
        ThrowableHolder throwableHolder = ThrowableHolder.instance();
        Throwable throwable = throwableHolder.getThrowable();
        if (throwable == null) {
            return null;
        }
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (stackTraceElements.length < 4) {
            return null;
        }
        List<Method> methods = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            if (stackTraceElements[i] != null && !TextUtils.isEmpty(stackTraceElements[i].getClassName())) {
                // This is outside any try, so a frame whose class cannot be loaded makes read
                // throw ClassNotFoundException to its caller.
                Class<?> clazz = Class.forName(stackTraceElements[i].getClassName());
                methods.addAll(ThrowableHolder.instance().getMethod(clazz, stackTraceElements[i].getMethodName()));
            }
        }
        return methods;
    }
}
