/*
 * Adapter for a numbered list whose rows show the item text and a label of position plus one.
 * Click and long-click listeners are attached only when the builder has the matching callback at
 * the moment a row is created. Each listener stores the position as the builder's selected index
 * and then passes it to its callback. Neither listener dismisses the dialog.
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
public class ListSimpleAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {
    private KSDialog.Builder mBuilder;

    public ListSimpleAdapter(@NonNull KSDialog.Builder builder) {
        if (PatchProxy.applyVoidOneRefs(builder, this, ListSimpleAdapter.class, "1")) {
            return;
        }
        mBuilder = builder;
    }

    @Override
    @NonNull
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(ListSimpleAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (KSDialogViewHolder) result;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(mBuilder.getListItemLayout(), parent, false);

        KSDialogViewHolder holder = new KSDialogViewHolder(itemView);

        // Checked once for each created holder, so a callback set on the builder after rows exist
        // does not reach those rows.
        if (mBuilder.getListCallback() != null) {
            itemView.setOnClickListener(view -> {
                int index = holder.getAdapterPosition();

                mBuilder.setSelectedIndex(index);

                mBuilder.getListCallback().onSelection(mBuilder.getDialog(), view, index);
            });
        }

        if (mBuilder.getListLongCallback() != null) {
            itemView.setOnLongClickListener(view -> {
                // The position is read at event time, because holders are recycled across
                // positions.
                int index = holder.getAdapterPosition();

                mBuilder.setSelectedIndex(index);

                mBuilder.getListLongCallback().onSelection(mBuilder.getDialog(), view, index);

                // Returning true consumes the long press, so no click is delivered for the same
                // touch.
                return true;
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(ListSimpleAdapter.class, "3", this, holder, position)) {
            return;
        }
        TextView step = holder.itemView.findViewById(R.id.item);
        TextView index = holder.itemView.findViewById(R.id.index);

        step.setText(mBuilder.getListItems().get(position));
        // position + 1 is added as a number before the string join, so position 0 reads "1."
        // rather than "01.".
        index.setText(position + 1 + ".");
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, ListSimpleAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mBuilder.getListItems().size();
    }

}
