/*
 * Builds a larger ad card with an icon, title, description and a button label, all filled from the
 * bound ad info. Every click on it is forwarded to an ActionListener as an element type code.
 * bindTemplate must come before show, because show reports with the ad info and tube id. hide puts
 * the button back into its dim default state at alpha 0.26 with the default drawable.
 * playBackgroundAnimation later fades the button from that alpha to 1 while blending its color
 * from dark grey to the ad's color.
 */
package com.kwai.theater.component.feedAd.actionbar;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.base.ui.e_2;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwad.sdk.utils.w_2;
import com.kwai.theater.component.feedAd.FeedAdDrawables;
import com.kwai.theater.component.feedAd.FeedAdIds;
import com.kwai.theater.component.feedAd.FeedAdLayouts;
import com.kwai.theater.component.feedAd.listener.ActionListener;
import com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.response.helper.AdModelHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResponseHelper;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.wrapper.ViewWrapper;

public class AdStrongStyleActionBar extends KSRelativeLayout
        implements View.OnClickListener {

    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public KSFrameLayout backgroundLayout;
    public TextView actionView;

    /**
     * When null, clicks are accepted but nothing is forwarded.
     */
    public ActionListener actionListener;
    public KwaiAdInfo adInfo;
    public CtAdTemplate adTemplate;

    public AdStrongStyleActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void bindTemplate(CtAdTemplate adTemplate, ActionListener listener) {
        this.adTemplate = adTemplate;
        adInfo = AdModelHelper.getAdInfo(adTemplate);
        actionListener = listener;
        // Loads the ad icon into iconView with rounded corners applied as a bitmap transform.
        Glide
                .with(getContext())
                .load(AdResponseHelper.getStrongBarIconUrl(adInfo))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(e_2.j(getContext(), 4f))))
                .into(iconView);
        titleView.setText(AdResponseHelper.getStrongBarTitle(adInfo));
        descView.setText(AdResponseHelper.getStrongBarDescription(adInfo));
        actionView.setText(AdResponseHelper.getStrongBarButtonText(adInfo));
    }

    public final void initView() {
        ViewWrapper
                .inflate(getContext(),
                        FeedAdLayouts.strongStyleActionBar,
                        this,
                        true);

        iconView = findViewById(FeedAdIds.strongBarIcon);
        titleView = findViewById(FeedAdIds.strongBarTitle);
        descView = findViewById(FeedAdIds.strongBarDescription);
        backgroundLayout = findViewById(FeedAdIds.strongBarButtonLayout);
        // backgroundLayout is the button container; it is both the click target for element type 1
        // and the view animated by playBackgroundAnimation.
        backgroundLayout.setRadius(e_2.j(getContext(), 16f));
        actionView = findViewById(FeedAdIds.strongBarButtonText);

        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        descView.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        // The bar itself also listens, so taps outside the four child views fall through to the
        // else branch of onClick.
        this.setOnClickListener(this);
    }

    /**
     * Restores the drawable and the 0.26 alpha that playBackgroundAnimation starts from, so each
     * showing begins from the same dim look. It also clears any translation applied while the bar
     * was shown.
     */
    public void hide() {
        setVisibility(GONE);
        setTranslationY(0);
        backgroundLayout.setBackground(ContextCompat.getDrawable(
                this.getContext(), FeedAdDrawables.strongBarButtonBackground));
        backgroundLayout.setAlpha(0.26f);
    }

    public void show() {
        setVisibility(VISIBLE);
        AdLogReporter.report(AdLogEventBuilder.create(adInfo, 729)
                .setClientParams(AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build()));
    }

    // Fades the button in while blending its background from dark grey to the ad's color.
    public void playBackgroundAnimation(String colorString, long delay, long duration) {
        // The start value 0.26 matches what hide sets, so the fade does not jump.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                backgroundLayout,
                "alpha",
                0.26f,
                1f
        );
        // The alpha and color animators use the same curve and duration so the fade and the color
        // blend stay in step.
        alphaAnimator.setInterpolator(new PathInterpolator(
                0.25f,
                0.1f,
                0.25f,
                0.1f
        ));
        alphaAnimator.setDuration(duration);
        // The "backgroundColor" property calls setBackgroundColor on each frame, which replaces
        // the drawable that hide installed with a plain color.
        ObjectAnimator colorAnimator =
                ObjectAnimator.ofObject(
                        backgroundLayout,
                        "backgroundColor",
                        new ArgbEvaluator(),
                        Color.parseColor("#222222"),
                        w_2.e(colorString, "#FE3666")
                );
        colorAnimator.setInterpolator(new PathInterpolator(
                0.25f,
                0.1f,
                0.25f,
                0.1f
        ));
        colorAnimator.setDuration(duration);
        AnimatorSet backgroundAnimSet = new AnimatorSet();
        backgroundAnimSet.playTogether(alphaAnimator, colorAnimator);
        // The delay applies once to the whole set, so both animators start together after it.
        backgroundAnimSet.setStartDelay(delay);
        backgroundAnimSet.start();
    }

    @Override
    public void onClick(View view) {
        // The icon, title and description report 115, 116 and 117, and the button reports 1. Any
        // other view, in practice the bar itself, reports 118.
        int elementType;
        if (view == iconView) {
            elementType = 115;
        } else if (view == titleView) {
            elementType = 116;
        } else if (view == descView) {
            elementType = 117;
        } else if (view == backgroundLayout) {
            elementType = 1;
        } else {
            elementType = 118;
        }

        if (actionListener != null) {
            actionListener.onActionClick(elementType);
        }
    }
}
