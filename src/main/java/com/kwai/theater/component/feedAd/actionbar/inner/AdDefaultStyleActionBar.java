/*
 * Shows an ad as a single text button whose label and background color come from the ad's default
 * info. bindData stores the template, the ad info and the listener, then styles the button. show
 * makes the bar visible and logs an ad event keyed by the tube id, and release only hides the bar.
 * A tap on the button passes click type 1 to the listener.
 */
package com.kwai.theater.component.feedAd.actionbar.inner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class AdDefaultStyleActionBar extends KSRelativeLayout implements View.OnClickListener {
    private KwaiAdInfo mAdInfo;
    private DetailInfo mAdTemplate;
    private TextView mButton;
    private IAdActionBarClickListener mIAdActionBarClickListener;

    public AdDefaultStyleActionBar(@NonNull Context context) {
        super(context);
        // When PatchProxy returns true, the constructor's own body, including initView, is
        // skipped.
        if (PatchProxy.applyVoidOneRefs(context, this, AdDefaultStyleActionBar.class, "1")) {
            return;
        }
        initView();
    }

    public AdDefaultStyleActionBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, AdDefaultStyleActionBar.class, "2")) {
            return;
        }
        initView();
    }

    public AdDefaultStyleActionBar(
            @NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(AdDefaultStyleActionBar.class, "3", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        initView();
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, AdDefaultStyleActionBar.class, "4")) {
            return;
        }
        // Inflates the default layout into this view. findViewById below needs the
        // default_style_btn id to be present in it.
        WrapperUtils.inflate(
                getContext(), R.layout.slide_detail_ad_default_style_layout, this, true);
        TextView textView = (TextView)findViewById(R.id.default_style_btn);
        this.mButton = textView;
        // Only the button gets the listener, so taps elsewhere on the bar are not handled by this
        // class.
        textView.setOnClickListener(this);
    }

    public void bindData(DetailInfo detailInfo, IAdActionBarClickListener iAdActionBarClickListener) {
        if (PatchProxy.applyVoidTwoRefs(detailInfo, iAdActionBarClickListener, this, AdDefaultStyleActionBar.class,
                "5")) {
            return;
        }
        this.mAdTemplate = detailInfo;
        KwaiAdInfo adInfo2 = DetailInfoHelper.getAdInfo2(detailInfo);
        this.mAdInfo = adInfo2;
        this.mIAdActionBarClickListener = iAdActionBarClickListener;
        this.mButton.setText(AdInfo2Helper.getDefaultInfoTitle(adInfo2));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The ad's color string goes through StringUtil.getSafeColor with #FE3666 as the fallback
        // color.
        gradientDrawable.setColor(StringUtil.getSafeColor(AdInfo2Helper.getDefaultInfoActionbarColor(this.mAdInfo), "#FE3666"));
        // A new drawable is built on each bind, with the fill color and a 20 dp corner radius. A
        // rebind therefore replaces the previous color rather than changing a shared drawable.
        gradientDrawable.setCornerRadius(ViewUtils.dip2px(getContext(), 20.0f));
        this.mButton.setBackground(gradientDrawable);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, AdDefaultStyleActionBar.class, "8")) {
            return;
        }
        // Does nothing when bindData has not set a listener or set it to null.
        IAdActionBarClickListener iAdActionBarClickListener = this.mIAdActionBarClickListener;
        if (iAdActionBarClickListener != null) {
            iAdActionBarClickListener.onAdClick(1);
        }
    }

    public void release() {
        if (PatchProxy.applyVoid(this, AdDefaultStyleActionBar.class, "7")) {
            return;
        }
        // Only hides the bar. Translation and the other view state are left as they are.
        setVisibility(GONE);
    }

    public void show() {
        if (PatchProxy.applyVoid(this, AdDefaultStyleActionBar.class, "6")) {
            return;
        }
        setVisibility(VISIBLE);
        // Logs action type 729 on every show. bindData must come first, because mAdInfo and
        // mAdTemplate.tubeInfo are read.
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(this.mAdInfo, 729).setExtData(AdLogExpParam.obtain().setSerialId(this.mAdTemplate.tubeInfo.tubeId).build()));
    }
}
