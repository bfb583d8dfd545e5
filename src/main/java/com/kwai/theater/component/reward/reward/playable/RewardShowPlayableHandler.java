/*
 * A web show-playable handler that acts as its own listener, because the constructor registers it.
 * Each show-playable call then notifies the shared reward notifier with the stored playable source
 * and a new error-toast listener bound to the inherited context.
 */
package com.kwai.theater.component.reward.reward.playable;

import android.content.Context;

import com.kwai.theater.component.base.core.playable.PlayableSource;
import com.kwai.theater.component.base.core.webview.jshandler.WebShowPlayableHandler;
import com.kwai.theater.component.reward.reward.AdRewardEnterPlayableNotifier;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class RewardShowPlayableHandler extends WebShowPlayableHandler implements
        WebShowPlayableHandler.OnShowPlayableListener {
    private PlayableSource mPlayableSource;

    public RewardShowPlayableHandler(Context context, AdTemplate adTemplate,
                                     PlayableSource playableSource) {
        super(context, adTemplate);
        this.mPlayableSource = playableSource;
        // Registered only after the source is stored, since the callback reads mPlayableSource.
        setOnShowPlayableListener(this);
    }

    @Override
    public boolean onShowPlayableCalled() {
        AdRewardEnterPlayableNotifier.getInstance()
                .notifyRewardEnterPlayable(mPlayableSource, new PlayableErrorToastListener(mContext));
        return false;
    }
}
