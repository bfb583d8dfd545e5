/*
 * Binds one search-history entry to its row view and routes taps and first exposure to the shared
 * SearchHisItemModel. onCreate looks up the child views once. onBind reads the entry and the
 * list's BubbleHistoryLayoutManager, picks the edit or type icon, shortens the keyword until the
 * row fits, and posts an exposure task that onUnbind cancels.
 */
package com.kwai.theater.component.search.base.searchHis.item.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.search.SearchDrawables;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHis.item.SearchHisItem;
import com.kwai.theater.component.search.base.searchHis.item.model.SearchHisItemModel;
import com.kwai.theater.component.search.base.searchHis.widget.BubbleHistoryLayoutManager;
import com.kwai.theater.component.search.base.searchHis.widget.KeywordTextHelper;
import com.kwai.theater.framework.core.search.ISearchHisData;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.ViewUtils2;

public class SearchHisItemPresenter extends RecyclerItemPresenter<ISearchHisData, SearchHisItem> {

    public ImageView editIcon;
    public ImageView typeIcon;
    public RelativeLayout typeLayout;
    public KSFrameLayout itemContainer;

    public TextView keywordView;
    public ISearchHisData hisData;
    public BubbleHistoryLayoutManager layoutManager;

    /**
     * The edit icon's left margin as inflated, kept so that a recycled row can get it back after a
     * one-character keyword.
     */
    private int editIconLeftMargin;

    @NonNull
    public final SearchHisItemModel itemModel;

    /**
     * Kept in a field so that the same Runnable posted in onBind can be removed in onUnbind.
     */
    public Runnable exposeTask = () -> exposeItem();


    public SearchHisItemPresenter(@NonNull SearchHisItemModel itemModel) {
        this.itemModel = itemModel;
    }

    @Override
    public void onBind() {
        super.onBind();
        // Both fields must be set before fitKeywordText runs, because it reads the keyword and
        // asks this layout manager whether the row fits.
        this.hisData = ((SearchHisItem)this.item).data;
        this.layoutManager = (BubbleHistoryLayoutManager)((SearchHisItem)this.item).recyclerView.getLayoutManager();
        if (this.hisData.getIsEditorStatus()) {
            // A one-character keyword gets a fixed margin of 16 on the edit icon. Longer keywords
            // reapply the stored left margin, since a recycled view keeps whatever was last set.
            if (hisData.getKeyword().length() == 1) {
                ViewUtils2.setViewMargins(editIcon, null, null, 16.0F, null);
            } else {
                restoreEditIconMargins();
            }
            editIcon.setImageResource(ThemeUtils.isNewStyle() ? SearchDrawables.his_edit_icon_new : SearchDrawables.his_edit_icon);
            editIcon.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.GONE);
        } else {
            editIcon.setVisibility(View.GONE);
            // Type 0 shows no type icon. Type 1 shows the more icon and any other type shows the
            // add icon, matching SearchHisData's 1 for tag entries and 2 for all others.
            if (this.hisData.getHisDataType() == 0) {
                typeLayout.setVisibility(View.GONE);
            } else {
                boolean isMoreType = this.hisData.getHisDataType() == 1;
                typeLayout.setVisibility(View.VISIBLE);
                int res;
                if (!isMoreType) {
                    res = ThemeUtils.isNewStyle() ? SearchDrawables.his_add_icon_new : SearchDrawables.his_add_icon;
                } else {
                    res = ThemeUtils.isNewStyle() ? SearchDrawables.his_more_icon_new : SearchDrawables.his_more_icon;
                }
                typeIcon.setImageResource(res);
            }
        }

        fitKeywordText();
        // Posting the task delays the exposure report until the current bind pass has finished.
        getView().post(exposeTask);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.keywordView = (TextView) findViewById(SearchIds.keyword_text);

        this.editIcon = (ImageView) findViewById(SearchIds.edit_icon);
        this.editIconLeftMargin = ((ViewGroup.MarginLayoutParams) editIcon.getLayoutParams()).leftMargin;
        this.itemContainer = (KSFrameLayout) findViewById(SearchIds.item_container);
        this.typeLayout = (RelativeLayout) findViewById(SearchIds.type_layout);
        this.typeIcon = (ImageView) findViewById(SearchIds.type_icon);
        getView().setOnClickListener(view -> onContainerClick(view));
    }

    @Override
    public void onUnbind() {
        // A row unbound before its posted task runs reports no exposure.
        getView().removeCallbacks(exposeTask);
        itemContainer.setViewVisibleListener(null);
    }

    private void restoreEditIconMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) editIcon.getLayoutParams();
        params.leftMargin = editIconLeftMargin;
        editIcon.setLayoutParams(params);
    }

    private void onContainerClick(View view) {
        handleItemClick();
    }

    public final void exposeItem() {
        // The showed flag lives on the data object, so an entry is reported only once even when
        // its row is bound again after scrolling.
        if (!hisData.isShowed()) {
            hisData.setShowed(true);
            itemModel.onItemExposed(hisData);
        }
    }

    public final void handleItemClick() {
        // Any type other than 1 or 2, including 0, passes the entry to onDefaultClick.
        if (this.hisData.getHisDataType() == 1) {
            itemModel.onMoreClick();
        } else if (this.hisData.getHisDataType() == 2) {
            itemModel.onAddClick();
        } else {
            itemModel.onDefaultClick(this.hisData);
        }
    }

    public final void fitKeywordText() {
        // shorten the keyword until the item fits; fall back to 8 characters
        boolean finalSuccess = false;
        // Example: a 10-character keyword is tried as 7 characters plus an ellipsis, then 6 plus
        // one, down to 2 plus one at lengths 3 and 2.
        for (int i = 8; i >= 2; i--) {
            setKeywordText(i);
            if (layoutManager.canFit(getView())) {
                finalSuccess = true;
                break;
            }
        }
        if (!finalSuccess) {
            setKeywordText(8);
        }
    }

    public final void setKeywordText(int maxLength) {
        String title = this.hisData.getKeyword();
        // The label flag is false only at length 2, so the shortest try keeps two characters
        // instead of one before the ellipsis.
        KeywordTextHelper.setEllipsizedText(keywordView, title, maxLength, maxLength != 2);
        keywordView.setIncludeFontPadding(false);
    }

}
