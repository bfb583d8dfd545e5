/*
 * Opens the settings screen from the mine page's settings button. onCreate finds the button, and
 * onBind, which depends on it, attaches a click handler that launches MineSettingsActivity from
 * the hosting activity.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.settings.MineSettingsActivity;
import com.kwai.theater.framework.core.mvp.Presenter;

public class MineSettingsPresenter extends Presenter {
    public ImageView settingsButton;

    @Override
    public void onBind() {
        super.onBind();
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineSettingsActivity.launch(getActivity());
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settingsButton = (ImageView) findViewById(MineIds.settingsButton);
    }
}
