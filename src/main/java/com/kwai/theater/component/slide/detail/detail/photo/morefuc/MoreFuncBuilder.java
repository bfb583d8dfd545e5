/*
 * Collects which entries the more-functions panel may show for one detail item, through chained
 * setters that each return the same builder. MoreFuncDialog reads these flags when it builds its
 * buttons. A flag only allows an entry, because the dialog also checks app availability and config
 * before it adds the entry.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DetailInfo;

public class MoreFuncBuilder {
    @NonNull
    public final DetailInfo detailInfo;
    /**
     * Every flag starts false, so an entry stays hidden unless its setter is called with true.
     */
    public boolean showDanmaku;
    public boolean showDislike;
    public boolean showDownload;
    public boolean showReport;
    public boolean showSystemShare;
    public boolean showWeChatFriend;
    public boolean showWeChatMoments;
    /**
     * The dialog's show report passes this as the cover url parameter; it is null when never set.
     */
    public String sourceTag;

    public MoreFuncBuilder(@NonNull DetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public static MoreFuncBuilder create(DetailInfo detailInfo) {
        return new MoreFuncBuilder(detailInfo);
    }

    public MoreFuncBuilder setShowDanmaku(boolean show) {
        this.showDanmaku = show;
        return this;
    }

    public MoreFuncBuilder setShowDislike(boolean show) {
        this.showDislike = show;
        return this;
    }

    public MoreFuncBuilder setShowSystemShare(boolean show) {
        this.showSystemShare = show;
        return this;
    }

    public MoreFuncBuilder setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public MoreFuncBuilder setShowDownload(boolean show) {
        this.showDownload = show;
        return this;
    }

    public MoreFuncBuilder setShowReport(boolean show) {
        this.showReport = show;
        return this;
    }

    public MoreFuncBuilder setShowWeChatFriend(boolean show) {
        this.showWeChatFriend = show;
        return this;
    }

    public MoreFuncBuilder setShowWeChatMoments(boolean show) {
        this.showWeChatMoments = show;
        return this;
    }
}
