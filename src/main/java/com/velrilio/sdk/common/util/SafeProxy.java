package com.velrilio.sdk.common.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds a dynamic proxy for one interface and routes its calls by the hash of the method name.
 */
public final class SafeProxy {

    public interface IDispatcher {
        /**
         * Overloads share a name and therefore the same hash, so the dispatcher has to tell them
         * apart by args; args is null for methods with no parameters.
         */
        Object dispatch(int methodNameHash, Object[] args) throws Throwable;
    }

    public static <T> T create(final Class<T> cls, final IDispatcher dispatcher) {
        return (T) Proxy.newProxyInstance(
                cls.getClassLoader(),
                new Class[]{cls},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        int hashCode = method.getName().hashCode();
                        // Object methods are answered by the handler itself; the rest go to the dispatcher by name hash
                        if (method.getDeclaringClass() == Object.class) {
                            // equals compares by proxy identity; Object methods such as hashCode and
                            // toString run against the handler instance rather than the proxy.
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            }
                            return method.invoke(this, args);
                        }
                        return dispatcher.dispatch(hashCode, args);
                    }
                }
        );
    }

}
