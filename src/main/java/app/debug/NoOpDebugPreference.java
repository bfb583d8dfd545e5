/*
 * Implements every DebugPreference method as inert. Getters return false, an empty string or 0,
 * and setters discard their arguments, so the object holds no state.
 */
package app.debug;

public class NoOpDebugPreference implements DebugPreference {
    @Override
    public String getEnvName() {
        // Returns an empty string rather than null, so callers can use it without a null check.
        return "";
    }

    @Override
    public boolean isLogEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isNetworkLogEnabled() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public boolean isProductionMode() {
        // Returns false even when the provider chose this object because the build flags report
        // production mode, so this result does not show whether the app is in production.
        return false;
    }

    @Override
    public String getServerHost() {
        return "";
    }

    @Override
    public boolean isAutoTest() {
        return false;
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    @Override
    public boolean isExpired() {
        // Reports not expired even though getExpireTime gives 0, so expiry cannot be inferred from
        // the expire time alone.
        return false;
    }

    @Override
    public long getCacheTime() {
        return 0;
    }

    @Override
    public boolean isDevModeEnabled() {
        return false;
    }

    @Override
    public boolean isStrictMode() {
        return false;
    }

    @Override
    public boolean isHookEnabled() {
        return false;
    }

    @Override
    public boolean isCrashReportEnabled() {
        return false;
    }

    /**
     * None of the setters store anything, so a value set is never visible through the matching
     * getter. For example, setLogEnabled(true) followed by isLogEnabled() still gives false.
     */
    @Override
    public void setLogEnabled(boolean enabled) {

    }

    @Override
    public void setNetworkLogEnabled(boolean enabled) {

    }

    @Override
    public void setEnvOverride(boolean enabled) {

    }

    @Override
    public void setHttpsEnabled(boolean enabled) {

    }
    @Override
    public void enableDevMode(boolean enabled) {

    }

    @Override
    public void setExpireTime(long expireTime) {

    }

    @Override
    public void setShowFps(boolean value) {

    }

    @Override
    public void setCacheTime(long cacheTime) {

    }

    @Override
    public void setServerHost(String hostPort) {

    }

    @Override
    public void setCrashReportEnabled(boolean enabled) {

    }

    @Override
    public void setStrictMode(boolean enabled) {

    }

    @Override
    public void setHookEnabled(boolean enabled) {

    }
    @Override
    public void setFloatWindowShown(boolean shown) {

    }

    @Override
    public void setAutoTest(boolean autoTest) {

    }
}
