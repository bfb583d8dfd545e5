/*
 * Binds the hot-search rank module card of the search home page. bindViews attaches a vertical
 * list backed by a HotTubeAdapter with style 4, so every tube row model gets type 4. onBind fills
 * the title and icon, swaps in a spacing decoration and the tube list, and, outside the alternate
 * style, paints a bgColor gradient with a thin stroke. It then sends the exposure report once for
 * the hot-search rank element, either directly or on the root's first visibility; onUnbind
 * detaches the listener.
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
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.widget.HotTubeAdapter;
import com.kwai.theater.component.search.base.searchHotPage.mvp.HotPageItemModel;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.utility.StringUtils2;
import com.velbeno.utility.TextUtils;

public class HotSearchRankPresenter extends Presenter {
    public HotTubeAdapter adapter;
    public View backgroundView;
    /**
     * Set on the first report and never cleared here, so a reused presenter reports only once.
     */
    public boolean exposureReported;
    public KSRelativeLayout rootLayout;
    public View strokeView;
    public TextView titleView;
    public RecyclerView recyclerView;
    public ImageView titleIconView;
    /**
     * Only this presenter's decoration is removed on rebind; other decorations on the list stay.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public final void onFirstVisible(View view) {
            HotSearchRankPresenter.this.onRootVisible(view);
        }
    };

    // Reports the module exposure only once
    public final void reportExposure() {
        if (!this.exposureReported) {
            this.exposureReported = true;
            ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_HOT_SEARCH_RANK_MOUDLE"));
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
        // The root id is tubeRankRoot, the same id HotTubePresenter uses.
        this.rootLayout = (KSRelativeLayout) findViewById(SearchIds.tubeRankRoot);
        this.recyclerView = (RecyclerView) findViewById(SearchIds.recyclerView);
        this.titleIconView = (ImageView) findViewById(SearchIds.titleIcon);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // Style 4 reaches each HotTubeItem as its type through HotTubeAdapter.createItemModel.
        HotTubeAdapter hotTubeAdapter = new HotTubeAdapter(this.recyclerView, 4);
        this.adapter = hotTubeAdapter;
        this.recyclerView.setAdapter(hotTubeAdapter);
    }

    @Override
    @CallSuper
    public void onBind() {
        // When data is null, views keep their previous state, and neither the report nor listener
        // registration happens.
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
        // In the alternate style, the icon view is left untouched.
        if (!ThemeUtils.isAlternateStyle()) {
            if (TextUtils.isEmpty(hotPageItem.titleIcon)) {
                this.titleIconView.setVisibility(8);
            } else {
                this.titleIconView.setVisibility(0);
                Glide.with(getContext()).load(hotPageItem.titleIcon).into(this.titleIconView);
            }
        }
        // When the tube list is empty, the previous decoration and list remain.
        if (!CollectionUtils.isEmpty(hotPageItem.tubeList)) {
            // Replaces the decoration added by the previous bind.
            if (this.itemDecoration != null) {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
            }
            // For example, six tubes outside the alternate style give GridSpaceItemDecoration(6,
            // 0, dp2px(24)); in the alternate style the spacing is 16dp.
            this.itemDecoration = new GridSpaceItemDecoration(hotPageItem.tubeList.size(), 0, ViewUtils2.dp2px(getContext(), ThemeUtils.isAlternateStyle() ? 16.0f : 24.0f));
            this.recyclerView.addItemDecoration(this.itemDecoration);
            this.adapter.setList(hotPageItem.tubeList);
        }
        if (!TextUtils.isEmpty(hotPageItem.bgColor) && !ThemeUtils.isAlternateStyle()) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            if (ThemeUtils.isAlternateStyle()) {
                gradientDrawable.setColors(new int[]{Color.parseColor("#DED8FF"), Color.parseColor("#FFFFFF")});
            } else {
                // bgColor is appended after the alpha prefixes 29, 14, 05 and 00 to form #AARRGGBB
                // stops; for example, "FF3987" gives #29FF3987 down to the fully transparent
                // #00FF3987. The default strings use those same values.
                gradientDrawable.setColors(new int[]{StringUtils2.parseColor("#29" + hotPageItem.bgColor, "#29FF3987"), StringUtils2.parseColor("#14" + hotPageItem.bgColor, "#14FF3987"), StringUtils2.parseColor("#05" + hotPageItem.bgColor, "#05FF3987"), StringUtils2.parseColor("#00" + hotPageItem.bgColor, "#00FF3987")});
            }
            // The 16dp radius is shared by the background's top corners and the stroke's four
            // corners.
            float dp2px = ViewUtils2.dp2px(getContext(), 16.0f);
            // x/y pairs for the top-left, top-right, bottom-right and bottom-left corners; only
            // the top corners are rounded.
            gradientDrawable.setCornerRadii(new float[]{dp2px, dp2px, dp2px, dp2px, 0.0f, 0.0f, 0.0f, 0.0f});
            this.backgroundView.setBackground(gradientDrawable);
            // Multiplies the gradient's own alphas by 0.8.
            this.backgroundView.setAlpha(0.8f);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            // A 0.5dp outline; its color is bgColor at alpha 33, with a default string that keeps
            // the gradient's default RGB.
            gradientDrawable2.setStroke(ViewUtils2.dp2px(getContext(), 0.5f), ThemeUtils.isAlternateStyle() ? Color.parseColor("#99DDD8FF") : StringUtils2.parseColor("#33" + hotPageItem.bgColor, "#33FF3987"));
            gradientDrawable2.setCornerRadius(dp2px);
            this.strokeView.setBackground(gradientDrawable2);
        }
        // Reports immediately if the root is already visible; otherwise, the listener reports on
        // the root's first visibility.
        if (this.rootLayout.isViewVisible()) {
            reportExposure();
        } else {
            this.rootLayout.setViewVisibleListener(this.visibleListener);
        }
    }

    @Override
    @CallSuper
    public void onUnbind() {
        // Detaching prevents a visibility callback from reaching this presenter after unbind.
        this.rootLayout.setViewVisibleListener(null);
    }
}
