package com.kwai.video.player.mid.manifest.v2;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.player.mid.manifest.RepInterface;

import java.util.List;

/**
 * One representation of a manifest: one quality of the video, its main url and backup urls.
 */
public class Representation implements RepInterface {
    @SerializedName("id")
    public int mId;

    @SerializedName("url")
    public String mMailUrl;

    @SerializedName("backupUrl")
    public List<String> mBackupUrls;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("qualityType")
    public String mQualityType;

    /** The main url, or else the first backup url; null when it has none. */
    public String getPlayUrl() {
        if (!TextUtils.isEmpty(mMailUrl)) {
            return mMailUrl;
        }
        if (mBackupUrls != null) {
            for (String url : mBackupUrls) {
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return null;
    }
}
