package com.kwai.theater.framework.config.config.item;

import android.content.Context;

import com.kwai.theater.framework.config.config.ConfigItemCache;
import com.kwai.theater.framework.config.config.ConfigList;

/**
 * How the batch report caches its logs: the int under "batchReportCacheType", 2 when the config
 * holds none (SdkConfigManager.DEF_CF_BATCH_REPORT_CACHE_TYPE).
 */
public class BatchReportCacheTypeConfigItem extends IntConfigItem {
    public static final String KEY = "batchReportCacheType";

    public BatchReportCacheTypeConfigItem() {
        super(KEY, 2);
    }

    /**
     * The cache type kept from the last config (the batch report asks before this start's config
     * has loaded): ConfigList's item read from its stored value, else its default.
     */
    public static int loadBatchReportCacheType(Context context) {
        ConfigItemCache.loadFromSp(context, ConfigList.CF_BATCHREPORT_CACHE_TYPE);
        return ConfigList.CF_BATCHREPORT_CACHE_TYPE.getValue();
    }
}
