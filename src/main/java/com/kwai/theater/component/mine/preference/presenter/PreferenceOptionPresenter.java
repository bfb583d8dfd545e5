/*
 * Renders one preference group as tappable tiles and keeps the shared model's selectedIds in step
 * with each option's selected flag. On bind, it takes the PreferenceItem from the caller context,
 * sets the group title and rebuilds the tiles, each carrying its PreferenceOption as the view tag.
 * A click applies the ten-id cap and the single-choice rule, updates flags and ids, rebuilds
 * selectedIds and notifies the adapter so the groups are drawn again. Each render ends by posting
 * a PreferenceItemSelectedEvent for the bottom bar.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.widget.TubeFilterLayout;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.component.mine.MineStringIds;
import com.kwai.theater.component.mine.preference.PreferenceItemSelectedEvent;
import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.component.mine.preference.mvp.PreferenceItem;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreferenceOptionPresenter extends PreferenceItemPresenter {

    public TextView titleText;
    public TubeFilterLayout filterLayout;
    public ViewGroup optionContainer;
    /**
     * Reassigned on each bind. Clicks and rendering reach the group and the shared model through
     * it.
     */
    public PreferenceItem item;

    /**
     * One listener serves every tile; the clicked view's tag names the option.
     */
    public View.OnClickListener optionClickListener = this::onOptionClicked;

    /**
     * Once 10 ids are held, a new option is refused unless its group is single-choice and already
     * has a selected option, since swapping there keeps the total. For example, with 10 held,
     * tapping the other option of a single group that has one selected replaces that id and the
     * count stays at 10.
     */
    private void onOptionClicked(View view) {
        PreferenceOption option = (PreferenceOption) view.getTag();
        // 如果选中项已达上限，并且未选中，则提示并且不允许选中
        if (!item.model.selectedIds.contains(option.id)
                && item.model.selectedIds.size() >= 10) {
            UserPreferenceInfo info = item.data;
            if (info.max != 1) {
                ToastUtils.showToast(view.getContext(), view.getContext().getString(MineStringIds.preference_over_limit_tip));
                reportOverLimit();
                return;
            }
            // 单选组中尚无选中项时，选中会使总数超限
            int count = 0;
            for (PreferenceOption e : info.options) {
                if (e.selected) {
                    count++;
                }
            }
            if (count == 0) {
                ToastUtils.showToast(view.getContext(), view.getContext().getString(MineStringIds.preference_over_limit_tip));
                reportOverLimit();
                return;
            }
        }

        // A tap on a held id deselects it. Otherwise the option is selected after any selected
        // single-choice siblings are cleared.
        if (item.model.selectedIds.contains(option.id)) {
            removeOption(option.id);
            option.selected = false;
        } else {
            // 单选
            if (item.data.max == 1) {
                // The loop walks the group's options, not selectedIds, so removeOption swapping
                // the list mid-loop does not disturb it.
                List<PreferenceOption> options = item.data.options;
                for (PreferenceOption data : options) {
                    // 需要先反选
                    if (item.model.selectedIds.contains(data.id)) {
                        data.selected = false;
                        removeOption(data.id);
                    }
                }
            }
            option.selected = true;
            item.model.selectedIds.add(option.id);
        }

        // selectedIds is rebuilt from every group's selected flags, in the order that
        // snapshotSelectedIds uses, so groups whose rows are off screen keep their ids.
        item.model.rebuildSelectedIds();
        // The rebind runs renderOptions, which redraws the options from the selected flags.
        item.adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list holding every other id and installs it after clearing the old list object;
     * [4, 9, 4] without 4 gives [9]. Elements unbox to int, so ids compare by value.
     */
    public final void removeOption(int optionId) {
        List<Integer> arr = new ArrayList<>();
        for (int i = 0; i < item.model.selectedIds.size(); i++) {
            if (item.model.selectedIds.get(i) != optionId) {
                arr.add(item.model.selectedIds.get(i));
            }
        }
        item.model.selectedIds.clear();
        item.model.selectedIds = arr;
    }

    /**
     * Sends one show report for the over-limit popup, right after each over-limit toast.
     */
    public final void reportOverLimit() {
        ConanReporter.reportShow(
                ShowMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_TAG_OVER_TEN_POPUP")
        );
    }

    /**
     * The 0 is not read by the bottom bar, which recounts from the flags.
     */
    public final void postSelectionChanged() {
        EventBus.getDefault().post(new PreferenceItemSelectedEvent(0));
    }

    /**
     * Rebuilds this group's option views and appends the ids of its selected options that are not
     * already in selectedIds.
     */
    public final void renderOptions() {
        // Old tiles are removed first so each bind shows the options once.
        filterLayout.removeAllViews();

        UserPreferenceInfo info = item.data;
        for (int i = 0; i < info.options.size(); i++) {
            PreferenceOption option = info.options.get(i);
            KSLinearLayout optionLayout;
            // Options without an icon use the text layout. Others use the icon layout and load
            // selectedIcon when selected, icon otherwise.
            if (TextUtils.isEmpty(option.icon)) {
                optionLayout = (KSLinearLayout) ScreenUtils.inflate(filterLayout, MineLayouts.preference_option_text_item, false);
            } else {
                optionLayout = (KSLinearLayout) ScreenUtils.inflate(filterLayout, MineLayouts.preference_option_icon_item, false);
                ImageView iconView = optionLayout.findViewById(MineIds.preference_option_icon);
                if (!TextUtils.isEmpty(option.icon)) {
                    iconView.setVisibility(View.VISIBLE);
                    Glide.with(optionLayout.getContext()).load(option.selected ? option.selectedIcon : option.icon).into(iconView);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }

            optionLayout.setTag(option);
            optionLayout.setOnClickListener(optionClickListener);
            optionLayout.setRadius(ScreenUtils.dip2px(getContext(), 10.0f));
            if (option.selected) {
                // Each selected id is kept once, however often the group is bound.
                if (!item.model.selectedIds.contains(option.id)) {
                    item.model.selectedIds.add(option.id);
                }
                Drawable drawable;
                {
                    // A selected tile gets a shape filled with its bgColor, a 1dp #FF7600 stroke
                    // and 10dp corners. Color.parseColor throws on a colour string it cannot
                    // parse.
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor(option.bgColor));
                    shape.setStroke(ScreenUtils.dip2px(getContext(), 1.0f), Color.parseColor("#FF7600"));
                    shape.setCornerRadius(ScreenUtils.dip2px(getContext(), 10.0f));
                    drawable = shape;
                }
                optionLayout.setBackground(drawable);
            } else {
                optionLayout.setBackgroundResource(MineDrawables.preference_option_normal_bg);
            }
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) optionLayout.getLayoutParams();
            // Icon tiles take half of the window width left after 44dp and text tiles a third
            // after 56dp, each one pixel narrower. A 1080 px window at density 3 gives (1080 -
            // 132) / 2 - 1 = 473 px and (1080 - 168) / 3 - 1 = 303 px.
            int w;
            if (!TextUtils.isEmpty(option.icon)) {
                float margin = 44.0f;
                w = (ScreenUtils.getWindowWidth(getActivity()) - ScreenUtils.dip2px(getContext(), margin)) / 2;
            } else {
                w = (ScreenUtils.getWindowWidth(getActivity()) - ScreenUtils.dip2px(getContext(), 56.0f)) / 3;
            }
            // Text tiles are 42dp high with a 1dp top margin; icon tiles are 72dp high with none.
            int h = ScreenUtils.dip2px(getActivity(), TextUtils.isEmpty(option.icon) ? 42.0f : 72.0f);
            mlp.width = w - 1;
            mlp.height = h;
            mlp.topMargin = !TextUtils.isEmpty(option.icon) ? 0 : ScreenUtils.dip2px(getContext(), 1.0f);
            optionLayout.setLayoutParams(mlp);

            TextView titleLabel = optionLayout.findViewById(MineIds.preference_option_name);
            // An empty name keeps the layout's own text. Otherwise, selected options use their
            // textColor and style 1 (bold), and others use #222222 and normal.
            if (!TextUtils.isEmpty(option.name)) {
                titleLabel.setText(option.name);
                titleLabel.setTextColor(Color.parseColor(option.selected ? option.textColor : "#222222"));
                int style = option.selected ? 1 : 0;
                titleLabel.setTypeface((Typeface) null, style);
            }

            filterLayout.addView(optionLayout);
        }
        // Posted once per render, so every bind and every click-driven redraw refreshes the bottom
        // bar.
        postSelectionChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        item = getCallerContext();
        titleText.setText(item.data.title);

        renderOptions();
    }

    @Override
    public void onCreate() {
        // item is first set in onBind, so only view lookups happen here.
        super.onCreate();
        optionContainer = findViewById(MineIds.preference_item_container);
        titleText = findViewById(MineIds.preference_item_title);
        filterLayout = findViewById(MineIds.preference_option_layout);
    }
}
