package com.kwai.theater.component.base.core.webview.tachikoma.data;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

/**
 * Where the video under a TK card stands, as its page tells the card through the video-progress
 * listener ({@code TkCardPresenter}): the position and length in whole seconds, and whether it
 * failed, finished, paused or resumed. Read and written by {@code VideoProgressHolder}.
 */
@KsJson
public class VideoProgress extends JsonModel {
    public int currentTime;
    public int totalTime;
    public boolean failed;
    public boolean finished;
    public boolean pause;
    public boolean resume;
}
