/*
 * Carries three settings, built directly or through the chainable Builder. MmapLogTracer passes
 * levels to its LogAppender superclass and uses direct to choose between writing each entry
 * immediately and batching entries.
 */
package com.kwad.sdk.core.log.obiwan.io;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class LogConfig
{
    /**
     * When true, MmapLogTracer writes each entry to its mmap buffer on the calling thread and
     * starts no writer thread.
     */
    public boolean direct;
    public boolean debugMode;
    public int levels;
    
    public LogConfig(final boolean direct, final boolean debugMode, final int levels) {
        if (PatchProxy.isSupport(LogConfig.class) && PatchProxy.applyVoidThreeRefs(direct, debugMode, levels, (Object)this, LogConfig.class, "1")) {
            return;
        }
        this.direct = direct;
        this.debugMode = debugMode;
        this.levels = levels;
    }
    
    public static class Builder
    {
        private boolean direct;
        private boolean debugMode;
        private int levels;
        
        public Builder() {
            if (PatchProxy.applyVoid((Object)this, Builder.class, "1")) {
                return;
            }
            // These are the values build() uses when a setter is not called: buffered mode, debug
            // off, levels 63.
            this.direct = false;
            this.debugMode = false;
            this.levels = 63;
        }
        
        public LogConfig build() {
            final Object result = PatchProxy.apply((Object)this, Builder.class, "2");
            if (result != PatchProxyResult.class) {
                return (LogConfig)result;
            }
            return new LogConfig(this.direct, this.debugMode, this.levels);
        }
        
        /**
         * Each setter returns the same builder so calls can be chained before build().
         */
        public Builder setDebugMode(final boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }
        
        public Builder setLevels(final int levels) {
            this.levels = levels;
            return this;
        }
        
        public Builder setDirect(final boolean direct) {
            this.direct = direct;
            return this;
        }
    }
}
