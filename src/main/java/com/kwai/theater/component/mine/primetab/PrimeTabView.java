/*
 * Custom view for a tab entry showing an icon, a title and a subtitle. Every constructor runs
 * init, which inflates one of two layouts into this view and caches the child views. Callers then
 * fill the view through the setters. The icon is loaded by URL with Glide. Which layout is used,
 * and whether the subtitle colour can be changed, both depend on UI2.isNewRecStyle().
 */
package com.kwai.theater.component.mine.primetab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.component.base.utils.UI2;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.StringUtil;

public class PrimeTabView extends RelativeLayout {
    private ImageView mIcon;
    private KSRelativeLayout mRoot;
    private TextView mSubTitle;
    private TextView mTitle;

    public PrimeTabView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * The style flag is read once, at inflation time. If it changes later, a view already built
     * keeps its layout.
     */
    private int getLayoutId() {
        return UI2.isNewRecStyle() ? R.layout.mine_prime_tab_view_2 : R.layout.mine_prime_tab_view;
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Passing this as the root attaches the inflated layout as children of this view. The
        // findViewById calls below rely on the chosen layout defining all four ids.
        RelativeLayout.inflate(context, getLayoutId(), this);
        this.mRoot = (KSRelativeLayout) findViewById(R.id.prime_tab_container);
        this.mIcon = (ImageView) findViewById(R.id.icon);
        this.mTitle = (TextView) findViewById(R.id.title);
        this.mSubTitle = (TextView) findViewById(R.id.sub_title);
    }

    public KSRelativeLayout getRoot() {
        return this.mRoot;
    }

    /**
     * The icon's current drawable is used as the placeholder, so the previous image stays visible
     * while the new URL loads.
     */
    public void setIcon(String iconUrl) {
        ((RequestBuilder) Glide.with(this.mIcon.getContext()).load(iconUrl).placeholder(this.mIcon.getDrawable())).into(this.mIcon);
    }

    public void setSubTitle(String subTitle) {
        this.mSubTitle.setText(subTitle);
    }

    public void setSubTitleColor(String color) {
        // In the new style the subtitle keeps the colour from its layout, and this call does
        // nothing.
        if (UI2.isNewRecStyle()) {
            return;
        }
        // StringUtil.getSafeColor is given "#999999" as the fallback value for the colour string.
        this.mSubTitle.setTextColor(StringUtil.getSafeColor(color, "#999999"));
    }

    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    public PrimeTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public PrimeTabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    public PrimeTabView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context, attributeSet);
    }
}
