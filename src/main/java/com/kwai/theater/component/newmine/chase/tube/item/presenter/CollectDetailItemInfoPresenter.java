/*
 * Fills a collected-tube item with its name, progress text, play count, cover image and tag, and
 * shows an edit mask that follows the title bar. Views are looked up once in onCreate, and onBind
 * rewrites every field so a recycled view carries nothing from a previous item. The title-bar
 * listener is registered on bind and removed on unbind, so only bound items react to title bar and
 * tab changes.
 */
package com.kwai.theater.component.newmine.chase.tube.item.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.core.imageloader.core.a_2;
import com.kwad.sdk.core.imageloader.d_2;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.newmine.chase.tube.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.helper.TubeTagInfoKt;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class CollectDetailItemInfoPresenter extends CollectDetailItemBasePresenter {

    /**
     * Built once and shared by every instance as the image options for cover loading.
     */
    public static a_2 IMGOPTION_TUBE = new a_2.b_2()
            .t(Bitmap.Config.RGB_565)
            .x(true)
            .v(true)
            .J(com.kwad.framework.image.R.drawable.b)
            .F(com.kwad.framework.image.R.drawable.b)
            .H(com.kwad.framework.image.R.drawable.b).u();


    private TextView mName;
    private TextView mTubeUpdateDes;
    private TextView mPlayCount;
    private TextView mComprehensiveTag;

    private ImageView mTubeCover;

    private KSRelativeLayout mWhiteBlankContainer;
    private KSRelativeLayout mCoverContainer;

    private LinearLayout mPlayInfoContainer;
    private View mPlayInfoBg;

    private View mEditMask;

    /**
     * Shows the edit mask while the title bar and tabs are visible and hides it while they are
     * hidden.
     */
    private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean isHidden) {
            mEditMask.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        FragmentUINotifier.getInstance().register(mFragmentUIListener);

        TubeInfo tubeInfo = mCallerContext.mModel;

        // The play-info views stay hidden in this list whatever the model holds.
        mPlayInfoContainer.setVisibility(View.GONE);
        mPlayInfoBg.setVisibility(View.GONE);

        // The cover is kept at a fixed 1.32 ratio, with 12dp corners converted to pixels for the
        // device.
        mCoverContainer.setRatio(1.32f);
        mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12));

        mName.setText(tubeInfo.name);
        mName.setVisibility(View.VISIBLE);

        // When the watched episode counts as an exciting clip, a fixed label replaces the watched
        // number. Otherwise the text is watched over total, for example 3/20 followed by the
        // episode unit.
        if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, tubeInfo)) {
            mTubeUpdateDes.setText("精彩片段/" + tubeInfo.totalEpisodeCount + "集");
        } else {
            mTubeUpdateDes.setText(
                    tubeInfo.watchEpisodeNum + "/" + tubeInfo.totalEpisodeCount + "集");
        }
        mTubeUpdateDes.setVisibility(View.VISIBLE);

        // With an empty description the previous text is cleared, so a recycled view does not keep
        // another item's count.
        if (!TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            mPlayCount.setText(tubeInfo.viewCountDesc);
        } else {
            mPlayCount.setText("");
        }

        // The thumbnail URL is preferred, and the cover URL is used only when the thumbnail is
        // null or empty.
        d_2.h(mTubeCover,
                TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl,
                IMGOPTION_TUBE);


        // On each bind the placeholder container is hidden and the real cover container is shown.
        mWhiteBlankContainer.setVisibility(View.GONE);
        mCoverContainer.setVisibility(View.VISIBLE);

        TubeTagInfoKt.bindTubeTag(tubeInfo, mComprehensiveTag, "chase");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mName = (TextView) findViewById(R.id.ksad_tube_name);
        mTubeUpdateDes = (TextView) findViewById(R.id.ksad_tube_desc);
        mTubeCover = (ImageView) findViewById(R.id.ksad_tube_cover);
        mPlayCount = (TextView) findViewById(R.id.ksad_tube_play_count);
        mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_tube_cover_container);
        mWhiteBlankContainer = (KSRelativeLayout) findViewById(R.id.ksad_tube_white_blank_container);

        mComprehensiveTag = (TextView) findViewById(R.id.tube_comprehensive_tag);

        mPlayInfoContainer = (LinearLayout) findViewById(R.id.tube_play_info_container);
        mPlayInfoBg = findViewById(R.id.tube_play_info_bg);
        mEditMask = findViewById(R.id.edit_mask);
        // The mask starts hidden until a title-bar change arrives.
        mEditMask.setVisibility(View.GONE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }
}
