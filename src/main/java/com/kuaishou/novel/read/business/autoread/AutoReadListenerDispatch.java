/*
 * Groups static hooks, each taking an AutoReadListener, for auto-read timer events, namely start
 * with a duration, pause, resume and stop, and for opening or closing auto-read mode.
 */
package com.kuaishou.novel.read.business.autoread;

public final class AutoReadListenerDispatch {

    public static void onTimerStart(AutoReadListener interceptor, long duration) {
    }

    public static void onTimerPause(AutoReadListener interceptor) {
    }

    public static void onTimerResume(AutoReadListener interceptor) {
    }

    public static void onTimerStop(AutoReadListener interceptor) {
    }

    public static void onAutoReadOpen(AutoReadListener interceptor) {
    }

    public static void onAutoReadClose(AutoReadListener interceptor) {
    }
}
