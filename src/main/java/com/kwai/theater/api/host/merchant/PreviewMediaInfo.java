package com.kwai.theater.api.host.merchant;

import java.io.Serializable;

/**
 * One page of the media browser (IPluginDataService.openMediaBrowserPage): type 1 is an image
 * (imageUrl), any other type a video (remoteVideoUrl). Serializable: the browser's list travels in
 * the intent that opens it.
 */
public class PreviewMediaInfo implements Serializable {
    public int type;
    public String imageUrl;
    public String remoteVideoUrl;

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemoteVideoUrl() {
        return remoteVideoUrl;
    }

    public void setRemoteVideoUrl(String remoteVideoUrl) {
        this.remoteVideoUrl = remoteVideoUrl;
    }
}
