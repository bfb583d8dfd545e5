/*
 * Holds a deprecated lookup of a Retrofit signature that returns null for every config.
 */
package signing;

import com.velbeno.gateway.pay.api.NetWorkGlobalConfig;
import com.velbeno.retrofit.RetrofitConfig;

public final class LegacySignatures {

    @Deprecated
    public static RetrofitConfig.Signature legacySignature(NetWorkGlobalConfig config) {
        return null;
    }
}
