/*
 * Tints the introduction panel with colors taken from the drama's cover image and switches its
 * labels and icons to white variants so they stand out on that background. onCreate looks up every
 * view once. onBind then does one of two things: with no cover URL it hides the cover and the
 * colored background, otherwise it shows them and applies colors. Those colors come from
 * MagicColorRecordManager when it holds a full set recorded for the same cover path; otherwise
 * they are derived from the loaded bitmap and recorded there for the next bind. setMagicColor
 * paints the window navigation bar, the top and bottom backgrounds, the resume button and the
 * episode-select fades from one base color plus a start and end color.
 */
package com.kwai.theater.component.panel.introduction.presenter;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.introduction.magiccolor.MagicColorRecordManager;
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.utils.MagicColorUtils;
import com.kwai.theater.utility.ViewUtils;

public class PanelIntroductionMagicColorBgPresenter extends PanelIntroductionBasePresenter {
    private ImageView mBackImg;
    private TextView mActorTitle;
    private LinearLayout mCenterArea;
    private LinearLayout mCenterAreaNew;
    private FrameLayout mRootView;
    private ImageView mTopCoverImg;
    private LinearLayout mMagicBgContainer;
    private View mTopBg;
    private View mBottomBg;
    private LinearLayout mHotListContainer;
    private TextView mHotListTextView;
    private TextView mEpisodeScoreTextView;
    private TextView mTitle;
    private TextView mTitleBarName;
    private TextView mTagStart;
    private TextView mTagDot;
    private TextView mTagEnd;
    private TextView mIntroduction;
    private TextView mDesc;
    private TextView mExpand;
    private TextView mEpisodeTitle;
    private TextView mGuessTitle;
    private View mEpisodeSelectGradient;
    private View mEpisodeSelectGradientStart;
    private LinearLayout mResumePlayContainer;
    private LinearLayout mCollectContainer;
    private ImageView mCollectStar;
    private TextView mCollectTv;
    private ImageView mChangeImg;
    private TextView mFirstActorName;
    private TextView mFirstActorRole;
    private TextView mSecondActorName;
    private TextView mSecondActorRole;
    private TextView mDramaListTitleView;
    private ImageView mDramaListArrow;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        // On an empty or null URL the method hides the cover, the colored background and the new
        // center area, then returns. None of the white text styling below is applied, and
        // mCenterArea is left unchanged.
        String coverUrl = mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.coverUrl;
        if (TextUtils.isEmpty(coverUrl)) {
            mTopCoverImg.setVisibility(View.GONE);
            mMagicBgContainer.setVisibility(View.GONE);
            mCenterAreaNew.setVisibility(View.GONE);

            return;
        }

