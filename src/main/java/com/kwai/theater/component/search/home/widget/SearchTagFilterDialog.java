/*
 * Shows a bottom popup where the user toggles tags from a SelectInfo's tag list, up to a
 * configured maximum, and hands the chosen tags to a listener on confirm. showDialog builds the
 * instance and calls show, which builds the popup. The popup's view callback then runs
 * onViewCreate, which sizes the layout, wires the buttons and fills the tag grid through
 * updateFilterContentView. The selection lives in mTagSelectedList, which the tag click listener,
 * reset, confirm and the confirm label all read or change. Methods that touch mRootView or
 * mConfirmTextView rely on onViewCreate having run first.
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
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.search.R;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the popup's visibility events, because show registers this object as the
 * OnVisibilityListener.
 */
public class SearchTagFilterDialog implements PopupInterface.OnVisibilityListener {
    /**
     * Callback that receives the selected tags when the user taps confirm.
     */
    public interface TubeTagFilterDialogListener {
        void onConfirmClick(List<TagInfo> tagInfos);
    }

    /**
     * The showing popup, or null before show and after hidePopup dismisses it.
     */
    private Popup mPopup;

    /**
     * Current selection. It starts with the caller's pre-selected tags and is changed by tag taps,
     * reset and deleteSelectTagInfo, which swaps in a new list object.
     */
    private List<TagInfo> mTagSelectedList;
    /**
     * Supplies tagInfoList, the full set of tags laid out as the grid.
     */
    private SelectInfo mSelectInfo;

    @NonNull
    private TubeTagFilterDialogListener mTubeTagFilterDialogListener;

    /**
     * Container for the tag grid, looked up on the first updateFilterContentView call and emptied
     * on later calls.
     */
    private LinearLayout tagFilterContent;
    private TextView mConfirmTextView;
    /**
     * Inflated popup layout, set in onViewCreate; updateConfirmTextView reads its context for the
     * label string.
     */
    private ViewGroup mRootView;
    /**
     * Shared by every tag view; it reads the TagInfo stored as the view's tag.
     */
    private View.OnClickListener mTagItemClickListener;

