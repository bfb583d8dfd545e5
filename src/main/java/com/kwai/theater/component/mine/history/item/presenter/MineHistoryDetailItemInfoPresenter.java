/*
 * Fills a history row's title, episode progress and cover, and switches the row between the normal
 * layout and the look-more entry. Views are looked up once in onCreate and reused on every onBind.
 */
package com.kwai.theater.component.mine.history.item.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.history.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.ViewUtils;

public class MineHistoryDetailItemInfoPresenter extends HistoryDetailItemBasePresenter {

    private TextView mTubeName;
    private TextView mTubeUpdateDes;
    private ImageView mTubeCover;
    private LinearLayout mMoreTube;
    private ViewGroup mDescLayout;
    private ImageView mLookMoreCover;

    @Override
    public void onBind() {
        super.onBind();

        TubeInfo tubeInfo = mCallerContext.mModel;
        // For a look-more entry, the more block and its cover show while the description is
        // INVISIBLE, so it keeps its space. Ordinary rows hide both look-more views.
        mMoreTube.setVisibility(tubeInfo.mShowLookMoreItem ? View.VISIBLE : View.GONE);
        mDescLayout.setVisibility(tubeInfo.mShowLookMoreItem ? View.INVISIBLE : View.VISIBLE);
        mLookMoreCover.setVisibility(tubeInfo.mShowLookMoreItem ? View.VISIBLE : View.GONE);
        mTubeUpdateDes.setText(getTubeEpisodeInfo(tubeInfo));
        mTubeName.setText(tubeInfo.name);

        // Prefers the thumbnail and falls back to the full cover only when the thumbnail is null
        // or empty. The image is center-cropped, rounded with 12dp corners converted to pixels,
        // and shows a loading drawable until it arrives.
        String coverUrl = TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl;
        ((RequestBuilder) Glide.with(getContext())
                .load(coverUrl)
                .apply(
                        new RequestOptions()
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(ViewUtils.dip2px(getContext(), 12.0F))
                                )
                )
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg)))
                .into(mTubeCover);
    }

    /**
     * Returns watched/total with the 集 suffix; for example, episode 3 of 20 gives "3/20集". When
     * TubeInfoHelper marks the watched episode as an exciting clip, the clip label replaces the
     * watched number.
     */
    private String getTubeEpisodeInfo(TubeInfo tubeInfo) {
        String tubuUpdateInfo;
        if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, tubeInfo)) {
            tubuUpdateInfo = "精彩片段" + "/" + tubeInfo.totalEpisodeCount + "集";
        } else {
            tubuUpdateInfo = tubeInfo.watchEpisodeNum + "/" + tubeInfo.totalEpisodeCount + "集";
        }
        return tubuUpdateInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These ids must exist in the row layout; each is looked up only once per presenter.
        mTubeName = (TextView) findViewById(R.id.ksad_tube_pannel_history_title_new);
        mTubeUpdateDes = (TextView) findViewById(R.id.ksad_tube_pannel_history_playcount_new);
        mTubeCover = (ImageView) findViewById(R.id.ksad_tube_history_cover);
        mMoreTube = (LinearLayout) findViewById(R.id.more_tube);
        mDescLayout = (ViewGroup) findViewById(R.id.item_desc_layout);
        mLookMoreCover = (ImageView) findViewById(R.id.look_more_cover);

    }
}
