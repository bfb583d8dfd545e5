/*
 * Builds and shows a bottom selection panel. A Builder collects the titles, the button text, the
 * list items, an adapter and style hooks, and build() creates the sheet that reads them back. When
 * the popup shows, onShowPopup first applies the optional StyleConfig. It then sets up the bold
 * title, the plain title, the spacer and line between them, the title container, the button and
 * the RecyclerView. Last, it runs every AdjustStyle in list order, so those can override the
 * defaults. The two title steps set the shared mIsShowTittle flag, so they must run before the
 * line and container steps that read it. The static applyStyle and applyCustomer helpers
 * preconfigure a builder for the standard list layout or for a layout the caller supplies.
 */
package com.kwai.theater.framework.popup.sheet;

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

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.WidgetUtils;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle;
import com.kwai.theater.framework.popup.dialog.callback.OnBottomViewStateCallback;
import com.kwai.theater.framework.popup.sheet.adjust.CustomerStyleAdjustStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择面板
 */
@API(level = APIAccessLevel.PUBLIC)
public class KwaiSheet extends Popup implements View.OnClickListener {

    /**
     * 标题
     */
    public boolean mIsShowTittle;

    /**
     * The flag starts false and is set to true only by the title setup steps during onShowPopup.
     */
    public KwaiSheet(Builder builder) {
        super(builder);
        mIsShowTittle = false;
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

    /**
     * Only the bottom button is handled; clicks on any other view that uses this listener are
     * ignored. With auto-dismiss on (the default), the popup is cancelled before the cancel
     * callback runs. With it off, only the callback runs and the sheet stays open unless the
     * callback closes it.
     */
    @Override
    public final void onClick(View v) {
        KwaiSheet.Builder builder = (KwaiSheet.Builder) mBuilder;
        int viewId = v.getId();

        if (viewId == R.id.tv_button) {
            if (builder.mAutoDismiss) {
                cancelPopup(3);
            }
            if (null != builder.mCancelCallback) {
                builder.mCancelCallback.onClick(this, v);
            }
        }
    }

    @Override
    public void onShowPopup(@Nullable Bundle savedInstanceState) {
        //style building
        KwaiSheet.Builder builder = getBuilder();

        if (null != builder.mStyleConfig) {
            builder.mStyleConfig.apply(this);
        }

        initBoldTitleView();
        initTitleView();
        initTitleSpaceView();
        initTitleLineView();
        initTitleContainerView();
        initButtonView();
        initRecyclerView();

        for (AdjustStyle<KwaiSheet> adjustStyle : getBuilder().mAdjustStyles) {
            adjustStyle.apply(this);
        }
    }

    /**
     * Shows the view when either the builder or the layout supplies bold text; builder text
     * replaces the layout's, while empty builder text keeps the layout's. Example: null builder
     * text and empty layout text hide the view and leave mIsShowTittle unchanged. A layout without
     * this view skips the step.
     */
    @SuppressWarnings("ConstantConditions")
    private void initBoldTitleView() {
        KwaiSheet.Builder builder = getBuilder();
        final TextView textView = findViewById(R.id.tv_title_bold);

        if (null == textView) {
            return;
        }

        boolean hasBoldTitle = !TextUtils.isEmpty(builder.mBoldTitleText) || !TextUtils.isEmpty(textView.getText());

        if (!hasBoldTitle) {
            textView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(builder.mBoldTitleText)) {
                textView.setText(builder.mBoldTitleText);
            }
            //设置成粗体
            textView.getPaint().setFakeBoldText(true);
            textView.setVisibility(View.VISIBLE);
            // Records that a title is showing, which later decides whether the title line and
            // container are visible.
            mIsShowTittle = true;
        }
    }

