/*
 * A KwaiDialog that shows a grid of function items and can swap them after it is built. It keeps
 * only a reference to the grid's adapter, given through setAdapter, and reloadWithItems writes a
 * new list into that adapter and makes it redraw. OnClickListener is the tap callback, receiving
 * the tapped view and its position.
 */
package com.kwai.library.widget.dialog.grid;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.library.widget.dialog.KwaiDialog;
import com.kwai.robust.PatchProxy;

import java.util.List;

/**
 * @description 一栏多行九宫格Dialog
 */
public class GridFunctionDialog extends KwaiDialog {
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    private GridFunctionItemAdapter mAdapter;

    public GridFunctionDialog(@NonNull Context context) {
        super(context);
    }

    public GridFunctionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public GridFunctionDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Replaces the shown items and redraws the grid. GridFunctionDialogBuilder.build hands the
     * dialog its grid's adapter; a dialog made otherwise needs setAdapter first.
     */
    public void reloadWithItems(List<GridFunctionItemAdapter.FunctionItem> items) {
        // Returns at once, leaving the adapter untouched, when PatchProxy reports it has handled
        // the call.
        if (PatchProxy.applyVoidOneRefs(items, this, GridFunctionDialog.class, "1")) {
            return;
        }

        this.mAdapter.setList(items);
        // Asks the adapter to rebind its views to the list just stored.
        this.mAdapter.notifyDataSetChanged();

    }

    public void setAdapter(GridFunctionItemAdapter adapter) {
        this.mAdapter = adapter;
    }
}
