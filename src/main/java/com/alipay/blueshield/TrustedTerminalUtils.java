/*
 * Handles background warm-up and report sampling. preInit lets only one attempt proceed, reads a
 * bitmask switch and submits a task that gets the manager with an empty auth code and loads
 * modules per bit: 1 signature, 2 envelope crypto, 4 dynamic crypto. shouldSample decides whether
 * a result is reported: always for nonzero codes, otherwise by a rate out of 10000.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.api.service.LogService;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;
import com.alipay.alipaysecuritysdk.modules.core.ThreadPoolHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public class TrustedTerminalUtils {
    private static AtomicBoolean isPreInited = new AtomicBoolean(false);
    /**
     * Read once at class load; 0 disables success sampling, 10000 reports every success, and 250
     * reports about 2.5%.
     */
    private static int sampleRate = GlobalConfig.getGlobalSwitchInt("edge_buleshield_sample_switch", 0);
    public static void preInit(final Context context) {
        // getAndSet lets only the first caller go on; the flag is cleared again when the switch is
        // 0 or scheduling fails, so a later call can retry.
        if (isPreInited.getAndSet(true)) {
            return;
        }
        int preInitSwitch = GlobalConfig.getGlobalSwitchInt("edge_buleshield_preinit_switch", 0x00000000);
        boolean preInitResult;
        if (preInitSwitch != 0x00000000) {
            preInitResult = preInitInternal(context, preInitSwitch);
        } else {
            preInitResult = false;
        }
        if (!preInitResult) {
            isPreInited.set(false);
        }
    }

    private static boolean preInitInternal(final Context context, final int preInitSwitch) {
        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // With an empty auth code; if the manager already exists, that instance is
                    // returned whatever code it was built with.
                    TrustedTerminalManager manager = TrustedTerminalManager.getInstance(context, "");
                    if (manager != null) {
                        if ((preInitSwitch & 0x00000001) == 0x00000001) {
                            manager.getModule(ITrustedSignatureModule.class);
                        }
                        if ((preInitSwitch & 0x00000002) == 0x00000002) {
                            manager.getModule(IEvelopeCryptoModule.class);
                        }
                        if ((preInitSwitch & 0x00000004) == 0x00000004) {
                            manager.getModule(IDynamicCryptoModule.class);
                        }
                    }
                }
            };
            // Returning true only means the task was queued, not that the manager or modules came
            // up.
            ThreadPoolHolder.getInstance().executor.execute(task);
            return true;
        } catch (Throwable t) {
            LogService logger = SecLogger.logger;
            logger.e("SEC_SDK-ttm","TTM pre init failed: ", t);
        }
        return false;
    }

    public static boolean shouldSample(int code){
        if(code != 0 ){
            return true;
        }
        try{
            if ( sampleRate == 0) {
                return false;
            } else if (sampleRate == 10000) {
                return true;
            }else if (((int) (Math.random() * 10000)) < sampleRate) {
                return true;
            }
        }catch (Exception e){
            LogService logger = SecLogger.logger;
            logger.e("SEC_SDK-ttm",e);
        }
        return false;
    }
}
