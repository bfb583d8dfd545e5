/*
 * Fills a collection grid item's views each time it is bound. Placeholder items show either a
 * sized, rounded white block or nothing, while their name and description are kept INVISIBLE. Real
 * items get a cover image, title, episode progress text, view count and, for most tag types, a tag
 * view. Views are found once in onCreate; onBind writes every field it uses on each path, because
 * the same views are bound again. All instances share the static image options.
 */
package com.kwai.theater.component.chase.tube.collect.item.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.core.imageloader.ImageLoaderHelper;
import com.kwad.sdk.core.imageloader.core.DisplayOptions;
import com.kwai.theater.component.base.widget.tag.TubeTagExtKt;
import com.kwai.theater.component.chase.tube.collect.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class CollectDetailItemInfoPresenter extends CollectDetailItemBasePresenter {
    // 封面
    private ImageView mTubeCover;
    private KSRelativeLayout mWhiteBlankContainer;
    private KSRelativeLayout mCoverContainer;
    // 播放次数
    private TextView mPlayCount;
    private View mPlayInfoBg;
    private LinearLayout mPlayInfoContainer;
    // 名称
    private TextView mName;
    // 描述
    private TextView mTubeUpdateDes;
    private TextView mComprehensiveTag;
    
    /**
     * Public static and assigned once in the static block. It decodes as RGB_565, caches in memory
     * and on disk, and uses the same background for loading, empty and failed states.
     */
    public static DisplayOptions IMGOPTION_TUBE;

    static {
        IMGOPTION_TUBE = new DisplayOptions.Builder()
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .setLoadingResId(R.drawable.common_cover_loading_bg)
                .setEmptyResId(R.drawable.common_cover_loading_bg)
                .setFailResId(R.drawable.common_cover_loading_bg)
                .build();
    }

    @Override
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = mCallerContext.mModel;
        // Both play-info views are hidden on every bind, for placeholder and real items alike.
        mPlayInfoContainer.setVisibility(View.GONE);
        mPlayInfoBg.setVisibility(View.GONE);

        // Placeholder items keep the name and description INVISIBLE rather than GONE so the row
        // keeps its height; the cover container is hidden.
        if (tubeInfo.mIsHoldBlank) {
            if (tubeInfo.mIsShowHoldWhiteBlank) {

                final ViewGroup.LayoutParams params = mWhiteBlankContainer.getLayoutParams();
                // Width is one third of the screen minus 42dp, with integer division truncating.
                // For example, at 3x density 42dp is about 126px, so a 1080px screen gives (1080 -
                // 126) / 3 = 318px.
                params.width = (ViewUtils.getScreenWidth(getContext()) - ViewUtils.dip2px(getContext(), 42)) / 3;
                // Uses the same ratio and radius values as the cover container of a real item.
                mWhiteBlankContainer.setRatio(1.33f);
                mWhiteBlankContainer.setRadius(ViewUtils.dip2px(getContext(), 12));
                mWhiteBlankContainer.setVisibility(View.VISIBLE);
                mCoverContainer.setVisibility(View.GONE);
                // The edited params are set back on the view so the new width takes effect.
                mWhiteBlankContainer.setLayoutParams(params);

                mName.setVisibility(View.INVISIBLE);
                mTubeUpdateDes.setVisibility(View.INVISIBLE);
            } else {
                // 隐藏白色背景
                mWhiteBlankContainer.setVisibility(View.GONE);
                mCoverContainer.setVisibility(View.GONE);
                mName.setVisibility(View.INVISIBLE);
                mTubeUpdateDes.setVisibility(View.INVISIBLE);
            }
        } else {
            // 处理封面
            mCoverContainer.setRatio(1.33f);
            mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12));
            // 标题、副标题
            mName.setText(tubeInfo.name);
            mName.setVisibility(View.VISIBLE);

            // When the watched episode counts as an exciting clip, the text reads 精彩片段/N集.
            // Otherwise it shows progress, e.g. watchEpisodeNum 3 of 20 gives 3/20集.
            if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, tubeInfo)) {
                mTubeUpdateDes.setText("精彩片段/"+tubeInfo.totalEpisodeCount+"集");
            } else {
                mTubeUpdateDes.setText(tubeInfo.watchEpisodeNum+"/"+tubeInfo.totalEpisodeCount+"集");
            }

            mTubeUpdateDes.setVisibility(View.VISIBLE);
            // 观看人数
            if (!TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
                mPlayCount.setText(tubeInfo.viewCountDesc);
            } else {
                mPlayCount.setText("");
            }

            // 封面加载
            ImageLoaderHelper.loadImage(mTubeCover, TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl, IMGOPTION_TUBE);
            // 隐藏白色背景
            mWhiteBlankContainer.setVisibility(View.GONE);

            mCoverContainer.setVisibility(View.VISIBLE);
            // Types 100 to 103 leave the tag view untouched, and every other type is passed to
            // setUpTubeTagView.
            switch (tubeInfo.comprehensiveTagType) {
                case 100:
                case 101:
                case 102:
                case 103:
                {
                    //do nothing
                }
                break;
                default: {
                    TubeTagExtKt.setUpTubeTagView(getContext(), tubeInfo, mComprehensiveTag);
                    break;
                }
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // All views are looked up once here; onBind assumes they are non-null.
        mName = (TextView) findViewById(R.id.ksad_tube_name);

        mTubeUpdateDes = (TextView) findViewById(R.id.ksad_tube_desc);
        mTubeCover = (ImageView) findViewById(R.id.ksad_tube_cover);
        mPlayCount = (TextView) findViewById(R.id.ksad_tube_play_count);
        mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_tube_cover_container);
        mWhiteBlankContainer = (KSRelativeLayout) findViewById(R.id.ksad_tube_white_blank_container);

        mComprehensiveTag = (TextView) findViewById(R.id.tube_comprehensive_tag);
        mPlayInfoContainer = (LinearLayout) findViewById(R.id.tube_play_info_container);
        mPlayInfoBg = findViewById(R.id.tube_play_info_bg);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
