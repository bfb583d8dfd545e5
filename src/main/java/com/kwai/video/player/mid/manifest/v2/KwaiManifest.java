package com.kwai.video.player.mid.manifest.v2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's manifest: its adaptation sets (one a codec), each with its representations (one a
 * quality). It is read from its JSON and written back to JSON after filters have dropped sets or
 * representations.
 */
public class KwaiManifest {
    private static final Gson GSON = new Gson();

    @SerializedName("mediaType")
    public int mMediaType;

    @SerializedName("adaptationSet")
    public List<Adaptation> mAdaptationSet = new ArrayList<>();

    /** The manifest in its JSON, or null when the JSON is empty or no manifest. */
    public static KwaiManifest from(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            KwaiManifest manifest = GSON.fromJson(json, KwaiManifest.class);
            if (manifest != null && manifest.mAdaptationSet == null) {
                manifest.mAdaptationSet = new ArrayList<>();
            }
            return manifest;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether a representation (or, for -1, any representation) still has a backup url to move
     * to.
     */
    public boolean canRetry(int representationId) {
        for (Adaptation adaptation : mAdaptationSet) {
            if (adaptation == null || adaptation.mRepresentation == null) {
                continue;
            }
            for (Representation representation : adaptation.mRepresentation) {
                if ((representationId == -1 || representation.mId == representationId)
                        && representation.mBackupUrls != null && !representation.mBackupUrls.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves a representation (or, for -1, every representation) that has a backup url on to it:
     * the first backup url becomes the main url.
     */
    public void moveToNextUrl(int representationId) {
        for (Adaptation adaptation : mAdaptationSet) {
            if (adaptation == null || adaptation.mRepresentation == null) {
                continue;
            }
            for (Representation representation : adaptation.mRepresentation) {
                if ((representationId == -1 || representation.mId == representationId)
                        && representation.mBackupUrls != null && !representation.mBackupUrls.isEmpty()) {
                    representation.mMailUrl = representation.mBackupUrls.remove(0);
                }
            }
        }
    }

    public String getManifestString() {
        return GSON.toJson(this);
    }
}
