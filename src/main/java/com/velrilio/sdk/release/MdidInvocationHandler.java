/*
 * Dynamic proxy handler that answers an OnSupport callback by reading the OAID reflectively from
 * the supplied ID object. It stores the value in MdidHelper.oaid and passes it to
 * MdidHelper.callback, and every invocation returns null.
 */
package com.velrilio.sdk.release;

import com.obbezo.sdk.logger.SigmobLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class MdidInvocationHandler implements InvocationHandler {
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if ("OnSupport".equalsIgnoreCase(method.getName())) {
                Method declaredMethod = MdidHelper.idClass.getDeclaredMethod("getOAID", null);
                // With one argument the ID object is args[0]; with any other count it is taken
                // from args[1].
                if (args.length == 1) {
                    MdidHelper.oaid = (String) declaredMethod.invoke(args[0], null);
                } else {
                    MdidHelper.oaid = (String) declaredMethod.invoke(args[1], null);
                }
                OaidListener callback = MdidHelper.callback;
                if (callback != null) {
                    callback.onOaid(MdidHelper.oaid);
                }
                SigmobLog.e("MdidSdkHelper oaid:" + MdidHelper.oaid);
            }
        } catch (Throwable e) {
            // On any failure the callback still fires, with whatever MdidHelper.oaid held before,
            // possibly null.
            OaidListener callback = MdidHelper.callback;
            if (callback != null) {
                callback.onOaid(MdidHelper.oaid);
            }
        }
        return null;
    }
}
