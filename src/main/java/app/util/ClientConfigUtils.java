/*
 * Reads feature switches from the client config's extension parameters and falls back to defaults
 * or to the Coll settings when a key is absent. shouldForceModelDownload and syncBackupUrl also
 * write to local preferences, so calling them changes stored state.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.Coll;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK配置工具类
 */
public class ClientConfigUtils {

    /**
     * 是否开启环境优先（ENABLE_ENV_PRIORITY，未配置时默认开启）
     */
    public static boolean isEnvPriorityEnabled(AndroidClientConfig androidClientConfig) {
        if (androidClientConfig == null) {
            return false;
        }
        JSONObject jsonObject = androidClientConfig.clientExtParams;
        // Missing params or an empty value count as enabled; only the exact string "0" disables,
        // while a null config disables.
        if (jsonObject == null) {
            return true;
        }
        String enable = jsonObject.getString("ENABLE_ENV_PRIORITY");
        if (TextUtils.isEmpty(enable)) {
            return true;
        }
        return !"0".equals(enable);
    }

    /**
     * 是否需要上传日志
     */
    public static boolean isLogUploadEnabled(AndroidClientConfig androidClientConfig) {
        if (androidClientConfig == null) {
            return false;
        }

        JSONObject jsonObject = androidClientConfig.clientExtParams;
        Integer value = null;
        // 优先通过扩展参数控制日志打开
        if (jsonObject != null) {
            value = jsonObject.getInteger("LOG_UPLOAD");
        }
        // 其次，通过Coll配置控制
        Coll coll = androidClientConfig.getColl();
        // LOG_UPLOAD in the extension params wins whenever it is present; Coll.logUpload is read
        // only when it is absent, and only the value 1 turns upload on.
        if (value == null && coll != null) {
            value = coll.logUpload;
        }
        return value != null && value == 1;
    }

    /**
     * 是否需要强制重新下载模型文件
     */
    public static boolean shouldForceModelDownload(AndroidClientConfig androidClientConfig) {
        if (androidClientConfig == null) {
            return false;
        }
        JSONObject jsonObject = androidClientConfig.clientExtParams;
        if (jsonObject == null) {
            return false;
        }
        // 与本地保存的值比对，只有不同时才需要重新下载
        String value = jsonObject.getString("FORCE_MODEL_DOWNLOAD");
        // Returns true once per new value, because the value is stored before returning. Example:
        // stored "a" and config "b" give true and store "b"; the next call with "b" gives false.
        if (value == null || value.equals(PreferenceHelper.getString("FORCE_MODEL_DOWNLOAD", null))) {
            return false;
        }
        PreferenceHelper.putString("FORCE_MODEL_DOWNLOAD", value);
        return true;
    }

    /**
     * 提取模型文件列表
     */
    public static List<String> getModelFiles(AndroidClientConfig androidClientConfig) {
        if (androidClientConfig == null) {
            return null;
        }
        JSONObject jsonObject = androidClientConfig.clientExtParams;
        if (jsonObject == null) {
            return null;
        }
        String value = jsonObject.getString("MODEL_FILES");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // The value must be a JSON array string; an absent, empty or unparsable value gives
            // null rather than an empty list.
            return JSON.parseObject(value, ArrayList.class);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * 同步NEED_BACKUP_URL配置到本地
     */
    public static void syncBackupUrl(AndroidClientConfig androidClientConfig) {
        if (androidClientConfig == null) {
            return;
        }
        JSONObject jsonObject = androidClientConfig.clientExtParams;
        if (jsonObject == null) {
            return;
        }
        // Mirrors the key into preferences and stores null when the key is missing, so an earlier
        // value is not kept.
        if (jsonObject.containsKey("NEED_BACKUP_URL")) {
            PreferenceHelper.putString("NEED_BACKUP_URL",
                    jsonObject.getString("NEED_BACKUP_URL"));
        } else {
            PreferenceHelper.putString("NEED_BACKUP_URL", null);
        }
    }

}
