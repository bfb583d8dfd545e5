/*
 * Feeds a RecyclerView in the contents dialog with a book's chapter list, mixing volume headers
 * and chapter rows. The list arrives through setBookChapters, which rebinds everything; until then
 * the adapter shows nothing. Each row's view type picks its layout and binding. Chapter rows show
 * a trimmed title, bold and highlighted when their id matches the current chapter, and a tap
 * dismisses the dialog and posts the chapter to the view model. Volume rows show their name and
 * take no taps.
 */
package com.kuaishou.novel.read.menu.content;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookChapter;
import com.kuaishou.athena.reader_core.model.BookDetailResponse;
import com.kuaishou.athena.reader_core.model.VolumeItemModel;
import com.kuaishou.novel.read.R;
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment;
import com.kwai.theater.framework.skin.res.SkinCompatResources;

import java.util.List;

public class BookContentsAdapter extends RecyclerView.Adapter<BookContentsAdapter.ContentsViewHolder> {

    private Context mContext;
    /**
     * Compared with each chapter's id during binding to choose the highlighted style.
     */
    private long mCurrentChapterId;
    private BookDetailResponse mBookDetail;
    private BaseKSDialogFragment mDialogFragment;
    /**
     * Null until setBookChapters is called; volumes appear in it as VolumeItemModel entries.
     */
    private List<BookChapter> bookChapters;
    private MenuSettingViewModel viewModel;

    public BookContentsAdapter(BaseKSDialogFragment mDialogFragment, long mCurrentChapterId,
                               BookDetailResponse mBookDetail) {
        if (PatchProxy.isSupport(BookContentsAdapter.class) && PatchProxy.applyVoidThreeRefs(mDialogFragment,
                mCurrentChapterId, mBookDetail, this, BookContentsAdapter.class, "1")) {
            return;
        }
        // The context is fixed here from the dialog, so the inflater and skin colours use whatever
        // the fragment returned at construction.
        mContext = mDialogFragment.getContext();
        this.mDialogFragment = mDialogFragment;
        this.mCurrentChapterId = mCurrentChapterId;
        this.mBookDetail = mBookDetail;
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, BookContentsAdapter.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // A null list counts as empty, so no row is requested before data arrives.
        return bookChapters == null ? 0 : bookChapters.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object result = PatchProxy.applyInt(BookContentsAdapter.class, "4", this, position);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Volume entries get type 1 and chapters get type 0; onCreateViewHolder and
        // onBindViewHolder both switch on these values.
        if (bookChapters.get(position) instanceof VolumeItemModel) {
            return 1;
        }
        return 0;
    }

    public void setBookChapters(List<BookChapter> bookChapters) {
        if (PatchProxy.applyVoidOneRefs(bookChapters, this, BookContentsAdapter.class, "6")) {
            return;
        }
        this.bookChapters = bookChapters;
        // The whole list is rebound because no diff against the old list is made.
        notifyDataSetChanged();
    }

    public void setViewModel(MenuSettingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public BookContentsAdapter.ContentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(BookContentsAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (ContentsViewHolder) result;
        }
        View view = LayoutInflater.from(mContext).inflate(
                viewType == 0 ? R.layout.contents_chapter_item_layout : R.layout.contents_volume_item_layout,
                parent, false);
        return new ContentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookContentsAdapter.ContentsViewHolder holder,
                                 int position) {
        if (PatchProxy.applyVoidObjectInt(BookContentsAdapter.class, "3", this, holder, position)) {
            return;
        }
        final BookChapter chapter = bookChapters.get(position);
        // A null entry returns early, so the holder keeps whatever it showed before.
        if (chapter == null) {
            return;
        }

        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                String chapterTitle = chapter.getChapterName();
                // Only leading whitespace is removed: "  Chapter 1 " becomes "Chapter 1 ".
                chapterTitle = chapterTitle == null ? null : chapterTitle.replaceFirst("^\\s+", "");
                
                holder.chapterNameTv.setText(chapterTitle);
                // A current id that matches no chapter leaves every row in the normal style.
                if (mCurrentChapterId == chapter.getChapterId()) {
                    holder.chapterNameTv.setTextColor(SkinCompatResources.getColor(mContext, R.color.cd_book_selected_chapter_novel));
                    holder.chapterNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.chapterNameTv.setTextColor(SkinCompatResources.getColor(mContext, R.color.cd_book_chapter_novel));
                    holder.chapterNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // Dismissing first and then setting the chapter LiveData hands navigation to the
                // view model's observers; without a view model the tap only closes the dialog.
                holder.rootView.setOnClickListener(view -> {
                    mDialogFragment.dismiss();
                    if (viewModel != null)
                        viewModel.getChapterLiveData().setValue(chapter);
                });
                break;
            case 1:
                // Volume rows set no click listener, so tapping a header does nothing.
                holder.volumeNameTv.setText(chapter.getChapterName());
                break;
            default:
                break;
        }
    }

    /**
     * Looks up all three views in either layout; binding only touches the ones for its view type,
     * so the others may be null.
     */
    public class ContentsViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView volumeNameTv;
        public TextView chapterNameTv;

        public ContentsViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root);
            volumeNameTv = itemView.findViewById(R.id.volume_name);
            chapterNameTv = itemView.findViewById(R.id.chapter_name);
        }
    }
}
