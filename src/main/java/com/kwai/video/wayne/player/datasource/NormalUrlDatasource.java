package com.kwai.video.wayne.player.datasource;

import com.kwai.video.wayne.player.WaynePlayerConstants;

/**
 * A plain video url to play; the media type says whether it is a short video (1) or an HLS
 * playlist (2).
 */
public class NormalUrlDatasource extends UrlDataSource {
    public NormalUrlDatasource(String url, @WaynePlayerConstants.MediaType int mediaType) {
        super(url, mediaType);
    }

    /** With manifestUrl true, the url is an HLS master playlist. */
    public NormalUrlDatasource(String url, @WaynePlayerConstants.MediaType int mediaType, Boolean manifestUrl) {
        super(url, mediaType, manifestUrl);
    }
}
