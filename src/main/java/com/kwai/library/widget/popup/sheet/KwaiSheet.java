/*
 * A bottom sheet popup. The nested Builder collects title, bold title, button text, list items or
 * a RecyclerView adapter, callbacks and AdjustStyle hooks, and build() creates the sheet and keeps
 * it in the builder. applyStyle and applyCustomer wire a builder to OnBottomViewStateCallback and
 * the shared bottom animation view id; applyStyle also fills in a default adapter, item layout,
 * StyleConfig and a leading CustomerStyleAdjustStyle. When shown, onShowPopup applies the
 * StyleConfig, sets up the title, divider, container, button and list views in a fixed order, then
 * runs the adjust styles. A click on the bottom button cancels the popup when auto-dismiss is on,
 * then notifies the cancel callback.
 */
package com.kwai.library.widget.popup.sheet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.Popup;
import com.kwai.library.widget.popup.common.PopupAnimatorFactory;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.common.WidgetUtils;
import com.kwai.library.widget.popup.common.id.DIALOG_FT;
import com.kwai.library.widget.popup.common.id.DIALOG_TYPE;
import com.kwai.library.widget.popup.dialog.adjust.AdjustStyle;
import com.kwai.library.widget.popup.dialog.callback.OnBottomViewStateCallback;
import com.kwai.library.widget.popup.sheet.adjust.CustomerStyleAdjustStyle;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public class KwaiSheet extends Popup implements View.OnClickListener{

    /**
     * Set to true by either title initialiser when its title is shown and read later by
     * initTitleLineView and initTitleContainerView, so those two must run after both title steps;
     * this class never sets it back to false.
     */
    public boolean mIsShowTittle = false;

    @API(level = APIAccessLevel.PUBLIC)
    public static class Builder extends Popup.Builder {
        /**
         * Rows for the list: setListItem replaces this with a fresh list, while setListItems
         * stores the caller's list itself.
         */
        public List<SheetItem> mListItems;
        public KSSheetInterface.ItemCallback mItemCallback;
        public KSSheetInterface.ButtonCallback mCancelCallback;
        /**
         * The text fields are applied in onShowPopup; an empty value leaves whatever text the
         * layout already holds.
         */
        public CharSequence mTitleText;
        public CharSequence mButtonText;
        public CharSequence mBoldTitleText;// 标题(加粗)
        /**
         * When true, which is the default, a bottom button click cancels the popup before
         * mCancelCallback is called.
         */
        public boolean mAutoDismiss = true;
        /**
         * Adapter for the recycler view; applyStyle installs a SheetListSimpleAdapter when this is
         * still null.
         */
        public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> mAdapter;
        /**
         * Hooks run in list order at the end of onShowPopup; applyStyle inserts
         * CustomerStyleAdjustStyle at index 0 so that it runs first.
         */
        public List<AdjustStyle<KwaiSheet>> mAdjustStyles = new ArrayList<>();
        public boolean mIsShowDefaultItemDecoration;
        public StyleConfig mStyleConfig;
        /**
         * The last sheet built; it stays null until build() runs and is replaced by each later
         * call.
         */
        public KwaiSheet mSheet;

        public KSSheetInterface.ItemViewStateCallback mItemViewStateCallback;
        /**
         * -1 means unset; in that case applyStyle substitutes the default sheet_list_item_view
         * layout.
         */
        @LayoutRes
        @Deprecated
        public int mSheetItemLayout = -1;

        /**
         * Both constructors set the same defaults: the dialog popup type, exclusion of popups of
         * the same type, a black background at alpha 76 of 255, and the bottom-dialog in and out
         * animators.
         */
        @Deprecated
        public Builder(@NonNull Activity activity) {
            super(activity);
            mIsShowDefaultItemDecoration = true;
            mPopupType = "popup_type_dialog";
            mExcluded = PopupInterface.Excluded.SAME_TYPE;
            mBackground = new ColorDrawable(Color.BLACK);
            mBackground.setAlpha(76);
            setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator);
            setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
        }

        /**
         * Same defaults as the other constructor, with the commit method, dialog type and tag
         * passed on to Popup.Builder.
         */
        public Builder(@NonNull Activity context, DIALOG_FT dialogCommitMethod, DIALOG_TYPE dialogType, String dialogTag) {
            super(context, dialogCommitMethod, dialogType, dialogTag);
            mIsShowDefaultItemDecoration = true;
            mPopupType = "popup_type_dialog";
            mExcluded = PopupInterface.Excluded.SAME_TYPE;
            mBackground = new ColorDrawable(Color.BLACK);
            mBackground.setAlpha(76);
            setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator);
            setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
        }

        /**
         * 构建KsSheet
         *
         * @return 构建出来的实例
         */
        @Override
        public KwaiSheet build() {
            // The instance is kept in mSheet so that getSheet can hand it out later.
            mSheet = new KwaiSheet(this);
            return mSheet;
        }

        /**
         * Only records the resource id; the StyleConfig is applied to the sheet at the start of
         * onShowPopup.
         */
        public <T extends Builder> T setStyleConfig(@StyleRes int styleConfigResId) {
            mStyleConfig = new StyleConfig(styleConfigResId);
            // The generic return lets subclass builders keep chaining their own setters; the cast
            // is unchecked, so a wrong T fails with ClassCastException at the caller.
            return (T) this;
        }

        /**
         * 设置标题
         *
         * @param titleStringRes 标题文案的stringId
         * @param formatArgs     文案中预留的变量列表，将按顺序依次填充进文案内
         */
        public <T extends Builder> T setTitleText(@StringRes int titleStringRes, Object... formatArgs) {
            // The string is resolved and formatted right away through mActivity, and the result is
            // stored as plain text.
            return setTitleText(mActivity.getString(titleStringRes, formatArgs));
        }

        public <T extends Builder> T setTitleText(@StringRes int titleStringRes) {
            // getText keeps any styled spans from the resource, unlike getString.
            return setTitleText(mActivity.getText(titleStringRes));
        }

        public <T extends Builder> T setTitleText(@NonNull CharSequence titleText) {
            this.mTitleText = titleText;
            return (T) this;
        }

        public CharSequence getTitleText() {
            return mTitleText;
        }

        /**
         * 设置标题（加粗）
         *
         * @param boldTitleText 标题文案
         */
        public <T extends Builder> T setBoldTitleText(@NonNull CharSequence boldTitleText) {
            this.mBoldTitleText = boldTitleText;
            return (T) this;
        }

        public CharSequence getBoldTitleText() {
            return mBoldTitleText;
        }

        public <T extends Builder> T setButtonText(@StringRes int buttonStringRes) {
            return setButtonText(mActivity.getText(buttonStringRes));
        }

        public <T extends Builder> T setButtonText(@NonNull CharSequence textText) {
            this.mButtonText = textText;
            return (T) this;
        }

        public <T extends Builder> T setListItem(@ArrayRes int stringListRes) {
            // The array is read through WidgetUtils resources rather than through mActivity.
            return setListItem(WidgetUtils.getResources().getTextArray(stringListRes));
        }

        public <T extends Builder> T setListItem(@NonNull CharSequence... stringList) {
            return setListItem(Arrays.asList(stringList));
        }

        public <T extends Builder> T setListItem(@NonNull List<CharSequence> stringList) {
            // Each call starts a new list, so earlier items are dropped; each title becomes one
            // SheetItem, in the same order.
            mListItems = new ArrayList<>();
            for (CharSequence title : stringList) {
                mListItems.add(new SheetItem(title));
            }
            return (T) this;
        }

        public <T extends Builder> T setAdapter(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            this.mAdapter = adapter;
            return (T) this;
        }

        /**
         * The caller's list is kept as is, so later changes to it show up in the builder.
         */
        public <T extends Builder> T setListItems(@NonNull List<SheetItem> sheetItems) {
            mListItems = sheetItems;
            return (T) this;
        }

        public <T extends Builder> T onCancel(@NonNull KSSheetInterface.ButtonCallback callback) {
            this.mCancelCallback = callback;
            return (T) this;
        }

        public <T extends Builder> T setItemCallback(@Nullable KSSheetInterface.ItemCallback callback) {
            this.mItemCallback = callback;
            return (T) this;
        }

        public <T extends Builder> T setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return (T) this;
        }

        public <T extends Builder> T addAdjustStyles(@NonNull AdjustStyle<KwaiSheet> style) {
            mAdjustStyles.add(style);
            return (T) this;
        }

        /**
         * location follows List.add(int, E): 0 puts the style first, and a value beyond the
         * current size throws IndexOutOfBoundsException.
         */
        public <T extends Builder> T addAdjustStyles(int location, @NonNull AdjustStyle<KwaiSheet> style) {
            mAdjustStyles.add(location, style);
            return (T) this;
        }

        public <T extends Builder> T addAdjustStyles(@NonNull List<AdjustStyle<KwaiSheet>> styles) {
            mAdjustStyles.addAll(styles);
            return (T) this;
        }

        @Deprecated
        public <T extends Builder> T setSheetItemLayout(int sheetItemLayout) {
            this.mSheetItemLayout = sheetItemLayout;
            return (T) this;
        }

        public <T extends Builder> T setShowDefaultItemDecoration(boolean showDefaultItemDecoration) {
            this.mIsShowDefaultItemDecoration = showDefaultItemDecoration;
            return (T) this;
        }

        public boolean isAutoDismiss() {
            return mAutoDismiss;
        }

        public List<AdjustStyle<KwaiSheet>> getAdjustStyles() {
            return mAdjustStyles;
        }

        public KwaiSheet getSheet() {
            return mSheet;
        }
    }

    /**
     * Fills in defaults for the standard list sheet: it keeps a caller's adapter and item layout
     * if already set, records themeResId as the StyleConfig, and uses sheet_list_layout_view as
     * the bottom view, whose anim id matches the one given to setPopupAnimViewId.
     */
    public static <T extends Builder> T applyStyle(@StyleRes int themeResId, T builder) {
        // Each call inserts another CustomerStyleAdjustStyle at index 0, so calling applyStyle
        // twice on one builder makes that style run twice.
        return (T) builder.setAdapter(builder.mAdapter == null ? new SheetListSimpleAdapter(builder) : builder.mAdapter)
            .setSheetItemLayout(builder.mSheetItemLayout == (-1) ? R.layout.sheet_list_item_view : builder.mSheetItemLayout)
            .setStyleConfig(themeResId)
            .addAdjustStyles(0, new CustomerStyleAdjustStyle())
            .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
            .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.sheet_list_layout_view))
            ;
    }

    /**
     * customerViewId is used as the layout resource for the whole bottom view in place of the list
     * layout; the adapter, StyleConfig and adjust styles are left untouched.
     */
    public static <T extends Builder> T applyCustomer(T builder, int customerViewId) {
        return (T) builder
            .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
            .setOnViewStateCallback(new OnBottomViewStateCallback(customerViewId));
    }

    public KwaiSheet(Builder builder) {
        super(builder);
    }

    @NonNull
    @Override
    public Builder getBuilder() {
        return (Builder) mBuilder;
    }

    @Override
    public boolean isSupportFitSystemBarChange() {
        return false;
    }

    @Override
    public void onShowPopup(@Nullable Bundle savedState) {
        final Builder builder = getBuilder();
        // Applied before the view setup and the adjust styles, so both of those come later and can
        // override what it sets.
        if (builder.mStyleConfig != null) builder.mStyleConfig.apply(this);

        // Order matters: both title steps must run before the space, line and container steps,
        // which read the title views' visibility or mIsShowTittle.
        initBoldTitleView();
        initTitleView();
        initTitleSpaceView();
        initTitleLineView();
        initTitleContainerView();
        initButtonView();
        initRecyclerView();


        // Adjust styles run last, so their changes win over anything the init steps set.
        for (AdjustStyle<KwaiSheet> style : getBuilder().mAdjustStyles) {
            style.apply(this);
        }
    }

    private void initBoldTitleView() {
        final Builder builder = getBuilder();
        TextView titleBoldTextView = findViewById(R.id.tv_title_bold);
        if (titleBoldTextView == null) return;
        // A title counts as present if the builder has text or the layout already supplies some,
        // and builder text wins when both exist. For example, a null mBoldTitleText with layout
        // text keeps the layout's text and shows the view.
        final boolean hasBoldTitle = !TextUtils.isEmpty(builder.mBoldTitleText) || !TextUtils.isEmpty(titleBoldTextView.getText());
        if (!hasBoldTitle) {
            titleBoldTextView.setVisibility(View.GONE);

        } else {
            if (!TextUtils.isEmpty(builder.mBoldTitleText)) {
                titleBoldTextView.setText(builder.mBoldTitleText);
            }
            // Bold comes from fake bold on the paint, not from a bold typeface.
            titleBoldTextView.getPaint().setFakeBoldText(true);
            titleBoldTextView.setVisibility(View.VISIBLE);
            mIsShowTittle = true;
        }
    }

    private void initTitleView() {
        final Builder builder = getBuilder();
        TextView titleTextView = findViewById(R.id.tv_title);
        if (titleTextView == null) return;
        // Same rule as the bold title, but without fake bold.
        final boolean hasTitle = !TextUtils.isEmpty(builder.mTitleText) || !TextUtils.isEmpty(titleTextView.getText());
        if (!hasTitle) {
            titleTextView.setVisibility(View.GONE);

        } else {
            if (!TextUtils.isEmpty(builder.mTitleText)) {
                titleTextView.setText(builder.mTitleText);
            }
            titleTextView.setVisibility(View.VISIBLE);
            mIsShowTittle = true;
        }
    }

    private void initTitleSpaceView() {
        View titleSpace = this.findViewById(R.id.title_space);
        if (titleSpace == null) {
            return;
        }
        TextView tvTitleBold = findViewById(R.id.tv_title_bold);
        TextView tvTitle = findViewById(R.id.tv_title);
        // The spacer shows only when both title views exist and are visible; with one title or
        // none it is set to GONE.
        boolean visible = tvTitleBold != null && tvTitleBold.getVisibility() == View.VISIBLE && tvTitle != null && tvTitle.getVisibility() == View.VISIBLE;
        titleSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initTitleLineView() {
        View viewLine = this.findViewById(R.id.v_title_line);
        if (viewLine == null) {
            return;
        }
        viewLine.setVisibility(mIsShowTittle ? View.VISIBLE : View.GONE);
    }

    private void initTitleContainerView(){
        View containerTitle = this.findViewById(R.id.container_title);
        if (containerTitle == null) {
            return;
        }
        containerTitle.setVisibility(mIsShowTittle ? View.VISIBLE : View.GONE);
    }

    private void initButtonView() {
        final Builder builder = getBuilder();
        TextView buttonTextView = findViewById(R.id.tv_button);
        if (buttonTextView == null) return;

        // Builder text takes precedence; otherwise the button shows only if the layout already
        // gave it text.
        if (!TextUtils.isEmpty(builder.mButtonText)) {
            buttonTextView.setText(builder.mButtonText);
            buttonTextView.setVisibility(View.VISIBLE);
        } else {
            final boolean hasButton = !TextUtils.isEmpty(buttonTextView.getText());
            buttonTextView.setVisibility(hasButton ? View.VISIBLE : View.GONE);
        }

        // The listener is attached only to a visible button, so a hidden button never reaches
        // onClick.
        if (buttonTextView.getVisibility() == View.VISIBLE) {
            buttonTextView.setOnClickListener(this);
        }

        // Fake bold is applied whether or not the button ends up visible.
        buttonTextView.getPaint().setFakeBoldText(true);
    }

    private void initRecyclerView(){
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            return;
        }
        final Builder builder = getBuilder();
        // A new vertical LinearLayoutManager is set each time the popup is shown; the adapter is
        // still null if neither setAdapter nor applyStyle supplied one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(builder.mAdapter);
    }

    @Override
    public final void onClick(View v) {
        // Only the bottom button is handled; clicks with any other view id are ignored.
        final Builder builder = (Builder) mBuilder;
        if (v.getId() == R.id.tv_button) {
            if (builder.mAutoDismiss) {
                // Cancellation happens before the callback; with mAutoDismiss false, the callback
                // alone decides what follows.
                cancelPopup(3);
            }

            if (builder.mCancelCallback != null) {
                builder.mCancelCallback.onClick(this, v);
            }
        }
    }
}
