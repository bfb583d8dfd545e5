/*
 * Opens the mine settings screen when the settings icon is tapped.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.settings.MineSettingsActivity;
import com.kwai.theater.framework.core.mvp.Presenter;

public class MineSettingIconPresenter extends Presenter {
    /**
     * Looked up in onCreate, which must run before onBind sets the click listener on it.
     */
    private ImageView mSettingIcon;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, MineSettingIconPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // Each tap launches the settings activity from the presenter's current activity.
                MineSettingsActivity.launch(getActivity());
            }
        });
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, MineSettingIconPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mSettingIcon = (ImageView) findViewById(R.id.ksad_mine_iv_settings);
    }
}
