package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IActorProfileInfo;
import com.kwai.kmp.sdk.models.IComprehensiveTagInfo;
import com.kwai.kmp.sdk.models.ITubeExcitingClipsModel;
import com.kwai.kmp.sdk.models.ITubeInfo;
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
public class TubeInfo extends BaseJsonParse implements Serializable, ITubeInfo {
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

    @Override
    public String getTubeId() {
        return this.tubeId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getSummary() {
        return this.summary;
    }

    @Override
    public String getCoverUrl() {
        return this.coverUrl;
    }

    @Override
    public int getViewCount() {
        return this.viewCount;
    }

    @Override
    public long getFavoriteCount() {
        return this.favoriteCount;
    }

    @Override
    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    @Override
    public int getTotalEpisodeCount() {
        return this.totalEpisodeCount;
    }

    @Override
    public int getUnlockEpisodeCount() {
        return this.unlockEpisodeCount;
    }

    /**
     * The most episodes one unlock can open: the first ad's episodes and those of every ad the
     * viewer may watch again after it.
     */
    public int getMaxExpectUnlockCount() {
        return this.unlockEpisodeCount + this.againWatchAdCount * this.againWatchAdUnlockEpisodeCount;
    }

    @Override
    public String getTrendingDesc() {
        return this.trendingDesc;
    }

    @Override
    public int getTrending() {
        return this.trending;
    }

    @Override
    public List<String> getActors() {
        return this.actors;
    }

    @Override
    public List<String> getTagList() {
        return this.tagList;
    }

    @Override
    public long getAuthorId() {
        return this.authorId;
    }

    @Override
    public String getAuthorName() {
        return this.authorName;
    }

    @Override
    public String getDescIcon() {
        return this.descIcon;
    }

    @Override
    public int getTubeContentType() {
        return this.tubeContentType;
    }

    @Override
    public String getComprehensiveTagText() {
        return this.comprehensiveTagText;
    }

    @Override
    public int getLastEpisodeNum() {
        return this.lastEpisodeNum;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public double getTubeScore() {
        return this.tubeScore;
    }

    @Override
    public long getLlsid() {
        return this.llsid;
    }

    @Override
    public int getGenreType() {
        return this.genreType;
    }

    @Override
    public String getViewCountDesc() {
        return this.viewCountDesc;
    }

    @Override
    public int getWatchEpisodeNum() {
        return this.watchEpisodeNum;
    }

    @Override
    public int getNextLockedEpisodeNum() {
        return this.nextLockedEpisodeNum;
    }

    @Override
    public boolean isFinished() {
        return this.isFinished;
    }

    @Override
    public boolean isAd() {
        return this.isAd;
    }

    @Override
    public boolean isFavorite() {
        return this.isFavorite;
    }

    /** Marks the tube collected or not; a change of state moves favoriteCount by one. */
    public void doFavoriteUpdate(boolean favorite) {
        if (this.isFavorite != favorite) {
            this.favoriteCount += favorite ? 1 : -1;
        }
        this.isFavorite = favorite;
    }

    @Override
    public String getTrendingId() {
        return String.valueOf(this.trendingId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<IActorProfileInfo> getLeadingActors() {
        return (List<IActorProfileInfo>) (List<?>) this.leadingActors;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ITubeExcitingClipsModel> getExcitingClipsList() {
        return (List<ITubeExcitingClipsModel>) (List<?>) this.excitingClipsList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<IComprehensiveTagInfo> getComprehensiveTagSceneInfos() {
        return (List<IComprehensiveTagInfo>) (List<?>) this.comprehensiveTagSceneInfos;
    }
}
