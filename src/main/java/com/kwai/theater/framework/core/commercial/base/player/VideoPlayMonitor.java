/*
 * Turns player lifecycle events into logged, reported messages. Each method takes a message the
 * caller has already filled, writes one log line from its fields, stamps playState with the value
 * for that event, and passes the message to KCLogReporter; reportShareTransition leaves playState
 * alone. The reporter entry point depends on the event: start, pause, resume and complete share
 * reportVideoPlayState, while buffering, first frame and error each have their own. The message is
 * mutated in place, so reusing one instance across events overwrites its previous playState.
 */
package com.kwai.theater.framework.core.commercial.base.player;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class VideoPlayMonitor {

    @NotNull
    private static final String TAG = "VideoPlayMonitor";

    /**
     * A singleton instance exists, but every report method is static, so calls go through the
     * class rather than INSTANCE.
     */
    @NotNull
    public static final VideoPlayMonitor INSTANCE = new VideoPlayMonitor();

    private VideoPlayMonitor() {
    }



    @JvmStatic
    public static final void reportBufferEnd(@NotNull VideoPlayReportMsg msg) {
        // Each method first offers the call to the patch hook; when that returns true, the method
        // returns without logging or reporting.
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "9")) {
            return;
        }
        // The log line is built before setPlayState, so it shows only the caller's fields;
        // bufferDuration is printed with an ms suffix.
        Logger.d(TAG, "reportBufferEnd photoId=" + msg.photoId + " tubeId=" + msg.tubeId + " episodeNumber=" + msg.episodeNumber + " playSource=" + msg.playSource + " bufferStartPosition=" + msg.bufferStartPosition + " bufferDuration=" + msg.bufferDuration + "ms");
        // 8 and 7 match VideoPlayState.BUFFER_END and BUFFER_START; both buffer events use the
        // same reporter call and differ only by this state.
        msg.setPlayState(8);
        KCLogReporter.Companion.reportVideoBuffer(msg);
    }



    @JvmStatic
    public static final void reportBufferStart(@NotNull VideoPlayReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "8")) {
            return;
        }
        Logger.d(TAG, "reportBufferStart photoId=" + msg.photoId + " tubeId=" + msg.tubeId + " episodeNumber=" + msg.episodeNumber + " playSource=" + msg.playSource + " bufferStartPosition=" + msg.bufferStartPosition);
        msg.setPlayState(7);
        KCLogReporter.Companion.reportVideoBuffer(msg);
    }



    @JvmStatic
    public static final void reportFirstFrame(@NotNull VideoPlayReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "5")) {
            return;
        }
        Logger.d(TAG, "reportFirstFrame photoId=" + msg.photoId + " tubeId=" + msg.tubeId + " episodeNumber=" + msg.episodeNumber + " playSource=" + msg.playSource + " firstFrameTime=" + msg.firstFrameTime + "ms");
        // FIRST_FRAME is 5; firstFrameTime is logged in ms, and the message goes to the
        // first-frame reporter, not the play-state one.
        msg.setPlayState(5);
        KCLogReporter.Companion.reportVideoFirstFrame(msg);
    }



    @JvmStatic
    public static final void reportPlayComplete(@NotNull VideoPlayReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "4")) {
            return;
        }
        Logger.d(TAG, "reportPlayComplete photoId=" + msg.photoId + " tubeId=" + msg.tubeId + " episodeNumber=" + msg.episodeNumber + " playSource=" + msg.playSource + " duration=" + msg.duration);
        msg.setPlayState(4);
        KCLogReporter.Companion.reportVideoPlayState(msg);
    }



    @JvmStatic
    public static final void reportPlayError(@NotNull VideoPlayReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "7")) {
            return;
        }
        // Errors log at warning level, unlike the other events, and the line includes errorCode,
        // errorExtra and currentPosition.
        Logger.w(TAG, "reportPlayError photoId=" + msg.photoId + " tubeId=" + msg.tubeId + " episodeNumber=" + msg.episodeNumber + " playSource=" + msg.playSource + " errorCode=" + msg.playErrorCode + " errorExtra=" + msg.playErrorExtra + " currentPosition=" + msg.currentPosition);
        msg.setPlayState(6);
        KCLogReporter.Companion.reportVideoPlayError(msg);
    }



    @JvmStatic
    public static final void reportPlayPause(@NotNull VideoPlayReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "2")) {
            return;
        }
        Logger.d(TAG, "reportPlayPause photoId=" + msg.photoId + " tubeId=" + msg.tubeId + " episodeNumber=" + msg.episodeNumber + " playSource=" + msg.playSource + " currentPosition=" + msg.currentPosition);
        // Pause (2), resume (3), start (1) and complete (4) all go through reportVideoPlayState,
        // so playState is the only value these four calls set differently on what they pass.
        msg.setPlayState(2);
        KCLogReporter.Companion.reportVideoPlayState(msg);
    }



    @JvmStatic
    public static final void reportPlayResume(@NotNull VideoPlayReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "3")) {
            return;
        }
        Logger.d(TAG, "reportPlayResume photoId=" + msg.photoId + " tubeId=" + msg.tubeId + " episodeNumber=" + msg.episodeNumber + " playSource=" + msg.playSource + " currentPosition=" + msg.currentPosition);
        msg.setPlayState(3);
        KCLogReporter.Companion.reportVideoPlayState(msg);
    }



    @JvmStatic
    public static final void reportPlayStart(@NotNull VideoPlayReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "1")) {
            return;
        }
        Logger.d(TAG, "reportPlayStart photoId=" + msg.photoId + " tubeId=" + msg.tubeId + " episodeNumber=" + msg.episodeNumber + " playSource=" + msg.playSource);
        msg.setPlayState(1);
        KCLogReporter.Companion.reportVideoPlayState(msg);
    }



    @JvmStatic
    public static final void reportShareTransition(@NotNull ShareTransitionReportMsg msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, VideoPlayMonitor.class, "6")) {
            return;
        }
        Logger.d(TAG, "reportShareTransition direction=" + msg.direction + " photoId=" + msg.photoId + " sharedHit=" + msg.sharedHit + " coverDrawn=" + msg.coverDrawn);
        // No playState is set here; the message goes straight to its own reporter call.
        KCLogReporter.Companion.reportShareTransition(msg);
    }
}
