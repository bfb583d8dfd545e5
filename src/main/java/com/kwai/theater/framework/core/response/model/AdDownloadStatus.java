package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/**
 * The download state of an ad's app: its download id, status code (2 downloading, 3 paused,
 * 7 finished, ...), progress in percent, bytes and the downloaded file.
 */
@KsJson
public class AdDownloadStatus extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String downloadId;
    public int status;
    public int progress;
    public long soFarBytes;
    public long totalBytes;
    public String downloadFilePath;
    /** When the first reported start of the download came (elapsed realtime, ms). */
    public long mStartDownloadTime;
}
