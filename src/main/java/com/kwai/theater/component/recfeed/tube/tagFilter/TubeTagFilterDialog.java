/*
 * Shows a bottom-sheet popup of tag categories, each with a grid of tag items three to a row, and
 * returns the chosen tag ids. showDialog builds an instance with any preselected ids and shows the
 * popup. When the popup's view is created, onViewCreate sizes the panel, wires the close, reset
 * and confirm actions, then calls updateFilterContentView to inflate the categories and highlight
 * tags whose id is in mTagSelectedList. Tag clicks keep at most one id in that list. Confirm
 * slides the panel away, hands the list to the listener and posts a TubeTagSelectEvent holding the
 * first id, or null.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TubeTagFilterDialog implements PopupInterface.OnVisibilityListener {
    /**
     * Container holding one inflated view per category. It is looked up on the first build and
     * emptied on rebuilds; until then clearTagViewSelection does nothing.
     */
    private LinearLayout tagFilterContent;
    private List<SelectInfo> mSelectInfos;
    /**
     * The tag view clicked last, or during a build the last preselected tag found. Its text is set
     * back to normal weight when a different tag is picked.
     */
    private View mLastClickItemView;
    /**
     * Selected tag ids. The same list object, not a copy, is passed to the listener on confirm.
     */
    private List<Integer> mTagSelectedList;
    /**
     * Set by show and set to null by hidePopup, so a later show can build a new popup.
     */
    private Popup mPopup;
    private ViewGroup mRootView;
    private TextView mConfirmTextView;
    private View.OnClickListener mTagItemClickListener;
    @NonNull
    private TubeTagFilterDialogListener mTubeTagFilterDialogListener;

    public interface TubeTagFilterDialogListener {
        void onConfirmClick(List<Integer> list);
    }

    /**
     * Private: instances come only from showDialog. selectedTagIds is copied into a new list, and
     * null means nothing is preselected.
     */
    private TubeTagFilterDialog(@NonNull Activity activity, @NonNull List<SelectInfo> selectInfos, List<Integer> selectedTagIds, @NonNull TubeTagFilterDialogListener tubeTagFilterDialogListener) {
        if (PatchProxy.applyVoidFourRefs(activity, selectInfos, selectedTagIds, tubeTagFilterDialogListener, this, TubeTagFilterDialog.class, "2")) return;
        this.mTagSelectedList = new ArrayList<>();
        // Single selection: clicking the selected tag clears it, clicking another tag replaces it
        this.mTagItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) return;
                TagInfo tagInfo = (TagInfo) view.getTag();
                // Every tag view, the previously clicked and any preselected ones included, is
                // unselected and set normal first, so at most one item stays highlighted. Typeface
                // style 0 is normal and 1 is bold.
                TubeTagFilterDialog.this.clearTagViewSelection();
                TextView descView = (TextView) view.findViewById(R.id.ksad_tube_tag_filter_desc);
                // Example: with id 7 selected, clicking 7 empties the list and leaves every item
                // plain. Clicking 9 instead leaves only 9 in the list, with that view selected and
                // bold.
                if (TubeTagFilterDialog.this.mTagSelectedList.contains(tagInfo.id)) {
                    TubeTagFilterDialog.this.mTagSelectedList.clear();
                } else {
                    TubeTagFilterDialog.this.mTagSelectedList.clear();
                    TubeTagFilterDialog.this.mTagSelectedList.add(Integer.valueOf(tagInfo.id));
                    view.setSelected(true);
                    descView.setTypeface(null, 1);
                    if (TubeTagFilterDialog.this.mLastClickItemView != null) {
                        TextView lastDescView = (TextView) TubeTagFilterDialog.this.mLastClickItemView.findViewById(R.id.ksad_tube_tag_filter_desc);
                        if (lastDescView != null) {
                            lastDescView.setTypeface(null, 0);
                        }
                    }
                }
                // Recorded on both branches, so after a deselect this points at a view that is no
                // longer selected.
                TubeTagFilterDialog.this.mLastClickItemView = view;
            }
        };
        this.mSelectInfos = selectInfos;
        if (selectedTagIds != null) {
            this.mTagSelectedList.addAll(selectedTagIds);
        }
        this.mTubeTagFilterDialogListener = tubeTagFilterDialogListener;
    }

    /**
     * Resets every tag view in every category to unselected and normal weight. Each tag child must
     * contain a ksad_tube_tag_filter_desc TextView, or setTypeface is called on null.
     */
    private void clearTagViewSelection() {
        LinearLayout content = this.tagFilterContent;
        if (content == null) {
            return;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            View tagLayout = content.getChildAt(i).findViewById(R.id.ksad_tube_tag_layout);
            if (tagLayout instanceof ViewGroup) {
                ViewGroup tags = (ViewGroup) tagLayout;
                for (int j = 0; j < tags.getChildCount(); j++) {
                    tags.getChildAt(j).setSelected(false);
                    ((TextView) tags.getChildAt(j).findViewById(R.id.ksad_tube_tag_filter_desc)).setTypeface(null, 0);
                }
            }
        }
    }

    /**
     * Slides the root view down by its own height over 300 ms and dismisses the popup when the
     * animation ends; a cancelled animation does not dismiss it. Calling this twice starts two
     * animators, but the second dismissal does nothing because hidePopup has already set mPopup to
     * null.
     */
    private void closePanelAnim() {
        if (PatchProxy.applyVoid(this, TubeTagFilterDialog.class, "7")) return;
        ViewGroup rootView = this.mRootView;
        if (rootView != null) {
            // Example: a 1200px-tall panel moves from translationY 0 to 1200, just off its bottom
            // edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, 0.0f, rootView.getHeight());
            animator.setDuration(300L);
            animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "2")) return;
                    super.onAnimationCancel(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) return;
                    super.onAnimationEnd(animator);
                    TubeTagFilterDialog.this.hidePopup();
                }
            });
            animator.start();
        }
    }

    private void hidePopup() {
        if (PatchProxy.applyVoid(this, TubeTagFilterDialog.class, "4")) return;
        Popup popup = this.mPopup;
        // Guards against a second dismiss, whether from a repeated close animation or a popup that
        // is already gone.
        if (popup == null || !popup.isShowing()) {
            return;
        }
        this.mPopup.dismiss();
        this.mPopup = null;
    }

    @SuppressLint({"SetTextI18n"})
    private void onViewCreate(final Activity activity, View view) {
        if (PatchProxy.applyVoidTwoRefs(activity, view, this, TubeTagFilterDialog.class, "5")) return;
        View marginLayout = view.findViewById(R.id.tube_filter_dialog_margin_layout);
        // The bottom spacer is sized to the navigation bar height so the buttons sit above that
        // bar.
        marginLayout.getLayoutParams().height = ViewUtils.getNavigationBarHeight(activity);
        FrameLayout backView = (FrameLayout) view.findViewById(R.id.ksad_tube_tag_filter_dialog_back);
        ViewGroup rootView = (ViewGroup) view;
        this.mRootView = rootView;
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public float downY;
            public float upY;

            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent motionEvent) {
                Object result = PatchProxy.applyTwoRefs(v, motionEvent, this, getClass(), "1");
                if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
                // DOWN must be consumed for UP to be delivered here. Every other action returns false.
                int action = motionEvent.getAction();
                // Only DOWN and UP are handled: DOWN records the start y, and UP compares against
                // it.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    float y = motionEvent.getY();
                    this.upY = y;
                    // Swiping down by more than 10px closes the panel
                    if (y - this.downY > 10.0f) {
                        TubeTagFilterDialog.this.closePanelAnim();
                    }
                    return true;
                }
                this.downY = motionEvent.getY();
                return true;
            }
        });
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) return;
                TubeTagFilterDialog.this.closePanelAnim();
            }
        });
        // The back control uses the same animated close as a downward swipe.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) return;
                TubeTagFilterDialog.this.closePanelAnim();
            }
        });
        this.mConfirmTextView = (TextView) view.findViewById(R.id.ksad_tube_dialog_confirm_text);
        View scrollView = view.findViewById(R.id.ksad_tube_filter_dialog_scrollview);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // The scroll area gets 68% of the display height minus 114dp for the fixed parts. Example:
        // a 2000px display at density 3 gives 1360 - 342 = 1018px.
        layoutParams.height = (int) (ViewUtils.getDisplayHeight(activity) * 0.68d) - ViewUtils.dip2px(view.getContext(), 114.0f);
        scrollView.setLayoutParams(layoutParams);
        FrameLayout resetView = (FrameLayout) view.findViewById(R.id.ksad_tube_dialog_reset_view);
        FrameLayout confirmView = (FrameLayout) view.findViewById(R.id.ksad_tube_dialog_confirm_view);
        ViewGroup.LayoutParams resetParams = resetView.getLayoutParams();
        // Width of each of the two side-by-side buttons: half the screen width after 44dp of
        // margins. Example: a 1080px screen at density 3 gives (1080 - 132) / 2 = 474px.
        int screenWidth = (ViewUtils.getScreenWidth(view.getContext()) - ViewUtils.dip2px(view.getContext(), 44.0f)) / 2;
        resetParams.width = screenWidth;
        resetParams.height = ViewUtils.dip2px(view.getContext(), 48.0f);
        resetView.setLayoutParams(resetParams);
        ViewGroup.LayoutParams confirmParams = confirmView.getLayoutParams();
        confirmParams.width = screenWidth;
        confirmParams.height = ViewUtils.dip2px(view.getContext(), 48.0f);
        confirmView.setLayoutParams(confirmParams);
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) return;
                // Clears the selection, then rebuilds the whole grid so no item is highlighted.
                // mLastClickItemView still refers to a view from the old grid.
                TubeTagFilterDialog.this.mTagSelectedList.clear();
                TubeTagFilterDialog.this.updateFilterContentView(activity, TubeTagFilterDialog.this.mRootView);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) return;
                // Repeated quick taps are dropped, so the listener and the event fire once per
                // confirm.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // Only the animation is started here; the listener call and the event post happen
                // right away, before the panel has finished sliding.
                TubeTagFilterDialog.this.closePanelAnim();
                TubeTagFilterDialog.this.mTubeTagFilterDialogListener.onConfirmClick(TubeTagFilterDialog.this.mTagSelectedList);
                TubeTagSelectEvent tubeTagSelectEvent = new TubeTagSelectEvent();
                // With an empty list the event is still posted, with tagId left null.
                if (!TubeTagFilterDialog.this.mTagSelectedList.isEmpty()) {
                    tubeTagSelectEvent.tagId = TubeTagFilterDialog.this.mTagSelectedList.get(0);
                }
                EventBus.getDefault().post(tubeTagSelectEvent);
            }
        });
        updateFilterContentView(activity, this.mRootView);
    }

    private void show(final Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, TubeTagFilterDialog.class, "3")) return;
        Popup popup = this.mPopup;
        // A popup that is already showing is reused; no second one is built.
        if (popup != null && popup.isShowing()) {
            return;
        }
        // The popup can be cancelled by back or by a touch outside, and slides in from the bottom.
        // The builder inflates the layout from getLayoutId, and onViewCreated then passes the view
        // to onViewCreate.
        this.mPopup = new KwaiDialogBuilder(activity, "tagFilterDialog").setCancelable(true).setCanceledOnTouchOutside(true).setOnVisibilityListener(this).setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.ksad_tube_tag_filter_dialog_layout;
            }

            @Override
            public void onViewCreated(@NonNull Popup dialogPopup, @NonNull View view) {
                if (PatchProxy.applyVoidTwoRefs(dialogPopup, view, this, getClass(), "1")) return;
                super.onViewCreated(dialogPopup, view);
                TubeTagFilterDialog.this.onViewCreate(activity, view);
            }
        }).show();
    }

    /**
     * Returns null when the activity is null or finishing, when list is null, or when building or
     * showing throws; any Throwable is reported and not rethrown. Otherwise returns the shown
     * dialog.
     */
    public static TubeTagFilterDialog showDialog(Activity activity, List<SelectInfo> list, List<Integer> selectedTagIds, @NonNull TubeTagFilterDialogListener tubeTagFilterDialogListener) {
        Object result = PatchProxy.applyFourRefs(activity, list, selectedTagIds, tubeTagFilterDialogListener, null, TubeTagFilterDialog.class, "1");
        if (result != PatchProxyResult.class) return (TubeTagFilterDialog) result;
        TubeTagFilterDialog tubeTagFilterDialog = null;
        if (activity != null && !activity.isFinishing()) {
            if (list != null) {
                try {
                    tubeTagFilterDialog = new TubeTagFilterDialog(activity, list, selectedTagIds, tubeTagFilterDialogListener);
                    tubeTagFilterDialog.show(activity);
                    return tubeTagFilterDialog;
                } catch (Throwable e) {
                    ServiceProvider.reportSdkCaughtException(e);
                    return null;
                }
            }
        }
        return tubeTagFilterDialog;
    }

    private void updateConfirmTextView(ViewGroup viewGroup) {
        if (PatchProxy.applyVoidOneRefs(viewGroup, this, TubeTagFilterDialog.class, "8")) return;
        // Sets the fixed confirm label. It is called on every build, so mConfirmTextView must
        // already be found.
        this.mConfirmTextView.setText(viewGroup.getContext().getString(R.string.ksad_tube_tag_dialog_confirm));
    }

    private void updateFilterContentView(Activity activity, ViewGroup viewGroup) {
        if (PatchProxy.applyVoidTwoRefs(activity, viewGroup, this, TubeTagFilterDialog.class, "6")) return;
        // Called first on each build, so the label is set before any tags are inflated.
        updateConfirmTextView(viewGroup);
        LinearLayout linearLayout = this.tagFilterContent;
        // The first call looks up the container. Later calls empty it, so a rebuild after reset
        // does not add the categories a second time.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        } else {
            this.tagFilterContent = (LinearLayout) viewGroup.findViewById(R.id.ksad_tube_tag_filter_content);
        }
        for (int i = 0; i < this.mSelectInfos.size(); i++) {
            ViewGroup categoryView = (ViewGroup) ViewUtils.inflate(viewGroup, R.layout.ksad_tube_dialog_tag_filter_layout, false);
            TextView categoryNameView = (TextView) categoryView.findViewById(R.id.kdad_tube_tag_category_name);
            // An empty name leaves whatever text the category layout already has.
            if (!TextUtils.isEmpty(this.mSelectInfos.get(i).selectName)) {
                categoryNameView.setText(this.mSelectInfos.get(i).selectName);
            }
            ViewGroup tagLayout = (ViewGroup) categoryView.findViewById(R.id.ksad_tube_tag_layout);
            // The category view is added before its tags are filled in; tags are then added to its
            // tag layout.
            this.tagFilterContent.addView(categoryView);
            for (int j = 0; j < this.mSelectInfos.get(i).tagInfoList.size(); j++) {
                ViewGroup tagItemView = (ViewGroup) ViewUtils.inflate(viewGroup, R.layout.ksad_tube_tag_filter_item, false);
                TagInfo tagInfo = this.mSelectInfos.get(i).tagInfoList.get(j);
                tagItemView.setTag(tagInfo);
                tagItemView.setOnClickListener(this.mTagItemClickListener);
                // Every preselected id is highlighted. If several match, all of them are shown
                // selected, and mLastClickItemView ends on the last match in category and tag
                // order.
                if (this.mTagSelectedList.contains(tagInfo.id)) {
                    tagItemView.setSelected(true);
                    ((TextView) tagItemView.findViewById(R.id.ksad_tube_tag_filter_desc)).setTypeface(null, 1);
                    this.mLastClickItemView = tagItemView;
                }
                ViewGroup.LayoutParams layoutParams = tagItemView.getLayoutParams();
                // Three tags per row
                int displayWidth = (ViewUtils.getDisplayWidth(activity) - ViewUtils.dip2px(activity, 56.0f)) / 3;
                int itemHeight = ViewUtils.dip2px(activity, 42.0f);
                // Example: a 1080px display at density 3 gives (1080 - 168) / 3 = 304, so each tag
                // is 303px wide and 42dp tall.
                layoutParams.width = displayWidth - 1;
                layoutParams.height = itemHeight;
                tagItemView.setLayoutParams(layoutParams);
                TextView tagDescView = (TextView) tagItemView.findViewById(R.id.ksad_tube_tag_filter_desc);
                if (!TextUtils.isEmpty(this.mSelectInfos.get(i).tagInfoList.get(j).name)) {
                    tagDescView.setText(this.mSelectInfos.get(i).tagInfoList.get(j).name);
                }
                tagLayout.addView(tagItemView);
            }
        }
    }

    /**
     * Each visibility callback forwards this listener and the popup to one PopupVisibilityNotifier
     * method, exactly as written here. For example, onDiscard calls notifyPopupShow and onPending
     * calls notifyPopupDismiss.
     */
    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onDismiss(Popup popup, int i) {
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, i);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int i) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, i);
    }

    @Override
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    @Override
    public void onShow(Popup popup) {
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }
}
