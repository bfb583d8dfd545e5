package com.velbeno.gifshow.log.urt;

/**
 * The user-route-trace dye config, read with Gson from the config answer's URT section
 * (UrtConfigManager) and handed to the log manager (ILogManager.updateUrtConfig).
 */
public class RestDyeConfig {
    /** The config's version date, which SdkConfigManager reports as the config's version. */
    private long mDate;

    public long getMDate() {
        return mDate;
    }
}
