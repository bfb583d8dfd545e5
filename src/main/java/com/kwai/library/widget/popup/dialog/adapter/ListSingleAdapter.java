/*
 * Adapter for a single-choice list that closes on a pick. Rows show only the item text, and a
 * click stores the row as the builder's selected index, passes it to the list callback and
 * dismisses the dialog with code 4. Unlike ListButtonAdapter, binding does not mark the selected
 * row.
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
public class ListSingleAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {
    private KSDialog.Builder mBuilder;

    public ListSingleAdapter(KSDialog.Builder builder) {
        if (PatchProxy.applyVoidOneRefs(builder, this, ListSingleAdapter.class, "1")) {
            return;
        }
        mBuilder = builder;
    }

    @Override
    @NonNull
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(ListSingleAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (KSDialogViewHolder) result;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(mBuilder.getListItemLayout(), parent, false);

        KSDialogViewHolder holder = new KSDialogViewHolder(itemView);

        itemView.setOnClickListener(view -> {

            // Read at click time, because a recycled holder may have been rebound to another
            // position since it was created.
            int index = holder.getAdapterPosition();

            KSDialog popup = mBuilder.getDialog();
            // The index is stored first so the builder reflects the choice during the callback,
            // and the dismissal comes last.
            mBuilder.setSelectedIndex(index);

            mBuilder.getListCallback().onSelection(popup, view, index);

            popup.dismiss(4);

        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(ListSingleAdapter.class, "3", this, holder, position)) {
            return;
        }
        TextView step = holder.itemView.findViewById(R.id.item);

        // The text is reset on every bind, so a recycled row never keeps an earlier item's text.
        step.setText(mBuilder.getListItems().get(position));
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, ListSingleAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mBuilder.getListItems().size();
    }
}
