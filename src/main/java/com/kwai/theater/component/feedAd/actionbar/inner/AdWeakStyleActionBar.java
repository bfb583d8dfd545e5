/*
 * A compact ad bar that shows an icon and two titles taken from a feed item's ad info, and
 * forwards a tap anywhere on it to the listener given in bindData. Every constructor inflates the
 * layout and looks up the three child views. bindData fills those views and stores the ad and
 * detail objects. show makes the bar visible and sends an ad log built from the stored objects, so
 * bindData must run first. On its first layout the bar scales itself down on narrow screens, and
 * release hides it again. Each method first lets PatchProxy take over the call and skips its body
 * when it does.
 */
package com.kwai.theater.component.feedAd.actionbar.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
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
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.ViewUtils;

public class AdWeakStyleActionBar extends KSLinearLayout implements View.OnClickListener {
    /**
     * Ad info extracted from the bound DetailInfo; show reads it for the log entry.
     */
    private KwaiAdInfo mAdInfo;
    private DetailInfo mAdTemplate;
    private IAdActionBarClickListener mIAdActionBarClickListener;
    private ImageView mIcon;
    /**
     * Set after the first layout so that adjustSize runs only once per instance.
     */
    private boolean mIsAdjusted;
    private TextView mLeftTitle;
    private TextView mRightTitle;

    /**
     * Code-only constructor; resets the one-shot scaling flag and builds the child views.
     */
    public AdWeakStyleActionBar(@NonNull Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, AdWeakStyleActionBar.class, "1")) {
            return;
        }
        this.mIsAdjusted = false;
        initView();
    }

    /**
     * Scales the whole bar by screen width: 0.86 above 300 dp up to 360 dp, 0.7 at 300 dp or less,
     * and no change above 360 dp.
     */
    private void adjustSize() {
        if (PatchProxy.applyVoid(this, AdWeakStyleActionBar.class, "10")) {
            return;
        }
        // Pixels are converted to dp so the thresholds hold across densities; e.g. 1080 px at
        // density 3.0 gives 360 dp and a 0.86 scale, and 720 px at density 2.5 gives 288 dp and
        // 0.7.
        float density = getContext().getResources().getDisplayMetrics().density;
        float screenWidth = ViewUtils.getScreenWidth(getContext()) / density;
        // The pivot is the bottom-left corner, so shrinking keeps the bar anchored to its left and
        // bottom edges; getHeight is valid here because this runs from onLayout after the
        // superclass has laid out.
        setPivotX(0.0f);
        setPivotY(getHeight());
        if (screenWidth > 300.0f && screenWidth <= 360.0f) {
            setScaleX(0.86f);
            setScaleY(0.86f);
        } else if (screenWidth <= 300.0f) {
            setScaleX(0.7f);
            setScaleY(0.7f);
        }
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, AdWeakStyleActionBar.class, "4")) {
            return;
        }
        // Inflates the layout and attaches it to this view, so the findViewById lookups below find
        // the children inside it.
        WrapperUtils.inflate(getContext(), R.layout.slide_detail_ad_weak_style_layout, this, true);
        this.mIcon = (ImageView) findViewById(R.id.weak_style_icon);
        this.mLeftTitle = (TextView) findViewById(R.id.weak_style_left_title);
        this.mRightTitle = (TextView) findViewById(R.id.weak_style_right_title);
    }

    public void bindData(DetailInfo detailInfo, IAdActionBarClickListener iAdActionBarClickListener) {
        if (PatchProxy.applyVoidTwoRefs(detailInfo, iAdActionBarClickListener, this, AdWeakStyleActionBar.class, "5")) {
            return;
        }
        this.mAdTemplate = detailInfo;
        // The ad info is pulled once and reused for both titles and the icon URL.
        KwaiAdInfo adInfo2 = DetailInfoHelper.getAdInfo2(detailInfo);
        this.mAdInfo = adInfo2;
        this.mIAdActionBarClickListener = iAdActionBarClickListener;
        this.mLeftTitle.setText(AdInfo2Helper.getWeakStyleInfoLeftTitle(adInfo2));
        this.mRightTitle.setText(AdInfo2Helper.getWeakStyleInfoRightTitle(this.mAdInfo));
        Glide.with(getContext()).load(AdInfo2Helper.getWeakStyleInfoIconUrl(this.mAdInfo)).into(this.mIcon);
        // The listener covers the whole bar, and it is set only here, so taps reach onClick only
        // after binding.
        setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IAdActionBarClickListener iAdActionBarClickListener;
        // A click with no listener set is dropped.
        if (PatchProxy.applyVoidOneRefs(view, this, AdWeakStyleActionBar.class, "6") || (iAdActionBarClickListener = this.mIAdActionBarClickListener) == null) {
            return;
        }
        // Forwards a fixed code to the listener unchanged.
        iAdActionBarClickListener.onAdClick(51);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(AdWeakStyleActionBar.class) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, AdWeakStyleActionBar.class, "8")) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout adjusts the scale; later layouts skip it even if the size changes.
        if (this.mIsAdjusted) {
            return;
        }
        adjustSize();
        this.mIsAdjusted = true;
    }

    public void release() {
        if (PatchProxy.applyVoid(this, AdWeakStyleActionBar.class, "9")) {
            return;
        }
        // Hides the bar as GONE and resets any vertical translation, so a later show starts from
        // its resting position.
        setVisibility(8);
        setTranslationY(0.0f);
    }

    public void show() {
        if (PatchProxy.applyVoid(this, AdWeakStyleActionBar.class, "7")) {
            return;
        }
        // Shows the bar at full opacity, then logs an entry carrying the ad info, with the bound
        // item's tube id as serial id. It reads mAdTemplate.tubeInfo, so it needs bindData to have
        // run with a DetailInfo that has tube info.
        setVisibility(0);
        setAlpha(1.0f);
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(this.mAdInfo, 808).setExtData(AdLogExpParam.obtain().setSerialId(this.mAdTemplate.tubeInfo.tubeId).build()));
    }

    /**
     * XML constructor; same setup as the code-only one.
     */
    public AdWeakStyleActionBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, AdWeakStyleActionBar.class, "2")) {
            return;
        }
        this.mIsAdjusted = false;
        initView();
    }

    /**
     * XML constructor with a default style attribute; same setup as the others.
     */
    public AdWeakStyleActionBar(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(AdWeakStyleActionBar.class, "3", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        this.mIsAdjusted = false;
        initView();
    }
}
