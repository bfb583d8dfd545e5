package com.kwai.video.player.mid.manifest.v2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One adaptation set of a manifest: the representations of one codec.
 */
public class Adaptation {
    @SerializedName("vcodec")
    public String vcodec;

    @SerializedName("representation")
    public List<Representation> mRepresentation;
}
