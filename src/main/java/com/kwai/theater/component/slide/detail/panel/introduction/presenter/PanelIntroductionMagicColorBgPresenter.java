/*
 * Restyles the introduction panel around colors taken from the drama's cover image when a cover
 * URL exists, and keeps the older center area when it doesn't. onCreate looks up every view once.
 * onBind then either reuses the three colors cached in MagicColorRecordManager for the same tube,
 * or loads the cover as a bitmap and derives a hue color, a start color and an end color from its
 * primary hue. It caches those colors with the tube id and hands them to setMagicColor. The white
 * text and icon styling is applied at once in onBind, while on the uncached path the color
 * backgrounds arrive later from the Glide callback.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.magiccolor.MagicColorRecordManager;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.MagicColorUtils;
import com.kwai.theater.utility.ViewUtils;

/**
 * Holds only view references; the picked colors live in MagicColorRecordManager, so a later bind
 * for the same tube can skip sampling the cover.
 */
public class PanelIntroductionMagicColorBgPresenter
    extends PanelIntroductionBasePresenter {

    private FrameLayout mRootView;
    private TextView mTitleBarName;
    private ImageView mBackImg;
    private TextView mTitle;
    /**
     * Older center area, hidden when the cover layout is used and left untouched when there is no
     * cover URL.
     */
    private LinearLayout mCenterArea;
    private LinearLayout mCollectContainer;
    private ImageView mCollectStar;
    private TextView mCollectTv;
    private TextView mLoadingText;
    private LinearLayout mResumePlayContainer;
    private TextView mSecondActorRole;
    private TextView mSecondActorName;
    private TextView mFirstActorRole;
    private TextView mFirstActorName;
    private TextView mActorTitle;
    private TextView mDesc;
    private TextView mExpand;
    private ImageView mChangeImg;
    private TextView mGuessTitle;
    private TextView mEpisodeTitle;
    /**
     * Fades from transparent to the picked color; mEpisodeSelectGradientStart gets the
     * mirror-image fade.
     */
    private View mEpisodeSelectGradient;
    private View mEpisodeSelectGradientStart;
    private TextView mIntroduction;
    private TextView mTagStart;
    private TextView mTagDot;
    private TextView mTagEnd;
    /**
     * Newer center area, shown only together with the cover image and the color background.
     */
    private LinearLayout mCenterAreaNew;
    private ImageView mTopCoverImg;
    private LinearLayout mHotListContainer;
    private TextView mHotListTextView;
    private TextView mEpisodeScoreTextView;
    /**
     * Parent of mTopBg and mBottomBg, visible only when a cover URL exists.
     */
    private LinearLayout mMagicBgContainer;
    /**
     * Gets a top-to-bottom gradient that ends in the opaque picked color, the same color mBottomBg
     * is filled with.
     */
    private View mTopBg;
    private View mBottomBg;
    private TextView mDramaListTitleView;
    private ImageView mDramaListArrow;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();

        // An empty or null cover URL selects the plain layout: the cover, color backgrounds and
        // new center area are hidden, and none of the restyling below runs.
        if (TextUtils.isEmpty(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.coverUrl)) {
            mTopCoverImg.setVisibility(View.GONE);
            mMagicBgContainer.setVisibility(View.GONE);
            mCenterAreaNew.setVisibility(View.GONE);
        } else {
            // Swaps the old center area for the new one so that only one of them is visible.
            mCenterArea.setVisibility(View.GONE);

            mCenterAreaNew.setVisibility(View.VISIBLE);
            mTopCoverImg.setVisibility(View.VISIBLE);
            mMagicBgContainer.setVisibility(View.VISIBLE);

            final DetailInfo adTemplate = mCallerContext.mTubePanelParam.mEnterTemplate;
            // 同一视频复用已记录的颜色，不重新取色
            if (MagicColorRecordManager.isSameTube(adTemplate.tubeInfo.tubeId)
                    && MagicColorRecordManager.getColor() != null
                    && MagicColorRecordManager.getStartColor() != null
                    && MagicColorRecordManager.getEndColor() != null) {
                // Cached path: colors are applied right away and the cover is loaded as a normal
                // image, with no bitmap sampling.
                setMagicColor(
                        MagicColorRecordManager.getColor(),
                        MagicColorRecordManager.getStartColor(),
                        MagicColorRecordManager.getEndColor());
                Glide.with(mCallerContext.mFragment)
                        .load(
                                adTemplate.tubeInfo.coverUrl)
                        .into(mTopCoverImg);
            } else {
                // Uncached path: loads as a Bitmap so its pixels can be read; colors are applied
                // only when the load completes, after onBind has returned.
                Glide.with(mCallerContext.mFragment)
                        .asBitmap()
                        .load(adTemplate.tubeInfo.coverUrl)
                        .into(new com.kwad.sdk.glide.request.target.CustomTarget<Bitmap>() {
                            // Does nothing, so a cleared request leaves the current cover and
                            // colors in place.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {

                                // 获取图片主色调
                                float primaryHue = MagicColorUtils.getPrimaryHue(resource);

                                // 计算各部分的颜色范围
                                float[] hueHsv = MagicColorUtils.calculateHueRange(primaryHue);
                                // Each HSV array is turned into an opaque ARGB int; all three
                                // arrays come from the same primary hue through different
                                // MagicColorUtils helpers.
                                @ColorInt int hueColor = Color.HSVToColor(hueHsv);
                                float[] startHsv = MagicColorUtils.calculateLightnessRange(primaryHue);
                                @ColorInt int startColor = Color.HSVToColor(startHsv);
                                float[] endHsv = MagicColorUtils.calculateSaturationRange(primaryHue);
                                @ColorInt int endColor = Color.HSVToColor(endHsv);

                                // Stored with the tube id so the next bind of this tube takes the
                                // cached branch; binding a different tube overwrites all four
                                // values.
                                MagicColorRecordManager.setColor(hueColor);
                                MagicColorRecordManager.setStartColor(startColor);
                                MagicColorRecordManager.setEndColor(endColor);
                                MagicColorRecordManager.setLastTubeId(adTemplate.tubeInfo.tubeId);

                                setMagicColor(hueColor, startColor, endColor);

                                // The already decoded bitmap is handed back to Glide, so the cover
                                // is shown from that Bitmap instead of the URL.
                                Glide.with(mCallerContext.mFragment)
                                        .load(resource)
                                        .into(mTopCoverImg);
                            }
                        });
            }

            // Everything from here runs on both color paths, immediately, whenever the colors
            // arrive.
            mBackImg.setImageResource(R.drawable.theater_back_icon_white);
            // Colors the title bar name white like the other labels.
            mTitleBarName.setTextColor(Color.parseColor("#FFFFFF"));

            TubeInfo tubeInfo = adTemplate.tubeInfo;
            // The hot list shows only when the trending value is positive and the text is
            // non-empty, and its parent is made visible too; the else branch leaves the parent's
            // visibility as it was.
            if (tubeInfo.trending > 0 && !TextUtils.isEmpty(tubeInfo.trendingDesc)) {
                mHotListContainer.setVisibility(View.VISIBLE);
                ((LinearLayout) (mHotListContainer.getParent())).setVisibility(View.VISIBLE);
                mHotListTextView.setText(adTemplate.tubeInfo.trendingDesc);
            } else {
                mHotListContainer.setVisibility(View.GONE);
            }

            // The score row shows only for a positive score; the value is appended after the label
            // by string concatenation, so its printed form follows tubeScore's type.
            if (adTemplate.tubeInfo.tubeScore > 0) {
                mEpisodeScoreTextView.setVisibility(View.VISIBLE);
                ((LinearLayout) (mEpisodeScoreTextView.getParent())).setVisibility(View.VISIBLE);
                mEpisodeScoreTextView.setText("喜爱度评分" + adTemplate.tubeInfo.tubeScore);
            } else {
                mEpisodeScoreTextView.setVisibility(View.GONE);
            }

            // 简介区域样式修改
            mTitle.setTextColor(Color.parseColor("#FFFFFF"));
            // Tags, description and the expand hint use white with partial alpha, which sets them
            // apart from the opaque white titles.
            mTagStart.setTextColor(Color.parseColor("#B3FFFFFF"));
            mTagDot.setTextColor(Color.parseColor("#B3FFFFFF"));
            mTagEnd.setTextColor(Color.parseColor("#B3FFFFFF"));
            mIntroduction.setTextColor(Color.parseColor("#FFFFFF"));
            mDesc.setTextColor(Color.parseColor("#B3FFFFFF"));
            mExpand.setTextColor(Color.parseColor("#80FFFFFF"));
            mEpisodeTitle.setTextColor(Color.parseColor("#FFFFFF"));
            mGuessTitle.setTextColor(Color.parseColor("#FFFFFF"));

            // 加入片单按钮样式
            GradientDrawable joinDramaDrawable = new GradientDrawable();
            joinDramaDrawable.setShape(GradientDrawable.RECTANGLE);
            // No fill color is set, so the button is transparent with 12dp corners and a 0.5dp
            // translucent white outline, and the picked background shows through it.
            joinDramaDrawable.setCornerRadius(ViewUtils.dip2px(mRootView.getContext(), 12.0F));
            joinDramaDrawable.setStroke(ViewUtils.dip2px(mRootView.getContext(), 0.5F), Color.parseColor("#33FFFFFF"));
            mCollectContainer.setBackground(joinDramaDrawable);
            mCollectTv.setTextColor(Color.parseColor("#FFFFFF"));
            mCollectStar.setImageResource(R.drawable.detail_panel_bottom_collect_white);

            // 刷新按钮
            mChangeImg.setImageResource(R.drawable.tube_panel_rec_change_white);

            // 演员相关
            mActorTitle.setTextColor(Color.parseColor("#FFFFFF"));
            mFirstActorName.setTextColor(Color.parseColor("#E5FFFFFF"));
            mFirstActorRole.setTextColor(Color.parseColor("#B3FFFFFF"));
            mSecondActorName.setTextColor(Color.parseColor("#E5FFFFFF"));
            mSecondActorRole.setTextColor(Color.parseColor("#B3FFFFFF"));

            // 全剧
            mDramaListTitleView.setTextColor(Color.parseColor("#FFFFFF"));

            // 箭头
            mDramaListArrow.setImageResource(R.drawable.panel_drama_list_arrow_white);

            // The loading text uses white with partial alpha as well.
            mLoadingText.setTextColor(Color.parseColor("#E5FFFFFF"));
        }
    }

    /**
     * Applies the three picked colors to the navigation bar and the background views, and is
     * called from both the cached and the freshly sampled path. The Integer parameters take the
     * cached getters' values, which are null-checked in onBind, and each is unboxed where it is
     * used.
     */
    private void setMagicColor(
            @ColorInt Integer color,
            @ColorInt Integer startColor,
            @ColorInt Integer endColor) {

        // 设置导航栏、状态栏颜色
        getActivity().getWindow().setNavigationBarColor(color);
        // Immersive mode is started with a transparent color; only the navigation bar takes the
        // picked color directly.
        AppImmersiveUtils.startImmersiveMode(getActivity(), Color.TRANSPARENT, false);

        // Keeps the same RGB at alpha 204 of 255; for example, color 0xFF336699 gives 0xCC336699.
        int topAlpha204Color = Color.argb(
                204,
                Color.red(color),
                Color.green(color),
                Color.blue(color));

        // 魔法色定制背景
        GradientDrawable topMagicBg = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{topAlpha204Color, color});
        // The gradient ends in the opaque color that mBottomBg is filled with, so the two views
        // meet without a visible edge.
        mTopBg.setBackground(topMagicBg);
        mBottomBg.setBackgroundColor(color);

        // 继续播放设置
        GradientDrawable resumePlayDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        // The continue-play button gets a left-to-right gradient from the start color to the end
        // color, with the same 12dp corners as the collect button.
        resumePlayDrawable.setCornerRadius(ViewUtils.dip2px(mRootView.getContext(), 12.0F));
        mResumePlayContainer.setBackground(resumePlayDrawable);

        // 选集颜色设置
        GradientDrawable episodeSelectEndDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#00000000"), color});
        GradientDrawable episodeSelectStartDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color, Color.parseColor("#00000000")});
        // The two fades mirror each other, transparent to color and color to transparent, which
        // softens both ends of the episode selection area.
        mEpisodeSelectGradient.setBackground(episodeSelectEndDrawable);
        mEpisodeSelectGradientStart.setBackground(episodeSelectStartDrawable);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every view used by onBind and setMagicColor is looked up here once, so this must run
        // before onBind and the layout must contain each of these ids.
        mRootView = findViewById(R.id.root_view);
        mTopCoverImg = findViewById(R.id.top_cover_img);
        mMagicBgContainer = findViewById(R.id.magic_bg_container);
        mTopBg = findViewById(R.id.top_magic_bg);
        mBottomBg = findViewById(R.id.bottom_magic_bg);
        mBackImg = findViewById(R.id.title_back);
        mTitleBarName = findViewById(R.id.title_bar_episode_name);
        mTitle = findViewById(R.id.introduction_episode_name);
        mCenterArea = findViewById(R.id.introduction_center_area);
        mCenterAreaNew = findViewById(R.id.introduction_center_area_new);
        mHotListContainer = findViewById(R.id.hot_list_container_new);
        mHotListTextView = findViewById(R.id.hot_list_text_new);
        mEpisodeScoreTextView = findViewById(R.id.episode_score_new);
        mTagStart = findViewById(R.id.episode_introduction_tags_start);
        mTagDot = findViewById(R.id.episode_introduction_tags_dot);
        mTagEnd = findViewById(R.id.episode_introduction_tags_end);
        mIntroduction = findViewById(R.id.top_introduction);
        mDesc = findViewById(R.id.introduction_episode_describe);
        mExpand = findViewById(R.id.introduction_episode_expanded_text);
        mEpisodeTitle = findViewById(R.id.episode_title);
        mEpisodeSelectGradient = findViewById(R.id.episode_select_gradient);
        mEpisodeSelectGradientStart = findViewById(R.id.episode_select_gradient_start);
        mGuessTitle = findViewById(R.id.guess_title);
        mResumePlayContainer = findViewById(R.id.detail_panel_bottom_play_container);
        mCollectContainer = findViewById(R.id.detail_panel_bottom_collect_container);
        mCollectStar = findViewById(R.id.detail_panel_bottom_collect_icon);
        mCollectTv = findViewById(R.id.detail_panel_bottom_collect_tv);
        mChangeImg = findViewById(R.id.rec_change);
        mActorTitle = findViewById(R.id.detail_page_actors_title);
        mFirstActorName = findViewById(R.id.detail_page_first_actor_name);
        mFirstActorRole = findViewById(R.id.detail_page_first_actor_role);
        mSecondActorName = findViewById(R.id.detail_page_second_actor_name);
        mSecondActorRole = findViewById(R.id.detail_page_second_actor_role);
        mDramaListTitleView = findViewById(R.id.panel_drama_list_title);
        mDramaListArrow = findViewById(R.id.panel_drama_list_arrow);
        mLoadingText = findViewById(R.id.page_loading_text);
    }

    /**
     * Only delegates to super, so the window colors, cached colors and backgrounds set during
     * binding stay as they are after unbind.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
