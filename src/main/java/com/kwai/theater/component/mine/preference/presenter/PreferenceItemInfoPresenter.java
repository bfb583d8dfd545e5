/*
 * Renders one preference category as a grid of tappable tag views and keeps the shared list of
 * selected option ids in step with each option's selected flag. onCreate finds the title and tag
 * container, and onBind takes the caller context and rebuilds every tag from the model. Every tag
 * shares one click listener, which applies the ten-tag limit and the single-choice rule when the
 * category's max is 1. After each tap the shared list is rebuilt and the whole adapter is
 * notified, so every row binds again, and each rebuild posts an event on the default EventBus.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.popup.model.UserPreferenceOption;
import com.kwai.theater.component.base.widget.TubeFilterLayout;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.preference.PreferenceItemSelectedEvent;
import com.kwai.theater.component.mine.preference.mvp.PreferenceItemCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.KTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreferenceItemInfoPresenter extends PreferenceItemBasePresenter {
    private ViewGroup mRootContainer;
    private TextView mPreferenceItemTitle;
    private TubeFilterLayout mPreferenceItemContent;
    private PreferenceItemCallerContext mCallerContext;
    private View.OnClickListener mTagItemClickListener;

    public PreferenceItemInfoPresenter() {
        // One listener serves every tag view and reads the tapped option back from the view tag
        // set in updateFilterContentView; it uses mCallerContext, which is only assigned in
        // onBind.
        mTagItemClickListener = view -> {
            UserPreferenceOption model = (UserPreferenceOption) view.getTag();
            // 限制选择 10 个标签
            if (!mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.contains(model.id)
                    && mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.size() >= 10
            ) {
                // A full list rejects a new multi-choice tag with a toast and a logged show event.
                // A single-choice category is still let through if one of its own options is
                // already selected, because the tap swaps one id for another. For example, with 10
                // ids held and one of them from this category, tapping another option removes one
                // and adds one, so the count stays at 10.
                if (mCallerContext.mModel.max != 1) {
                    AppToastUtil.showToast(
                            view.getContext(),
                            view.getContext().getString(R.string.preference_count_tip)
                    );
                    logTagOverTenPopup();
                    return;
                } else {
                    int selectCount = 0;
                    for (UserPreferenceOption o : mCallerContext.mModel.options) {
                        if (o.selected) {
                            selectCount += 1;
                        }
                    }
                    if (selectCount == 0) {
                        AppToastUtil.showToast(
                                view.getContext(),
                                view.getContext().getString(R.string.preference_count_tip)
                        );
                        logTagOverTenPopup();
                        return;
                    }
                }
            }
            // Tapping an option that is already in the list deselects it.
            if (mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.contains(model.id)) {
                deleteSelectTagInfo(model.id);
                model.selected = false;
            } else {
                // 标签个数选项是单选，需要清除已经选择的标签
                if (mCallerContext.mModel.max == 1) {
                    // Every option of this category found in the list is cleared before the new
                    // one is added, so a single-choice category holds at most one id.
                    for (UserPreferenceOption o : mCallerContext.mModel.options) {
                        if (mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.contains(o.id)) {
                            o.selected = false;
                            deleteSelectTagInfo(o.id);
                        }
                    }
                }
                model.selected = true;
                mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.add(model.id);
            }
            // Rebuilt from every category's selected flags, in the order saveOriSelectedList uses,
            // so categories whose rows are off screen keep their ids.
            mCallerContext.mPreferenceCallerContext.rebuildSelectedList();
            // Rebinding every row redraws each tag from the updated selected flags.
            mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
        };
    }

    /**
     * Builds a new list without any occurrence of delId, so duplicates go too, and replaces the
     * shared field with it. The old list object is cleared first, so any other reference to it
     * sees an empty list.
     */
    private void deleteSelectTagInfo(int delId) {
        List<Integer> temp = new ArrayList<>();
        for (int i = 0; i < mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.size(); i++) {
            if (mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.get(i) != delId) {
                temp.add(mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.get(i));
            }
        }
        mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.clear();
        mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList = temp;
    }

    /**
     * Logged each time the limit toast is shown.
     */
    private void logTagOverTenPopup() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_TAG_OVER_TEN_POPUP")
        );
    }

    private void updateConfirmTextView() {
        // Posted once per rebuild of this row's tags.
        EventBus.getDefault().post(new PreferenceItemSelectedEvent(0));
    }

    /**
     * Rebuilds every tag view from the model on each bind. Selected option ids not yet in the
     * shared list are added while the views are built.
     */
    private void updateFilterContentView() {
        // Old views are removed first so a rebind does not append a second set of tags.
        mPreferenceItemContent.removeAllViews();
        UserPreferenceCategory model = mCallerContext.mModel;
        for (int i = 0; i < model.options.size(); i++) {
            KSLinearLayout ksLinearLayout;
            UserPreferenceOption option = model.options.get(i);
            // Options whose name StringUtil.isNullString flags get no view and are never added to
            // the list here.
            if (StringUtil.isNullString(option.name)) {
                continue;
            }
            // Icon options are sized two per row and text options three per row. With a 1080 px
            // display at density 3, an icon tag is (1080 - 132) / 2 - 1 = 473 px wide and 72dp
            // tall, and a text tag is (1080 - 168) / 3 - 1 = 303 px wide and 42dp tall.
            if (!TextUtils.isEmpty(option.icon)) {
                // 图标样式
                ksLinearLayout = (KSLinearLayout) ViewUtils.inflate(
                        mPreferenceItemContent,
                        R.layout.preference_option_item
                );
                ImageView preferenceOptionItemImg = ksLinearLayout.findViewById(R.id.preference_option_item_img);
                // The selected icon URL is loaded when the option is selected, so the image
                // changes with each rebind.
                Glide.with(ksLinearLayout.getContext())
                        .load(option.selected ? option.selectedIcon : option.icon)
                        .into(preferenceOptionItemImg);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ksLinearLayout.getLayoutParams();
                layoutParams.width = (ViewUtils.getDisplayWidth(getActivity()) - ViewUtils.dip2px(getContext(), 44)) / 2 - 1;
                layoutParams.height = ViewUtils.dip2px(getActivity(), 72);
                ksLinearLayout.setLayoutParams(layoutParams);
            } else {
                // 文字
                ksLinearLayout = (KSLinearLayout) ViewUtils.inflate(
                        mPreferenceItemContent,
                        R.layout.preference_option_text_item
                );
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ksLinearLayout.getLayoutParams();
                layoutParams.width = (ViewUtils.getDisplayWidth(getActivity()) - ViewUtils.dip2px(getContext(), 56)) / 3 - 1;
                layoutParams.height = ViewUtils.dip2px(getActivity(), 42);
                ksLinearLayout.setLayoutParams(layoutParams);
            }
            if (option.selected && !mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.contains(option.id)) {
                mCallerContext.mPreferenceCallerContext.mPreferenceSelectedList.add(option.id);
            }
            // The option stored as the tag is what the click listener casts back and changes.
            ksLinearLayout.setTag(option);
            ksLinearLayout.setOnClickListener(mTagItemClickListener);
            ksLinearLayout.setRadius(ViewUtils.dip2px(getContext(), 10));
            ksLinearLayout.setSelected(option.selected);
            KTextView preferenceOptionItemText = ksLinearLayout.findViewById(R.id.preference_option_item_text);
            preferenceOptionItemText.setText(option.name);
            preferenceOptionItemText.setUseFakeBold(option.selected);
            preferenceOptionItemText.setSelected(option.selected);
            mPreferenceItemContent.addView(ksLinearLayout);
        }
        updateConfirmTextView();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        // The caller context is read on every bind, because this presenter may be bound to a
        // different category's model each time.
        mCallerContext = getCallerContext();
        mPreferenceItemTitle.setText(mCallerContext.mModel.title);
        updateFilterContentView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootContainer = findViewById(R.id.preference_item_root);
        mPreferenceItemTitle = findViewById(R.id.preference_item_title);
        mPreferenceItemContent = findViewById(R.id.preference_item_content);
    }
}
