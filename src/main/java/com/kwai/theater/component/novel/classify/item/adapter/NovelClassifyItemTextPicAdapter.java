/*
 * Shows each BookTag as a row with its name and a cover image, which Glide loads into a
 * center-cropped ImageView with rounded corners. Image loads are tied to the fragment given to the
 * constructor, while taps use the context. A tap is ignored when ViewUtils.isFastClick reports a
 * fast click. Otherwise it logs a click event through ConanLogReporter and then opens
 * NovelTagActivityImpl with the constructor's gender, which also sets the logged tab type.
 */
package com.kwai.theater.component.novel.classify.item.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.NovelTagActivityImpl;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class NovelClassifyItemTextPicAdapter extends RecyclerView.Adapter<NovelClassifyItemTextPicAdapter.NovelClassifyItemTextPicViewHolder> {

    /**
     * Passed to Glide.with so cover requests follow this fragment's lifecycle.
     */
    private KSFragment mFragment;

    /**
     * Stored as given rather than copied, so the caller's later changes to it show up in
     * getItemCount and binding.
     */
    private List<BookTag> dataList;
    private Context mContext;
    private int mGender;

    public NovelClassifyItemTextPicAdapter(final KSFragment fragment, final List<BookTag> dataList,
                                           Context context, int gender) {
        // The four-argument PatchProxy hook is tried only when isSupport is true; a true result
        // skips the field assignments below.
        if (PatchProxy.isSupport(NovelClassifyItemTextPicAdapter.class)) {
            if (PatchProxy.applyVoidFourRefs(fragment, dataList, context, gender,
                    this, NovelClassifyItemTextPicAdapter.class, "1")) {
                return;
            }
        }

        mFragment = fragment;
        this.dataList = dataList;
        this.mContext = context;
        this.mGender = gender;
    }

    @Override
    public NovelClassifyItemTextPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(NovelClassifyItemTextPicAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (NovelClassifyItemTextPicViewHolder) result;
        }

        final View view = ViewUtils.inflate(parent, R.layout.category_tag_block_item_text_pic, false);
        return new NovelClassifyItemTextPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NovelClassifyItemTextPicViewHolder holder, final int pos) {
        if (PatchProxy.applyVoidObjectInt(NovelClassifyItemTextPicAdapter.class, "3", this, holder, pos)) {
            return;
        }

        // After the name is set, the cover from tag.getCover() loads through Glide. CenterCrop
        // fills the image bounds first, then RoundedCorners rounds the cropped result with a
        // radius of ViewUtils.dip2px(context, 4f). The placeholder drawable shows until the image
        // arrives.
        final BookTag tag = dataList.get(pos);
        holder.novelClassifyItemName.setText(tag.getName());
        // cover
        Glide.with(mFragment)
                .load(tag.getCover())
                .apply(new RequestOptions().transform(new CenterCrop()
                        , new RoundedCorners(ViewUtils.dip2px(holder.novelClassifyItemImage.getContext(), 4f))))
                .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.novel_placeholder_bg))
                .into(holder.novelClassifyItemImage);
        // Taps flagged by ViewUtils.isFastClick are dropped. Otherwise the pos and tag captured at
        // binding time are logged first and then used to launch the tag screen.
        holder.itemView.setOnClickListener(v -> {
            if (ViewUtils.isFastClick())
                return;
            logClick(pos, tag.getId(), tag.getName());
            NovelTagActivityImpl.launch(mContext, tag.getId(), tag.getName(), mGender);
        });
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, NovelClassifyItemTextPicAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        return dataList.size();
    }

    /**
     * Looks up the name and cover views once when the view is created, so each bind only fills
     * them.
     */
    public static class NovelClassifyItemTextPicViewHolder extends RecyclerView.ViewHolder {
        private TextView novelClassifyItemName;
        private ImageView novelClassifyItemImage;

        public NovelClassifyItemTextPicViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.applyVoidOneRefs(itemView,
                    this, NovelClassifyItemTextPicViewHolder.class, "1")) {
                return;
            }

            novelClassifyItemName = itemView.findViewById(R.id.novel_classify_item_name);
            novelClassifyItemImage = itemView.findViewById(R.id.novel_classify_item_cover);
        }
    }

    /**
     * Sends one click event for page NOVEL_ALL_CLASS and element NOVEL_SECOND_CLASS_LABEL with the
     * tag's 1-based index, id and name. For example, the row at position 2 with gender 1 logs tab
     * type BOY and second-class index 3.
     */
    private void logClick(int position, long id, String name) {
        if (PatchProxy.isSupport(NovelClassifyItemTextPicAdapter.class)) {
            if (PatchProxy.applyVoidThreeRefs(position, id, name,
                    this, NovelClassifyItemTextPicAdapter.class, "5")) {
                return;
            }
        }

        // Gender 1 gives BOY and 2 gives GIRL; any other value leaves the tab type empty.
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
}
