/*
 * Carries an item's share data: an id, a URL, a share count and the list of channel codes it
 * supports, read back through the IShareInfo getters.
 */
package com.kwai.theater.component.model.response.model;

import androidx.annotation.IntDef;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IShareInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 分享信息
@KsJson
public class ShareInfo extends BaseJsonParse implements Serializable, IShareInfo {

    private static final long serialVersionUID = -3057690054949382867L;
    /**
     * Meant to hold ShareChannel codes; it starts empty, and values are stored as given without
     * checking them against 1 to 3.
     */
    public List<Integer> supportChannels = new ArrayList<>();
    /**
     * A long, so counts beyond int range fit; it is 0 until set.
     */
    public long shareCount;
    public String shareUrl;
    public String shareId;

    /**
     * IntDef limits annotated ints to these three codes for lint checks only; at runtime any int
     * is accepted.
     */
    @IntDef({
            ShareChannel.wechatFriend,
            ShareChannel.wechatMoments,
            ShareChannel.kwaiFriend
    })
    public @interface ShareChannel {
        int wechatFriend = 1;
        int wechatMoments = 2;
        int kwaiFriend = 3;
    }

    @Override
    public List<Integer> getSupportChannels() {
        // Returns the stored list itself, not a copy.
        return this.supportChannels;
    }

    @Override
    public String getShareId() {
        return this.shareId;
    }

    @Override
    public String getShareUrl() {
        return this.shareUrl;
    }

    @Override
    public long getShareCount() {
        return this.shareCount;
    }
}
