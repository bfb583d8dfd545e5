/*
 * Integer codes for the load stages of a game web view, written into
 * GameWebViewReportMsg.loadState by GameWebViewMonitor; the private constructor makes INSTANCE the
 * only instance.
 */
package com.kwai.theater.component.game.monitor;

import org.jetbrains.annotations.NotNull;

public final class GameWebViewLoadState {

    /**
     * 开始load链接
     */
    public static final int LOAD_URL = 1;
    /**
     * 开始加载
     */
    public static final int LOAD_START = 2;
    /**
     * 成功加载
     */
    public static final int LOAD_FINISH = 3;
    /**
     * 加载错误
     */
    public static final int LOAD_ERROR = 4;


    @NotNull
    public static final GameWebViewLoadState INSTANCE = new GameWebViewLoadState();

    private GameWebViewLoadState() {
    }
}
