package com.kwai.theater.framework.config.config.item;

/**
 * How the batch report caches its logs: the int under "batchReportCacheType", 2 when the config
 * holds none (SdkConfigManager.DEF_CF_BATCH_REPORT_CACHE_TYPE).
 */
public class BatchReportCacheTypeConfigItem extends IntConfigItem {
    public static final String KEY = "batchReportCacheType";

    public BatchReportCacheTypeConfigItem() {
        super(KEY, 2);
    }
}