    /**
     * Follows the same rule as the bold title, without the bold paint: builder text wins, layout
     * text is the fallback, and a visible title sets mIsShowTittle.
     */
    @SuppressWarnings("ConstantConditions")
    private void initTitleView() {
        KwaiSheet.Builder builder = getBuilder();
        final TextView textView = findViewById(R.id.tv_title);

        if (null == textView) {
            return;
        }

        boolean hasTitle = !TextUtils.isEmpty(builder.mTitleText) || !TextUtils.isEmpty(textView.getText());
        if (!hasTitle) {
            textView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(builder.mTitleText)) {
                textView.setText(builder.mTitleText);
            }

            textView.setVisibility(View.VISIBLE);
            mIsShowTittle = true;

        }
    }

    /**
     * Shows the spacer only when both title views exist and are visible, so it sits between the
     * bold and plain titles. It relies on the two title steps having already run. Example: a
     * visible bold title with a hidden plain title hides the spacer.
     */
    private void initTitleSpaceView() {
        View titleSpaceView = findViewById(R.id.title_space);
        if (null == titleSpaceView) {
            return;
        }

        final TextView boldTextView = findViewById(R.id.tv_title_bold);
        final TextView textView = findViewById(R.id.tv_title);

        boolean showBottomLine = null != boldTextView
                && boldTextView.getVisibility() == View.VISIBLE
                && null != textView
                && textView.getVisibility() == View.VISIBLE;

        titleSpaceView.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);

    }

    /**
     * Shows the divider when at least one title is visible and hides it otherwise.
     */
    private void initTitleLineView() {
        View titleView = findViewById(R.id.v_title_line);
        if (null == titleView) {
            return;
        }
        titleView.setVisibility(mIsShowTittle ? View.VISIBLE : View.GONE);
    }

    /**
     * The container follows the same flag, so with no title at all the whole title area collapses.
     */
    private void initTitleContainerView() {
        View titleView = findViewById(R.id.container_title);
        if (null == titleView) {
            return;
        }
        titleView.setVisibility(mIsShowTittle ? View.VISIBLE : View.GONE);
    }

    /**
     * Builder text takes precedence and forces the button visible; without it, the button stays
     * visible only if the layout provides text. The click listener is attached only to a visible
     * button, so a hidden one never reaches onClick. The bold paint is applied in every case, even
     * to a hidden button.
     */
    @SuppressWarnings("ConstantConditions")
    private void initButtonView() {
        final Builder builder = getBuilder();
        final TextView button = findViewById(R.id.tv_button);

        if (null == button) {
            return;
        }

        boolean hasButton = !TextUtils.isEmpty(builder.mButtonText);

        if (hasButton) {
            button.setText(builder.mButtonText);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(TextUtils.isEmpty(button.getText()) ? View.GONE
                    : View.VISIBLE);
        }

        if (button.getVisibility() == View.VISIBLE) {
            button.setOnClickListener(this);
        }

        //设置成粗体
        button.getPaint().setFakeBoldText(true);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        if (null == recyclerView) {
            return;
        }
        Builder builder = getBuilder();
        // A new LinearLayoutManager is set on every show, giving a vertical list, and the adapter
        // is taken straight from the builder.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(builder.mAdapter);
    }

    /**
     * 应用通用的列表面板样式配置
     */
    public static <T extends Builder> T applyStyle(@StyleRes int styleId, T builder) {
        // A caller-set adapter is kept, and SheetListSimpleAdapter is used only when none was set,
        // so applyStyle can follow setAdapter without losing it.
        builder.setAdapter(builder.mAdapter == null ? new SheetListSimpleAdapter(builder) : builder.mAdapter);

        // -1 marks the item layout as unset, in which case sheet_list_item_view is used; otherwise
        // the caller's value is written back unchanged.
        builder.setSheetItemLayout(builder.mSheetItemLayout == -1 ? R.layout.sheet_list_item_view
                : builder.mSheetItemLayout);

        // CustomerStyleAdjustStyle is inserted at index 0, so it runs before any adjust styles
        // already added, and those can then override it. Each call inserts another one. The style
        // config replaces any earlier one, and the view-state callback is given the standard list
        // layout.
        return (T) builder.setStyleConfig(styleId)
                .addAdjustStyles(0, new CustomerStyleAdjustStyle())
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.sheet_list_layout_view));
    }

    /**
     * 应用自定义布局的底部弹出配置
     */
    public static <T extends Builder> T applyCustomer(T builder, int layoutId) {
        // Unlike applyStyle, this sets no adapter, style config or adjust style; it only wires the
        // bottom animation view and the caller's layout.
        return (T) builder.setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setOnViewStateCallback(new OnBottomViewStateCallback(layoutId));
    }

    /**
     * Collects the sheet settings through chained setters. Each setter returns this, cast to the
     * caller's Builder subtype T, so subclass builders keep their own type in a chain. The cast is
     * unchecked, so T must match the actual builder class.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static class Builder extends Popup.Builder {

        /**
         * Set by build() to the most recently built sheet; it is null until build() is called.
         */
        public KwaiSheet mSheet;

        public KSSheetInterface.ButtonCallback mCancelCallback;

        public KSSheetInterface.ItemViewStateCallback mItemViewStateCallback;

        public KSSheetInterface.ItemCallback mItemCallback;

        public StyleConfig mStyleConfig;

        public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> mAdapter;

        /**
         * 选择面板标题（粗体）
         */
        public CharSequence mBoldTitleText;

        public CharSequence mTitleText;

        public CharSequence mButtonText;

        public List<SheetItem> mListItems;

        /**
         * When true, a button click cancels the popup before the cancel callback runs.
         */
        public boolean mAutoDismiss = true;

        /**
         * Applied in list order at the end of onShowPopup, after the style config and the default
         * view setup.
         */
        public List<AdjustStyle<KwaiSheet>> mAdjustStyles = new ArrayList<>();

        /**
         * -1 means no item layout was chosen; applyStyle and applySheetListDialogStyle replace it
         * with the default item layout.
         */
        @Deprecated
        @LayoutRes
        public int mSheetItemLayout = -1;

        public boolean mIsShowDefaultItemDecoration = true;

        /**
         * Sets the defaults: the dialog popup type, SAME_TYPE exclusion, a black background with
         * alpha 76 on the 0–255 scale, and bottom-dialog in and out animators. Later setter calls
         * can override them.
         */
        public Builder(@NonNull Activity activity, DIALOG_TYPE dialogType, String popupTag) {
            super(activity, dialogType, popupTag);

            mPopupType = "popup_type_dialog";
            mExcluded = PopupInterface.Excluded.SAME_TYPE;
            mBackground = new ColorDrawable(Color.BLACK);
            mBackground.setAlpha(76);
            setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator);
            setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
        }

        public <T extends Builder> T setShowDefaultItemDecoration(boolean isShow) {
            mIsShowDefaultItemDecoration = isShow;
            return (T) this;
        }

        public <T extends Builder> T setAdapter(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            mAdapter = adapter;

            return (T) this;
        }

        /**
         * 废弃代码
         */
        @Deprecated
        public <T extends Builder> T setSheetItemLayout(int sheetItemLayout) {
            mSheetItemLayout = sheetItemLayout;

            return (T) this;
        }

        public <T extends Builder> T setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;

            return (T) this;
        }

        /**
         * getString formats the resource with the arguments and returns a plain String, so styling
         * in the resource is lost; the overload without arguments keeps the styling through
         * getText.
         */
        public <T extends Builder> T setTitleText(@StringRes int textRes, Object... formatArgs) {

            return setTitleText(getContext().getString(textRes, formatArgs));
        }

        public <T extends Builder> T setTitleText(@StringRes int textRes) {

            return setTitleText(getContext().getText(textRes));
        }

        public <T extends Builder> T setTitleText(@NonNull CharSequence titleText) {
            mTitleText = titleText;
            return (T) this;
        }

        /**
         * 选择面板标题（粗体）
         */
        public <T extends Builder> T setBoldTitleText(@NonNull CharSequence boldTitleText) {
            mBoldTitleText = boldTitleText;
            return (T) this;
        }

        public <T extends Builder> T setButtonText(@StringRes int textRes) {

            return setButtonText(getContext().getText(textRes));
        }

        public <T extends Builder> T setButtonText(@NonNull CharSequence buttonText) {
            mButtonText = buttonText;
            return (T) this;
        }

        public <T extends Builder> T setItemCallback(@Nullable KSSheetInterface.ItemCallback itemCallback) {
            mItemCallback = itemCallback;
            return (T) this;
        }

        /**
         * Reads the text array from resources and wraps each entry as an enabled SheetItem through
         * the list overload.
         */
        public <T extends Builder> T setListItem(@ArrayRes int textResArray) {
            return setListItem(WidgetUtils.getResources().getTextArray(textResArray));
        }

        public <T extends Builder> T setListItem(@NonNull CharSequence... textArray) {

            return setListItem(Arrays.asList(textArray));
        }

        /**
         * Replaces any previous items with a new list. Each text becomes a SheetItem with the
         * Enable status, duplicates are kept, and an empty input gives an empty list.
         */
        public <T extends Builder> T setListItem(@NonNull List<CharSequence> textArray) {
            mListItems = new ArrayList<>();
            for (CharSequence v : textArray) {
                mListItems.add(new SheetItem(v));
            }
            return (T) this;
        }

        /**
         * Stores the caller's list itself, so later changes to it show through in mListItems.
         */
        public <T extends Builder> T setListItems(@NonNull List<SheetItem> items) {
            mListItems = items;
            return (T) this;
        }

        /**
         * Inserts at the given position and shifts later styles back; an index beyond the current
         * size makes ArrayList throw IndexOutOfBoundsException.
         */
        public <T extends Builder> T addAdjustStyles(int index, @NonNull AdjustStyle<KwaiSheet> adjustStyle) {

            mAdjustStyles.add(index, adjustStyle);

            return (T) this;
        }

        public <T extends Builder> T addAdjustStyles(@NonNull List<AdjustStyle<KwaiSheet>> adjustStyles) {

            mAdjustStyles.addAll(adjustStyles);

            return (T) this;
        }

        public <T extends Builder> T addAdjustStyles(@NonNull AdjustStyle<KwaiSheet> adjustStyle) {

            mAdjustStyles.add(adjustStyle);

            return (T) this;
        }

        /**
         * Called when the bottom button is clicked, after the auto-dismiss if that is on.
         */
        public <T extends Builder> T onCancel(@NonNull KSSheetInterface.ButtonCallback cancelCallback) {
            mCancelCallback = cancelCallback;
            return (T) this;
        }

        /**
         * Replaces any earlier config; it is applied at the start of onShowPopup, before the views
         * are set up.
         */
        public <T extends Builder> T setStyleConfig(@StyleRes int styleRes) {

            mStyleConfig = new StyleConfig(styleRes);

            return (T) this;
        }

        /**
         * Each call creates a new sheet and overwrites mSheet, so getSheet returns only the latest
         * one.
         */
        @Override
        public KwaiSheet build() {
            mSheet = new KwaiSheet(this);

            return mSheet;
        }

        /**
         * Returns the live list, so additions made through it change the styles applied on show.
         */
        public List<AdjustStyle<KwaiSheet>> getAdjustStyles() {
            return mAdjustStyles;
        }

        public CharSequence getTitleText() {
            return mTitleText;
        }

        public CharSequence getBoldTitleText() {
            return mBoldTitleText;
        }

        public KwaiSheet getSheet() {
            return mSheet;
        }

        public boolean isAutoDismiss() {
            return mAutoDismiss;
        }

    }
}
