/*
 * Adapter for a list of button-style rows that reads everything from one shared KSDialog.Builder:
 * item texts, row layout, selected index, list callback and dialog. A click stores the row as
 * selected, passes it to the list callback and then dismisses the dialog with code 4. Binding
 * marks the row whose position equals the stored selected index. Each method returns PatchProxy's
 * result in place of its body when that result is not PatchProxyResult.class.
 */
package com.kwai.library.widget.popup.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class ListButtonAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {
    private KSDialog.Builder mBuilder;

    public ListButtonAdapter(KSDialog.Builder builder) {
        if (PatchProxy.applyVoidOneRefs(builder, this, ListButtonAdapter.class, "1")) {
            return;
        }
        mBuilder = builder;
    }

    @Override
    @NonNull
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(ListButtonAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (KSDialogViewHolder) result;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(mBuilder.getListItemLayout(), parent, false);

        KSDialogViewHolder holder = new KSDialogViewHolder(itemView);
        itemView.setOnClickListener(view -> {

            // The position is read when the click happens rather than captured at creation,
            // because a recycled holder is rebound to other positions.
            int index = holder.getAdapterPosition();

            KSDialog popup = mBuilder.getDialog();
            // The choice is stored before the callback runs, so the builder already holds it
            // during the callback; the dialog is dismissed only after the callback returns.
            mBuilder.setSelectedIndex(index);

            mBuilder.getListCallback().onSelection(popup, view, index);

            popup.dismiss(4);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(ListButtonAdapter.class, "3", this, holder, position)) {
            return;
        }
        TextView item = holder.itemView.findViewById(R.id.item);
        item.setText(mBuilder.getListItems().get(position));
        // Only the row whose position equals the stored index is selected. For example, index 2
        // selects the third row, and every other bound row is cleared, which also resets recycled
        // views.
        item.setSelected(position == mBuilder.getSelectedIndex());
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, ListButtonAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mBuilder.getListItems().size();
    }
}
