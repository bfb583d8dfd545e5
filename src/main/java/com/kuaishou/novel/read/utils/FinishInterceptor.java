/*
 * Single boolean hook; the static DefaultImpls.intercept returns false, giving implementers a
 * not-intercepting default.
 */
package com.kuaishou.novel.read.utils;

import org.jetbrains.annotations.NotNull;

public interface FinishInterceptor {

    public static final class DefaultImpls {
        public static boolean intercept(@NotNull FinishInterceptor finishInterceptor) {
            return false;
        }
    }

    boolean intercept();
}
