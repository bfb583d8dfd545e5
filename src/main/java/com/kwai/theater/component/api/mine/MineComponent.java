/*
 * Contract through which other modules get the mine page fragment and open the pages reached from
 * it: profile edit, preferences, settings, about us and teenage mode screens. Each page launcher
 * starts from a Context the caller supplies.
 */
package com.kwai.theater.component.api.mine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.Components;

public interface MineComponent extends Components {

    // 获取mine fragment
    BaseKSFragment getMineFragment();

    // 启动编辑用户个人资料页
    void gotoProfileEditActivity(@NonNull Context context);

    void openPreferenceActivity(Context context);

    // 启动设置页
    void openSettingsActivity(@NonNull Context context);

    // 启动关于我们页面
    void gotoAboutUsActivity(Context context);

    // 启动青少年模式设置页面
    void gotoTeenageModeActivity(Context context);

    // 启动设置密码页面
    void gotoTeenageModePwdSetActivity(Context context, boolean isSetPwd);

}
