/*
 * Loads a class by a name from pgla.a, creates it through its no-argument constructor, and looks
 * up a public method on it that takes a Context. getValue invokes that method with the stored
 * Context and casts the result to String. Any failure in setup or invocation makes getValue return
 * null.
 */
package app.sdk.core.info;

import android.content.Context;

import com.volcengine.mobsecBiz.matrix.pgla;

import java.lang.reflect.Method;

public final class ReflectiveInvoker {
    public final Context context;
    public Class<?> targetClass;
    public Object target = null;
    public Method method = null;

    public ReflectiveInvoker(Context context) {
        this.context = context;
        try {
            Class<?> cls = Class.forName((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
            this.targetClass = cls;
            this.target = cls.newInstance();
        } catch (Exception unused) {
        }
        // If Class.forName failed, targetClass is null and getMethod throws a
        // NullPointerException, caught here, so method stays null.
        try {
            this.method = this.targetClass.getMethod((String) pgla.a(16777217, 0, 0L, "", new byte[0]), Context.class);
        } catch (Exception unused2) {
        }
    }

    public final String getValue() {
        Context context = this.context;
        Method method = this.method;
        Object obj = this.target;
        if (obj != null && method != null) {
            try {
                return (String) method.invoke(obj, context);
            } catch (Exception unused) {
            }
        }
        return null;
    }
}
