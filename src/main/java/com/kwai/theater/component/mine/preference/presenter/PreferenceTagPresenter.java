/*
 * Renders one preference group as a grid of tags and handles taps on them. Each bind sets the
 * title and rebuilds every tag view from the group's options, choosing an icon or text layout and
 * sizing it for two or three per row. A tap enforces a ten-id limit, toggles the option, keeps
 * single-choice groups to one pick, rebuilds selectedIds in the shared PreferenceModel and redraws
 * the list. Each render then posts a PreferenceItemSelectedEvent, which refreshes the clear and
 * save buttons.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.TubeFilterLayout;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.preference.PreferenceItemSelectedEvent;
import com.kwai.theater.component.mine.preference.model.PreferenceOption;
import com.kwai.theater.component.mine.preference.model.UserPreferenceInfo;
import com.kwai.theater.component.mine.preference.mvp.PreferenceItemHolder;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.textView.KTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
public class PreferenceTagPresenter extends PreferenceItemPresenter {
    public ViewGroup tagContainer;
    public TextView titleView;
    public TubeFilterLayout filterLayout;
    /**
     * The row's holder, set on each bind; it supplies the group data, the shared state and the
     * adapter.
     */
    public PreferenceItemHolder itemState;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        itemState = (PreferenceItemHolder) getCallerContext();
        titleView.setText(itemState.data.title);
        // Rendering on every bind records any selected ids not yet in selectedIds each time the
        // adapter redraws rows.
        renderTags();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tagContainer = (ViewGroup) findViewById(MineIds.preferenceItemContainer);
        titleView = (TextView) findViewById(MineIds.preferenceItemTitle);
        filterLayout = (TubeFilterLayout) findViewById(MineIds.preferenceTagLayout);
    }

    public final void renderTags() {
        // Old tag views are dropped first, so a rebind never duplicates tags.
        filterLayout.removeAllViews();
        final UserPreferenceInfo item = itemState.data;
        for (int i = 0; i < item.options.size(); i++) {
            final PreferenceOption tag = item.options.get(i);
            if (StringUtils2.isEmpty(tag.name)) {
                // 没有name的tag不渲染
                continue;
            }
            final KSLinearLayout tagLayout;
            // Options with an icon get the larger two-per-row layout, and the rest get the
            // three-per-row text layout, each in a themed variant.
            if (!TextUtils.isEmpty(tag.icon)) {
                tagLayout =
                        (KSLinearLayout)
                                ViewUtils2.inflateLayout(
                                        filterLayout,
                                        ThemeUtils.isAlternateStyle()
                                                ? MineLayoutIds.preferenceIconTagAlternate
                                                : MineLayoutIds.preferenceIconTag);
                final ImageView tagIcon = tagLayout.findViewById(MineIds.preferenceTagIcon);
                if (ThemeUtils.isAlternateStyle()) {
                    // In the alternate style, these two ids get fixed names written back onto the
                    // option and local drawables in place of a loaded image; other ids get no
                    // image set here.
                    if (10002 == tag.id) {
                        tag.name = "女频";
                        tagIcon.setImageResource(MineDrawables.preferenceFemaleChannel);
                    } else if (10001 == tag.id) {
                        tag.name = "男频";
                        tagIcon.setImageResource(MineDrawables.preferenceMaleChannel);
                    }
                } else {
                    // Outside the alternate style, the icon comes from Glide, using selectedIcon
                    // when the option is selected so that the look follows its state on every
                    // render.
                    Glide.with(tagLayout.getContext())
                            .load(tag.selected ? tag.selectedIcon : tag.icon)
                            .into(tagIcon);
                }
                final ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) tagLayout.getLayoutParams();
                if (ThemeUtils.isAlternateStyle()) {
                    // Two per row: the content width minus the side spacing, halved, less one
                    // pixel; for example, a 1080 px content width with dp2px(40) = 120 gives 479
                    // px.
                    params.width =
                            (ViewUtils2.getContentViewWidth(getActivity())
                                            - ViewUtils2.dp2px(getContext(), 40f))
                                    / 2
                                    - 1;
                    params.height = ViewUtils2.dp2px(getActivity(), 130f);
                } else {
                    params.width =
                            (ViewUtils2.getContentViewWidth(getActivity())
                                            - ViewUtils2.dp2px(getContext(), 44f))
                                    / 2
                                    - 1;
                    params.height = ViewUtils2.dp2px(getActivity(), 72f);
                }
                tagLayout.setLayoutParams(params);
            } else {
                tagLayout =
                        (KSLinearLayout)
                                ViewUtils2.inflateLayout(
                                        filterLayout,
                                        ThemeUtils.isAlternateStyle()
                                                ? MineLayoutIds.preferenceTextTagAlternate
                                                : MineLayoutIds.preferenceTextTag);
                final ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) tagLayout.getLayoutParams();
                if (ThemeUtils.isAlternateStyle()) {
                    // Three per row: with a 1080 px content width and dp2px(48) = 144 this gives
                    // 936 / 3 - 2 = 310 px, and the other style with dp2px(56) = 168 gives 303 px.
                    params.width =
                            (ViewUtils2.getContentViewWidth(getActivity())
                                            - ViewUtils2.dp2px(getContext(), 48f))
                                    / 3
                                    - 2;
                } else {
                    params.width =
                            (ViewUtils2.getContentViewWidth(getActivity())
                                            - ViewUtils2.dp2px(getContext(), 56f))
                                    / 3
                                    - 1;
                }
                params.height = ViewUtils2.dp2px(getActivity(), 42f);
                tagLayout.setLayoutParams(params);
            }

            // Record the id of a selected option.
            if (tag.selected && !itemState.state.selectedIds.contains(tag.id)) {
                // The contains check keeps ids unique, even though every rebind visits the same
                // selected options again.
                itemState.state.selectedIds.add(tag.id);
            }

            // The option is stored as the view's tag so the shared click listener knows which
            // option was tapped.
            tagLayout.setTag(tag);
            tagLayout.setOnClickListener(tagClickListener);
            tagLayout.setRadius(ViewUtils2.dp2px(getContext(), 10f));
            tagLayout.setSelected(tag.selected);

            final KTextView tagText = tagLayout.findViewById(MineIds.preferenceTagText);
            tagText.setText(tag.name);
            tagText.setUseFakeBold(tag.selected);
            tagText.setSelected(tag.selected);

            filterLayout.addView(tagLayout);
        }
        // Posted once per render, after all tags are built, so the buttons presenter recounts from
        // the updated flags.
        postPreferenceEvent();
    }

    public final void postPreferenceEvent() {
        EventBus.getDefault().post(new PreferenceItemSelectedEvent(0));
    }

    /**
     * One listener instance serves every tag view; as a field initializer, it exists before the
     * first render.
     */
    public final View.OnClickListener tagClickListener = this::onTagClicked;

    private void onTagClicked(View view) {
        final PreferenceOption tag = (PreferenceOption) view.getTag();
        // Alert if over limit.
        if (itemState.state.selectedIds.size() >= 10
                && !(itemState.state.selectedIds.contains(tag.id))) {
            // At ten or more ids, a tap on a new option is refused outright unless the group is
            // single-choice (max 1).
            if (itemState.data.max != 1) {
                ToastUtils.showToast(
                        view.getContext(), view.getContext().getString(MineStrings.preferenceOverLimit));
                reportOverLimitShown();
                return;
            }
            // A single-choice group may still switch its pick, because the swap removes one id as
            // it adds one; with nothing selected in the group, the tap would add an eleventh id
            // and is refused. For example, with ten ids and one pick in this group, tapping
            // another option passes and the count stays at ten.
            int selNum = 0;
            for (PreferenceOption option : itemState.data.options) {
                if (option.selected) {
                    selNum++;
                }
            }
            if (selNum == 0) {
                ToastUtils.showToast(
                        view.getContext(), view.getContext().getString(MineStrings.preferenceOverLimit));
                reportOverLimitShown();
                return;
            }
        }
        // Make the preference internal state consistent with the UI.
        if (itemState.state.selectedIds.contains(tag.id)) {
            // Tapping an already selected option deselects it.
            removeSelectedId(tag.id);
            tag.selected = false;
        } else {
            // Single-choice groups drop every other pick in the group before the new one is added.
            if (itemState.data.max == 1) {
                for (PreferenceOption option : itemState.data.options) {
                    if (itemState.state.selectedIds.contains(option.id)) {
                        option.selected = false;
                        removeSelectedId(option.id);
                    }
                }
            }
            tag.selected = true;
            // This add is provisional: rebuildSelectedIds, called right after, refills the list
            // from the flags in page order.
            itemState.state.selectedIds.add(tag.id);
        }
        // selectedIds is rebuilt from every group's selected flags, in the order that
        // snapshotSelectedIds uses, so groups whose rows are off screen keep their ids.
        itemState.state.rebuildSelectedIds();
        // Redraws every row, and those binds post the event that refreshes the buttons.
        itemState.adapter.notifyDataSetChanged();
    }

    public final void reportOverLimitShown() {
        ConanReporter.reportShow(
                ShowMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_TAG_OVER_TEN_POPUP"));
    }

    /**
     * Copies every id other than id into a fresh list and swaps it into the shared state; all
     * duplicates of id are dropped. The old list is cleared first, so any code still holding it
     * sees it empty.
     */
    public final void removeSelectedId(int id) {
        final List<Integer> idList = new ArrayList<>();
        for (int i = 0; i < itemState.state.selectedIds.size(); i++) {
            if (itemState.state.selectedIds.get(i) != id) {
                idList.add(itemState.state.selectedIds.get(i));
            }
        }
        itemState.state.selectedIds.clear();
        itemState.state.selectedIds = idList;
    }
}
