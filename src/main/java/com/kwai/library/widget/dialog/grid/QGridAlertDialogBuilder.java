/*
 * Builds a dialog anchored to the bottom of the screen that shows a grid of items above a cancel
 * button. create inflates the layout and routes the cancel button, system cancels and, in
 * fullscreen mode, taps on the wrapper view through one path. That path notifies the cancel
 * listener and dismisses. Tapping a grid item forwards the click and also dismisses. The nested
 * SimpleAdapter renders each item from an array of resource ids for text, text color and top icon.
 */
package com.kwai.library.widget.dialog.grid;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.library.widget.dialog.KwaiDialog;
import com.kwai.library.widget.dialog.R;
import com.kwai.library.widget.dialog.util.MultiWindowDialogShowHelper;
import com.kwai.library.widget.listadapter.GenericListAdapter;

public final class QGridAlertDialogBuilder {

    private Context mContext;

    private boolean mIsFullscreenWindow;

    /**
     * Public, so it can also be assigned directly; it is read at click time, not at create time.
     */
    public AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Assigned only inside create, so it is null before the first create and points at the newest
     * dialog's grid afterwards.
     */
    public GridView mAlertDialogGrid;

    private DialogInterface.OnCancelListener mOnCancelListener;

    /**
     * Columns in the grid, 3 by default.
     */
    private int mNumColumns = 3;

    private ListAdapter mListAdapter;

    public QGridAlertDialogBuilder(@NonNull Context context) {
        this.mContext = context;
    }

    public Dialog create() {
        // 1. setContentView(必备)
        View alertDialogView = LayoutInflater.from(mContext).inflate(R.layout.qgrid_alert_dialog, null);
        final Dialog dialog = new KwaiDialog(mContext, R.style.Theme_ListAlertDialog);

        mAlertDialogGrid = alertDialogView.findViewById(R.id.alert_dialog_grid);
        // Shared cancel path: notifies mOnCancelListener with this dialog, if one is set, then
        // dismisses. The clicked view argument is ignored.
        final View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel(dialog);
                }
                dialog.dismiss();
            }
        };

        // 2. 可选
        if (mIsFullscreenWindow) {
            View wrapAlertDialogView = MultiWindowDialogShowHelper.wrapContentViewForDialog(mContext,
                    alertDialogView);
            // The helper may return the same view. Only a distinct wrapper gets the cancel click,
            // so taps that reach the wrapper close the dialog.
            if (wrapAlertDialogView != alertDialogView) {
                wrapAlertDialogView.setOnClickListener(cancelClickListener);
            }
            dialog.setContentView(wrapAlertDialogView);
        } else {
            dialog.setContentView(alertDialogView);
        }

        // 3. 可选
        dialog.setCanceledOnTouchOutside(true);

        // 4. 可选，取消按钮
        alertDialogView.findViewById(R.id.alert_dialog_cancle_tv).setOnClickListener(cancelClickListener);

        mAlertDialogGrid.setNumColumns(mNumColumns);
        mAlertDialogGrid.setAdapter(mListAdapter);
        mAlertDialogGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item listener is optional; the dialog dismisses after any item tap either
                // way.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
                dialog.dismiss();
            }
        });

        // 5. 可选，设置window的layout params
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.Theme_DialogSlide);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Fullscreen adjustments run first, so the width, margin and gravity set below
            // override anything they touched.
            if (mIsFullscreenWindow) {
                MultiWindowDialogShowHelper.fixWindowParam(mContext, lp);
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back presses and outside touches also reach the cancel listener through the shared path;
        // passing null is harmless because that path ignores the view.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelClickListener.onClick(null);
            }
        });

        return dialog;
    }

    /**
     * Stored until create; any ListAdapter works, SimpleAdapter included.
     */
    public QGridAlertDialogBuilder setAdapter(ListAdapter adapter) {
        mListAdapter = adapter;
        return this;
    }

    public QGridAlertDialogBuilder setFullscreenWindow() {
        this.mIsFullscreenWindow = true;
        return this;
    }

    public QGridAlertDialogBuilder setGridItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        return this;
    }

    public QGridAlertDialogBuilder setNumColumns(int num) {
        mNumColumns = num;
        return this;
    }

    public QGridAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
        return this;
    }

    /**
     * Each call builds a new dialog, replacing mAlertDialogGrid.
     */
    public Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * Each item is an Integer array of up to three resource ids: text, text color and top icon. An
     * entry that is missing or not positive is treated as unset.
     */
    public static class SimpleAdapter extends GenericListAdapter<Integer[]> {

        public Context mContext;

        public SimpleAdapter(@NonNull Context context) {
            mContext = context;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id.
            return position;
        }

        /**
         * 设置一个Grid页面上的项数据
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Integer[] item = getItem(position);

            // Recycled views keep their old text when the new item skips it; a skipped color or icon
            // falls back to the layout default.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.qgrid_alert_dialog_item, parent, false);
                TextView defaultText = (TextView) convertView.findViewById(R.id.qgrid_alert_dialog_item_text);
                convertView.setTag(R.id.qgrid_alert_dialog_item_text, defaultText.getTextColors());
                defaultText.setTag(R.id.qgrid_alert_dialog_item_text, defaultText.getCompoundDrawables());
            }

            // A null item returns the row unchanged.
            if (item != null) {
                TextView itemText = (TextView) convertView.findViewById(R.id.qgrid_alert_dialog_item_text);

                if (item.length >= 1 && item[0] > 0) {
                    itemText.setText(item[0]);
                }
                // For {textId, 0, iconId}, the text and top icon are applied and the color is
                // reset to the captured default.
                if (item.length >= 2 && item[1] > 0) {
                    itemText.setTextColor(mContext.getResources().getColor(item[1]));
                } else {
                    itemText.setTextColor((ColorStateList) convertView.getTag(R.id.qgrid_alert_dialog_item_text));
                }
                if (item.length >= 3 && item[2] > 0) {
                    itemText.setCompoundDrawablesWithIntrinsicBounds(0, item[2], 0, 0);
                } else {
                    Drawable[] defaults = (Drawable[]) itemText.getTag(R.id.qgrid_alert_dialog_item_text);
                    // Restores the defaults in left, top, right, bottom order, as
                    // getCompoundDrawables returned them.
                    itemText.setCompoundDrawables(defaults[0], defaults[1], defaults[2], defaults[3]);
                }
            }
            return convertView;
        }
    }

}
