/*
 * Default flags: enabled and logging are fixed at true, while debug mode follows
 * ExpConfig.INSTANCE.isDebugEnabled().
 */
package com.kwai.kxb.debug;

import com.kwai.kxb.service.ExpConfig;

public final class DefaultDebugOptions implements DebugOptions {
    @Override
    public boolean isDebugMode() {
        // The value is not cached here, so each call reflects ExpConfig's current answer.
        return ExpConfig.INSTANCE.isDebugEnabled();
    }


    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }
}
