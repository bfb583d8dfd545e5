/*
 * Shows a cover-colored introduction header. When the entry has a cover URL, it shows the cover,
 * takes three colors from the cover's hue (or reuses colors already stored in MagicColorConfig for
 * the same tubeId) and paints gradients, bars and fades with them. With no cover URL it hides the
 * cover views and stops. onInitViews must run first because onBind and applyColors use only the
 * view fields it fills. MagicColorConfig is shared state: the bitmap path writes the three colors
 * and the tubeId into it, so a later bind of the same tube takes the cached path and skips hue
 * extraction. Text colors are white shades that differ with ThemeUtils.isNewStyle().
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.introduction.magiccolor.MagicColorConfig;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.utils.PaletteUtils;
import com.kwai.theater.utility.ViewUtils2;

public class CoverColorPresenter extends IntroductionPresenter {
    /**
     * Used here only for its Context when converting dp to pixels, for the tag box stroke and
     * corners and for the rating bar radius.
     */
    public FrameLayout container;

    public LinearLayout gradeRow;
    public LinearLayout infoLayout;
    public TextView dimText;
    public TextView descText;
    public TextView tagText;
    public TextView ratingText;
    public TextView countText;
    public TextView episodeText;
    public ImageView coverImage;
    public View topGradient;
    public LinearLayout coverLayout;
    public TextView subtitleText;
    public TextView headerText;
    public ImageView trendingIcon;
    public TextView nameText;
    public View leftFade;
    public View rightFade;
    public View bottomBackground;

    public TextView briefTitleText;
    public LinearLayout ratingBar;
    public LinearLayout tagBox;
    public ImageView tagBoxIcon;
    public TextView tagBoxText;
    public ImageView badgeIcon;
    public LinearLayout trendingRow;
    public TextView scoreText;
    public TextView infoTitleText;
    public TextView trendingText;
    public TextView infoLabelText;
    public TextView infoValueText;
    public TextView extraLabelText;
    public TextView extraValueText;
    public TextView footerText;
    public ImageView footerIcon;
    public TextView footerHintText;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        // With a null or empty coverUrl the method returns here. No text color, trending, score or
        // tag box styling is applied, and gradeRow keeps whatever visibility it had.
        if (TextUtils.isEmpty(view.panelParam.mEnterTemplate.tubeInfo.coverUrl)) {
            coverImage.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            return;
        }
        // gradeRow is hidden whenever a cover exists, on both color paths.
        gradeRow.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        coverLayout.setVisibility(View.VISIBLE);
        DetailInfo detailInfo = view.panelParam.mEnterTemplate;

        // The cached path needs a tag match and all three colors to be non-null. The colors are
        // applied at once, before the cover arrives, and the cover is loaded straight from the URL
        // with no bitmap analysis.
        if (MagicColorConfig.matchesTag(detailInfo.tubeInfo.tubeId) && MagicColorConfig.getFirstColor() != null && MagicColorConfig.getSecondColor() != null && MagicColorConfig.getThirdColor() != null) {
            applyColors(MagicColorConfig.getFirstColor(), MagicColorConfig.getSecondColor(), MagicColorConfig.getThirdColor());
            Glide.with(view.introductionPanel)
                    .load(detailInfo.tubeInfo.coverUrl)
                    .into(coverImage);
        } else {
            // The cover is loaded as a Bitmap into a custom target. Colors are applied only when
            // resourceReady fires, which can be after onBind has returned, so the views keep their
            // earlier backgrounds until then.
            Glide.with(view.introductionPanel)
                    .asBitmap()
                    .load(detailInfo.tubeInfo.coverUrl)
                    .into(new com.kwad.sdk.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void resourceReady(@NonNull Bitmap resource, com.kwad.sdk.glide.request.transition.Transition<? super Bitmap> transition) {
                            // The hue from the bitmap is passed to three PaletteUtils HSV
                            // builders. Each resulting HSV array is converted to an ARGB int,
                            // giving the base color and the two ends of the rating bar gradient.
                            float hue = PaletteUtils.extractHue(resource);
                            int firstColor = Color.HSVToColor(PaletteUtils.getBackgroundHsv(hue));
                            int secondColor = Color.HSVToColor(PaletteUtils.getGradientStartHsv(hue));
                            int thirdColor = Color.HSVToColor(PaletteUtils.getGradientEndHsv(hue));
                            // The three colors are stored before the tag, so the next bind of this
                            // tubeId finds every cached value the check on the tag needs.
                            MagicColorConfig.setFirstColor(firstColor);
                            MagicColorConfig.setSecondColor(secondColor);
                            MagicColorConfig.setThirdColor(thirdColor);
                            MagicColorConfig.setTag(detailInfo.tubeInfo.tubeId);
                            applyColors(firstColor, secondColor, thirdColor);
                            // Loads the bitmap already decoded here, rather than the URL again,
                            // into the cover view.
                            Glide.with(view.introductionPanel)
                                    .load(resource)
                                    .into(coverImage);
                        }

                        // Does nothing when the request is cleared. Colors already applied stay on
                        // the views.
                        @Override
                        public void loadCleared(@Nullable Drawable drawable) {
                        }
                    });
        }

        // Set on both color paths, after the cover request has been started.
        trendingIcon.setImageResource(DetailDrawables.colorHeaderIcon);
        headerText.setTextColor(Color.parseColor("#FFFFFF"));

        // The row shows only when trending is positive and its description is non-empty. The
        // parent is forced visible in that case, but the else branch hides only the row and leaves
        // the parent as it was.
        if (detailInfo.tubeInfo.trending > 0 && !TextUtils.isEmpty(detailInfo.tubeInfo.trendingDesc)) {
            trendingRow.setVisibility(View.VISIBLE);
            ((LinearLayout) trendingRow.getParent()).setVisibility(View.VISIBLE);
            trendingText.setText(detailInfo.tubeInfo.trendingDesc);
        } else {
            trendingRow.setVisibility(View.GONE);
        }
        // The double is appended to the fixed label with Java's default formatting, so 8.5 shows
        // as "8.5" and 9 shows as "9.0".
        if (detailInfo.tubeInfo.tubeScore > 0.0) {
            scoreText.setVisibility(View.VISIBLE);
            ((LinearLayout) scoreText.getParent()).setVisibility(View.VISIBLE);
            scoreText.setText("喜爱度评分" + detailInfo.tubeInfo.tubeScore);
        } else {
            scoreText.setVisibility(View.GONE);
        }

        // In new style, primary text uses white at alpha E5 (about 90%) and secondary text uses B2
        // (about 70%). Otherwise they use opaque white and B3, also about 70%.
        nameText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#E5FFFFFF" : "#FFFFFF"));
        subtitleText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#B2FFFFFF" : "#B3FFFFFF"));
        ratingText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#B2FFFFFF" : "#B3FFFFFF"));
        countText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#B2FFFFFF" : "#B3FFFFFF"));
        episodeText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#E5FFFFFF" : "#FFFFFF"));
        tagText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#B2FFFFFF" : "#B3FFFFFF"));
        // Always white at alpha 0x80, about 50%, whatever the style.
        dimText.setTextColor(Color.parseColor("#80FFFFFF"));
        descText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#E5FFFFFF" : "#FFFFFF"));
        briefTitleText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#E5FFFFFF" : "#FFFFFF"));
        // No fill color is set, so only the 0.5dp stroke, white at alpha 0x33 (about 20%), and the
        // 12dp corners are drawn.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 矩形
        gradientDrawable.setCornerRadius(ViewUtils2.dp2px(container.getContext(), 12f)); // 圆角
        gradientDrawable.setStroke(ViewUtils2.dp2px(container.getContext(), 0.5f), Color.parseColor("#33FFFFFF")); // 描边

        tagBox.setBackground(gradientDrawable);
        tagBoxText.setTextColor(Color.parseColor("#FFFFFF"));
        tagBoxIcon.setImageResource(DetailDrawables.tagBoxIcon);
        // The badge drawable is the only image here that changes with the style.
        badgeIcon.setImageResource(ThemeUtils.isNewStyle() ? DetailDrawables.badgeIconNewStyle : DetailDrawables.badgeIconDefault);
        infoTitleText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#E5FFFFFF" : "#FFFFFF"));
        infoLabelText.setTextColor(Color.parseColor("#E5FFFFFF"));
        infoValueText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#B2FFFFFF" : "#B3FFFFFF"));
        extraLabelText.setTextColor(Color.parseColor("#E5FFFFFF"));
        extraValueText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#B2FFFFFF" : "#B3FFFFFF"));
        footerText.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#E5FFFFFF" : "#FFFFFF"));
        footerIcon.setImageResource(DetailDrawables.footerIcon);
        footerHintText.setTextColor(Color.parseColor("#E5FFFFFF"));
    }

    @Override
    public void onInitViews() {
        // Each cast assumes the layout uses the matching widget type for that id. A wrong type
        // fails here with a ClassCastException instead of later in onBind.
        super.onInitViews();
        container = (FrameLayout) findViewById(SlideDetailResourceIds.colorContainer);
        coverImage = (ImageView) findViewById(SlideDetailResourceIds.colorCoverImage);
        coverLayout = (LinearLayout) findViewById(SlideDetailResourceIds.colorCoverLayout);
        topGradient = findViewById(SlideDetailResourceIds.topGradient);
        bottomBackground = findViewById(SlideDetailResourceIds.bottomBackground);

        trendingIcon = (ImageView) findViewById(SlideDetailResourceIds.colorHeaderIcon);
        headerText = (TextView) findViewById(SlideDetailResourceIds.colorHeaderText);
        // The same titleText, tagsText and episodeText ids are also looked up under the header
        // root by TubeIntroPresenter2, which sets their text.
        nameText = (TextView) findViewById(SlideDetailResourceIds.titleText);
        gradeRow = (LinearLayout) findViewById(SlideDetailResourceIds.gradeRow);
        infoLayout = (LinearLayout) findViewById(SlideDetailResourceIds.colorInfoLayout);
        trendingRow = (LinearLayout) findViewById(SlideDetailResourceIds.colorTrendingRow);
        trendingText = (TextView) findViewById(SlideDetailResourceIds.colorTrendingText);
        scoreText = (TextView) findViewById(SlideDetailResourceIds.colorScoreText);

        subtitleText = (TextView) findViewById(SlideDetailResourceIds.tagsText);

        ratingText = (TextView) findViewById(SlideDetailResourceIds.ratingText);

        // The field names cross the ids: countText takes the episodeText id and episodeText takes
        // colorEpisodeText.
        countText = (TextView) findViewById(SlideDetailResourceIds.episodeText);
        episodeText = (TextView) findViewById(SlideDetailResourceIds.colorEpisodeText);
        tagText = (TextView) findViewById(SlideDetailResourceIds.tagText);

        dimText = (TextView) findViewById(SlideDetailResourceIds.dimText);
        descText = (TextView) findViewById(SlideDetailResourceIds.descText);

        leftFade = findViewById(SlideDetailResourceIds.leftFade);
        rightFade = findViewById(SlideDetailResourceIds.rightFade);

        briefTitleText = (TextView) findViewById(SlideDetailResourceIds.briefTitleText);
        ratingBar = (LinearLayout) findViewById(SlideDetailResourceIds.ratingBar);
        tagBox = (LinearLayout) findViewById(SlideDetailResourceIds.tagBox);
        tagBoxIcon = (ImageView) findViewById(SlideDetailResourceIds.tagBoxIcon);
        tagBoxText = (TextView) findViewById(SlideDetailResourceIds.tagBoxText);
        badgeIcon = (ImageView) findViewById(SlideDetailResourceIds.badgeIcon);

        infoTitleText = (TextView) findViewById(SlideDetailResourceIds.infoTitleText);
        infoLabelText = (TextView) findViewById(SlideDetailResourceIds.infoLabelText);
        infoValueText = (TextView) findViewById(SlideDetailResourceIds.infoValueText);
        extraLabelText = (TextView) findViewById(SlideDetailResourceIds.extraLabelText);
        extraValueText = (TextView) findViewById(SlideDetailResourceIds.extraValueText);
        footerText = (TextView) findViewById(SlideDetailResourceIds.footerText);
        footerIcon = (ImageView) findViewById(SlideDetailResourceIds.footerIcon);

        footerHintText = (TextView) findViewById(SlideDetailResourceIds.footerHintText);


    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * Expects non-null arguments, since each Integer is unboxed. The first color is the base for
     * the navigation bar, the bottom background, the top gradient and both side fades. The second
     * and third colors form only the rating bar gradient.
     */
    public final void applyColors(Integer firstColor, Integer secondColor, Integer thirdColor) {
        // The navigation bar takes the opaque base color each time colors are applied.
        getActivity().getWindow().setNavigationBarColor(firstColor);
        // The status bar is made transparent on every call.
        CompactUtils.setStatusBarColor(getActivity(), Color.TRANSPARENT, false);

        // Keeps the RGB of the base color and replaces its alpha with 204. For example, 0xFF336699
        // becomes 0xCC336699, and the gradient runs from that at the top to the opaque color at
        // the bottom.
        int gradientStart = Color.argb(
                204, // 80% 透明度
                Color.red(firstColor),
                Color.green(firstColor),
                Color.blue(firstColor)
        );

        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{gradientStart, firstColor}  // 渐变颜色从顶部到底部
        );

        topGradient.setBackground(drawable);

        // Solid base color, the same color the top gradient ends on.
        bottomBackground.setBackgroundColor(firstColor);

        GradientDrawable ratingDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{secondColor, thirdColor}  // 渐变颜色从左到右
        );

        // 设置圆角
        float radius = ViewUtils2.dp2px(container.getContext(), 12f); // 圆角半径
        // Uses the same 12dp radius as the tag box in onBind.
        ratingDrawable.setCornerRadius(radius);

        ratingBar.setBackground(ratingDrawable);

        // The left fade goes from transparent to the base color, and the right fade is its mirror,
        // so both run into the base color at their inner edges.
        GradientDrawable leftDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#00000000"), firstColor}  // 渐变颜色从左到右
        );
        GradientDrawable rightDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{firstColor, Color.parseColor("#00000000")}  // 渐变颜色从左到右
        );
        leftFade.setBackground(leftDrawable);
        rightFade.setBackground(rightDrawable);
    }
}
