/*
 * Reads an Android system property by calling android.os.SystemProperties.get through reflection;
 * if the class or method cannot be found or the call throws, the given default is returned
 * instead.
 */
package app.util2;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    static public String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String)get.invoke(c, key, defaultValue );
        } catch (Exception e) {
        }
        return value;
    }
}
