/*
 * Shows a dialog in which the user toggles tags taken from selectInfo.tagInfoList and, on confirm,
 * hands the chosen list to SelectCallback. showDialog builds and shows it. onViewCreate wires the
 * dismiss areas, sizes the scroll area and buttons, draws the grid with renderTags, then resizes
 * the scroll area with adjustListHeight. All selection state lives in selectedTags.
 * tagClickListener edits that list, restyles the tapped item in place and refreshes the title
 * count, while reset clears the list and redraws every item.
 */
package com.kwai.theater.component.search.home.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.SearchLayoutIds;
import com.kwai.theater.component.search.SearchStrings;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TagSelectDialog extends BaseKSAlertDialog {

    public ViewGroup rootView;
    public TextView titleView;
    public LinearLayout tagContainer;

    /**
     * Working copy of the chosen tags, seeded from currentTags, so the caller's list object is not
     * itself modified while the dialog is open.
     */
    public List<TagInfo> selectedTags = new ArrayList<>();

    @NonNull
    public final SelectCallback callback;

    public final SelectInfo selectInfo;

    public TagSelectDialog(
            @NonNull Activity activity,
            @NonNull SelectInfo selectInfo,
            List<TagInfo> currentTags,
            @NonNull final SelectCallback callback) {
        super(activity);
        this.selectInfo = selectInfo;
        // A null currentTags simply starts the dialog with nothing selected.
        if (currentTags != null) {
            this.selectedTags.addAll(currentTags);
        }
        this.callback = callback;
    }

    /**
     * Returns null without showing anything when the activity is null or finishing, or selectInfo
     * is null. It also returns null when construction or show() throws; the throwable is reported
     * rather than propagated.
     */
    public static TagSelectDialog showDialog(
            Activity activity,
            SelectInfo selectInfo,
            List<TagInfo> currentTags,
            @NonNull SelectCallback callback) {
        if (activity != null && !activity.isFinishing() && selectInfo != null) {
            try {
                TagSelectDialog dialog = new TagSelectDialog(activity, selectInfo, currentTags, callback);
                dialog.show();
                return dialog;
            } catch (Throwable e) {
                ServiceProvider.reportException(e);
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean enableBackPressed() {
        return true;
    }

    @Override
    public boolean enableCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return SearchLayoutIds.tagSelectDialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreate(View contentView) {
        // Sizes the spacer to the status bar height so the content starts below the status bar.
        findViewById(SearchIds.statusBarSpace).getLayoutParams().height =
                ScreenUtils.getStatusBarHeight(mActivity);
        FrameLayout normalLayout = (FrameLayout) contentView.findViewById(SearchIds.dismissArea);
        rootView = (ViewGroup) contentView;
        // Taps on the root or the dismiss area close the dialog without calling the callback, so
        // any changes to the selection are discarded.
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        normalLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // Consumes clicks so that they do not reach the dismissing root view
        View rightPart = findViewById(SearchIds.contentPanel);
        rightPart.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {}
                });
        titleView = (TextView) contentView.findViewById(SearchIds.titleText);

        View scrollContainer = contentView.findViewById(SearchIds.tagScrollContainer);
        ViewGroup.LayoutParams layoutParams = scrollContainer.getLayoutParams();
        // Initial scroll height is 80% of the window height minus the 146dp header. For example, a
        // 2000px window at 3x density gives 1600 - 438 = 1162px; adjustListHeight later overrides
        // this when there are tags.
        int maxHeight = (int) (ScreenUtils.getWindowHeight(mActivity) * 0.8);
        int headHeight = ScreenUtils.dip2px(mContext, 146.0f);
        layoutParams.height = maxHeight - headHeight;
        scrollContainer.setLayoutParams(layoutParams);

        FrameLayout resetBtn = (FrameLayout) contentView.findViewById(SearchIds.resetButton);
        FrameLayout okBtn = (FrameLayout) contentView.findViewById(SearchIds.confirmButton);

        // The two buttons split the screen width minus 80dp evenly, e.g. a 1080px screen at 3x
        // density gives (1080 - 240) / 2 = 420px each.
        final int itemWidth = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 80)) / 2;
        ViewGroup.LayoutParams params = resetBtn.getLayoutParams();
        params.width = itemWidth;
        params.height = ScreenUtils.dip2px(mContext, 48.0f);
        resetBtn.setLayoutParams(params);
        params = okBtn.getLayoutParams();
        params.width = itemWidth;
        params.height = ScreenUtils.dip2px(mContext, 48.0f);
        okBtn.setLayoutParams(params);

        resetBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores rapid repeated taps.
                        if (ScreenUtils.isFastClick()) {
                            return;
                        }

                        // Reset only empties the working list; renderTags then redraws every item
                        // unselected and shows the title without a count.
                        selectedTags.clear();
                        renderTags(rootView);
                    }
                });

        okBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ScreenUtils.isFastClick()) {
                            return;
                        }

                        // Confirm dismisses first, then passes the working list itself to the
                        // callback.
                        dismiss();
                        callback.onTagsSelected(selectedTags);
                    }
                });

        // renderTags reads rootView and titleView, so it must run after they are assigned above.
        renderTags(rootView);

        adjustListHeight();
    }

    /**
     * Builds a new list keeping only entries whose id differs from itemTag.id (compared with !=),
     * so every entry with that id is dropped, then replaces selectedTags with it.
     */
    public final void removeTag(TagInfo itemTag) {
        List<TagInfo> tagInfoList = new ArrayList<>();
        for (int i = 0; i < selectedTags.size(); ++i) {
            if (selectedTags.get(i).id != itemTag.id) {
                tagInfoList.add(selectedTags.get(i));
            }
        }
        this.selectedTags.clear();
        this.selectedTags = tagInfoList;
    }

    /**
     * Inflates a throwaway grid only to confirm the layout and grid view exist, and returns early
     * if either is missing or there are no tags.
     */
    public final void adjustListHeight() {
        ViewGroup titleContainer =
                (ViewGroup) ScreenUtils.inflate(rootView, SearchLayoutIds.tagGridLayout, false);
        if (titleContainer == null) {
            return;
        }
        ViewGroup tabsContainer = (ViewGroup) titleContainer.findViewById(SearchIds.tagGrid);
        if (tabsContainer == null) {
            return;
        }
        if (selectInfo == null || (CollectionUtils.isEmpty(selectInfo.tagInfoList))) {
            // empty content
            return;
        }

        int titleHeightPX = ScreenUtils.getStatusBarHeight(mActivity);
        titleHeightPX += ScreenUtils.dip2px(mContext, 146.0f);

        // Three tags per row, rounded up: 7 tags give ceil(7/3) = 3 rows.
        int rowCount = (int) Math.ceil((selectInfo.tagInfoList.size() * 1.0) / 3);

        // Each row counts as 56dp. With 3 rows at 3x density that is 504px, plus a 75px status bar
        // and the 438px header, for 1017px in total.
        int contentHeight = ScreenUtils.dip2px(mContext, rowCount * 56);
        contentHeight += titleHeightPX;

        // Caps the total at 61.8% of the screen height; on a 2000px screen the cap is 1236px, so
        // the 1017px example above is kept.
        int maxHeight = (int) (ScreenUtils.getScreenHeight(mContext) * 0.618);
        if (contentHeight >= maxHeight) {
            contentHeight = maxHeight;
        }
        if (contentHeight > 0) {
            ViewGroup filtersContainer =
                    (ViewGroup) rootView.findViewById(SearchIds.tagScrollContainer);
            ViewGroup.LayoutParams params = filtersContainer.getLayoutParams();
            // The header part is subtracted again, so the scroll container gets only the row area
            // (504px in the example).
            params.height = contentHeight - titleHeightPX;
            filtersContainer.setLayoutParams(params);
        }
    }

    public final void updateTitle() {
        String title = mContext.getString(SearchStrings.tagSelectTitle);
        // Shows the plain title when nothing is selected; otherwise appends the count, e.g. "(2)".
        if (selectedTags.size() == 0) {
            this.titleView.setText(title);
        } else {
            int totalSelected = this.selectedTags.size();
            this.titleView.setText(title + "(" + totalSelected + ")");
        }
    }

    public final void renderTags(ViewGroup rootView) {
        updateTitle();
        // The first call looks up the container, and later calls empty it, so each call replaces
        // the grid with a freshly inflated one instead of appending to it.
        if (this.tagContainer != null) {
            this.tagContainer.removeAllViews();
        } else {
            this.tagContainer = (LinearLayout) findViewById(SearchIds.tagContainer);
        }

        ViewGroup filtersContainer =
                (ViewGroup) ScreenUtils.inflate(rootView, SearchLayoutIds.tagGridLayout, false);
        ViewGroup tabsContainer = (ViewGroup) filtersContainer.findViewById(SearchIds.tagGrid);

        this.tagContainer.addView(filtersContainer);

        // One item per available tag. The TagInfo is stored as the view tag so tagClickListener
        // can read it back.
        for (int i = 0; i < selectInfo.tagInfoList.size(); ++i) {
            ViewGroup itemView =
                    (ViewGroup) ScreenUtils.inflate(rootView, SearchLayoutIds.tagItem, false);
            TagInfo info = selectInfo.tagInfoList.get(i);
            itemView.setTag(info);
            itemView.setOnClickListener(tagClickListener);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Three columns share the window width minus 54dp, e.g. (1080 - 162) / 3 = 306px at 3x
            // density.
            final int itemWidth =
                    (ScreenUtils.getWindowWidth(mActivity) - ScreenUtils.dip2px(mActivity, 54)) / 3;
            final int itemHeight = ScreenUtils.dip2px(mActivity, 48);

            params.width = itemWidth;
            params.height = itemHeight;

            itemView.setLayoutParams(params);

            TextView tagView = (TextView) itemView.findViewById(SearchIds.tagText);
            // An empty name leaves the inflated item's default text in place.
            if (!TextUtils.isEmpty(selectInfo.tagInfoList.get(i).name)) {
                tagView.setText(selectInfo.tagInfoList.get(i).name);
            }

            // Selection is decided by selectedTags.contains, which relies on TagInfo equality, and
            // is shown through both the selected state and the text color.
            if (selectedTags.contains(info)) {
                itemView.setSelected(true);
                tagView.setTextColor(Color.parseColor("#FE3666"));
            } else {
                itemView.setSelected(false);
                tagView.setTextColor(Color.parseColor("#212732"));
            }

            tabsContainer.addView(itemView);
        }
    }

    public View.OnClickListener tagClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TagInfo info = (TagInfo) v.getTag();
                    // Selecting another tag is refused with a toast showing the limit when the
                    // list size equals the configured maximum; deselecting is not limited.
                    if (!v.isSelected() && selectedTags.size() == AppConfig.getTubeSearchTagFilterMaxCount()) {
                        ToastUtils.showToast(
                                String.format(
                                        mContext.getString(SearchStrings.tagSelectMaxCountFormat),
                                        String.valueOf(AppConfig.getTubeSearchTagFilterMaxCount())));
                        return;
                    }
                    TextView textView = (TextView) v.findViewById(SearchIds.tagText);
                    // Toggles by membership in selectedTags. Removal goes through removeTag by id,
                    // and the item is restyled in place without redrawing the grid.
                    if (selectedTags.contains(info)) {
                        removeTag(info);
                        v.setSelected(false);
                        textView.setTextColor(Color.parseColor("#212732"));
                    } else {
                        selectedTags.add(info);
                        v.setSelected(true);
                        textView.setTextColor(Color.parseColor("#FE3666"));
                    }
                    updateTitle();
                }
            };

    /**
     * Receives the dialog's selectedTags list when the user confirms.
     */
    public interface SelectCallback {
        void onTagsSelected(List<TagInfo> tagInfoList);
    }
}
