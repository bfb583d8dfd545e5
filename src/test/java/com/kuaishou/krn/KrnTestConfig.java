package com.kuaishou.krn;

import com.kuaishou.krn.configs.KrnAppEnv;
import com.kuaishou.krn.configs.KrnConfig;
import com.kuaishou.krn.instance.KrnReactInstanceConfig;
import java.lang.reflect.Proxy;
import org.robolectric.RuntimeEnvironment;

/** The KRN config the program hands KrnManager.initialize at its start, with an app env that does nothing. */
public final class KrnTestConfig {
    private KrnTestConfig() {}

    /** The builder with what build() needs; a test adds what it needs more (a switch service). */
    public static KrnConfig.Builder builder() {
        return new KrnConfig.Builder()
                .context(RuntimeEnvironment.getApplication())
                .appEnv((KrnAppEnv) Proxy.newProxyInstance(KrnTestConfig.class.getClassLoader(),
                        new Class<?>[] {KrnAppEnv.class}, (proxy, method, args) -> null))
                .reactInstanceConfig(KrnReactInstanceConfig::new);
    }
}
