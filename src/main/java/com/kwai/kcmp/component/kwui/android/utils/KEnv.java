/*
 * Answers environment queries about internal users and debug builds; both methods always return
 * false, so any branch that depends on them being true never runs.
 */
package com.kwai.kcmp.component.kwui.android.utils;

import org.jetbrains.annotations.NotNull;

/**
 * 环境工具类，用于判断当前运行环境
 */
public final class KEnv {
    @NotNull
    public static final KEnv INSTANCE = new KEnv();
    
    private KEnv() {
    }

    public final boolean isForInternalUser() {
        return false;
    }
    
    public final boolean isDebug() {
        return false;
    }

}
