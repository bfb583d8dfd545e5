/*
 * Shows the profile status container only when the model's user has status 2 and sets it to GONE
 * in every other case. The container is looked up once in onCreate, and the visibility is applied
 * on each onBind.
 */
package com.kwai.theater.component.mine.profile.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.profile.mvp.ProfileModel;
import com.kwai.theater.component.mine.profile.mvp.ProfilePresenter;

import org.jetbrains.annotations.Nullable;

public final class ProfileVisibilityPresenter extends ProfilePresenter {
    @Nullable
    public ViewGroup container;

    @Override
    public void onBind() {
        // Relies on onCreate having bound container first; if it is missing, nothing is changed.
        super.onBind();
        if (container != null) {
            ProfileModel model = getModel();
            // A null model or null user info counts as not matching, so the container is hidden.
            boolean visibility = model != null && model.userInfo != null && model.userInfo.status == 2;
            container.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        container = (ViewGroup) findViewById(MineIds.profile_status_container);
    }
}
