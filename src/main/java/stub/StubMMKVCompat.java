/*
 * Returns null for every module lookup, whatever the name or flag passed.
 */
package stub;

import com.valreza.falcon.st.itf.adapter.intf.IMMKV;
import com.valreza.falcon.st.itf.adapter.intf.IMMKVCompat;

public class StubMMKVCompat implements IMMKVCompat {
    @Override
    public IMMKV module(String module, boolean isSelfMMKV) {
        return null;
    }
}
