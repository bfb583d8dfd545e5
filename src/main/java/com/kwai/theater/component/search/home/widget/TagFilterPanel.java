/*
 * Shows a popup where the user picks tags from a SelectInfo, limited to a configured count, and
 * confirms the choice. show() builds the panel and opens the popup through PopupBuilder. Once the
 * popup view exists, setupFilterView wires the dismiss, reset and confirm actions, then
 * refreshTags inflates one item per tag and adjustListHeight resizes the list. selectedTags is the
 * shared state: it is seeded from the caller's list, toggled by tagClickListener, cleared by reset
 * and handed to the listener on confirm.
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
import com.kwai.theater.component.search.SearchStringIds;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupDefaults;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class TagFilterPanel implements PopupListener {
    @NonNull
    public final OnTagConfirmListener listener;
    public final SelectInfo selectInfo;
    /**
     * Set by showDialog and nulled by dismissDialog only when it was showing. showDialog builds a
     * new popup whenever this is null or no longer showing.
     */
    public PopupController dialog;
    public ViewGroup rootView;
    public TextView titleView;
    public LinearLayout tagContainer;

    /**
     * Holds the current selection. contains() checks use TagInfo equality, while removeTag matches
     * by id and replaces this list object.
     */
    public List<TagInfo> selectedTags = new ArrayList<>();
    public View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TagInfo tag = (TagInfo) view.getTag();
            // Adding is refused when the selection size equals the configured maximum, but
            // selected tags can still be deselected. With a maximum of 3 and three tags chosen,
            // tapping a fourth shows the error toast with 3 formatted in and changes nothing.
            if (!view.isSelected() && selectedTags.size() == AppConfig.getMaxFilterTagCount()) {
                ToastUtils.showToast(String.format(rootView.getContext().getString(SearchStringIds.ERROR_TEXT), String.valueOf(AppConfig.getMaxFilterTagCount())));
                return;
            }
            TextView tagTitle = view.findViewById(SearchIds.TAG_NAME);
            // The selected state is decided by the list, not by view.isSelected(). The view flag
            // and text colour are then set to match.
            if (selectedTags.contains(tag)) {
                removeTag(tag);
                view.setSelected(false);
                tagTitle.setTextColor(Color.parseColor("#212732"));
            } else {
                selectedTags.add(tag);
                view.setSelected(true);
                tagTitle.setTextColor(Color.parseColor("#FE3666"));
            }
            updateTitle();
        }
    };

    /**
     * Copies the caller's initial selection into selectedTags, so later toggles leave the caller's
     * list untouched. A null list starts with nothing selected.
     */
    public TagFilterPanel(@NonNull Activity activity, @NonNull SelectInfo selectInfo, List<TagInfo> list, @NonNull OnTagConfirmListener onTagConfirmListener) {
        this.selectInfo = selectInfo;
        if (list != null) {
            selectedTags.addAll(list);
        }
        listener = onTagConfirmListener;
    }

    /**
     * Returns null without showing anything when the activity is null or finishing, or when
     * selectInfo is null. It also returns null when building or showing throws, and the throwable
     * goes to ServiceProvider.handleException instead of reaching the caller.
     */
    public static TagFilterPanel show(Activity activity, SelectInfo selectInfo, List<TagInfo> list, @NonNull OnTagConfirmListener onTagConfirmListener) {
        if (activity == null || activity.isFinishing() || selectInfo == null) {
            return null;
        }
        try {
            TagFilterPanel tagFilterPanel = new TagFilterPanel(activity, selectInfo, list, onTagConfirmListener);
            tagFilterPanel.showDialog(activity);
            return tagFilterPanel;
        } catch (Throwable th) {
            ServiceProvider.handleException(th);
            return null;
        }
    }

    /**
     * Builds a new list holding every entry whose id differs from tagInfo.id, so all entries with
     * that id are dropped. The old list is cleared and replaced by the new one.
     */
    public final void removeTag(TagInfo tagInfo) {
        List<TagInfo> arrayList = new ArrayList<>();
        for (int i = 0; i < selectedTags.size(); i++) {
            if (selectedTags.get(i).id != tagInfo.id) {
                arrayList.add(selectedTags.get(i));
            }
        }
        this.selectedTags.clear();
        this.selectedTags = arrayList;
    }

    /**
     * Shrinks the tag list to fit its rows, capped at 61.8% of the real screen height. It returns
     * without changes when the flow layout cannot be inflated or the SelectInfo has no tags.
     */
    public final void adjustListHeight(Activity activity, ViewGroup viewGroup) {
        ViewGroup viewGroup2 = (ViewGroup) ViewUtils2.inflateLayout(rootView, SearchLayoutIds.TAG_FLOW_GROUP, false);
        if (viewGroup2 == null) {
            return;
        }
        ViewGroup flowLayout = viewGroup2.findViewById(SearchIds.TAG_FLOW_LAYOUT);
        if (flowLayout == null) {
            return;
        }

        if (selectInfo == null || CollectionUtils.isEmpty(selectInfo.tagInfoList)) {
            return;
        }
        // Fixed part of the panel that is not list: 146dp plus the navigation bar height.
        int dp2px = ViewUtils2.dp2px(viewGroup.getContext(), 146.0f) + ViewUtils2.getNavigationBarHeight(activity);
        // Rows hold three tags at 56dp each, so 7 tags give ceil(7/3) = 3 rows, which is 168dp
        // plus the fixed part.
        int dp2px2 = ViewUtils2.dp2px(viewGroup.getContext(), ((int) Math.ceil((selectInfo.tagInfoList.size() * 1.0d) / 3.0d)) * 56) + dp2px;
        // The smaller of the desired height and this cap wins.
        int realScreenHeight = (int) (0.618d * ViewUtils2.getRealScreenHeight(viewGroup.getContext()));
        if (dp2px2 < realScreenHeight) {
            realScreenHeight = dp2px2;
        }
        if (realScreenHeight <= 0) {
            return;
        }
        ViewGroup viewGroup3 = rootView.findViewById(SearchIds.TAG_LIST_CONTAINER);
        ViewGroup.LayoutParams layoutParams = viewGroup3.getLayoutParams();
        // The list gets only what remains after the fixed part. With 7 tags under the cap, that is
        // 168dp in pixels.
        layoutParams.height = realScreenHeight - dp2px;
        viewGroup3.setLayoutParams(layoutParams);
    }

    /**
     * Only a showing popup is dismissed. Otherwise dialog is left as it is.
     */
    public final void dismissDialog() {
        PopupController popupController = dialog;
        if (popupController != null && popupController.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @SuppressLint("SetTextI18n")
    public final void setupFilterView(final Activity activity, View view) {
        View navigationBarView = view.findViewById(SearchIds.NAVIGATION_BAR_SPACE);
        // The spacer matches the navigation bar height so the panel content sits above it.
        navigationBarView.getLayoutParams().height = ViewUtils2.getNavigationBarHeight(activity);
        FrameLayout topFrameLayout = view.findViewById(SearchIds.OUTSIDE_AREA);
        // rootView must be set before refreshTags and updateTitle run, because both read it.
        rootView = (ViewGroup) view;

        // Taps on the root and on the outside area both dismiss the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });


        topFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // Consumes clicks on the panel so they do not reach the dismissing root view
        view.findViewById(SearchIds.PANEL_CONTENT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        titleView = view.findViewById(SearchIds.TITLE);
        View tagListContainer = view.findViewById(SearchIds.TAG_LIST_CONTAINER);
        ViewGroup.LayoutParams layoutParams = tagListContainer.getLayoutParams();
        // Initial list height is 80% of the content height minus the 146dp fixed part.
        // adjustListHeight replaces it at the end of setup.
        layoutParams.height = (int) (ViewUtils2.getContentViewHeight(activity) * 0.8) - ViewUtils2.dp2px(view.getContext(), 146.0f);
        tagListContainer.setLayoutParams(layoutParams);
        FrameLayout resetContainer = view.findViewById(SearchIds.RESET_BUTTON);
        FrameLayout confirmContainer = view.findViewById(SearchIds.CONFIRM_BUTTON);
        ViewGroup.LayoutParams layoutParams2 = resetContainer.getLayoutParams();
        // The two buttons share the width left after 80dp of margins. On a 1080px-wide screen at
        // density 3, that is (1080 - 240) / 2 = 420px each.
        int screenWidth = (ViewUtils2.getScreenWidth(view.getContext()) - ViewUtils2.dp2px(view.getContext(), 80.0f)) / 2;
        layoutParams2.width = screenWidth;
        layoutParams2.height = ViewUtils2.dp2px(view.getContext(), 48.0f);
        resetContainer.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = confirmContainer.getLayoutParams();
        layoutParams3.width = screenWidth;
        layoutParams3.height = ViewUtils2.dp2px(view.getContext(), 48.0f);
        confirmContainer.setLayoutParams(layoutParams3);
        resetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast double taps are ignored, here and on confirm.
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                // Reset clears the selection and rebuilds every tag view, so none shows as
                // selected, and the popup stays open.
                selectedTags.clear();
                refreshTags(activity, rootView);
            }
        });
        confirmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                // The popup is dismissed before the listener runs. The listener receives the live
                // selectedTags list rather than a copy.
                dismissDialog();
                listener.onConfirm(selectedTags);
            }
        });
        // refreshTags runs first so titleView and tagContainer are set before adjustListHeight
        // reads rootView.
        refreshTags(activity, rootView);
        adjustListHeight(activity, rootView);
    }

    /**
     * Does nothing while a popup is already showing. The popup can be cancelled by back and by an
     * outside touch. setupFilterView runs from onViewCreated, so the views exist only once the
     * popup creates them.
     */
    public final void showDialog(final Activity activity) {
        PopupController popupController = dialog;
        if (popupController == null || !popupController.isShowing()) {
            dialog = new PopupBuilder(activity, "tagFilterDialog").setCancelable(true).setCanceledOnTouchOutside(true).setPopupListener(this).setAnimatorCallback(PopupDefaults::createDefaultAnimator).setViewStateCallback(new PopupViewListener() {
                @Override
                public int getLayoutId() {
                    return SearchLayoutIds.TAG_FILTER_DIALOG;
                }

                @Override
                public void onViewCreated(@NonNull PopupController popupController, @NonNull View view) {
                    super.onViewCreated(popupController, view);
                    setupFilterView(activity, view);
                }
            }).show();
        }
    }

    /**
     * Shows the hint text alone when nothing is selected, or with the count appended, such as the
     * hint followed by "(2)" for two tags.
     */
    public final void updateTitle() {
        String string = rootView.getContext().getString(SearchStringIds.HINT_TEXT);
        if (selectedTags.size() == 0) {
            titleView.setText(string);
            return;
        }
        int size = selectedTags.size();
        titleView.setText(string + "(" + size + ")");
    }

    /**
     * The first call looks up tagContainer and later calls empty it, so each refresh replaces the
     * whole flow group instead of appending to it. It reads selectInfo.tagInfoList without a null
     * check.
     */
    public final void refreshTags(Activity activity, ViewGroup viewGroup) {
        updateTitle();
        if (tagContainer != null) {
            tagContainer.removeAllViews();
        } else {
            tagContainer = (LinearLayout) viewGroup.findViewById(SearchIds.TAG_CONTAINER);
        }
        ViewGroup viewGroup2 = (ViewGroup) ViewUtils2.inflateLayout(viewGroup, SearchLayoutIds.TAG_FLOW_GROUP, false);
        ViewGroup flowLayout = viewGroup2.findViewById(SearchIds.TAG_FLOW_LAYOUT);
        tagContainer.addView(viewGroup2);
        for (int i = 0; i < selectInfo.tagInfoList.size(); i++) {
            ViewGroup tagItemView = (ViewGroup) ViewUtils2.inflateLayout(viewGroup, SearchLayoutIds.TAG_ITEM, false);
            TagInfo tagInfo = selectInfo.tagInfoList.get(i);
            tagItemView.setTag(tagInfo);
            tagItemView.setOnClickListener(tagClickListener);
            ViewGroup.LayoutParams layoutParams = tagItemView.getLayoutParams();
            // Three items per row: content width minus 54dp of spacing, divided by 3. On a 1080px
            // width at density 3, that gives (1080 - 162) / 3 = 306px.
            int n = (ViewUtils2.getContentViewWidth(activity) - ViewUtils2.dp2px(activity, 54.0f)) / 3;
            int contentViewHeight = ViewUtils2.dp2px(activity, 48.0f);
            layoutParams.width = n;
            layoutParams.height = contentViewHeight;
            tagItemView.setLayoutParams(layoutParams);

            TextView tagNameView = tagItemView.findViewById(SearchIds.TAG_NAME);
            // A null or empty name leaves the layout's default text.
            if (!TextUtils.isEmpty(selectInfo.tagInfoList.get(i).name)) {
                tagNameView.setText(selectInfo.tagInfoList.get(i).name);
            }
            // Each item's initial state comes from selectedTags, so preselected tags and a reset
            // are both drawn from the list.
            if (selectedTags.contains(tagInfo)) {
                tagItemView.setSelected(true);
                tagNameView.setTextColor(Color.parseColor("#FE3666"));
            } else {
                tagItemView.setSelected(false);
                tagNameView.setTextColor(Color.parseColor("#212732"));
            }
            flowLayout.addView(tagItemView);
        }

    }

    /**
     * This and each popup callback below forward unchanged to PopupListenerDefaults.
     */
    @Override
    public void onPopupStatusChanged(PopupController popupController, int i) {
        PopupListenerDefaults.onPopupStatusChanged(this, popupController, i);
    }

    @Override
    public void onPopupShow(PopupController popupController) {
        PopupListenerDefaults.onPopupShow(this, popupController);
    }

    @Override
    public void onPopupDismiss(PopupController popupController) {
        PopupListenerDefaults.onPopupDismiss(this, popupController);
    }

    @Override
    public void onPopupCreate(PopupController popupController) {
        PopupListenerDefaults.onPopupCreate(this, popupController);
    }

    @Override
    public void onPopupStart(PopupController popupController) {
        PopupListenerDefaults.onPopupStart(this, popupController);
    }

    @Override
    public void onPopupChanged(PopupController popupController, int i) {
        PopupListenerDefaults.onPopupChanged(this, popupController, i);
    }

    /**
     * Called with the selection when the user confirms.
     */
    public interface OnTagConfirmListener {
        void onConfirm(List<TagInfo> list);
    }
}
