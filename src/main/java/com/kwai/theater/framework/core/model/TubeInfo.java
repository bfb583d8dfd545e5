package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.model.AdResultInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A drama series (tube): its id, name, cover, episode counts, the viewer's progress and
 * favourite state, tags and actors. The JSON fields are those that TubeInfoHolder reads and
 * writes; the m* fields are list state of the screens that show it.
 */
@KsJson
public class TubeInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public long llsid;
    public int pcursor;
    public String descIcon;
    public String name;
    public String tubeId;
    public String tubeIdOrigin;
    public boolean hasExcitingClips;
    public List<TubeExcitingClipsModel> excitingClipsList;
    public long authorId;
    public String authorName;
    public List<String> tagList;
    public int lastEpisodeNum;
    public int totalEpisodeCount;
    public FeedLogContext feedLogCtx;
    public String lastEpisodeName;
    public String thumbnailUrl;
    public int viewCount;
    public String viewCountDesc;
    public String coverUrl;
    public String recoReason;
    public boolean isFinished;
    public String summary;
    public long lastWatchTime;
    public int watchEpisodeNum;
    public int nextLockedEpisodeNum;
    public int freeEpisodeCount;
    public int unlockEpisodeCount;
    public int unlockRewardTime;
    public int againWatchAdUnlockEpisodeCount;
    public int againWatchAdCount;
    public boolean isFavorite;
    public boolean mHasFavorite;
    public boolean viewCountHide;
    public long favoriteCount;
    public int tubeType;
    public int tubeContentType;
    public boolean isAd;
    public AdResultInfo adResultInfo;
    public String secondChannelName;
    public int comprehensiveTagType;
    public String comprehensiveTagText;
    public String comprehensiveTagLogName;
    public int comprehensiveTagShowType;
    public String comprehensiveTagWord;
    public String comprehensiveTagStartColor;
    public String comprehensiveTagEndColor;
    public List<Integer> episodeNumberList;
    public boolean mHasReportLogShow;
    public boolean mHasReportAdLogShow;
    public String mainTag;
    public String searchCount;
    public String searchCountDesc;
    public String suggestDesc;
    public int labelType;
    public String label;
    public String labelBackgroundColor;
    public double tubeScore;
    public int trending;
    public String trendingDesc;
    public String trendingScore;
    public String trendingColour;
    public String trendingBackground;
    public int trendingId;
    public List<String> actors;
    public int actorRedIndex;
    public List<ActorProfileInfo> leadingActors;
    public int genreType;
    public int duration;
    public List<ComprehensiveTagInfo> comprehensiveTagSceneInfos;

    /** List state of the history and collection screens (not part of the JSON). */
    public transient int mCollectionSelectedStatus;
    public transient int mHistorySelectedStatus;
    public transient int mHistoryTimeTileType;
    public transient boolean mIsHoldBlank;
    public transient boolean mIsShowHoldWhiteBlank;
    public transient boolean mShowLookMoreItem;

    /** Two tubes are the same when their ids are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TubeInfo)) {
            return false;
        }
        return tubeId != null && tubeId.equals(((TubeInfo) o).tubeId);
    }

    @Override
    public int hashCode() {
        return tubeId == null ? 0 : tubeId.hashCode();
    }
}
