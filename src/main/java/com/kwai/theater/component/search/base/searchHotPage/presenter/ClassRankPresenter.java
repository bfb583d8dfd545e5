/*
 * Binds a class rank card on the search home page. onCreate looks up the title, icon, background,
 * border, list and container views and gives the list a vertical layout and a ClassifyTagAdapter.
 * onBind fills these from the caller context's SearchHotPageItem. When the item has a bgColor, the
 * card gets a fading top-to-bottom fill and a thin tinted border derived from that color. Exposure
 * is reported at most once per presenter: at bind time if the container is visible, or otherwise
 * through a visibility listener that onUnbind clears. onCreate must run before onBind, which reads
 * the view fields it sets.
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
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget.ClassifyTagAdapter;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageModel;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwad.sdk.crash.utils.CollectionUtils;
import com.velbeno.utility.TextUtils;

public class ClassRankPresenter extends Presenter {
    public KSRelativeLayout layout;
    public View backgroundView;
    public View borderView;
    public TextView titleView;
    public RecyclerView recyclerView;
    public ImageView iconView;
    /**
     * Set by the first report and never reset here, so rebinding the same presenter does not send
     * a second exposure.
     */
    public boolean reported;
    public ClassifyTagAdapter adapter;
    /**
     * The decoration added by the last bind, kept so the next bind can remove exactly that
     * instance. It is null until tags are first bound.
     */
    private SpacingItemDecoration spacingDecoration;
    public final ViewVisibleListener listener = view -> onViewClick(view);

    private void onViewClick(View view) {
        reportExposure();
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onBind() {
        // A null payload returns before any view is changed or exposure tracking is set up.
        SearchHotPageItem searchHotPageItem = ((SearchHotPageModel) getCallerContext()).data;
        if (searchHotPageItem == null) {
            return;
        }
        if (TextUtils.isEmpty(searchHotPageItem.name)) {
            titleView.setVisibility(8);
        } else {
            titleView.setVisibility(0);
            titleView.setText(searchHotPageItem.name);
        }
        if (TextUtils.isEmpty(searchHotPageItem.titleIcon)) {
            iconView.setVisibility(8);
        } else {
            iconView.setVisibility(0);
            // Glide loads the titleIcon string into the icon view asynchronously.
            Glide.with(getContext()).load(searchHotPageItem.titleIcon).into(iconView);
        }
        // A null or empty tag list leaves the previous decoration and adapter contents untouched.
        if (!CollectionUtils.isEmpty(searchHotPageItem.tagList)) {
            if (spacingDecoration != null) {
                recyclerView.removeItemDecoration(spacingDecoration);
            }
            spacingDecoration = new SpacingItemDecoration(searchHotPageItem.tagList.size(), 0, ScreenUtils.dip2px(getContext(), 24.0f));
            recyclerView.addItemDecoration(spacingDecoration);
            adapter.setList(searchHotPageItem.tagList);
        }
        // Without a bgColor, the background and border keep whatever the previous bind gave them.
        if (!TextUtils.isEmpty(searchHotPageItem.bgColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // Each stop puts an alpha byte in front of bgColor, which is expected as six hex
            // digits. For "3889FF" the stops are "#293889FF", "#143889FF", "#053889FF" and
            // "#003889FF", fading to fully transparent at the bottom. The second argument is the
            // default.
            gradientDrawable.setColors(new int[]{StringUtils2.parseColor("#29" + searchHotPageItem.bgColor, "#293889FF"), StringUtils2.parseColor("#14" + searchHotPageItem.bgColor, "#143889FF"), StringUtils2.parseColor("#05" + searchHotPageItem.bgColor, "#053889FF"), StringUtils2.parseColor("#00" + searchHotPageItem.bgColor, "#003889FF")});
            float radius = ScreenUtils.dip2px(getContext(), 16.0f);
            // Radii come as x/y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so only the top corners are rounded, by 16dp.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
            backgroundView.setBackground(gradientDrawable);
            // The whole fill is further dimmed to 80% opacity on top of the per-stop alpha.
            backgroundView.setAlpha(0.8f);
            GradientDrawable strokeDrawable = new GradientDrawable();
            // The border is 0.5dp wide in bgColor at alpha 0x33, with "#FE3666" as the default.
            // Unlike the fill, it rounds all four corners.
            strokeDrawable.setStroke(ScreenUtils.dip2px(getContext(), 0.5f), StringUtils2.parseColor("#33" + searchHotPageItem.bgColor, "#FE3666"));
            strokeDrawable.setCornerRadius(radius);
            borderView.setBackground(strokeDrawable);
        }
        // The event is deferred to the listener while the container is hidden, so it marks first
        // visibility.
        if (layout.isViewVisible()) {
            reportExposure();
        } else {
            layout.setViewVisibleListener(listener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        titleView = (TextView) findViewById(SearchIds.titleText);
        backgroundView = findViewById(SearchIds.rankBackground);
        borderView = findViewById(SearchIds.rankBorder);
        recyclerView = (RecyclerView) findViewById(SearchIds.rankList);
        iconView = (ImageView) findViewById(SearchIds.titleIcon);
        layout = (KSRelativeLayout) findViewById(SearchIds.classifyRankContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // This is the same adapter type as in the header presenter, but it is built with 5 where
        // the header passes 2.
        ClassifyTagAdapter classifyTagAdapter = new ClassifyTagAdapter(recyclerView, 5);
        adapter = classifyTagAdapter;
        recyclerView.setAdapter(classifyTagAdapter);
    }

    public final void reportExposure() {
        if (reported) {
            return;
        }
        // The flag is set before sending, so later visibility callbacks return early at the check
        // above.
        reported = true;
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_CLASS_RANK_MOUDLE"));
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onUnbind() {
        // Removes the listener so visibility changes after unbind do not trigger this presenter's
        // report.
        layout.setViewVisibleListener(null);
    }
}
