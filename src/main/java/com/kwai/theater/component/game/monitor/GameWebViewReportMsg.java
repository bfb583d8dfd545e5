/*
 * Carries the fields of one game web view load report and is marked @KsJson for JSON
 * serialization. Callers chain the setters from obtain() and hand the result to
 * GameWebViewMonitor, which writes loadState itself before sending.
 */
package com.kwai.theater.component.game.monitor;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class GameWebViewReportMsg extends BaseKCReportMsg {

    public long gameId;

    public String gameTitle;

    public String url;

    public String playSource;

    /**
     * 加载状态，参考 {@link GameWebViewLoadState}
     */
    public int loadState;

    /**
     * 加载耗时，单位ms
     */
    public long loadDuration;

    public String webViewErrorDescription;

    /**
     * WebView的错误码
     */
    public int webViewErrorCode;

    /**
     * 当前页面位置
     */
    public int position;

    /**
     * 是否是重试加载，1 表示是
     */
    public int isRetry;

    @NonNull
    public static GameWebViewReportMsg obtain() {
        // A new instance on every call unless PatchProxy supplies one; nothing is reused.
        Object result = PatchProxy.apply(null, GameWebViewReportMsg.class, "1");
        if (result != PatchProxyResult.class) {
            return (GameWebViewReportMsg) result;
        }
        return new GameWebViewReportMsg();
    }

    public GameWebViewReportMsg setGameId(long gameId) {
        this.gameId = gameId;
        return this;
    }

    public GameWebViewReportMsg setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
        return this;
    }

    /**
     * Returns this subtype so the chain can continue with the game-specific setters; tubeId itself
     * is inherited from BaseKCReportMsg.
     */
    @Override
    public GameWebViewReportMsg setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }

    public GameWebViewReportMsg setUrl(String url) {
        this.url = url;
        return this;
    }

    public GameWebViewReportMsg setPlaySource(String playSource) {
        this.playSource = playSource;
        return this;
    }

    public GameWebViewReportMsg setLoadState(int loadState) {
        this.loadState = loadState;
        return this;
    }

    public GameWebViewReportMsg setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
        return this;
    }

    public GameWebViewReportMsg setWebViewErrorDescription(String webViewErrorDescription) {
        this.webViewErrorDescription = webViewErrorDescription;
        return this;
    }

    public GameWebViewReportMsg setWebViewErrorCode(int webViewErrorCode) {
        this.webViewErrorCode = webViewErrorCode;
        return this;
    }

    public GameWebViewReportMsg setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Stored as an int flag: true becomes 1 and false becomes 0, as the field comment documents.
     */
    public GameWebViewReportMsg setIsRetry(boolean isRetry) {
        this.isRetry = isRetry ? 1 : 0;
        return this;
    }
}
