/*
 * Binds the class-rank module card of the search home page. bindViews looks up the title, icon,
 * background, stroke and root views, and attaches a vertical list backed by a HotClassifyAdapter
 * with style 5. onBind fills the title, icon and tag list from the SearchHotPageItem and, outside
 * the alternate style, paints a gradient background and a thin stroke derived from bgColor. It
 * then sends the exposure report at once if the root is visible, or registers a first-visible
 * listener. Both paths share exposureReported, so at most one report goes out per presenter
 * instance, and onUnbind detaches the listener.
 */
package com.kwai.theater.component.search.base.searchHotPage.presenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget.HotClassifyAdapter;
import com.kwai.theater.component.search.base.searchHotPage.mvp.HotPageItemModel;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.utility.StringUtils2;
import com.velbeno.utility.TextUtils;

public class HotClassPresenter extends Presenter {
    public HotClassifyAdapter adapter;
    public View backgroundView;
    /**
     * Set on the first report and never cleared in this class, so rebinding the same presenter
     * never reports again.
     */
    public boolean exposureReported;
    public KSRelativeLayout rootLayout;
    public View strokeView;
    public TextView titleView;
    public RecyclerView recyclerView;
    public ImageView titleIconView;
    /**
     * Held as one final instance so every bind registers the same object and onUnbind can detach
     * it by passing null.
     */
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public final void onFirstVisible(View view) {
            HotClassPresenter.this.onRootVisible(view);
        }
    };

    // Reports the module exposure only once
    public final void reportExposure() {
        if (!this.exposureReported) {
            this.exposureReported = true;
            // The element name is the same one HotClassifyPresenter reports, so both modules count
            // under one element.
            ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_CLASS_RANK_MOUDLE"));
        }
    }

    private void onRootVisible(View view) {
        reportExposure();
    }

    @Override
    public void bindViews() {
        this.titleView = (TextView) findViewById(SearchIds.title);
        this.backgroundView = findViewById(SearchIds.background);
        this.strokeView = findViewById(SearchIds.stroke);
        this.recyclerView = (RecyclerView) findViewById(SearchIds.recyclerView);
        this.titleIconView = (ImageView) findViewById(SearchIds.titleIcon);
        this.rootLayout = (KSRelativeLayout) findViewById(SearchIds.classRankRoot);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps normal (non-reversed)
        // order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // Built once per bindViews; later onBind calls only swap its list.
        HotClassifyAdapter hotClassifyAdapter = new HotClassifyAdapter(this.recyclerView, 5);
        this.adapter = hotClassifyAdapter;
        this.recyclerView.setAdapter(hotClassifyAdapter);
    }

    @Override
    @CallSuper
    public void onBind() {
        // When data is null, the method returns before touching any view and before registering
        // for exposure, so the card keeps whatever the previous bind left.
        SearchHotPageItem hotPageItem = ((HotPageItemModel) getModel()).data;
        if (hotPageItem == null) {
            return;
        }
        if (TextUtils.isEmpty(hotPageItem.name)) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.titleView.setVisibility(8);
        } else {
            this.titleView.setVisibility(0);
            this.titleView.setText(hotPageItem.name);
        }
        // In the alternate style, the icon view is left as the layout or the previous bind set it.
        if (!ThemeUtils.isAlternateStyle()) {
            if (TextUtils.isEmpty(hotPageItem.titleIcon)) {
                this.titleIconView.setVisibility(8);
            } else {
                this.titleIconView.setVisibility(0);
                Glide.with(getContext()).load(hotPageItem.titleIcon).into(this.titleIconView);
            }
        }
        // When the tag list is empty, the previous decoration and adapter list stay in place.
        if (!CollectionUtils.isEmpty(hotPageItem.tagList)) {
            // Spacing is fixed at 24dp here, and each bind replaces the previous decoration.
            while (this.recyclerView.getItemDecorationCount() > 0) {
                // Removes every decoration on the RecyclerView, including any that this presenter
                // did not add.
                this.recyclerView.removeItemDecorationAt(0);
            }
            // The first argument is the tag count, so three tags give GridSpaceItemDecoration(3,
            // 0, dp2px(24)).
            this.recyclerView.addItemDecoration(new GridSpaceItemDecoration(hotPageItem.tagList.size(), 0, ViewUtils2.dp2px(getContext(), 24.0f)));
            this.adapter.setList(hotPageItem.tagList);
        }
        if (!TextUtils.isEmpty(hotPageItem.bgColor) && !ThemeUtils.isAlternateStyle()) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            if (ThemeUtils.isAlternateStyle()) {
                gradientDrawable.setColors(new int[]{Color.parseColor("#D2E5FF"), Color.parseColor("#FFFFFF")});
            } else {
                // Each stop is an alpha prefix glued to bgColor to form #AARRGGBB, so bgColor must
                // be the six-digit RGB part without '#'. For example, "3889FF" gives #293889FF,
                // #143889FF, #053889FF and #003889FF, which fade from top to bottom; each call
                // also gets a default string with the same prefix.
                gradientDrawable.setColors(new int[]{StringUtils2.parseColor("#29" + hotPageItem.bgColor, "#293889FF"), StringUtils2.parseColor("#14" + hotPageItem.bgColor, "#143889FF"), StringUtils2.parseColor("#05" + hotPageItem.bgColor, "#053889FF"), StringUtils2.parseColor("#00" + hotPageItem.bgColor, "#003889FF")});
            }
            float dp2px = ViewUtils2.dp2px(getContext(), ThemeUtils.isAlternateStyle() ? 18.0f : 16.0f);
            // The radii come as x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the top two corners are rounded.
            gradientDrawable.setCornerRadii(new float[]{dp2px, dp2px, dp2px, dp2px, 0.0f, 0.0f, 0.0f, 0.0f});
            this.backgroundView.setBackground(gradientDrawable);
            // Scales the whole view, so the gradient's own alphas are further multiplied by 0.8.
            this.backgroundView.setAlpha(0.8f);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            // A 0.5dp outline whose color is bgColor at alpha 33.
            gradientDrawable2.setStroke(ViewUtils2.dp2px(getContext(), 0.5f), ThemeUtils.isAlternateStyle() ? Color.parseColor("#B2D2FF99") : StringUtils2.parseColor("#33" + hotPageItem.bgColor, "#FE3666"));
            // Unlike the background, the outline rounds all four corners with the same radius.
            gradientDrawable2.setCornerRadius(dp2px);
            this.strokeView.setBackground(gradientDrawable2);
        }
        // Reports now if the root is already visible; otherwise, the listener reports on the
        // root's first visibility.
        if (this.rootLayout.isViewVisible()) {
            reportExposure();
        } else {
            this.rootLayout.setViewVisibleListener(this.visibleListener);
        }
    }

    @Override
    @CallSuper
    public void onUnbind() {
        // Detaching stops a later visibility callback from reporting through this presenter after
        // the view is rebound elsewhere.
        this.rootLayout.setViewVisibleListener(null);
    }
}
