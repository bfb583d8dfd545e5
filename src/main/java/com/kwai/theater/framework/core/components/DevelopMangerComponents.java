package com.kwai.theater.framework.core.components;

import com.kwai.robust.PatchProxy;

import java.io.Serializable;

/**
 * 内部测试功能 开关组件
 * <p>
 * 使用详见 {@link DevelopHelper}
 */
public interface DevelopMangerComponents extends Components {

    /**
     * Serializable wrapper, so the implementation can persist values; keep serialVersionUID fixed
     * so stored values still deserialize.
     */
    class DevelopValue implements Serializable {
        private static final long serialVersionUID = 2793333073373146040L;
        public Serializable mValue;

        public DevelopValue(Serializable value) {
            if (PatchProxy.applyVoidOneRefs(value, this, DevelopValue.class, "1")) {
                return;
            }
            mValue = value;
        }

        /**
         * Unchecked generic cast: the type is inferred at the call site, and a mismatch fails
         * there with ClassCastException rather than here.
         */
        public <T> T getValue() {
            if (mValue != null) {
                return (T) mValue;
            }
            return null;
        }

    }

    /**
     * 保存key value
     */
    void putValue(String key, Serializable value);

    /**
     * May return null when the key is unset; callers fall back to defaults.
     */
    DevelopValue getValue(String key);

    void remove(String key);

    void handleZxingResult(String content);

    /**
     * Debug环境开关,直播热点模板。获取debug样式模板。
     * @param styleName 样式
     * @return 样式模版
     */
    String getDebugStyleTemplate(String styleName);

    /**
     * 保存debug样式模板。
     * @param templates 样式模版
     */
    void saveDebugStyleTemplate(String styleName, String templates);

    // 配置 自定义debug ip
    String KEY_HOST_API = "KEY_HOST_API";
    // 配置 host 是否绕过Encrypt
    String KEY_HOST_ENCRYPT_DISABLE = "KEY_HOST_ENCRYPT_DISABLE";
    // 配置 商品链接
    String KEY_HOST_MERCHAT_API = "KEY_HOST_MERCHAT_API";
    // 配置 广告日志上报接口地址
    String KEY_CLIENT_LOG_DEBUG = "KEY_CLIENT_LOG_DEBUG_URL";
    // 配置 广告日志上报接口地址
    String KEY_CLIENT_LOG_DEBUG_DOMAIN = "KEY_CLIENT_LOG_DEBUG_DOMAIN";
    // 配置 广告日志是否延时上报
    String KEY_CLIENT_LOG_FAST = "KEY_CLIENT_LOG_FAST";
    // 配置 设备管控流量器域名
    String KEY_USE_DEVICE_CONTROLLER = "KEY_USE_DEVICE_CONTROLLER";
    // azeroth debug 域名
    String KEY_AZEROTH_DEBUG_DOMAIN = "KEY_AZEROTH_DEBUG_DOMAIN";
    // 是否使用广告7图模板 true:使用 false:不使用
    String KEY_AD_UNIVERSE = "KEY_AD_UNIVERSE";
    // 是否安装本地离线包
    String KEY_TK_LOCAL_DEBUG = "KEY_TK_LOCAL_DEBUG";
    String KEY_TK_LOCAL_DEBUG_VERSION = "KEY_TK_LOCAL_DEBUG_VERSION";
    //离线debug环境本机ip
    String KEY_TK_LOCAL_DEBUG_IP = "KEY_LOCAL_DEBUG_IP";
    // 是否使用离线包debug模板
    String KEY_TK_DEBUG_USE_COV = "KEY_TK_DEBUG_USE_COV";
    String KEY_TK_DEBUG_TEMPLATES = "KEY_TK_DEBUG_TEMPLATES";

}
