package com.kwai.theater.component.uploader.picker.presenter;

import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.uploader.R;
import com.kwai.theater.component.uploader.picker.mvp.VideoPickerBasePresenter;

/**
 * The picker's title bar: its title, and the back button that closes the picker with no file
 * (the launcher's callback then hears onCancel).
 */
public final class VideoPickerInfoPresenter extends VideoPickerBasePresenter {

    @Override
    public void onBind() {
        super.onBind();
        TextView title = (TextView) findViewById(R.id.title_text);
        if (title != null) {
            title.setText(R.string.video_picker_title);
        }
        View back = findViewById(R.id.theater_settings_back);
        if (back != null) {
            back.setOnClickListener(v -> getActivity().finish());
        }
    }
}
