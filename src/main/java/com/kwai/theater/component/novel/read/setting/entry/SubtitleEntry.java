package com.kwai.theater.component.novel.read.setting.entry;

import android.widget.TextView;

import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.ViewUtils;
import com.smile.gifmaker.mvps.presenter.PresenterV2;

/**
 * The heading over a group of rows; the first heading of a page sits closer to the title bar.
 */
public class SubtitleEntry extends Entry {
    private final String mTitle;
    private final boolean mFirst;

    public SubtitleEntry(String title) {
        this(title, false);
    }

    public SubtitleEntry(String title, boolean first) {
        mTitle = title;
        mFirst = first;
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_setting_subtitle_entry;
    }

    @Override
    public PresenterV2 createPresenter() {
        return new PresenterV2() {
            @Override
            public void onBind() {
                super.onBind();
                TextView title = findViewById(R.id.novel_setting_entry_title);
                title.setText(mTitle);
                getRootView().setPadding(getRootView().getPaddingLeft(),
                        ViewUtils.dip2px(getContext(), mFirst ? 12f : 24f),
                        getRootView().getPaddingRight(), getRootView().getPaddingBottom());
            }
        };
    }
}
