/*
 * Shows related books in a RecyclerView, one row per book with a cover, name, description and a
 * one-line info text built from category, word count and serial status. onCreateViewHolder
 * inflates a row layout, and RelatedViewHolder looks up its four views once. onBindViewHolder
 * fills those views from the book at the bound position and sets a click handler. The click opens
 * the reader for that book and then closes the host activity. Most methods first ask PatchProxy
 * whether a patch handles the call, and if it does they return its result and skip the body.
 */
package com.kuaishou.novel.read.business.footer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.utils.DensityUtilKt;
import com.kuaishou.novel.read.R;
import com.kuaishou.novel.read.business.IReaderContainer;
import com.kuaishou.novel.read.business.ReaderDelegateManager;
import com.kuaishou.novel.read.utils.CommonUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.KwaiRoundedImageView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FooterRelatedAdapter extends RecyclerView.Adapter<FooterRelatedAdapter.RelatedViewHolder> {

    /**
     * Stored as passed, not copied. getItemCount and onBindViewHolder both index into it, so its
     * contents must not change without the adapter being notified.
     */
    @NotNull
    private List<? extends Book> dataList;

    /**
     * Serves both as the context that opens the reader and as the screen closed after a click. The
     * click handler reads it through getActivity when it fires, so setActivity also affects rows
     * that are already bound.
     */
    @NotNull
    private Activity activity;

    public static final class RelatedViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private KwaiRoundedImageView cover;

        @NotNull
        private TextView name;

        @NotNull
        private TextView desc;

        @NotNull
        private TextView info;

        /**
         * Each findViewById result is checked, so a row layout lacking any of the four ids fails
         * here rather than later during binding.
         */
        public RelatedViewHolder(@NotNull View v) {
            super(v);
            View coverView = v.findViewById(R.id.iv_cover);
            Intrinsics.checkNotNullExpressionValue(coverView,"v.findViewById(R.id.iv_cover)");
            cover = (KwaiRoundedImageView) coverView;
            View nameView = v.findViewById(R.id.tv_novel_name);
            Intrinsics.checkNotNullExpressionValue(nameView,"v.findViewById(R.id.tv_novel_name)");
            name = (TextView)nameView;
            View descView = v.findViewById(R.id.tv_novel_desc);
            Intrinsics.checkNotNullExpressionValue(descView,"v.findViewById(R.id.tv_novel_desc)");
            desc = (TextView)descView;
            View infoView = v.findViewById(R.id.tv_noveL_info);
            Intrinsics.checkNotNullExpressionValue(infoView,"v.findViewById(R.id.tv_noveL_info)");
            info = (TextView)infoView;
        }

        @NotNull
        public final KwaiRoundedImageView getCover() {
            return this.cover;
        }

        @NotNull
        public final TextView getDesc() {
            return this.desc;
        }

        @NotNull
        public final TextView getInfo() {
            return this.info;
        }

        @NotNull
        public final TextView getName() {
            return this.name;
        }

        /**
         * Each setter first lets PatchProxy take the call, then rejects null before storing the
         * view.
         */
        public final void setCover(@NotNull KwaiRoundedImageView cover) {
            if (PatchProxy.applyVoidOneRefs(cover, this, RelatedViewHolder.class, "1")) {
                return;
            }
            Intrinsics.checkNotNullParameter(cover, "<set-?>");
            this.cover = cover;
        }

        public final void setDesc(@NotNull TextView desc) {
            if (PatchProxy.applyVoidOneRefs(desc, this, RelatedViewHolder.class, "3")) {
                return;
            }
            Intrinsics.checkNotNullParameter(desc, "<set-?>");
            this.desc = desc;
        }

        public final void setInfo(@NotNull TextView info) {
            if (PatchProxy.applyVoidOneRefs(info, this, RelatedViewHolder.class, "4")) {
                return;
            }
            Intrinsics.checkNotNullParameter(info, "<set-?>");
            this.info = info;
        }

        public final void setName(@NotNull TextView name) {
            if (PatchProxy.applyVoidOneRefs(name, this, RelatedViewHolder.class, "2")) {
                return;
            }
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }
    }


    /**
     * Fixed for each adapter. When false, each bound cover gets a 2dp corner radius; when true,
     * the radius is left as the layout sets it.
     */
    private final boolean isMainView;

    public FooterRelatedAdapter(@NotNull List<? extends Book> dataList, @NotNull Activity activity, boolean isMainView) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.dataList = dataList;
        this.activity = activity;
        this.isMainView = isMainView;
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    public int getItemCount() {
        Object apply = PatchProxy.apply(this, FooterRelatedAdapter.class, "4");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        return this.dataList.size();
    }

    public final void setActivity(@NotNull Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, FooterRelatedAdapter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "<set-?>");
        this.activity = activity;
    }

    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(@NotNull RelatedViewHolder holder, int i) {
        if (PatchProxy.applyVoidObjectInt(FooterRelatedAdapter.class, "3", this, holder, i)) {
            return;
        }
        Intrinsics.checkNotNullParameter(holder, "holder");
        int position = i;
        Book book = this.dataList.get(position);
        if (!this.isMainView) {
            // This is applied again on every bind and never has to be undone, because isMainView
            // is final for this adapter.
            holder.getCover().setRadius(DensityUtilKt.dpToPx(2));
        }
        holder.getName().setText(book.name);
        holder.getDesc().setText(book.desc);
        holder.getInfo().setText(book.subCategoryName + (char) 183 + CommonUtil.INSTANCE.formatChineseCount(book.totalWords) + "字·" + (book.serialStatus == 0 ? "连载中" : "已完结"));
        // A new listener is made on each bind and captures this row's book, so a recycled row
        // opens the book it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (PatchProxy.applyVoidThreeRefsWithListener(FooterRelatedAdapter.this, book, view, null, FooterRelatedAdapter.class, "5")) {
                    return;
                }
                FooterRelatedAdapter adapter = FooterRelatedAdapter.this;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(book, "$book");
                // The reader is opened through the bridge first, while the current activity is
                // still alive; the current activity is closed only after that.
                ReaderDelegateManager.INSTANCE.getReaderBridge().openReadV2(adapter.getActivity(), book.id, book.moduleId, book.isLocal());
                // An activity that is already finishing is not closed a second time.
                if (!adapter.getActivity().isFinishing()) {
                    Activity currentActivity = adapter.getActivity();
                    // unit stays null unless forceFinish ran, and that null is what sends control
                    // to the plain finish() below.
                    Unit unit = null;
                    if (!(currentActivity instanceof IReaderContainer)) {
                        currentActivity = null;
                    }
                    IReaderContainer iReaderContainer = (IReaderContainer) currentActivity;
                    if (iReaderContainer != null) {
                        iReaderContainer.forceFinish();
                        unit = Unit.INSTANCE;
                    }
                    // not a reader container: close the activity the plain way
                    if (unit == null) {
                        adapter.getActivity().finish();
                    }
                }
                // Reached only when the patch check at the top of onClick did not handle the
                // click.
                PatchProxy.onMethodExit(FooterRelatedAdapter.class, "5");
            }
        });
    }

    @NotNull
    public RelatedViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        Object result = PatchProxy.applyObjectInt(FooterRelatedAdapter.class, "2", this, viewGroup, i);
        if (result != PatchProxyResult.class) {
            return (RelatedViewHolder) result;
        }
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout's params are resolved against it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.novel_footer_relate_list_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf…em, parent, false\n      )");
        return new RelatedViewHolder(inflate);
    }
}
