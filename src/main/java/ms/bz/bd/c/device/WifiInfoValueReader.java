/*
 * Reads an int from the current WifiInfo by calling a declared no-argument method, whose name is
 * passed through TextCodec.decode, and returns the int as a decimal string. The context comes from
 * AppContextHolder. Any failure leaves the value null, and a fixed fallback string is then
 * returned instead.
 */
package ms.bz.bd.c.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class WifiInfoValueReader extends HandlerRegistry.Handler {
    @Override
    public final Object read(long l, String s, Object o) throws Throwable {
        AppContextHolder appContext = AppContextHolder.instance();
        Context context = appContext.getContext();

        String value = null;
        try {
            String serviceName = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(serviceName);
            WifiInfo info = wifiManager.getConnectionInfo();
            String methodName = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            methodName = new String(TextCodec.decode(methodName));
            Method valueMethod = info.getClass().getDeclaredMethod(methodName);
            valueMethod.setAccessible(true);
            // The boxed Integer is unboxed; a method that returns another type throws here and
            // falls through to the fallback.
            int intValue = (int) valueMethod.invoke(info);
            // For example, an int of -55 becomes "-55".
            value = Integer.toString(intValue);
        } catch (Throwable th) {
        }

        // This is true only when value is null, because Integer.toString never produces an empty
        // string.
        if (TextUtils.isEmpty(value)) {
            return (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        }
        return value.trim();
    }
}
