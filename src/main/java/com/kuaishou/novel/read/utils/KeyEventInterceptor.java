/*
 * Boolean hook that takes a key code and a KeyEvent that may be null;
 * DefaultImpls.interceptKeyEvent ignores both and returns false as the default.
 */
package com.kuaishou.novel.read.utils;

import android.view.KeyEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyEventInterceptor {

    public static final class DefaultImpls {
        public static boolean interceptKeyEvent(@NotNull KeyEventInterceptor keyEventInterceptor, int keyCode, @Nullable KeyEvent keyEvent) {
            return false;
        }
    }

    boolean interceptKeyEvent(int keyCode, @Nullable KeyEvent keyEvent);
}
