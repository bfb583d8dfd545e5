/*
 * Remembers in key-value storage which page the app left last, and for a detail page which tube
 * and episode were playing, so they can be read back later. Each notify method turns an event into
 * a NextOpenPage code and hands it to recordLastTabName. That method writes the code under
 * "th_sp_common" and, for a detail page with an episode, writes the tube fields under
 * "th_sp_play_page". The getters read the same keys with fixed defaults.
 */
package com.kwai.theater.component.base.home;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.RecTabName;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.utils.KvUtils;

public class TubePageRecordManager {
    /**
     * These int codes are stored as the last exit page, so changing a value changes how earlier
     * saved data is read back.
     */
    public @interface NextOpenPage {
        public static final int LOADING_HOT_TUBE = 3;
        public static final int LOADING_REC_FEED = 0;
        public static final int LOADING_REC_SLIDE = 1;
        public static final int LOADING_TUBE_PHOTO_DETAIL = 2;
        public static final int LOADING_WELFARE = 4;
    }

    private TubePageRecordManager() {
    }

    public static final class Holder {
        public static final TubePageRecordManager sInstance = new TubePageRecordManager();

        private Holder() {
        }
    }

    public static TubePageRecordManager getInstance() {
        return Holder.sInstance;
    }

    @NextOpenPage
    private int getNextOpenPage(@RecTabName String nextRecSelectTabName) {
        Object result = PatchProxy.applyOneRefs(nextRecSelectTabName, this, TubePageRecordManager.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Only two rec tab names are mapped. Any other name, including null, falls through to
        // LOADING_REC_SLIDE (1); for example, "REC_HOT_TUBE" gives 3.
        if ("REC_HOT_TUBE".equals(nextRecSelectTabName)) {
            return 3;
        }
        if ("REC_FEED_TUBE".equals(nextRecSelectTabName)) {
            return 0;
        }
        return 1;
    }

    private void recordLastTabName(@NextOpenPage int nextOpenPage, TubeEpisode tubeEpisode) {
        if (PatchProxy.applyVoidIntObject(TubePageRecordManager.class, "3", this, nextOpenPage,
                tubeEpisode)) {
            return;
        }
        // Tube fields are written only for LOADING_TUBE_PHOTO_DETAIL with a non-null episode; any
        // other call leaves the earlier tube values in place.
        if (2 == nextOpenPage && tubeEpisode != null) {
            KvUtils.putString("th_sp_play_page", "sp_key_last_exit_tube_id", tubeEpisode.tubeId);
            KvUtils.putInt("th_sp_play_page", "sp_key_last_exit_tube_watch_num", tubeEpisode.episodeNumber);
            KvUtils.putInt("th_sp_play_page", "sp_key_last_exit_tube_watch_pcursor", tubeEpisode.pcursor);
        }

        // The page code is written for every code, so the most recent notify call of any kind
        // decides the stored page.
        KvUtils.putInt("th_sp_common", "sp_key_last_exit_tab_pos", nextOpenPage);
    }

    @NextOpenPage
    public int getLastNextOpenPage() {
        Object result = PatchProxy.apply(this, TubePageRecordManager.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // When nothing is stored, the default 0 is LOADING_REC_FEED.
        return KvUtils.getInt("th_sp_common", "sp_key_last_exit_tab_pos", 0);
    }

    public String getLastWatchTubeId() {
        Object result = PatchProxy.apply(this, TubePageRecordManager.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return KvUtils.getString("th_sp_play_page", "sp_key_last_exit_tube_id", "");
    }

    public int getLastWatchEpisodeNum() {
        Object result = PatchProxy.apply(this, TubePageRecordManager.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The default is episode 1, not 0, when no episode number was stored.
        return KvUtils.getInt("th_sp_play_page", "sp_key_last_exit_tube_watch_num", 1);
    }

    public int getLastWatchPcusor() {
        Object result = PatchProxy.apply(this, TubePageRecordManager.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return KvUtils.getInt("th_sp_play_page", "sp_key_last_exit_tube_watch_pcursor", 0);
    }

    public void notifyHomePageChange(@RecTabName String nextRecSelectTabName) {
        if (PatchProxy.applyVoidOneRefs(nextRecSelectTabName, this, TubePageRecordManager.class,
                "1")) {
            return;
        }
        recordLastTabName(getNextOpenPage(nextRecSelectTabName), null);
    }

    /** The welfare tab was left last: the home screen reopens on it when it opens on the last tab. */
    public void notifyWelfarePageChange() {
        recordLastTabName(NextOpenPage.LOADING_WELFARE, null);
    }

    public void notifyDetailPageChange(TubeEpisode tubeEpisode) {
        if (PatchProxy.applyVoidOneRefs(tubeEpisode, this, TubePageRecordManager.class, "2")) {
            return;
        }
        // 2 is LOADING_TUBE_PHOTO_DETAIL. With a null episode only the page code is saved, and the
        // previous tube id, episode and cursor stay as they were.
        recordLastTabName(2, tubeEpisode);
    }
}
