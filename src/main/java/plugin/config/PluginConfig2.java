/*
 * Gson model of one plugin entry: the interface it plugs into, its implementing class, its
 * business type, and optional nested overrides read into FrameworkProps and ExpConfig2.
 */
package plugin.config;

import com.google.gson.annotations.SerializedName;

/**
 * 插件配置格式
 */
public class PluginConfig2 {
    @SerializedName("name")
    public String name;

    @SerializedName("pluginName")
    public String pluginName;

    /**
     * 插件接口
     */
    @SerializedName("interfaceClass")
    public String interfaceClass;

    /**
     * 插件实现类
     */
    @SerializedName("implName")
    public String implName;

    /**
     * 业务类型
     */
    @SerializedName("bizType")
    public BizType bizType;

    /**
     * Parsed as a nested FrameworkProps object; Gson leaves this null when the key is absent.
     */
    @SerializedName("overrideFrameworkProps")
    public FrameworkProps overrideFrameworkProps;

    /**
     * Parsed as a nested ExpConfig2 object; null when the key is absent.
     */
    @SerializedName("overrideExpProps")
    public ExpConfig2 overrideExpProps;

    /**
     * 触发exp的key值
     */
    @SerializedName("triggerExpKey")
    public String triggerExpKey;

    /**
     * 回滚策略
     */
    @SerializedName("rollbackStrategy")
    public String rollbackStrategy;
}
