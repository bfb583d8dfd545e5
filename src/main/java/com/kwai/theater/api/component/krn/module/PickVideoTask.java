/*
 * Wraps one video-pick request as a Task that holds the video id and the promise to settle;
 * running it hands the id to the shared picker helper.
 */
package com.kwai.theater.api.component.krn.module;

import com.facebook.react.bridge.Promise;
import com.kwai.theater.api.component.krn.util.VideoPickerHelper;
import com.kwai.theater.api.core.util.Task;

public class PickVideoTask extends Task {
    public final String videoId;
    public final Promise promise;

    public PickVideoTask(VideoPickerModule videoPickerModule, String videoId, Promise promise) {
        this.videoId = videoId;
        this.promise = promise;
    }

    @Override
    public void doTask() {
        // Passing this task lets the callback settle this request's promise.
        VideoPickerHelper.INSTANCE.pickVideo(videoId, new PickVideoCallback(this));
    }
}
