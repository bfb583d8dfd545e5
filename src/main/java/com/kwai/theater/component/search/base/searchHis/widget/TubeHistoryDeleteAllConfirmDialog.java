/*
 * Shows a bottom-anchored confirmation popup for clearing all search history and passes the user's
 * choice back to a caller-supplied listener. The static showDialog is the entry point: it rejects
 * a null or finishing activity, builds an instance and calls show. show creates the popup through
 * KwaiDialogBuilder. Once the popup has inflated its layout, onViewCreate sizes a bottom spacer
 * and wires the two buttons. Either button calls its listener method and then hidePopup, which
 * dismisses the popup and clears mPopup. The popup's lifecycle callbacks arrive on this object and
 * are forwarded to PopupVisibilityNotifier.
 */
package com.kwai.theater.component.search.base.searchHis.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.search.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.ViewUtils;

public class TubeHistoryDeleteAllConfirmDialog implements PopupInterface.OnVisibilityListener {
    private static String TAG = "TubeHistoryDeleteAllConfirmDialog";
    @NonNull
    private SearchDeleteConfirmListener mSearchDeleteConfirmListener;
    /**
     * show sets this and hidePopup clears it; while it holds a popup that is showing, show does
     * nothing.
     */
    private Popup mPopup;

    public interface SearchDeleteConfirmListener {
        //用户点击确认
        void onConfirmClick();
        //用户点击取消
        void onCancelClick();
    }

    public TubeHistoryDeleteAllConfirmDialog(@NonNull Activity activity, @NonNull SearchDeleteConfirmListener searchDeleteConfirmListener) {
        this.mSearchDeleteConfirmListener = searchDeleteConfirmListener;
    }

    private void hidePopup() {
        // The reference is cleared only when the popup is still showing; a popup that is already
        // hidden keeps its reference.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    @SuppressLint("SetTextI18n")
    private void onViewCreate(Activity activity, View rootView) {
        //底部安全区域高度
        View marginLayout = rootView.findViewById(R.id.kstube_search_delete_dialog_margin_layout);
        // The spacer takes the navigation bar height, so the buttons sit above the system bar; for
        // example, a 48 px bar gives a 48 px spacer.
        ViewGroup.LayoutParams params = marginLayout.getLayoutParams();
        int bottomHeight = ViewUtils.getNavigationBarHeight(activity);
        params.height = bottomHeight;

        TextView cancleView = rootView.findViewById(R.id.kstube_search_delete_cancel_view);
        TextView confirmView = rootView.findViewById(R.id.kstube_search_delete_confirm_view);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about the choice before the popup is hidden, so if it
                // throws, hidePopup is not reached.
                if (mSearchDeleteConfirmListener != null) {
                    mSearchDeleteConfirmListener.onConfirmClick();
                }
                hidePopup();
            }
        });
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchDeleteConfirmListener != null) {
                    mSearchDeleteConfirmListener.onCancelClick();
                }
                hidePopup();
            }
        });
    }

    private void show(Activity activity) {
        // Repeated calls on the same instance do not stack a second popup while one is visible.
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }
        mPopup = new KwaiDialogBuilder(activity, "NORMAL")
            .setCancelable(false)//不可返回键取消
            .setCanceledOnTouchOutside(false)//不可触碰popup外部关闭
            .setOnVisibilityListener(this)
            .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
            .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                @Override
                public int getLayoutId() {
                    return R.layout.layout_search_delete_all_confirm_dialog_layout;
                }

                @Override
                public void onViewCreated(@NonNull Popup popup, @NonNull View rootView) {
                    super.onViewCreated(popup, rootView);
                    // The activity captured from show's parameter is used to measure the
                    // navigation bar.
                    onViewCreate(activity, rootView);
                }
            })
            .show();
    }

    public static TubeHistoryDeleteAllConfirmDialog showDialog(Activity activity, @NonNull SearchDeleteConfirmListener searchDeleteConfirmListener) {
        // Returns null instead of a dialog, so callers must be ready for a null result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        TubeHistoryDeleteAllConfirmDialog tubeHistoryDeleteAllConfirmDialog = null;
        // Any Throwable from construction or showing is logged at debug level and becomes a null
        // return instead of propagating to the caller.
        try {
            tubeHistoryDeleteAllConfirmDialog = new TubeHistoryDeleteAllConfirmDialog(activity, searchDeleteConfirmListener);
            tubeHistoryDeleteAllConfirmDialog.show(activity);
        } catch (Throwable throwable) {
            Logger.d(TAG, throwable.toString());
            return null;
        }
        return tubeHistoryDeleteAllConfirmDialog;
    }

    /**
     * Each visibility callback forwards this dialog, the popup and the dismiss type (where one is
     * given) to the PopupVisibilityNotifier method called in its body.
     */
    @Override
    public void onDiscard(Popup pop) {
        PopupVisibilityNotifier.notifyPopupShow(this, pop);
    }

    @Override
    public void onDismiss(Popup pop, int type) {
        PopupVisibilityNotifier.notifyPopupShowAt(this, pop, type);
    }

    /**
     * 弹窗即将隐藏（执行hide前）
     *
     * @param pop 弹窗实例
     */
    @Override
    public void onDismissBeforeAnim(Popup pop, int type) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, pop, type);
    }

    @Override
    public void onPending(Popup pop) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, pop);
    }

    @Override
    public void onShow(Popup pop) {
        PopupVisibilityNotifier.notifyPopupCreate(this, pop);
    }

    @Override
    public void onShowAfterAnim(Popup pop) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, pop);
    }
}
