package com.kwai.theater.component.novel.read.setting.presenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.novel.base.presenter.WrapperPresenter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.setting.EntryBackground;
import com.kwai.theater.component.novel.read.setting.entry.common.EntryBuilder;
import com.kwai.theater.component.novel.read.setting.entry.common.EntryData;
import com.smile.gifshow.annotation.inject.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

import inject.TagProvider;

/**
 * Shows a common settings row (CommonEntry) from the data its {@link EntryBuilder} publishes: the
 * title, the subtitle (gone when empty), the icon at the row's end, the row's card background by
 * its style, and whether the row is on as the row's and the icon's selected state.
 */
public class CommonEntryPresenter extends WrapperPresenter implements TagProvider {
    /**
     * The entry's data, filled by CommonEntryPresenterInjector from the entry's EntryProvider.
     */
    @Inject
    public EntryBuilder updater;

    private TextView mTitle;
    private TextView mSubtitle;
    private ImageView mIcon;

    @Override
    public void doBindView(View view) {
        super.doBindView(view);
        mTitle = view.findViewById(R.id.novel_setting_entry_title);
        mSubtitle = view.findViewById(R.id.novel_setting_entry_subtitle);
        mIcon = view.findViewById(R.id.novel_setting_entry_checkbox);
    }

    @Override
    public void onBind() {
        super.onBind();
        if (updater != null) {
            addToAutoDisposes(updater.subject.subscribe(this::show));
        }
    }

    private void show(EntryData data) {
        mTitle.setText(data.title.getText(getContext()));
        CharSequence subtitle = data.subtitle.getText(getContext());
        mSubtitle.setText(subtitle);
        mSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        Drawable icon = data.icon.getDrawable(getContext());
        if (icon != null) {
            mIcon.setImageDrawable(icon);
        }
        getRootView().setBackgroundResource(EntryBackground.getBackgroundRes(data.style.getStyle()));
        getRootView().setSelected(data.enabled);
        mIcon.setSelected(data.enabled);
    }

    @Override
    public Object getObjectByTag(String tag) {
        return "injector".equals(tag) ? new CommonEntryPresenterInjector() : null;
    }

    @Override
    public Map<Class, Object> getObjectsByTag(String tag) {
        Map<Class, Object> map = new HashMap<>();
        map.put(CommonEntryPresenter.class, "injector".equals(tag) ? new CommonEntryPresenterInjector() : null);
        return map;
    }
}
