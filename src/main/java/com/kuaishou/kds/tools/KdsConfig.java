/*
 * Holds the pluggable common-params, logging and switch services. Instances come only from
 * Builder, since the constructor is private. build substitutes a default for any service left
 * unset or set to null, so the getters are non-null for built configs. The Builder setters change
 * and return the same builder, so one builder can build several configs.
 */
package com.kuaishou.kds.tools;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public class KdsConfig {

    private ICommonParams mICommonParams;
    private ILogService mILogService;
    private ISwitchService mISwitchService;

    @NonNull
    public Map<String, Object> getCommonParams(int scene) {
        if (mICommonParams != null) {
            return mICommonParams.getCommonParams(scene);
        }
        return Collections.emptyMap();
    }

    @NonNull
    public ILogService getLogService() {
        return mILogService;
    }

    @NonNull
    public ISwitchService getSwitchService() {
        return mISwitchService;
    }

    public static class Builder {

        private ICommonParams mICommonParams;
        private ILogService mILogService;
        private ISwitchService mISwitchService;
        /**
         * For example, new Builder().logService(log).build() keeps log and fills params and
         * switches with defaults.
         */
        public KdsConfig build() {
            ILogService logService = mILogService;
            if (logService == null) {
                logService = new ILogService.DefaultLogService();
            }
            ICommonParams commonParams = mICommonParams;
            if (commonParams == null) {
                // The anonymous provider yields an immutable empty map for every scene, via
                // CommonParamsHelper.
                commonParams = new ICommonParams() {
                    @Override
                    public Map<String, Object> getCommonParams(int scene) {
                        return CommonParamsHelper.emptyParams(this, scene);
                    }
                };
            }

            ISwitchService switchService = mISwitchService;
            if (switchService == null) {
                switchService = new ISwitchService.DefaultSwitchService();
            }

            return new KdsConfig(logService, commonParams, switchService);
        }

        public Builder commonParams(ICommonParams params) {
            // Passing null here means the default is used, since build treats null as unset.
            mICommonParams = params;
            return this;
        }

        public Builder logService(ILogService logService) {
            mILogService = logService;
            return this;
        }

        public Builder switchService(ISwitchService switchService) {
            mISwitchService = switchService;
            return this;
        }
    }

    private KdsConfig(ILogService logService, ICommonParams commonParams, ISwitchService switchService) {
        mILogService = logService;
        mICommonParams = commonParams;
        mISwitchService = switchService;
    }
}
