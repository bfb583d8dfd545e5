/*
 * Opens the settings screen when the settings icon is tapped. onCreate looks the icon up by id and
 * onBind attaches the click listener, so onCreate must run first or onBind calls
 * setOnClickListener on a null view.
 */
package com.kwai.theater.component.mine.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.settings.MineSettingsActivity;
import com.kwai.theater.framework.core.mvp.Presenter;

public class MineSettingIconPresenter extends Presenter {
    private ImageView mSettingIcon;
    @Override
    public void onBind() {
        super.onBind();
        mSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineSettingsActivity.launch(getActivity());
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSettingIcon = findViewById(R.id.ksad_mine_iv_settings);
    }
}
