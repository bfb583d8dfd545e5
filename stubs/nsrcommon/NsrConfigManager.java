package nsrcommon;

import com.facebook.react.views.nsr.NsrType;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): the native-side rendering
 * settings of each page, as the "kdsNsrBussinessConfig" switch gives them (KrnManager hands them
 * over at start through setBusinessConfig): bundle id, then component name, then the page's
 * settings: "nsrType" ("ui" or "template"; none when absent), "beforeEngineInit",
 * "waitPreRequestCount" and "foldScreenSupported". KrnNsrManager reads them.
 */
public final class NsrConfigManager {

    private static final NsrConfigManager INSTANCE = new NsrConfigManager();

    private volatile Map<String, Map<String, Map<String, Object>>> mBusinessConfig = Collections.emptyMap();

    private NsrConfigManager() {
    }

    public static NsrConfigManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void setBusinessConfig(Map<String, ? extends Map<String, ? extends Map<String, ?>>> config) {
        mBusinessConfig = config == null ? Collections.emptyMap()
                : (Map<String, Map<String, Map<String, Object>>>) (Map<String, ?>) config;
    }

    public NsrType getNsrType(String bundleId, String componentName) {
        Object type = pageConfig(bundleId, componentName).get("nsrType");
        if ("ui".equals(type)) {
            return NsrType.NSR_TYPE_UI;
        }
        if ("template".equals(type)) {
            return NsrType.NSR_TYPE_TEMPLATE;
        }
        return NsrType.NSR_TYPE_NONE;
    }

    public boolean isBeforeEngineInit(String bundleId, String componentName) {
        return Boolean.TRUE.equals(pageConfig(bundleId, componentName).get("beforeEngineInit"));
    }

    public int getWaitPreRequestCount(String bundleId, String componentName) {
        Object count = pageConfig(bundleId, componentName).get("waitPreRequestCount");
        return count instanceof Number ? ((Number) count).intValue() : 0;
    }

    public boolean isFoldScreenSupported(String bundleId, String componentName) {
        return Boolean.TRUE.equals(pageConfig(bundleId, componentName).get("foldScreenSupported"));
    }

    private Map<String, Object> pageConfig(String bundleId, String componentName) {
        Map<String, Map<String, Object>> bundle = mBusinessConfig.get(bundleId);
        Map<String, Object> page = bundle == null ? null : bundle.get(componentName);
        return page == null ? Collections.emptyMap() : page;
    }
}