    private SearchTagFilterDialog(@NonNull Activity theaterActivity, @NonNull SelectInfo selectInfo, List<TagInfo> selectedTagsList, @NonNull TubeTagFilterDialogListener tubeTagFilterDialogListener) {
        // A true result from PatchProxy makes the constructor return before any field is set.
        if (PatchProxy.applyVoidFourRefs(theaterActivity, selectInfo, selectedTagsList, tubeTagFilterDialogListener, this, SearchTagFilterDialog.class, "2")) {
            return;
        }
        this.mTagSelectedList = new ArrayList();
        this.mTagItemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (!PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                    TagInfo tagInfo = (TagInfo) v.getTag();
                    // A new tag is refused once the selection size equals the configured maximum.
                    // With a maximum of 3 and three tags selected, tapping an unselected tag only
                    // shows the count toast, while tapping a selected one still deselects it.
                    if (!v.isSelected() && SearchTagFilterDialog.this.mTagSelectedList.size() == AppConfig.getTubeSearchTagFilterMaxCount()) {
                        AppToastUtil.showToast(String.format(SearchTagFilterDialog.this.mRootView.getContext().getString(R.string.ksad_tube_tag_num_tip), new Object[]{String.valueOf(AppConfig.getTubeSearchTagFilterMaxCount())}));
                    } else {
                        TextView tagTextView = (TextView) v.findViewById(R.id.search_sort_tag_filter_desc);
                        // Membership uses the list's contains, so selection is decided by TagInfo
                        // equality. The red and dark text colours mirror the same choice made in
                        // updateFilterContentView.
                        if (SearchTagFilterDialog.this.mTagSelectedList.contains(tagInfo)) {
                            SearchTagFilterDialog.this.deleteSelectTagInfo(tagInfo);
                            v.setSelected(false);
                            tagTextView.setTextColor(Color.parseColor("#212732"));
                        } else {
                            SearchTagFilterDialog.this.mTagSelectedList.add(tagInfo);
                            v.setSelected(true);
                            tagTextView.setTextColor(Color.parseColor("#FE3666"));
                        }
                        // Keeps the count in the confirm label in step with the change.
                        SearchTagFilterDialog.this.updateConfirmTextView();
                    }
                }
            }
        };
        this.mSelectInfo = selectInfo;
        // The tags are added into the dialog's own list, so later toggles change that list rather
        // than the caller's.
        if (selectedTagsList != null) {
            this.mTagSelectedList.addAll(selectedTagsList);
        }
        this.mTubeTagFilterDialogListener = tubeTagFilterDialogListener;
    }

    /**
     * Returns null without showing anything when the activity is null or finishing, or when
     * selectInfo is null. It also returns null when building or showing throws, after reporting
     * the throwable through ServiceProvider.
     */
    public static SearchTagFilterDialog showDialog(Activity theaterActivity, SelectInfo selectInfo, List<TagInfo> selectedTagsList, @NonNull TubeTagFilterDialogListener tubeTagFilterDialogListener) {
        Object patchResult = PatchProxy.applyFourRefs(theaterActivity, selectInfo, selectedTagsList, tubeTagFilterDialogListener, null, SearchTagFilterDialog.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (SearchTagFilterDialog) patchResult;
        } else if (theaterActivity == null || theaterActivity.isFinishing() || selectInfo == null) {
            return null;
        } else {
            try {
                SearchTagFilterDialog mVideoTagFilterDialog = new SearchTagFilterDialog(theaterActivity, selectInfo, selectedTagsList, tubeTagFilterDialogListener);
                mVideoTagFilterDialog.show(theaterActivity);
                return mVideoTagFilterDialog;
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
                return null;
            }
        }
    }

    private void show(final Activity theaterActivity) {
        // A new popup is built only when none exists or the current one is not showing, so a
        // second call while visible does nothing. The back button and taps outside may cancel it.
        if (!PatchProxy.applyVoidOneRefs(theaterActivity, this, SearchTagFilterDialog.class, "3") && (this.mPopup == null || !this.mPopup.isShowing())) {
            this.mPopup = new KwaiDialogBuilder(theaterActivity, "tagFilterDialog").setCancelable(true).setCanceledOnTouchOutside(true).setOnVisibilityListener(this).setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                public int getLayoutId() {
                    return R.layout.layout_search_tag_filter_dialog_layout;
                }

                // Runs once the popup has inflated the layout, and hands that view to onViewCreate
                // together with the activity used for screen metrics.
                public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                    if (!PatchProxy.applyVoidTwoRefs(popup, view, this, getClass(), "1")) {
                        super.onViewCreated(popup, view);
                        SearchTagFilterDialog.this.onViewCreate(theaterActivity, view);
                    }
                }
            }).show();
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void onViewCreate(final Activity theaterActivity, View view) {
        if (!PatchProxy.applyVoidTwoRefs(theaterActivity, view, this, SearchTagFilterDialog.class, "4")) {
            // The bottom spacer takes the navigation bar height so the buttons sit above it.
            view.findViewById(R.id.tube_filter_dialog_margin_layout).getLayoutParams().height = ViewUtils.getNavigationBarHeight(theaterActivity);
            FrameLayout backImageView = (FrameLayout) view.findViewById(R.id.ksad_tube_tag_filter_dialog_back);
            // Taps on the root outside the content and taps on the back view both close the popup
            // without calling the listener.
            this.mRootView = (ViewGroup) view;
            this.mRootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                        SearchTagFilterDialog.this.hidePopup();
                    }
                }
            });
            backImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                        SearchTagFilterDialog.this.hidePopup();
                    }
                }
            });
            // Consumes clicks on the content so they don't reach the root view's dismiss handler
            view.findViewById(R.id.ksad_tube_tag_content_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
            this.mConfirmTextView = (TextView) view.findViewById(R.id.ksad_tube_dialog_confirm_text);
            View mTubeFilterScrollView = view.findViewById(R.id.ksad_tube_filter_dialog_scrollview);
            ViewGroup.LayoutParams layoutParams1 = mTubeFilterScrollView.getLayoutParams();
            // Initial scroll height is 80% of the display height minus 146dp. With a 2000px
            // display at density 3 that is 1600 - 438 = 1162px. handleTextButtonLayout may replace
            // this later.
            layoutParams1.height = ((int) (((double) ViewUtils.getDisplayHeight(theaterActivity)) * 0.8d)) - ViewUtils.dip2px(view.getContext(), 146.0f);
            mTubeFilterScrollView.setLayoutParams(layoutParams1);
            FrameLayout lyResetView = (FrameLayout) view.findViewById(R.id.ksad_tube_dialog_reset_view);
            FrameLayout lyConfirmView = (FrameLayout) view.findViewById(R.id.ksad_tube_dialog_confirm_view);
            ViewGroup.LayoutParams mResetViewLayoutParams = lyResetView.getLayoutParams();
            // Reset and confirm each get half of the screen width left after 80dp. A 1080px screen
            // at density 3 gives (1080 - 240) / 2 = 420px each, and both are 48dp tall.
            int itemWidth = (ViewUtils.getScreenWidth(view.getContext()) - ViewUtils.dip2px(view.getContext(), 80.0f)) / 2;
            mResetViewLayoutParams.width = itemWidth;
            mResetViewLayoutParams.height = ViewUtils.dip2px(view.getContext(), 48.0f);
            lyResetView.setLayoutParams(mResetViewLayoutParams);
            ViewGroup.LayoutParams layoutParams = lyConfirmView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = ViewUtils.dip2px(view.getContext(), 48.0f);
            lyConfirmView.setLayoutParams(layoutParams);
            lyResetView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isFastClick drops rapid repeat taps. Reset empties the selection and
                    // rebuilds the grid, so every tag shows as unselected and the label loses its
                    // count.
                    if (!PatchProxy.applyVoidOneRefs(v, this, getClass(), "1") && !ViewUtils.isFastClick()) {
                        SearchTagFilterDialog.this.mTagSelectedList.clear();
                        SearchTagFilterDialog.this.updateFilterContentView(theaterActivity, SearchTagFilterDialog.this.mRootView);
                    }
                }
            });
            lyConfirmView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!PatchProxy.applyVoidOneRefs(v, this, getClass(), "1") && !ViewUtils.isFastClick()) {
                        // The popup is hidden before the listener runs, and the listener gets the
                        // dialog's current list object itself.
                        SearchTagFilterDialog.this.hidePopup();
                        SearchTagFilterDialog.this.mTubeTagFilterDialogListener.onConfirmClick(SearchTagFilterDialog.this.mTagSelectedList);
                    }
                }
            });
            // The grid is filled before handleTextButtonLayout resizes the scroll view from the
            // tag count.
            updateFilterContentView(theaterActivity, this.mRootView);
            handleTextButtonLayout(theaterActivity, this.mRootView);
        }
    }

    /**
     * Clears mPopup after dismissing so a later show builds a fresh popup. Nothing happens when no
     * popup is showing.
     */
    private void hidePopup() {
        if (!PatchProxy.applyVoid(this, SearchTagFilterDialog.class, "9")) {
            Popup popup = this.mPopup;
            if (popup != null && popup.isShowing()) {
                this.mPopup.dismiss();
                this.mPopup = null;
            }
        }
    }

    /**
     * Rebuilds the whole grid from mSelectInfo.tagInfoList on each call, drawing each tag's
     * selected state from mTagSelectedList. It is used for the first fill and after reset.
     */
    private void updateFilterContentView(Activity theaterActivity, ViewGroup rootView) {
        if (!PatchProxy.applyVoidTwoRefs(theaterActivity, rootView, this, SearchTagFilterDialog.class, "6")) {
            updateConfirmTextView();
            if (this.tagFilterContent != null) {
                this.tagFilterContent.removeAllViews();
            } else {
                this.tagFilterContent = (LinearLayout) rootView.findViewById(R.id.ksad_tube_tag_filter_content);
            }
            // A fresh wrapper layout is inflated on every call, and tag views go into its inner
            // tag layout.
            ViewGroup contentLayout = (ViewGroup) ViewUtils.inflate(rootView, R.layout.layout_search_dialog_tag_filter_layout, false);
            ViewGroup tagLayout = (ViewGroup) contentLayout.findViewById(R.id.ksad_tube_tag_layout);
            this.tagFilterContent.addView(contentLayout);
            for (int i = 0; i < this.mSelectInfo.tagInfoList.size(); i++) {
                ViewGroup tagView = (ViewGroup) ViewUtils.inflate(rootView, R.layout.layout_result_header_tag_filter_item, false);
                TagInfo tagInfo = this.mSelectInfo.tagInfoList.get(i);
                // The TagInfo stored as the view's tag is what mTagItemClickListener reads back.
                tagView.setTag(tagInfo);
                tagView.setOnClickListener(this.mTagItemClickListener);
                ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
                // Three tags per row: display width minus 54dp, split in three. On a 1080px
                // display at density 3 that is (1080 - 162) / 3 = 306px.
                int mItemWidth = (ViewUtils.getDisplayWidth(theaterActivity) - ViewUtils.dip2px(theaterActivity, 54.0f)) / 3;
                layoutParams.width = mItemWidth;
                layoutParams.height = ViewUtils.dip2px(theaterActivity, 48.0f);
                tagView.setLayoutParams(layoutParams);
                TextView tagTextView = (TextView) tagView.findViewById(R.id.search_sort_tag_filter_desc);
                // Tags with an empty or null name keep whatever text the item layout has.
                if (!TextUtils.isEmpty(this.mSelectInfo.tagInfoList.get(i).name)) {
                    tagTextView.setText(this.mSelectInfo.tagInfoList.get(i).name);
                }
                if (this.mTagSelectedList.contains(tagInfo)) {
                    tagView.setSelected(true);
                    tagTextView.setTextColor(Color.parseColor("#FE3666"));
                } else {
                    tagView.setSelected(false);
                    tagTextView.setTextColor(Color.parseColor("#212732"));
                }
                tagLayout.addView(tagView);
            }
        }
    }

    /**
     * Sets the scroll view height from the tag count. It proceeds only when the inflated layout
     * and its tag layout are non-null and the tag list is non-empty.
     */
    private void handleTextButtonLayout(final Activity theaterActivity, ViewGroup rootView) {
        if (!PatchProxy.applyVoidTwoRefs(theaterActivity, rootView, this, SearchTagFilterDialog.class, "5")) {
            ViewGroup itemLayout = (ViewGroup) ViewUtils.inflate(this.mRootView, R.layout.layout_search_dialog_tag_filter_layout, false);
            if (itemLayout != null) {
                ViewGroup tagLayout = (ViewGroup) itemLayout.findViewById(R.id.ksad_tube_tag_layout);
                if (tagLayout != null) {
                    if (this.mSelectInfo != null && !CollectionUtils.isEmpty(this.mSelectInfo.tagInfoList)) {
                        // Scroll view grows with the number of tag rows, capped at 0.618 of the real screen height
                        int headerViewHeight = ViewUtils.dip2px(rootView.getContext(), 146.0f) + ViewUtils.getNavigationBarHeight(theaterActivity);
                        // Rows are ceil(n / 3), each 56dp. Take density 3, a 2400px real screen
                        // and a 120px navigation bar: header = 438 + 120 = 558px, and 7 tags give
                        // 3 rows = 504px. 504 + 558 = 1062 is below the cap of 0.618 * 2400 =
                        // 1483, so the scroll view gets 1062 - 558 = 504px. With many tags the cap
                        // wins and the rest scrolls.
                        int occupyViewHeight = ViewUtils.dip2px(rootView.getContext(), ((int) Math.ceil(((double) this.mSelectInfo.tagInfoList.size()) * 1.0d / 3.0d)) * 56);
                        int imgHeight = (int) (((double) ViewUtils.getScreenRealHeight(rootView.getContext())) * 0.618d);
                        int reLayoutHeight = occupyViewHeight + headerViewHeight;
                        if (reLayoutHeight < imgHeight) {
                            imgHeight = reLayoutHeight;
                        }
                        // The header is subtracted back out, so the scroll view height is the
                        // smaller of the rows' height and the cap minus the header.
                        if (imgHeight > 0) {
                            ViewGroup mTubeFilterScrollView = (ViewGroup) this.mRootView.findViewById(R.id.ksad_tube_filter_dialog_scrollview);
                            ViewGroup.LayoutParams scrollViewLayoutParams = mTubeFilterScrollView.getLayoutParams();
                            scrollViewLayoutParams.height = imgHeight - headerViewHeight;
                            mTubeFilterScrollView.setLayoutParams(scrollViewLayoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every entry whose id equals tagInfo.id, not just the first, by copying the rest into
     * a new list. The old list is cleared before the field is replaced, so anyone holding the old
     * reference sees it empty.
     */
    private void deleteSelectTagInfo(TagInfo tagInfo) {
        if (!PatchProxy.applyVoidOneRefs(tagInfo, this, SearchTagFilterDialog.class, "7")) {
            List<TagInfo> tagInfoList = new ArrayList<>();
            for (int i = 0; i < this.mTagSelectedList.size(); i++) {
                if (this.mTagSelectedList.get(i).id != tagInfo.id) {
                    tagInfoList.add(this.mTagSelectedList.get(i));
                }
            }
            this.mTagSelectedList.clear();
            this.mTagSelectedList = tagInfoList;
        }
    }

    /**
     * Must run after onViewCreate, since it uses mRootView and mConfirmTextView. With no tags
     * selected the label is the plain confirm string; with two selected it gets "(2)" appended.
     */
    private void updateConfirmTextView() {
        if (!PatchProxy.applyVoid(this, SearchTagFilterDialog.class, "8")) {
            String text = this.mRootView.getContext().getString(R.string.ksad_tube_confirm_tip);
            if (this.mTagSelectedList.size() == 0) {
                this.mConfirmTextView.setText(text);
                return;
            }
            int number = this.mTagSelectedList.size();
            this.mConfirmTextView.setText(text + "(" + number + ")");
        }
    }

    /**
     * Each visibility callback from here on passes this dialog and the popup to a
     * PopupVisibilityNotifier method. onDismissBeforeAnim and onDismiss also pass the animation
     * type through unchanged.
     */
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    public void onShow(Popup popup) {
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
    }

    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }

    public void onDismissBeforeAnim(Popup popup, int animType) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, animType);
    }

    public void onDismiss(Popup popup, int animType) {
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, animType);
    }
}
