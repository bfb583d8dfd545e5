/*
 * Builds the settings page as an MVP fragment. createModel creates the SettingsMvpHolder, points
 * both of its fragment fields at this fragment and attaches a registered VisibleHelper.
 * addPresenters adds a SettingsPresenter and a SettingsVisiblePresenter, which work on that
 * holder. The same helper instance is kept on the fragment for pause events and on the holder,
 * whose release in onDestroyView frees it.
 */
package com.kwai.theater.component.mine.settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.mvp.BaseMvpFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.settings.mvp.SettingsMvpHolder;
import com.kwai.theater.component.mine.settings.presenter.SettingsPresenter;
import com.kwai.theater.component.mine.settings.presenter.SettingsVisiblePresenter;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.mvp.BaseModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class MineSettingsFragment extends BaseMvpFragment<SettingsMvpHolder> {
    public VisibleHelper visibleHelper;

    @Override
    public SettingsMvpHolder createModel() {
        SettingsMvpHolder settingsMvpHolder = new SettingsMvpHolder();
        settingsMvpHolder.fragment = this;
        settingsMvpHolder.mFragment = this;
        // mContainerView is read at this moment, so the helper observes whatever container view
        // exists when the base class calls createModel.
        VisibleHelper visibleHelper = new VisibleHelper(this, this.mContainerView, 70);
        this.visibleHelper = visibleHelper;
        visibleHelper.register();
        settingsMvpHolder.visibleHelper = this.visibleHelper;
        return settingsMvpHolder;
    }

    @Override
    public void addPresenters(Presenter presenter) {
        presenter.addPresenter(new SettingsPresenter());
        presenter.addPresenter(new SettingsVisiblePresenter());
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        // The layout is picked from night mode each time it is requested, so a theme change shows
        // only when the view is created again.
        return ThemeUtils.isNightMode() ? MineLayoutIds.fragment_settings_night : MineLayoutIds.fragment_settings;
    }

    @Override
    public String getPage2() {
        return "TUBE_SETTING";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // model is null if no model was ever created, hence the check; release frees the
        // VisibleHelper this fragment also holds.
        BaseModel currentModel = this.model;
        if (currentModel != null) {
            ((SettingsMvpHolder) currentModel).release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VisibleHelper visibleHelper = this.visibleHelper;
        // The helper is null until createModel has run, so a pause before that is skipped.
        if (visibleHelper != null) {
            visibleHelper.onPagePause();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // With an immersive status bar the content would sit under it, so the root view is padded
        // down by the status bar height.
        if (CompactUtils.isStatusBarImmersive(getActivity())) {
            view.setPadding(0, ViewUtils2.getStatusBarHeight(this.mContext), 0, 0);
        }
    }
}
