/*
 * Declares string keys that label resources by kind, as constants on a source-only annotation that
 * can mark String fields or parameters meant to hold one of them.
 */
package com.kwai.video.wayne.extend.downloader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The compiler drops the annotation, so nothing can read it at run time; the constants are
 * compile-time constants and get inlined where used.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ResourceType {
    /**
     * The value differs from the name, so the literal "UNKNOWN" does not equal this constant.
     */
    String UNKNOWN = "UNKNOWN1";
    String PATCH = "PATCH";
    String VIDEO = "VIDEO";
    String IMAGE = "IMAGE";
    String MUSIC = "MUSIC";
    String EMOJI = "EMOJI";
    String FILTER = "FILTER";
    String LONG_PHOTO = "LONG_PHOTO";
    String SINGLE_PHOTO = "SINGLE_PHOTO";
    String KUAISHAN_TEMPLATE = "KUAISHAN_TEMPLATE";
    String ATLAS_PHOTO = "ATLAS_PHOTO";
    String KTV_SONG_PHOTO = "KTV_SONG_PHOTO";
    String MAGIC_FACE = "MAGIC_FACE";
    String MUSIC_BEAT_EFFECT = "MUSIC_BEAT_EFFECT";
    String THEME = "THEME";
    String SUBTITLE = "SUBTITLE";
    String OFFLINE_CACHE = "OFFLINE_CACHE";
    String MAKE_UP = "MAKE_UP";
    String LIVE_KTV_MUSIC = "LIVE_KTV_MUSIC";
    String LIVE_BACKGROUND_MUSIC = "LIVE_BACKGROUND_MUSIC";
    String MOMENT_PHOTO = "MOMENT_PHOTO";
    String MAGIC_GIFT = "MAGIC_GIFT";

    String PREFETCH_VIDEO = "PREFETCH_VIDEO";
    String PREFETCH_VIDEO_PCTR = "PREFETCH_VIDEO_PCTR";

    String HUAWEI_HIAI = "HUAWEI_HIAI";

    String FLUTTER = "FLUTTER";
    String VIDEO_DOWNLOAD = "VIDEO_DOWNLOAD";
    String VIDEO_SCENE = "VIDEO_SCENE";

    String MAGIC_EMOJI_TRACK_DATA = "MAGIC_EMOJI_TRACK_DATA";

    String HIAI_MAGIC_EMOJI_TRACK_DATA = "HIAI_MAGIC_EMOJI_TRACK_DATA";
}
