/*
 * A BaseConfig that carries either a typed config value or a config schema string, depending on
 * which constructor is used.
 */
package com.valreza.falcon.st.itf.config;

public class TemplateConfig<TConfig> extends BaseConfig<TConfig> {
    private String configSchema;
    private TConfig config;

    public TemplateConfig(String implName, TConfig config) {
        super(implName);
        this.config = config;
    }

    /**
     * Leaves config null, so getValue returns null until setConfig supplies a value.
     */
    public TemplateConfig(String implName, String configSchema) {
        super(implName);
        this.configSchema = configSchema;
    }

    public String getConfigSchema() {
        return configSchema;
    }

    @Override
    public TConfig getValue() {
        return config;
    }

    public void setConfig(TConfig config) {
        this.config = config;
    }
}
