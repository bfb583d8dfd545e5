/*
 * Shows an ad as a strong-style bar with a rounded icon, a title, a subtitle and a button drawn on
 * a framed background. bindData fills the views from the ad's strong-style info and stores the
 * listener. show makes the bar visible and logs an ad event keyed by the tube id. release hides
 * the bar, clears its translation and resets the button to a gray background at 0.26 alpha. That
 * is the state startBtnAnimator fades from, ending at full alpha with a background color taken
 * from its argument. Each clickable part reports its own click type to the listener.
 */
package com.kwai.theater.component.feedAd.actionbar.inner;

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

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.listener.IAdActionBarClickListener;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class AdStrongStyleActionBar extends KSRelativeLayout implements View.OnClickListener {
    private IAdActionBarClickListener mAdActionBarClickListener;
    private KwaiAdInfo mAdInfo;
    private DetailInfo mAdTemplate;
    private KSFrameLayout mBtnBg;
    private TextView mBtnTextview;
    private ImageView mCover;
    private TextView mSubTitle;
    private TextView mTitle;

    public AdStrongStyleActionBar(@NonNull Context context) {
        super(context);
        // When PatchProxy returns true, the constructor's own body, including initView, is
        // skipped.
        if (PatchProxy.applyVoidOneRefs(context, this, AdStrongStyleActionBar.class, "1")) {
            return;
        }
        initView();
    }

    public AdStrongStyleActionBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, AdStrongStyleActionBar.class, "2")) {
            return;
        }
        initView();
    }

    public AdStrongStyleActionBar(
            @NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(AdStrongStyleActionBar.class, "3", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        initView();
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, AdStrongStyleActionBar.class, "4")) {
            return;
        }
        WrapperUtils.inflate(
                getContext(), R.layout.slide_detail_ad_strong_style_layout, this, true);
        this.mCover = (ImageView)findViewById(R.id.strong_style_cover);
        this.mTitle = (TextView)findViewById(R.id.strong_style_title);
        this.mSubTitle = (TextView)findViewById(R.id.strong_style_subtitle);
        KSFrameLayout kSFrameLayout = (KSFrameLayout)findViewById(R.id.strong_style_btn_background);
        this.mBtnBg = kSFrameLayout;
        // The 16 dp corner radius of the button background is set once here, not in bindData.
        kSFrameLayout.setRadius(ViewUtils.dip2px(getContext(), 16.0f));
        this.mBtnTextview = (TextView)findViewById(R.id.strong_style_btn_textview);
        this.mCover.setOnClickListener(this);
        this.mTitle.setOnClickListener(this);
        this.mSubTitle.setOnClickListener(this);
        this.mBtnBg.setOnClickListener(this);
        // The bar itself also listens, so taps outside the four child views still reach onClick
        // and fall through to the default type 118.
        setOnClickListener(this);
    }

    public void bindData(DetailInfo detailInfo, IAdActionBarClickListener iAdActionBarClickListener) {
        if (PatchProxy.applyVoidTwoRefs(detailInfo, iAdActionBarClickListener, this, AdStrongStyleActionBar.class, "5")) {
            return;
        }
        this.mAdTemplate = detailInfo;
        this.mAdInfo = DetailInfoHelper.getAdInfo2(detailInfo);
        this.mAdActionBarClickListener = iAdActionBarClickListener;
        // Loads the strong-style icon URL into the cover with 4 dp rounded corners. Glide loads
        // asynchronously, so the image may appear after bindData returns.
        Glide.with(getContext())
                .load(AdInfo2Helper.getStrongStyleInfoIconUrl(this.mAdInfo))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dip2px(getContext(), 4.0f))))
                .into(this.mCover);
        this.mTitle.setText(AdInfo2Helper.getStrongStyleInfoTitle(this.mAdInfo));
        this.mSubTitle.setText(AdInfo2Helper.getStrongStyleInfoSubTitle(this.mAdInfo));
        this.mBtnTextview.setText(AdInfo2Helper.getStrongStyleInfoActionbarText(this.mAdInfo));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, AdStrongStyleActionBar.class, "9")) {
            return;
        }
        // 118 is used for any view not matched below. For example, a tap on mSubTitle gives 117,
        // and a tap on mBtnBg gives 1.
        int clickType = 118;
        if (view == this.mCover) {
            clickType = 115;
        } else if (view == this.mTitle) {
            clickType = 116;
        } else if (view == this.mSubTitle) {
            clickType = 117;
        } else if (view == this.mBtnBg) {
            clickType = 1;
        }
        // The click is dropped when no listener has been bound.
        IAdActionBarClickListener iAdActionBarClickListener = this.mAdActionBarClickListener;
        if (iAdActionBarClickListener != null) {
            iAdActionBarClickListener.onAdClick(clickType);
        }
    }

    public void release() {
        if (PatchProxy.applyVoid(this, AdStrongStyleActionBar.class, "8")) {
            return;
        }
        setVisibility(GONE);
        setTranslationY(0.0f);
        // Restores the gray button background and 0.26 alpha. The next startBtnAnimator run then
        // begins from the same alpha its animation starts at.
        this.mBtnBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ad_feed_strong_style_button_gray_background));
        this.mBtnBg.setAlpha(0.26f);
    }

    public void show() {
        if (PatchProxy.applyVoid(this, AdStrongStyleActionBar.class, "7")) {
            return;
        }
        setVisibility(VISIBLE);
        // Logs action type 729 on every show. bindData must have run, because mAdInfo and
        // mAdTemplate.tubeInfo are read.
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(this.mAdInfo, 729).setExtData(AdLogExpParam.obtain().setSerialId(this.mAdTemplate.tubeInfo.tubeId).build()));
    }

    // Fades the button in while shifting its background from dark gray to the given color.
    public void startBtnAnimator(String color, long startDelay, long duration) {
        if (PatchProxy.applyVoidObjectLongLong(AdStrongStyleActionBar.class, "6", this, color, startDelay, duration)) {
            return;
        }
        // Alpha goes from 0.26, the value release sets, to 1.0 over duration milliseconds.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mBtnBg, "alpha", new float[]{0.26f, 1.0f});
        // Both animators use curves with the same control points and the same duration, so alpha
        // and color change in step.
        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        ofFloat.setInterpolator(pathInterpolator);
        ofFloat.setDuration(duration);
        // Background color goes from #222222 to the parsed color argument, with #FE3666 given as
        // the fallback. ArgbEvaluator blends each channel between the two colors.
        ObjectAnimator ofObject = ObjectAnimator.ofObject(this.mBtnBg, "backgroundColor", new ArgbEvaluator(), Integer.valueOf(Color.parseColor("#222222")), Integer.valueOf(StringUtil.getSafeColor(color, "#FE3666")));
        ofObject.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        ofObject.setDuration(duration);
        // playTogether starts both animators together after startDelay milliseconds. start returns
        // at once, and the animation runs afterwards.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofObject);
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
    }
}
