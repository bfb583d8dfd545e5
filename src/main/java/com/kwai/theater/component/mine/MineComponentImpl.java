package com.kwai.theater.component.mine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.component.mine.about.AboutUsActivityImpl;
import com.kwai.theater.component.mine.preference.PreferenceActivity;
import com.kwai.theater.component.mine.profile.ProfileEditingActivity;
import com.kwai.theater.component.mine.settings.MineSettingsActivity;
import com.kwai.theater.component.mine.teenagemode.TeenageModeSetActivityImpl;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.DefaultComponents;

/**
 * MineComponent as ComponentsInit_BusinessFeaturemine registers it: the profile tab's fragment
 * for HomeTabFragment, and the pages that the scheme and page services open by name.
 */
public class MineComponentImpl extends DefaultComponents implements MineComponent {

    @Override
    public Class<MineComponent> getComponentsType() {
        return MineComponent.class;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public BaseKSFragment getMineFragment() {
        return MineFragment.newInstance();
    }

    @Override
    public void gotoProfileEditActivity(@NonNull Context context) {
        ProfileEditingActivity.launch(context);
    }

    @Override
    public void openPreferenceActivity(Context context) {
        PreferenceActivity.launch(context);
    }

    @Override
    public void openSettingsActivity(@NonNull Context context) {
        MineSettingsActivity.launch(context);
    }

    @Override
    public void gotoAboutUsActivity(Context context) {
        AboutUsActivityImpl.launch(context);
    }

    @Override
    public void gotoTeenageModeActivity(Context context) {
        TeenageModeSetActivityImpl.launch(context);
    }

    @Override
    public void gotoTeenageModePwdSetActivity(Context context, boolean isSetPwd) {
        TeenageModeSetActivityImpl.launchPwdSet(context, isSetPwd);
    }
}
