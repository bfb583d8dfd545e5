/*
 * Binds the hot play rank card on the search home page, which lists tubes rather than tags.
 * onCreate looks up the title, icon, background, border, list and container views and attaches a
 * vertical layout with a HotTubeAdapter. onBind fills them from the caller context's
 * SearchHotPageItem. Each bind replaces the previous spacing decoration and, when bgColor is
 * present, paints a fading fill and a thin tinted border. Exposure under its own element name is
 * reported at most once per presenter, either immediately or through a visibility listener that
 * onUnbind clears. onCreate must run before onBind, which reads the view fields it sets.
 */
package com.kwai.theater.component.search.base.searchHotPage.presenter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.widget.recycler.SpacingItemDecoration;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.widget.HotTubeAdapter;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageModel;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwad.sdk.crash.utils.CollectionUtils;
import com.velbeno.utility.TextUtils;

public class HotPlayRankPresenter extends Presenter {
    public KSRelativeLayout layout;
    public View backgroundView;
    public View borderView;
    public TextView titleView;
    public RecyclerView recyclerView;
    public ImageView iconView;
    /**
     * Set by the first report and not reset on rebind, so each presenter instance reports at most
     * once.
     */
    public boolean reported;
    public HotTubeAdapter adapter;
    /**
     * The decoration added by the last bind, held so the next bind removes that exact instance and
     * spacing does not pile up. It is null before the first non-empty tube list.
     */
    private RecyclerView.ItemDecoration spacingDecoration;
    public final ViewVisibleListener listener = view -> onViewClick(view);

    private void onViewClick(View view) {
        reportExposure();
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onBind() {
        // A null payload returns early; no view is updated and no listener is registered.
        SearchHotPageItem searchHotPageItem = ((SearchHotPageModel) getCallerContext()).data;
        if (searchHotPageItem == null) {
            return;
        }
        if (TextUtils.isEmpty(searchHotPageItem.name)) {
            this.titleView.setVisibility(8);
        } else {
            this.titleView.setVisibility(0);
            this.titleView.setText(searchHotPageItem.name);
        }
        if (TextUtils.isEmpty(searchHotPageItem.titleIcon)) {
            this.iconView.setVisibility(8);
        } else {
            this.iconView.setVisibility(0);
            // Glide fetches the titleIcon string into the icon view asynchronously.
            Glide.with(getContext()).load(searchHotPageItem.titleIcon).into(this.iconView);
        }
        // This card reads tubeList, not tagList; a null or empty list keeps the earlier decoration
        // and adapter data.
        if (!CollectionUtils.isEmpty(searchHotPageItem.tubeList)) {
            if (this.spacingDecoration != null) {
                this.recyclerView.removeItemDecoration(this.spacingDecoration);
            }
            this.spacingDecoration = new SpacingItemDecoration(searchHotPageItem.tubeList.size(), 0, ScreenUtils.dip2px(getContext(), 24.0f));
            this.recyclerView.addItemDecoration(this.spacingDecoration);
            this.adapter.setList(searchHotPageItem.tubeList);
        }
        // If bgColor is empty, the background and border views keep their previous drawables.
        if (!TextUtils.isEmpty(searchHotPageItem.bgColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // An alpha byte is prefixed to the six-digit bgColor for each stop. For "FF4906" the
            // stops are "#29FF4906", "#14FF4906", "#05FF4906" and "#00FF4906", which are exactly
            // the defaults given as second arguments.
            gradientDrawable.setColors(new int[]{StringUtils2.parseColor("#29" + searchHotPageItem.bgColor, "#29FF4906"), StringUtils2.parseColor("#14" + searchHotPageItem.bgColor, "#14FF4906"), StringUtils2.parseColor("#05" + searchHotPageItem.bgColor, "#05FF4906"), StringUtils2.parseColor("#00" + searchHotPageItem.bgColor, "#00FF4906")});
            float radius = ScreenUtils.dip2px(getContext(), 16.0f);
            // The x/y radius pairs run from top-left clockwise to bottom-left, so only the top two
            // corners get the 16dp rounding.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
            this.backgroundView.setBackground(gradientDrawable);
            // Dims the whole gradient to 80% opacity in addition to the stop alphas.
            this.backgroundView.setAlpha(0.8f);
            GradientDrawable strokeDrawable = new GradientDrawable();
            // The border is 0.5dp in bgColor at alpha 0x33, with "#FE3666" as the default, and is
            // rounded on all four corners.
            strokeDrawable.setStroke(ScreenUtils.dip2px(getContext(), 0.5f), StringUtils2.parseColor("#33" + searchHotPageItem.bgColor, "#FE3666"));
            strokeDrawable.setCornerRadius(radius);
            this.borderView.setBackground(strokeDrawable);
        }
        // Reports now if the container is already visible; otherwise the listener reports on first
        // visibility.
        if (this.layout.isViewVisible()) {
            reportExposure();
        } else {
            this.layout.setViewVisibleListener(this.listener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        this.titleView = (TextView) findViewById(SearchIds.titleText);
        this.backgroundView = findViewById(SearchIds.rankBackground);
        this.borderView = findViewById(SearchIds.rankBorder);
        // The container id is tubeRankContainer here, while the class rank presenters use
        // classifyRankContainer.
        this.layout = (KSRelativeLayout) findViewById(SearchIds.tubeRankContainer);
        this.recyclerView = (RecyclerView) findViewById(SearchIds.rankList);
        this.iconView = (ImageView) findViewById(SearchIds.titleIcon);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // The HotTubeAdapter is built with the list and 3, and is reused for every bind through
        // setList.
        HotTubeAdapter hotTubeAdapter = new HotTubeAdapter(this.recyclerView, 3);
        this.adapter = hotTubeAdapter;
        this.recyclerView.setAdapter(hotTubeAdapter);
    }

    public final void reportExposure() {
        if (this.reported) {
            return;
        }
        this.reported = true;
        // Same page name as the class rank cards, but a separate element name, so this card's
        // exposures are counted apart.
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_HOT_PLAY_RANK_MOUDLE"));
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onUnbind() {
        // Drops the visibility listener so the container no longer calls into this presenter after
        // unbind.
        this.layout.setViewVisibleListener(null);
    }
}
