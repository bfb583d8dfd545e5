/*
 * Fills in the visible content of a history item: the title, a "watched/total" episode label, a
 * rounded cover image and a tag. It also toggles an edit mask overlay. onCreate finds the views
 * and hides the mask. onBind styles the cover container, loads the thumbnail, falling back to the
 * cover URL, and registers a FragmentUINotifier listener. onUnbind removes that listener, so the
 * mask reacts to title bar and tab changes only while the row is bound.
 */
package com.kwai.theater.component.newmine.history.tube.item.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.newmine.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.newmine.history.tube.item.mvp.HistoryDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.helper.TubeTagInfoKt;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class HistoryDetailItemInfoPresenter  extends HistoryDetailItemBasePresenter {

    private TextView mTubeName;
    private KSRelativeLayout mCoverContainer;
    private ImageView mTubeCover;
    private TextView mWatchInfo;
    private TextView mComprehensiveTag;
    private View mEditMask;

    @Override
    public void onCreate() {
        super.onCreate();
        mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_tube_history_item_root);
        mTubeName = (TextView) findViewById(R.id.ksad_tube_pannel_history_title_new);
        mTubeCover = (ImageView) findViewById(R.id.ksad_tube_history_cover);
        mWatchInfo = (TextView) findViewById(R.id.watch_info);
        mComprehensiveTag = (TextView) findViewById(R.id.tube_comprehensive_tag);
        mEditMask = findViewById(R.id.edit_mask);
        mEditMask.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        // The container gets a 1.32 ratio and 12dp corner radius, matching the 12dp RoundedCorners
        // applied to the loaded image.
        mCoverContainer.setRatio(1.32f);
        mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12));

        TubeInfo tubeInfo = mCallerContext.mModel;
        mTubeName.setText(tubeInfo.name);
        mWatchInfo.setVisibility(View.VISIBLE);
        // For example, 3 episodes watched of 80 gives "3/80集"; if episode 3 counts as an exciting
        // clip, the label reads "精彩片段/80集".
        mWatchInfo.setText(getWatchInfo(tubeInfo) + "/" + getWatchInfoEnd(tubeInfo));
        Glide.with(mCallerContext.mFragment)
                .load(TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg))
                .apply(new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 12))))
                .into(mTubeCover);
        TubeTagInfoKt.bindTubeTag(tubeInfo, mComprehensiveTag, "history");
        // Registering on every bind is balanced by the unregister in onUnbind, so a rebound row
        // does not stack listeners.
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }

    private final FragmentUINotifier.Listener mFragmentUIListener =
            new FragmentUINotifier.Listener() {
                @Override
                public void onTitleBarAndTabChanged(boolean isEditing) {
                    mEditMask.setVisibility(isEditing ? View.GONE :
                            View.VISIBLE);
                }
            };

    private String getWatchInfo(TubeInfo tubeInfo) {
        // TubeInfoHelper.isExcitingEpisode decides whether the watched position is shown as a
        // number or as the exciting-clip label.
        return TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, tubeInfo) ? "精彩片段" : String.valueOf(tubeInfo.watchEpisodeNum);
    }

    private String getWatchInfoEnd(TubeInfo tubeInfo) {
        return tubeInfo.totalEpisodeCount + "集";
    }
}