        // Shows the new center area in place of the old one.
        mCenterArea.setVisibility(View.GONE);
        mCenterAreaNew.setVisibility(View.VISIBLE);
        mTopCoverImg.setVisibility(View.VISIBLE);
        mMagicBgContainer.setVisibility(View.VISIBLE);
        CtAdTemplate adTemplate = mCallerContext.mTubePanelParam.mEnterTemplate;
        // A cache hit needs the same cover path and all three recorded colors to be non-null.
        // setMagicColor unboxes its Integer arguments, so a null would throw. On a hit the cover
        // goes straight into the image view without being decoded to a bitmap first.
        if (MagicColorRecordManager.isSamePath(adTemplate.tubeInfo.coverUrl) &&
                MagicColorRecordManager.getColor() != null && MagicColorRecordManager.getStartColor() != null && MagicColorRecordManager.getEndColor() != null) {
            setMagicColor(MagicColorRecordManager.getColor(), MagicColorRecordManager.getStartColor(), MagicColorRecordManager.getEndColor());
            Glide.with(mCallerContext.mFragment).load(adTemplate.tubeInfo.coverUrl).into(mTopCoverImg);
        } else {
            // On a miss the cover is fetched as a Bitmap into a custom target so its pixels can be
            // read before display. The load is asynchronous, so the text styling after this if
            // block runs first and the background colors arrive later.
            Glide.with(mCallerContext.mFragment)
                    .asBitmap()
                    .load(coverUrl)
                    .into(new com.kwad.sdk.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable drawable) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) { // 这里我们拿到回调bitmap 图片
                            // Each helper turns the primary hue into an HSV triple of hue,
                            // saturation and value. Color.HSVToColor then makes an opaque ARGB int
                            // from it, so each array must hold at least three elements.
                            float primaryHue = MagicColorUtils.getPrimaryHue(resource);
                            float[] hueRange = MagicColorUtils.calculateHueRange(primaryHue);
                            float[] startRange = MagicColorUtils.calculateLightnessRange(primaryHue);
                            float[] endRange = MagicColorUtils.calculateSaturationRange(primaryHue);

                            int color = Color.HSVToColor(hueRange);
                            int startColor = Color.HSVToColor(startRange);
                            int endColor = Color.HSVToColor(endRange);

                            // The colors are recorded together with this cover's path so that the
                            // next bind with the same cover takes the cached branch above.
                            MagicColorRecordManager.setColor(color);
                            MagicColorRecordManager.setStartColor(startColor);
                            MagicColorRecordManager.setEndColor(endColor);
                            MagicColorRecordManager.setLastUrlPath(adTemplate.tubeInfo.coverUrl);
                            setMagicColor(color, startColor, endColor);

                            // The already decoded bitmap is shown, so the cover is not fetched a
                            // second time for display.
                            Glide.with(mCallerContext.mFragment).load(resource).into(mTopCoverImg);
                        }
                    });
        }

        mBackImg.setImageResource(R.drawable.theater_back_icon_white);
        // Colors the title bar name white like the other labels.
        mTitleBarName.setTextColor(Color.parseColor("#FFFFFF"));
        // The hot-list row appears only when the trending value is positive and the description is
        // non-empty. Its parent is made visible too, while the else branch hides only the
        // container and leaves the parent as it was.
        if (adTemplate.tubeInfo.trending > 0 && !TextUtils.isEmpty(adTemplate.tubeInfo.trendingDesc)) {
            mHotListContainer.setVisibility(View.VISIBLE);
            ((LinearLayout) mHotListContainer.getParent()).setVisibility(View.VISIBLE);
            mHotListTextView.setText(adTemplate.tubeInfo.trendingDesc);
        } else {
            mHotListContainer.setVisibility(View.GONE);
        }

        // The text is a fixed label followed by the double in Java's default form: 8.5 gives the
        // label plus "8.5", and 9 gives the label plus "9.0". A score of zero or below hides the
        // view.
        if (adTemplate.tubeInfo.tubeScore > 0.0d) {
            mEpisodeScoreTextView.setVisibility(View.VISIBLE);
            ((LinearLayout) mEpisodeScoreTextView.getParent()).setVisibility(View.VISIBLE);
            mEpisodeScoreTextView.setText("喜爱度评分" + adTemplate.tubeInfo.tubeScore);
        } else {
            mEpisodeScoreTextView.setVisibility(View.GONE);
        }

        // These eight-digit strings are ARGB. B3 is about 70% opacity, 80 about 50% and E5 about
        // 90%, so secondary text is dimmer white than the fully opaque titles.
        mTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mTagStart.setTextColor(Color.parseColor("#B3FFFFFF"));
        mTagDot.setTextColor(Color.parseColor("#B3FFFFFF"));
        mTagEnd.setTextColor(Color.parseColor("#B3FFFFFF"));
        mIntroduction.setTextColor(Color.parseColor("#FFFFFF"));
        mDesc.setTextColor(Color.parseColor("#B3FFFFFF"));
        mExpand.setTextColor(Color.parseColor("#80FFFFFF"));

        mEpisodeTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mGuessTitle.setTextColor(Color.parseColor("#FFFFFF"));

        // 收藏按钮白色
        GradientDrawable collectBg = new GradientDrawable();
        // The collect button gets no fill, only 12dp corners and a 0.5dp stroke of white at about
        // 20% opacity (alpha 33), which outlines it on the colored background.
        collectBg.setShape(GradientDrawable.RECTANGLE);
        collectBg.setCornerRadius(ViewUtils.dip2px(mRootView.getContext(), 12));
        collectBg.setStroke(ViewUtils.dip2px(mRootView.getContext(), 0.5F), Color.parseColor("#33FFFFFF"));
        mCollectContainer.setBackground(collectBg);

        mCollectTv.setTextColor(Color.parseColor("#FFFFFF"));
        // White icon variants replace the default drawables so they match the white text.
        mCollectStar.setImageResource(R.drawable.detail_panel_bottom_collect_white);

        mChangeImg.setImageResource(R.drawable.tube_panel_rec_change_white);

        mActorTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mFirstActorName.setTextColor(Color.parseColor("#E5FFFFFF"));
        mFirstActorRole.setTextColor(Color.parseColor("#B3FFFFFF"));
        mSecondActorName.setTextColor(Color.parseColor("#E5FFFFFF"));
        mSecondActorRole.setTextColor(Color.parseColor("#B3FFFFFF"));


        mDramaListTitleView.setTextColor(Color.parseColor("#FFFFFF"));
        mDramaListArrow.setImageResource(R.drawable.panel_drama_list_arrow_white);
    }

    /**
     * Takes boxed Integers but unboxes them, so callers must pass non-null values; both call sites
     * in onBind do. The base color also becomes the window's navigation bar color before immersive
     * mode is started.
     */
    private void setMagicColor(Integer color, Integer startColor, Integer endColor) {
        getActivity().getWindow().setNavigationBarColor(color);
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, false);

        // Alpha 204 of 255 is 80% opacity with the same RGB. For example, 0xFF336699 becomes
        // 0xCC336699. The top background fades from that slightly see-through shade down to the
        // opaque color, ending on the same color the bottom background uses.
        int blendedColor = Color.argb(
                204,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );

        int[] gradientColors = new int[]{blendedColor, color};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        mTopBg.setBackground(gradientDrawable);


        mBottomBg.setBackgroundColor(color);

        // The resume-play button is a horizontal gradient from the start color to the end color,
        // with the same 12dp corner radius as the collect button.
        int[] colors = new int[]{startColor, endColor};
        GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        backgroundDrawable.setCornerRadius(ViewUtils.dip2px(mRootView.getContext(), 12));
        mResumePlayContainer.setBackground(backgroundDrawable);


        // 选集背景
        int[] transparentTop = new int[]{
                Color.parseColor("#00000000"),
                color
        };
        // Both episode-select fades run left to right and mirror each other. This one goes from
        // fully transparent to the base color, and the next goes from the base color to
        // transparent.
        GradientDrawable transparentTopDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, transparentTop);
        int[] transparentLeft = new int[]{
                color,
                Color.parseColor("#00000000")
        };
        GradientDrawable transparentLeftDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, transparentLeft);
        mEpisodeSelectGradient.setBackground(transparentTopDrawable);
        mEpisodeSelectGradientStart.setBackground(transparentLeftDrawable);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These lookups must run before onBind, which dereferences the fields without null checks.
        // Each cast assumes the layout gives that id the matching view type.
        mRootView = (FrameLayout) findViewById(R.id.root_view);
        mTopCoverImg = (ImageView) findViewById(R.id.top_cover_img);
        mMagicBgContainer = (LinearLayout) findViewById(R.id.magic_bg_container);
        mTopBg = findViewById(R.id.top_magic_bg);
        mBottomBg = findViewById(R.id.bottom_magic_bg);
        mBackImg = (ImageView) findViewById(R.id.title_back);
        mTitleBarName = (TextView) findViewById(R.id.title_bar_episode_name);
        mTitle = (TextView) findViewById(R.id.introduction_episode_name);
        mCenterArea = (LinearLayout) findViewById(R.id.introduction_center_area);
        mCenterAreaNew = (LinearLayout) findViewById(R.id.introduction_center_area_new);
        mHotListContainer = (LinearLayout) findViewById(R.id.hot_list_container_new);
        mHotListTextView = (TextView) findViewById(R.id.hot_list_text_new);
        mEpisodeScoreTextView = (TextView) findViewById(R.id.episode_score_new);
        mTagStart = (TextView) findViewById(R.id.episode_introduction_tags_start);
        mTagDot = (TextView) findViewById(R.id.episode_introduction_tags_dot);
        mTagEnd = (TextView) findViewById(R.id.episode_introduction_tags_end);
        mIntroduction = (TextView) findViewById(R.id.top_introduction);
        mDesc = (TextView) findViewById(R.id.introduction_episode_describe);
        mExpand = (TextView) findViewById(R.id.introduction_episode_expanded_text);
        mEpisodeTitle = (TextView) findViewById(R.id.episode_title);
        mEpisodeSelectGradient = findViewById(R.id.episode_select_gradient);
        mEpisodeSelectGradientStart = findViewById(R.id.episode_select_gradient_start);
        mGuessTitle = (TextView) findViewById(R.id.guess_title);
        mResumePlayContainer = (LinearLayout) findViewById(R.id.detail_panel_bottom_play_container);
        mCollectContainer = (LinearLayout) findViewById(R.id.detail_panel_bottom_collect_container);
        mCollectStar = (ImageView) findViewById(R.id.detail_panel_bottom_collect_icon);
        mCollectTv = (TextView) findViewById(R.id.detail_panel_bottom_collect_tv);
        mChangeImg = (ImageView) findViewById(R.id.rec_change);
        mActorTitle = (TextView) findViewById(R.id.detail_page_actors_title);
        mFirstActorName = (TextView) findViewById(R.id.detail_page_first_actor_name);
        mFirstActorRole = (TextView) findViewById(R.id.detail_page_first_actor_role);
        mSecondActorName = (TextView) findViewById(R.id.detail_page_second_actor_name);
        mSecondActorRole = (TextView) findViewById(R.id.detail_page_second_actor_role);
        mDramaListTitleView = (TextView) findViewById(R.id.panel_drama_list_title);
        mDramaListArrow = (ImageView) findViewById(R.id.panel_drama_list_arrow);

    }

    @Override
    public void onUnbind() {
        // Only delegates to the base presenter. The visibilities, colors, navigation bar color and
        // immersive mode set in onBind stay in place.
        super.onUnbind();
    }

}
