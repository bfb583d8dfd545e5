package com.kwai.theater;

import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

/**
 * For the tests that send app requests without the program's start: the host's Azeroth and
 * sign-in services, which every request's login cookie (LoginManager) needs, with no account
 * (every call answers its type's default).
 */
public final class NoAccountHost {
    private NoAccountHost() {
    }

    public static void install() {
        ServiceProvider.holderPluginConfig(new PluginConfig().setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                if (cls != IHostAzerothService.class && cls != IHostLoginService.class) {
                    return null;
                }
                return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[] {cls}, (proxy, method, args) ->
                        method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                                ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
            }
        }));
    }
}
