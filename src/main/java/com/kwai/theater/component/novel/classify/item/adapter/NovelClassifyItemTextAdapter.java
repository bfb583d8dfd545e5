/*
 * Shows each BookTag as a text-only row holding the tag name. A tap is ignored when
 * ViewUtils.isFastClick reports a fast click. Otherwise it logs a click event through
 * ConanLogReporter and then opens NovelTagActivityImpl for that tag, passing the gender given to
 * the constructor. The same gender decides the tab type in the logged event.
 */
package com.kwai.theater.component.novel.classify.item.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.NovelTagActivityImpl;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class NovelClassifyItemTextAdapter extends RecyclerView.Adapter<NovelClassifyItemTextAdapter.NovelClassifyItemTextViewHolder> {

    /**
     * Stored as given rather than copied, so the caller's later changes to it show up in
     * getItemCount and binding.
     */
    private List<BookTag> dataList;
    private Context mContext;
    private int mGender;

    public NovelClassifyItemTextAdapter(final List<BookTag> dataList, Context context, int gender) {
        // A true PatchProxy result skips the field assignments below.
        if (PatchProxy.applyVoidObjectObjectInt(NovelClassifyItemTextAdapter.class, "1", this, dataList, context, gender)) {
            return;
        }

        this.dataList = dataList;
        this.mContext = context;
        this.mGender = gender;
    }

    @Override
    public NovelClassifyItemTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(NovelClassifyItemTextAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (NovelClassifyItemTextViewHolder) result;
        }

        final View view = ViewUtils.inflate(parent, R.layout.category_tag_block_item_text, false);
        return new NovelClassifyItemTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NovelClassifyItemTextViewHolder holder, final int pos) {
        if (PatchProxy.applyVoidObjectInt(NovelClassifyItemTextAdapter.class, "3", this, holder, pos)) {
            return;
        }

        // The click handler captures this pos and tag, so it reports the values from the time of
        // binding.
        final BookTag tag = dataList.get(pos);
        holder.novelClassifyItemName.setText(tag.getName());
        holder.itemView.setOnClickListener(v -> {
            // Taps that ViewUtils.isFastClick flags are dropped before logging, so no event is
            // sent and no screen is launched for them.
            if (ViewUtils.isFastClick())
                return;
            logClick(pos, tag.getId(), tag.getName());
            NovelTagActivityImpl.launch(mContext, tag.getId(), tag.getName(), mGender);
        });
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, NovelClassifyItemTextAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        return dataList.size();
    }

    /**
     * Sends one click event for page NOVEL_ALL_CLASS and element NOVEL_SECOND_CLASS_LABEL. The
     * index is 1-based, so the row at position 0 with gender 2 logs tab type GIRL and second-class
     * index 1.
     */
    private void logClick(int position, long id, String name) {
        if (PatchProxy.isSupport(NovelClassifyItemTextAdapter.class)) {
            if (PatchProxy.applyVoidThreeRefs(position, id, name,
                    this, NovelClassifyItemTextAdapter.class, "5")) {
                return;
            }
        }

        // Gender 1 gives BOY and 2 gives GIRL; any other value, such as 0, leaves the tab type
        // empty.
        String tabType = "";
        if (mGender == 1) {
            tabType = "BOY";
        } else if (mGender == 2) {
            tabType = "GIRL";
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("NOVEL_ALL_CLASS")
                .setPageParams(
                        ConanLogExpParam.obtain()
                                .setTabType(tabType)
                                .build())
                .setElementName("NOVEL_SECOND_CLASS_LABEL")
                .setElementParams(
                        ConanLogExpParam.obtain()
                                .setSecondClassIndex(position + 1)
                                .setSecondClassId(id)
                                .setSecondClassName(name)
                                .build())
        );
    }

    /**
     * Looks up the name TextView once when the view is created, so each bind only sets its text.
     */
    public static class NovelClassifyItemTextViewHolder extends RecyclerView.ViewHolder {
        private TextView novelClassifyItemName;

        public NovelClassifyItemTextViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.applyVoidOneRefs(itemView,
                    this, NovelClassifyItemTextViewHolder.class, "1")) {
                return;
            }

            novelClassifyItemName = itemView.findViewById(R.id.novel_classify_item_name);
        }
    }
}
