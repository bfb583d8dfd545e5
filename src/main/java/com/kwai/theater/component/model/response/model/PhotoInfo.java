package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IAuthorInfo;
import com.kwai.kmp.sdk.models.ICoverInfo;
import com.kwai.kmp.sdk.models.IPhotoInfo;
import com.kwai.kmp.sdk.models.IVideoInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.FeedLogContext;
import com.kwai.theater.framework.core.model.TubeEpisode;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The video of one feed item (DetailInfo.photoInfo): cover, base info, author, video, the episode
 * it plays and its unlock summary. Every part is filled on creation, so callers read them without
 * null checks.
 */
@KsJson
public class PhotoInfo extends BaseJsonParse implements Serializable, IPhotoInfo {
    private static final long serialVersionUID = 1L;

    public CoverInfo coverInfo = new CoverInfo();
    public BaseInfo baseInfo = new BaseInfo();
    public AuthorInfo authorInfo = new AuthorInfo();
    public VideoInfo videoInfo = new VideoInfo();
    public TubeEpisode tubeEpisode = new TubeEpisode();
    public UnlockInfo unlockInfo = new UnlockInfo();
    public FeedLogContext feedLogCtx;
    /** Set once the play of a paid episode was authorized. */
    public transient boolean mIsPlayAuthSuccess;

    /** Where the video comes from (BaseInfo.contentSourceType). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentSourceType {
    }

    @Override
    public ICoverInfo getCoverInfo() {
        return this.coverInfo;
    }

    @Override
    public BaseInfo getBaseInfo() {
        return this.baseInfo;
    }

    @Override
    public IAuthorInfo getAuthorInfo() {
        return this.authorInfo;
    }

    @Override
    public IVideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    @Override
    public TubeEpisode getTubeEpisode() {
        return this.tubeEpisode;
    }

    @Override
    public UnlockInfo getUnlockInfo() {
        return this.unlockInfo;
    }

    @KsJson
    public static class CoverInfo extends BaseJsonParse implements Serializable, ICoverInfo {
        private static final long serialVersionUID = 1L;
        public String coverUrl;
        public String blurBackgroundUrl;
        public String blurCoverUrl;
        public String webpCoverUrl;
        public int width;
        public int height;

        @Override
        public String getCoverUrl() {
            return this.coverUrl;
        }

        @Override
        public String getBlurBackgroundUrl() {
            return this.blurBackgroundUrl;
        }

        @Override
        public String getBlurCoverUrl() {
            return this.blurCoverUrl;
        }

        @Override
        public String getWebpCoverUrl() {
            return this.webpCoverUrl;
        }

        @Override
        public int getWidth() {
            return this.width;
        }

        @Override
        public int getHeight() {
            return this.height;
        }
    }

    @KsJson
    public static class AuthorInfo extends BaseJsonParse implements Serializable, IAuthorInfo {
        private static final long serialVersionUID = 1L;
        public String authorName;
        public long authorId;
        public String authorIcon;
        public String authorArea;
        public String authorEid;
        public String rawAuthorName;
        public String kwaiId;
        public String authorGender;
        public String authorText;
        public String authorIconGuide;

        @Override
        public String getAuthorName() {
            return this.authorName;
        }

        @Override
        public long getAuthorId() {
            return this.authorId;
        }

        @Override
        public String getAuthorIcon() {
            return this.authorIcon;
        }

        @Override
        public String getAuthorArea() {
            return this.authorArea;
        }

        @Override
        public String getAuthorEid() {
            return this.authorEid;
        }

        @Override
        public String getRawAuthorName() {
            return this.rawAuthorName;
        }

        @Override
        public String getKwaiId() {
            return this.kwaiId;
        }

        @Override
        public String getAuthorGender() {
            return this.authorGender;
        }

        @Override
        public String getAuthorText() {
            return this.authorText;
        }

        @Override
        public String getAuthorIconGuide() {
            return this.authorIconGuide;
        }
    }

    @KsJson
    public static class VideoInfo extends BaseJsonParse implements Serializable, IVideoInfo {
        private static final long serialVersionUID = 1L;
        /** Width over height. */
        public double videoRatio;
        public long duration;
        public String videoUrl;
        public int size;
        public String manifest;
        public String firstFrame;
        public double heightRatio;
        public double widthRatio;
        public double topRatio;
        public double leftRatio;
        public int width;
        public int height;

        @Override
        public double getVideoRatio() {
            return this.videoRatio;
        }

        @Override
        public long getDuration() {
            return this.duration;
        }

        @Override
        public String getVideoUrl() {
            return this.videoUrl;
        }

        @Override
        public int getSize() {
            return this.size;
        }

        @Override
        public String getManifest() {
            return this.manifest;
        }

        @Override
        public String getFirstFrame() {
            return this.firstFrame;
        }

        @Override
        public double getHeightRatio() {
            return this.heightRatio;
        }

        @Override
        public double getWidthRatio() {
            return this.widthRatio;
        }

        @Override
        public double getTopRatio() {
            return this.topRatio;
        }

        @Override
        public double getLeftRatio() {
            return this.leftRatio;
        }

        @Override
        public int getWidth() {
            return this.width;
        }

        @Override
        public int getHeight() {
            return this.height;
        }
    }
}
