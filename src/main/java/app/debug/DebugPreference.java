/*
 * Declares the debug settings contract: getters and setters for logging, network logging, server
 * host, expiry and cache times, strict and hook modes, crash reporting, automated testing and dev
 * mode. The HTTPS, FPS, environment override and float window settings have setters only, so
 * callers cannot read them back through this interface.
 */
package app.debug;

public interface DebugPreference {

    /**
     * 测试环境名称
     */
    String getEnvName();

    /**
     * 调试日志开关
     */
    boolean isLogEnabled();

    boolean isEnabled();

    void setLogEnabled(boolean enabled);

    /**
     * 网络调试和重放开关
     */
    boolean isNetworkLogEnabled();

    void setNetworkLogEnabled(boolean enabled);


    void setEnvOverride(boolean overrideEnv);


    /**
     * 是否是https协议
     */
    void setHttpsEnabled(boolean isHttpsEnabled);

    /**
     * 设置有效时长
     */
    void setExpireTime(long expireTime);

    boolean isExpired();

    void setCacheTime(long cacheExpireTime);

    void setShowFps(boolean showFps);

    void setServerHost(String host);

    boolean isInitialized();

    boolean isProductionMode();

    String getServerHost();

    void setCrashReportEnabled(boolean enable);

    boolean isCrashReportEnabled();

    void setAutoTest(boolean autoTest);

    /**
     * 自动化测试开关
     */
    boolean isAutoTest();

    String getAppVersion();

    /**
     * Paired with setExpireTime, but the interface sets no unit for the value.
     */
    long getExpireTime();

    long getCacheTime();

    /**
     * 严格模式
     */
    boolean isStrictMode();

    void setStrictMode(boolean strictModeEnable);

    /**
     * Hook 模式
     */
    boolean isHookEnabled();

    void setHookEnabled(final boolean enable);

    void setFloatWindowShown(boolean showFloatWindow);

    void enableDevMode(boolean enabled);

    boolean isDevModeEnabled();
}
