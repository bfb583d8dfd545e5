package com.kwai.theater.component.uploader.picker.presenter;

import android.widget.TextView;

import com.kwai.theater.component.uploader.R;
import com.kwai.theater.component.uploader.picker.mvp.VideoPickerBasePresenter;

/**
 * The guide line above the grid: which videos can be uploaded (one video, 15s to 15min, at most
 * 1G: the rules the item click checks).
 */
public final class VideoPickerGuidePresenter extends VideoPickerBasePresenter {

    @Override
    public void onBind() {
        super.onBind();
        TextView guide = (TextView) findViewById(R.id.video_picker_guide);
        if (guide != null) {
            guide.setText(R.string.video_picker_guide);
        }
    }
}
