/*
 * Shows a localized load-error toast when a playable fails to load, using the context passed to
 * the constructor.
 */
package com.kwai.theater.component.reward.reward.playable;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.listener.ShowPlayableListener;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

public class PlayableErrorToastListener implements ShowPlayableListener {

    @Nullable
    private Context mContext;

    public PlayableErrorToastListener(Context context) {
        mContext = context;
    }

    @Override
    public boolean onPlayableLoadError() {
        // A null context skips the toast, but the method returns true either way.
        if (mContext != null) {
            String toastContent = mContext.getResources()
                    .getString(R.string.ksad_reward_playable_load_error_toast);
            AppToastUtil.showToast(mContext, toastContent);
        }
        return true;
    }
}
