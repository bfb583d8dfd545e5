/*
 * Per-module log directory settings made through the nested Builder. Callers chain the setters and
 * call build(), which copies the Builder's five values into the public fields of a new config. The
 * Builder starts with a keep period of 7 and both flags false. Module name stays null and capacity
 * stays 0 unless they are set. In each constructor and in build(), the method returns early and
 * skips its own body when the PatchProxy check reports that it handled the call.
 */
package com.kwai.logger;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class SeparateLogDirectoryConfig {
    public String mModuleName;
    public int mKeepPeriod;
    public long mFileStorageCapacity;
    public boolean mLogEncrypt;
    public boolean mEnableMainThreadOpt;

    private SeparateLogDirectoryConfig(String moduleName, int keepPeriod, long fileStorageCapacity,
                                       boolean logEncrypt, boolean enableMainThreadOpt) {
        // If PatchProxy reports support and applyVoid returns true, the constructor returns before
        // any assignment. All five fields are then left at Java defaults: null, 0 and false.
        if (PatchProxy.isSupport(SeparateLogDirectoryConfig.class) && PatchProxy.applyVoid(new Object[]{moduleName, Integer.valueOf(keepPeriod), Long.valueOf(fileStorageCapacity), Boolean.valueOf(logEncrypt), Boolean.valueOf(enableMainThreadOpt)}, this, SeparateLogDirectoryConfig.class, "1")) {
            return;
        }
        this.mModuleName = moduleName;
        this.mKeepPeriod = keepPeriod;
        this.mFileStorageCapacity = fileStorageCapacity;
        this.mLogEncrypt = logEncrypt;
        this.mEnableMainThreadOpt = enableMainThreadOpt;
    }

    @API(level = APIAccessLevel.PUBLIC)
    public static class Builder {
        private String mModuleName;
        private int mKeepPeriod;
        private long mFileStorageCapacity;
        private boolean mLogEncrypt;
        private boolean mEnableMainThreadOpt;

        /**
         * Each setter returns the same Builder, so calls can be chained in any order; a later call
         * to the same setter overwrites the earlier value.
         */
        public Builder setModuleName(String moduleName) {
            this.mModuleName = moduleName;
            return this;
        }

        public Builder setKeepPeriod(int keepDays) {
            this.mKeepPeriod = keepDays;
            return this;
        }

        public Builder setFileStorageCapacity(long fileStorageCapacity) {
            this.mFileStorageCapacity = fileStorageCapacity;
            return this;
        }

        public Builder setLogEncrypt(boolean logEncrypt) {
            this.mLogEncrypt = logEncrypt;
            return this;
        }

        public Builder setEnableMainThreadOpt(boolean enableMainThreadOpt) {
            this.mEnableMainThreadOpt = enableMainThreadOpt;
            return this;
        }

        public Builder() {
            if (PatchProxy.applyVoid(this, Builder.class, "1")) {
                return;
            }
            // The default keep period is 7, and setKeepPeriod names its parameter keepDays. Module
            // name and capacity get no default here.
            this.mKeepPeriod = 7;
            this.mLogEncrypt = false;
            this.mEnableMainThreadOpt = false;
        }

        public SeparateLogDirectoryConfig build() {
            // Any result other than the PatchProxyResult.class sentinel means PatchProxy handled
            // the call, and that object is returned instead of a new config.
            Object result = PatchProxy.apply(this, Builder.class, "2");
            if (result != PatchProxyResult.class) {
                return (SeparateLogDirectoryConfig) result;
            }
            return new SeparateLogDirectoryConfig(this.mModuleName, this.mKeepPeriod, this.mFileStorageCapacity, this.mLogEncrypt, this.mEnableMainThreadOpt);
        }
    }
}
