/*
 * Gson model of one exp entry in a plugin config; each SerializedName fixes the JSON key, so a
 * Java field can be renamed without changing the format.
 */
package plugin.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Exp配置格式
 */
public class ExpConfig2 {
    /**
     * 唯一标识
     */
    @SerializedName("expKey")
    private String key;

    /**
     * 唯一标识，超过索引版本
     */
    @SerializedName("expKeyForExceedIV")
    private Map<String, String> keyForExceedIV;

    /**
     * schema跳转
     */
    @SerializedName("expSchema")
    public String schema;

    /**
     * Read from the JSON key expResult and kept as a plain string, with no parsing here.
     */
    @SerializedName("expResult")
    public String result;

    /**
     * disable化标识
     */
    @SerializedName("expDisableValue")
    public String disableValue;

    /**
     * 额外的标识
     */
    private String label;
}
