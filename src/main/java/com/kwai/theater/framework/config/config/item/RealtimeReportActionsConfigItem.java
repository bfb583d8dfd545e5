package com.kwai.theater.framework.config.config.item;

/**
 * The action types that are reported at once instead of in a batch: the config's value under its
 * key, a list of action types separated by commas (a JSON array is read the same way).
 */
public class RealtimeReportActionsConfigItem extends StringConfigItem {
    public RealtimeReportActionsConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }

    public boolean needRealtimeReport(long actionType) {
        String value = getValue();
        if (value == null) {
            return false;
        }
        for (String part : value.replace("[", "").replace("]", "").split(",")) {
            if (part.trim().equals(String.valueOf(actionType))) {
                return true;
            }
        }
        return false;
    }
}
