/*
 * Process-wide holder for a pluggable IBenchmarkConfig that supplies hardware codec settings;
 * callers register an implementation, then read the config through the singleton.
 */
package com.kwai.video.wayne.extend.config;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.video.wayne.player.config.hw_codec.VodMediaCodecConfig;

public class BenchmarkConfig {
    private IBenchmarkConfig mBenchmarkConfigImp;

    public static class Holder
    {
        /**
         * Built when Holder is first touched, which getInstance does, so the singleton is created
         * lazily and only once under the JVM's class-initialization lock.
         */
        private static BenchmarkConfig sBenchmarkConfig = new BenchmarkConfig();

        private Holder() {}
    }

    public static BenchmarkConfig getInstance() {
        Object result =  PatchProxy.apply(null, BenchmarkConfig.class,"1");
        if (result != PatchProxyResult.class) {
          return (BenchmarkConfig)result;
        }
        return BenchmarkConfig.Holder.sBenchmarkConfig;
    }

    public VodMediaCodecConfig getBenchmarkHwConfig() {
        Object result =  PatchProxy.apply(this, BenchmarkConfig.class,"2");
        if (result != PatchProxyResult.class) {
            return (VodMediaCodecConfig)result;
        }
        // Returns null until setBenchmarkConfigImp has stored an implementation.
        if ( null == mBenchmarkConfigImp) {
            return null;
        }

        return mBenchmarkConfigImp.getBenchmarkHwConfig();
    }

    public void setBenchmarkConfigImp(IBenchmarkConfig BenchmarkConfigImp) {
        // Null is ignored, so once set the implementation can be replaced but never cleared.
        if (BenchmarkConfigImp == null) {
          return;
        }
        mBenchmarkConfigImp = BenchmarkConfigImp;
    }

}
