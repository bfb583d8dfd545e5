/*
 * Holds one resolved strategy component: its implementation name, the IStrategy instance, whether
 * it comes from a plugin and that plugin's name.
 */
package com.valreza.falcon.st.itf.base;

public class StrategyComp {
    public final IStrategy strategyInstance;
    public final boolean isExists;
    public final String pluginName;
    /**
     * The constructor does not set this, so it stays null until assigned, and toString prints it
     * as strategyName.
     */
    public String instanceName;
    public String implName;

    public StrategyComp(String name, IStrategy strategyInstance, boolean isPlugin, String pluginName) {
        this.implName = name;
        this.strategyInstance = strategyInstance;
        // The isPlugin argument is stored in isExists, which toString prints back under the
        // isPlugin label.
        this.isExists = isPlugin;
        this.pluginName = pluginName;
    }

    @Override
    public String toString() {
        return "{" +
                "strategyName='" + instanceName + '\'' +
                ", implName='" + implName + '\'' +
                ", strategyInstance=" + strategyInstance +
                ", isPlugin=" + isExists +
                ", pluginName='" + pluginName + '\'' +
                '}';
    }
}
