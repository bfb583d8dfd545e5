/*
 * Payload for a shared-transition event: obtain() returns a new, empty message, the chained
 * setters fill it, and VideoPlayMonitor.reportShareTransition logs and forwards it. The three
 * DIRECTION constants are the direction strings this class defines; setDirection accepts any
 * string and does not check it against them.
 */
package com.kwai.theater.framework.core.commercial.base.player;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class ShareTransitionReportMsg extends BaseKCReportMsg {
    public static final String DIRECTION_ENTER = "enter";
    public static final String DIRECTION_EXIT_RESUME = "exit_resume";
    public static final String DIRECTION_EXIT_UNLOCK = "exit_unlock";
    /**
     * coverDrawn and sharedHit are stored as 1 or 0 rather than boolean; setCoverDrawn(true)
     * stores 1 and setSharedHit(false) stores 0.
     */
    public int coverDrawn;
    public String direction;
    public int episodeNumber;
    public long photoId;
    public int sharedHit;

    @NonNull
    public static ShareTransitionReportMsg obtain() {
        Object patchResult = PatchProxy.apply(null, ShareTransitionReportMsg.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (ShareTransitionReportMsg) patchResult;
        }
        return new ShareTransitionReportMsg();
    }

    public ShareTransitionReportMsg setCoverDrawn(boolean coverDrawn) {
        this.coverDrawn = coverDrawn ? 1 : 0;
        return this;
    }

    public ShareTransitionReportMsg setDirection(String direction) {
        this.direction = direction;
        return this;
    }

    public ShareTransitionReportMsg setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
        return this;
    }

    public ShareTransitionReportMsg setPhotoId(long photoId) {
        this.photoId = photoId;
        return this;
    }

    public ShareTransitionReportMsg setSharedHit(boolean sharedHit) {
        this.sharedHit = sharedHit ? 1 : 0;
        return this;
    }

    /**
     * tubeId is inherited from the base message; this override only narrows the return type, so
     * chaining keeps ShareTransitionReportMsg.
     */
    @Override
    public ShareTransitionReportMsg setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }
}
