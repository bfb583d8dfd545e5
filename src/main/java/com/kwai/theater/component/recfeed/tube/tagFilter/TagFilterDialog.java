/*
 * Shows a bottom popup listing filter groups and their tags, with single selection, a reset button
 * and a confirm button. show checks the activity and inputs, and showPopup builds the popup. Once
 * the popup's layout is inflated, initViews sizes the panel and buttons, wires the closing
 * gestures and calls renderTags. Tag clicks change the dialog's own selectedTagIds list. On
 * confirm the dialog slides out, passes that list to the callback and posts a TagSelectEvent on
 * the default EventBus. animateOut is the shared closing path, and the popup is dismissed when its
 * slide-down animation ends.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.rec.feed.FeedResIds2;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupDefaults;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TagFilterDialog implements PopupListener {
    /**
     * Receives the selection only on confirm; reset and tag clicks do not call it.
     */
    @NonNull public final TagSelectCallback callback;
    /**
     * The inflated popup root, null until initViews runs; animateOut does nothing while it is
     * null.
     */
    public ViewGroup panelView;
    public final List<SelectInfo> selectInfos;
    public PopupController popup;
    /**
     * The dialog's own copy of the incoming selection; after any tag click it holds at most one
     * id.
     */
    public List<Integer> selectedTagIds = new ArrayList<>();
    public TextView titleView;
    public LinearLayout selectContainer;
    /**
     * The tag view currently shown as selected; it is used to clear that state and the bold text
     * on the next click.
     */
    public View selectedView;

    public interface TagSelectCallback {
        void onTagsSelected(List<Integer> selectTagIds);
    }

    public TagFilterDialog(
            @NonNull Activity activity,
            @NonNull List<SelectInfo> selectInfos,
            List<Integer> selectedTagIds,
            @NonNull TagSelectCallback callback) {
        this.selectInfos = selectInfos;
        // A null initial selection leaves the list empty; the caller's list is copied, so later
        // changes here do not touch it.
        if (selectedTagIds != null) {
            this.selectedTagIds.addAll(selectedTagIds);
        }
        this.callback = callback;
    }

    public static TagFilterDialog show(
            Activity activity,
            List<SelectInfo> selectInfos,
            List<Integer> selectedTagIds,
            @NonNull TagSelectCallback callback) {
        // Returns null without showing anything when the activity is null or finishing or there
        // are no groups; any exception while building or showing is reported and also gives null.
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing() || selectInfos == null) {
            return null;
        }
        try {
            TagFilterDialog popupDialog =
                    new TagFilterDialog(activity, selectInfos, selectedTagIds, callback);
            popupDialog.showPopup(activity);
            return popupDialog;
        } catch (Throwable e) {
            ServiceProvider.reportException(e);
            return null;
        }
    }

    public final void animateOut() {
        if (panelView != null) {
            // Slides the panel down by its own height over 300 ms with an ease curve.
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(
                            panelView,
                            View.TRANSLATION_Y,
                            new float[] {0, panelView.getHeight()});
            animator.setDuration(300);
            animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            animator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Dismissal happens on animation end; Android also calls
                            // onAnimationEnd after a cancel.
                            dismissPopup();
                        }
                    });
            animator.start();
        }
    }

    public final void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            // Clearing the controller lets a later showPopup build a new popup; a popup that is
            // already hidden is left as it is.
            popup = null;
        }
    }

    @SuppressLint("SetTextI18n")
    public final void initViews(Activity activity, View view) {
        // 设置导航栏占位高度
        View navBar = view.findViewById(FeedResIds.navigationBar);
        ViewGroup.LayoutParams navBarParam = navBar.getLayoutParams();
        // The placeholder takes the height of the system navigation bar.
        navBarParam.height = ViewUtils2.getNavigationBarHeight(activity);
        //点击后关闭弹窗的区域
        FrameLayout shadeView = (FrameLayout) view.findViewById(FeedResIds.dialogShade);
        panelView = (ViewGroup) view;
        panelView.setOnTouchListener(
                new View.OnTouchListener() {
                    public float downY;
                    public float upY;

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Down is consumed so that the matching up arrives. An up more than 10
                        // pixels below the down point, a downward swipe, closes the dialog; other
                        // actions return false.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = event.getY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                upY = event.getY();
                                if (upY - downY > 10) {
                                    animateOut();
                                }
                                return true;
                        }
                        return false;
                    }
                });
        panelView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animateOut();
                    }
                });

        shadeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animateOut();
                    }
                });

        titleView = (TextView) view.findViewById(FeedResIds.dialogTitle);
        View lineView = view.findViewById(FeedResIds.tagListArea);
        ViewGroup.LayoutParams lineParams = lineView.getLayoutParams();
        // The tag list area takes 68% of the content height minus 114 dp. Example: content of 2000
        // px at density 3 gives 1360 minus 342, so 1018 px.
        lineParams.height =
                (int) (ViewUtils2.getContentViewHeight(activity) * 0.68)
                        - ViewUtils2.dp2px(view.getContext(), 76 + 38);
        lineView.setLayoutParams(lineParams);

        FrameLayout resetBtn = (FrameLayout) view.findViewById(FeedResIds.resetButton);
        FrameLayout commitBtn = (FrameLayout) view.findViewById(FeedResIds.confirmButton);

        //一排按钮占用的空间
        ViewGroup.LayoutParams params0 = resetBtn.getLayoutParams();
        // The two buttons share the screen width minus 44 dp. Example: 1080 px at density 3 gives
        // (1080 minus 132) / 2, so 474 px each, both 48 dp tall.
        params0.width =
                (ViewUtils2.getScreenWidth(view.getContext())
                                - ViewUtils2.dp2px(view.getContext(), 44))
                        / 2;
        params0.height = ViewUtils2.dp2px(view.getContext(), 48);
        resetBtn.setLayoutParams(params0);
        ViewGroup.LayoutParams params1 = commitBtn.getLayoutParams();
        params1.width = params0.width;
        params1.height = ViewUtils2.dp2px(view.getContext(), 48);
        commitBtn.setLayoutParams(params1);

        resetBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset only clears and redraws; the callback and the event wait for
                        // confirm.
                        selectedTagIds.clear();
                        renderTags(activity, panelView);
                    }
                });

        commitBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps within the fast-click window are ignored, so the callback
                        // and the event fire once.
                        if (ViewUtils2.isFastDoubleClick()) {
                            return;
                        }
                        animateOut();
                        // The callback gets the dialog's live list, not a copy.
                        callback.onTagsSelected(selectedTagIds);
                        TagSelectEvent event = new TagSelectEvent();
                        // With no selection the event is posted with a null tagId.
                        if (!selectedTagIds.isEmpty()) {
                            event.tagId = selectedTagIds.get(0);
                        }
                        EventBus.getDefault().post(event);
                    }
                });
        // Draws the groups once the views exist; reset redraws through the same method.
        renderTags(activity, panelView);
    }

    public final void showPopup(Activity activity) {
        // A second call while the popup is showing is ignored.
        if (popup != null && popup.isShowing()) {
            return;
        }
        // Back presses and outside taps cancel the popup, and this dialog receives its lifecycle
        // callbacks.
        popup =
                new PopupBuilder(activity, "tagFilterDialog")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setPopupListener(this)
                        .setBackground(PopupDefaults::createBackground)
                        .setViewListener(
                                new PopupViewListener() {
                                    @Override
                                    public int getLayoutId() {
                                        return FeedLayoutIds.tagFilterDialog;
                                    }

                                    @Override
                                    public void onViewCreated(
                                            @NonNull PopupController controller, @NonNull View view) {
                                        super.onViewCreated(controller, view);
                                        // Views are wired only after the popup has inflated its
                                        // layout, so panelView and the buttons exist before
                                        // renderTags runs.
                                        initViews(activity, view);
                                    }
                                })
                        .show();
    }

    public final void setTitle(ViewGroup popup) {
        // The title is a fixed string resource read through the given view's context.
        String countTitle = popup.getContext().getString(FeedResIds2.secondaryLayoutId);
        titleView.setText(countTitle);
    }

    public final void renderTags(Activity activity, ViewGroup popup) {
        setTitle(popup);
        // The first call looks up the container; later calls empty it, so redraws do not stack
        // duplicate groups.
        if (selectContainer != null) {
            selectContainer.removeAllViews();
        } else {
            selectContainer = (LinearLayout) popup.findViewById(FeedResIds.selectContainer);
        }

        for (int i = 0; i < selectInfos.size(); i++) {
            ViewGroup itemView = (ViewGroup) ViewUtils2.inflate(popup, FeedLayoutIds.tagFilterGroup, false);
            TextView titleView = (TextView) itemView.findViewById(FeedResIds.selectName);
            if (!TextUtils.isEmpty(selectInfos.get(i).selectName)) {
                titleView.setText(selectInfos.get(i).selectName);
            }

            ViewGroup tagContainer = (ViewGroup) itemView.findViewById(FeedResIds.tagContainer);
            selectContainer.addView(itemView);
            for (int j = 0; j < selectInfos.get(i).tagInfoList.size(); j++) {
                ViewGroup tagView = (ViewGroup) ViewUtils2.inflate(popup, FeedLayoutIds.tagFilterTag, false);
                TagInfo tagInfo = selectInfos.get(i).tagInfoList.get(j);
                // The TagInfo is stored on the view so the shared click listener can read it back.
                tagView.setTag(tagInfo);
                tagView.setOnClickListener(tagClickListener);
                // Tags in the selection are drawn selected and bold; selectedView ends on the last
                // such tag.
                if (selectedTagIds.contains(tagInfo.id)) {
                    tagView.setSelected(true);
                    ((TextView) tagView.findViewById(FeedResIds.tagName))
                            .setTypeface(null, Typeface.BOLD);
                    selectedView = tagView;
                }

                // 每行三个标签
                ViewGroup.LayoutParams params = tagView.getLayoutParams();
                // Three tags per row across the display width minus 56 dp, each 1 px narrower and
                // 42 dp tall. Example: 1080 px at density 3 gives (1080 minus 168) / 3 = 304, so
                // 303 px.
                int itemWidth =
                        (ViewUtils2.getDisplayWidth(activity) - ViewUtils2.dp2px(activity, 56))
                                / 3;
                int itemHeight = ViewUtils2.dp2px(activity, 42);
                params.width = itemWidth - 1;
                params.height = itemHeight;
                tagView.setLayoutParams(params);
                TextView tagName = (TextView) tagView.findViewById(FeedResIds.tagName);
                // An empty name keeps the layout's default text.
                if (!TextUtils.isEmpty(selectInfos.get(i).tagInfoList.get(j).name)) {
                    tagName.setText(selectInfos.get(i).tagInfoList.get(j).name);
                }

                tagContainer.addView(tagView);
            }
        }
    }

    public final View.OnClickListener tagClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagInfo tagInfo = (TagInfo) v.getTag();
                    // The previous tag is unselected first, so only one tag shows as selected.
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }

                    TextView tagTv = (TextView) v.findViewById(FeedResIds.tagName);
                    // Clicking the selected tag empties the selection and restores normal text.
                    // Any other tag replaces the selection and is shown selected and bold, and the
                    // previous tag's text goes back to normal.
                    if (selectedTagIds.contains(tagInfo.id)) {
                        selectedTagIds.clear();
                        tagTv.setTypeface(null, Typeface.NORMAL);
                    } else {
                        selectedTagIds.clear();
                        selectedTagIds.add(tagInfo.id);
                        v.setSelected(true);
                        tagTv.setTypeface(null, Typeface.BOLD);
                        if (selectedView != null) {
                            TextView lastTagTv = (TextView) selectedView.findViewById(FeedResIds.tagName);
                            if (lastTagTv != null) {
                                lastTagTv.setTypeface(null, Typeface.NORMAL);
                            }
                        }
                    }
                    // Stored in both branches, so a tag that was just deselected is still the one
                    // cleared on the next click.
                    selectedView = v;
                }
            };

    @Override
    public void onDismissed(PopupController popupController, int i) {
        // Each popup lifecycle callback is handed to PopupListenerDefaults.
        PopupListenerDefaults.onDismissed(this, popupController, i);
    }

    @Override
    public void onDismiss(PopupController popupController, int i) {
        PopupListenerDefaults.onDismiss(this, popupController, i);
    }

    @Override
    public void onShown(PopupController popupController) {
        PopupListenerDefaults.onShown(this, popupController);
    }

    @Override
    public void onShow(PopupController popupController) {
        PopupListenerDefaults.onShow(this, popupController);
    }

    @Override
    public void onPending(PopupController popupController) {
        PopupListenerDefaults.onPending(this, popupController);
    }

    @Override
    public void onDiscard(PopupController popupController) {
        PopupListenerDefaults.onDiscard(this, popupController);
    }
}
