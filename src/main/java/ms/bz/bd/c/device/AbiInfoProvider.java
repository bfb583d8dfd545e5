/*
 * Reports the device's supported ABIs: the full list on API 21 and above when it is non-empty,
 * otherwise CPU_ABI plus CPU_ABI2 when the latter is non-empty, otherwise CPU_ABI alone.
 */
package ms.bz.bd.c.device;

import android.os.Build;

public final class AbiInfoProvider implements AbiResolver.AbiSource {
    @Override
    public final String[] getSupportedAbis() {
        if (Build.VERSION.SDK_INT >= 21) {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis.length > 0) {
                return abis;
            }
        }
        String abi2 = Build.CPU_ABI2;
        if (abi2 != null && abi2.length() != 0) {
            return new String[] {Build.CPU_ABI, abi2};
        }
        return new String[] {Build.CPU_ABI};
    }
}
