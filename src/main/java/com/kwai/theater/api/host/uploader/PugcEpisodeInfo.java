package com.kwai.theater.api.host.uploader;

/**
 * An episode that a user uploads, as the preview shows it: its number and either the local video
 * file or the manifest of the uploaded video.
 */
public class PugcEpisodeInfo {
    public int episodeNumber;
    public String videoFilePath;
    public String manifest;
    /** The episode's title and description as the uploader entered them. */
    public String name;
    public String description;
}
