/*
 * Shows a book's table of contents in a full-screen, bottom-aligned dialog: a header with the
 * cover, title, author, update status and chapter count, and a vertical list of chapters and
 * volume headers. The list is built by ModelHelper.flattenContents from a copy of the book's
 * contents, in the order given by the shared Book's mInvertOrder flag, and the order button flips
 * that flag and rebuilds the list. A floating label over the list shows the volume of the first
 * visible item, and the next volume header pushes it up as it scrolls past. setBookDetail must be
 * called before the view is created; otherwise onCreateView dismisses the dialog and returns no
 * view. The slide window animation is set when the view is created and again 500 ms after each
 * resume, and it is cleared on stop.
 */
package com.kuaishou.novel.read.menu.content;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookChapter;
import com.kuaishou.athena.reader_core.model.BookContent;
import com.kuaishou.athena.reader_core.model.BookDetailResponse;
import com.kuaishou.athena.reader_core.model.VolumeItemModel;
import com.kuaishou.athena.reader_core.utils.ModelHelper;
import com.kuaishou.novel.read.R;
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel;
import com.kuaishou.novel.read.utils.ReaderDataUtils;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentsDialog extends BaseKSDialogFragment {
    private View mTopPlaceHolder;
    private View mCloseBtn;

    private ImageView mCoverImg;
    private TextView mBookNameTv;
    private TextView mAuthorNameTv;
    private TextView mUpdateDescTv;
    private TextView mChaptersTv;

    private View mInvertBtn;
    private TextView mInvertTv;

    private View mFloatingVolumeView;
    private TextView mFloatingVolumeNameTv;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private BookContentsAdapter mAdapter;
    private List<BookChapter> mBookChapters;
    private List<BookContent> mCopyContents;

    private BookDetailResponse mBookDetail;
    private long mCurrentChapterId;
    private Book mBook;
    private MenuSettingViewModel viewModel;
    private int mFloatingViewHeight;

    public ContentsDialog() {
        if (PatchProxy.applyVoid(this, ContentsDialog.class, "1")) {
            return;
        }
        // When PatchProxy.applyVoid reports true, the runnable is never assigned. Otherwise
        // onResume posts it and onDismiss removes it, so a pending run after dismissal is
        // cancelled.
        mSafeRunnable = new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (getDialog() != null && getDialog().getWindow() != null) {
                    getDialog().getWindow().setWindowAnimations(R.style.ThemeKNSlide);
                }
            }
        };
    }

    /**
     * Runs only from onCreateView after mBookDetail is known to be non-null, so mBook,
     * mCopyContents and mCurrentChapterId are already set. Any exception thrown by the list setup
     * (for example if mBook is null) escapes from here.
     */
    private void initView(View root) {
        if (PatchProxy.applyVoidOneRefs(root, this, ContentsDialog.class, "8")) {
            return;
        }
        Context context = root.getContext();

        mTopPlaceHolder = root.findViewById(R.id.top_placeholder);
        mCloseBtn = root.findViewById(R.id.close_btn);

        mTopPlaceHolder.setOnClickListener(view -> dismiss());
        mCloseBtn.setOnClickListener(view -> dismiss());

        mCoverImg = root.findViewById(R.id.book_cover_img);
        mBookNameTv = root.findViewById(R.id.book_name_tv);
        mAuthorNameTv = root.findViewById(R.id.book_author_tv);
        mUpdateDescTv = root.findViewById(R.id.update_desc_tv);
        mChaptersTv = root.findViewById(R.id.chapter_desc_tv);

        mInvertBtn = root.findViewById(R.id.order_layout);
        mInvertTv = root.findViewById(R.id.chapter_order_tv);

        // The header is filled only when detail and book are present, so the text views keep their
        // layout defaults otherwise.
        if (mBookDetail != null && mBookDetail.getBook() != null) {
            if (mBookDetail.getBook().isLocal()) {
                mCoverImg.setImageResource(R.drawable.local_book_default_img);
            } else {
                ((RequestBuilder) Glide.with(context)
                        .load(mBookDetail.getBook().coverUrl)
                        .placeholder(ContextCompat.getDrawable(context, R.color.img_placeholder_novel)))
                        .into(mCoverImg);
            }

            mBookNameTv.setText(mBookDetail.getBook().name);
            mAuthorNameTv.setText(mBookDetail.getBook().authorName);

            // A serialStatus of 1 shows a fixed text, and any other value builds an "elapsed time
            // + chapter number" line. Example: if lastUpdateChapterId sits at index 9 of the
            // contents, the text ends with 10章.
            if (mBookDetail.getBook().serialStatus == 1) {
                mUpdateDescTv.setText("作品已完本");
            } else {
                int chapterPosition = ModelHelper.INSTANCE.getChapterIndex(mBookDetail.getBook().lastUpdateChapterId, mBookDetail.getContents());
                int updateChapterNumber = chapterPosition + 1;
                String updateDesc = ReaderDataUtils.getPastTimeDurationWithSuffix(getActivity(), mBookDetail.getBook().lastUpdateTime) + "更新到" + updateChapterNumber + "章";
                mUpdateDescTv.setText(updateDesc);
            }
            mChaptersTv.setText("全" + mBookDetail.getBook().totalChapterNum + "章");
        }

        // Because mBook is the same object returned by bookDetail.getBook(), toggling mInvertOrder
        // changes that Book object itself, not a copy held by the dialog.
        mInvertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                mBook.mInvertOrder = !mBook.mInvertOrder;
                // Rebuilding from mCopyContents rather than reversing mBookChapters keeps each
                // order derived from the same source list.
                mBookChapters = ModelHelper.INSTANCE.flattenContents(mCopyContents, mBook.mInvertOrder);
                mAdapter.setBookChapters(mBookChapters);
                mAdapter.setViewModel(viewModel);
                // Without this jump, the previous scroll offset would land on an unrelated item in
                // the newly ordered list.
                mRecyclerView.scrollToPosition(0);
                // After scrolling to the top, the first entry decides which volume name is shown.
                if (!mBookChapters.isEmpty()) {
                    updateFloatingView(mBookChapters.get(0));
                }
                updateInvertTv();
            }
        });
        updateInvertTv();

        mFloatingVolumeView = root.findViewById(R.id.floating_volume_view);
        // The height is read after layout via post, so mFloatingViewHeight stays 0 until then.
        // During that time any next header with a positive top leaves the label at Y 0.
        mFloatingVolumeView.post(() -> mFloatingViewHeight = mFloatingVolumeView.getHeight());
        mFloatingVolumeView.setOnClickListener(view -> {
            // consume clicks so they don't reach the list below
        });
        mFloatingVolumeNameTv = root.findViewById(R.id.volume_name);

        mRecyclerView = root.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new BookContentsAdapter(this, mCurrentChapterId, mBookDetail);
        mRecyclerView.setAdapter(mAdapter);
        // setWillNotDraw(false) keeps the RecyclerView's own onDraw running, which a ViewGroup
        // skips by default.
        mRecyclerView.setWillNotDraw(false);

        // The initial list uses whatever order flag the Book already holds, so a previous toggle
        // carries over into a new dialog built with the same Book.
        mBookChapters = ModelHelper.INSTANCE.flattenContents(mCopyContents, mBook.mInvertOrder);
        mAdapter.setBookChapters(mBookChapters);
        mAdapter.setViewModel(viewModel);
        if (!mBookChapters.isEmpty()) {
            updateFloatingView(mBookChapters.get(0));
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, recyclerView, newState)) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                if (PatchProxy.applyVoidObjectIntInt(getClass(), "2", this, recyclerView, dx, dy)) {
                    return;
                }

                super.onScrolled(recyclerView, dx, dy);

                // When the layout manager finds no visible item, it returns NO_POSITION; in that
                // case neither the label position nor its text changes.
                int position = mLayoutManager.findFirstVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // start check next volume view
                int nextPosition = position + 1;
                // Only the item directly after the first visible one is checked, and view type 1
                // is treated here as a volume header.
                if (nextPosition < mAdapter.getItemCount() && mAdapter.getItemViewType(nextPosition) == 1) {
                    // next volume view visible
                    View nextView = mLayoutManager.findViewByPosition(nextPosition);
                    if (nextView != null) {
                        // Example with a label 40 px high: a header top of 50 leaves the label at
                        // Y 0, while a top of 25 gives diff 15 and Y -15. The label's bottom then
                        // meets the header's top, so the two slide together.
                        if (nextView.getTop() > mFloatingViewHeight) {
                            mFloatingVolumeView.setY(0);
                            // next volume header is still below the floating view
                        } else {
                            // next volume header pushes the floating view up
                            int diff = mFloatingViewHeight - nextView.getTop();
                            mFloatingVolumeView.setY(-diff);
                        }
                    }
                } else {
                    // next item is not a volume header
                    mFloatingVolumeView.setY(0);
                }

                // The label text follows the first visible item, whether that item is a volume or
                // a chapter inside one.
                if (mBookChapters == null || mBookChapters.get(position) == null) {
                    return;
                }
                updateFloatingView(mBookChapters.get(position));
            }
        });

        // Searches for the current chapter id and falls back to index 0 when it is not found,
        // including when setBookDetail was given a null id and stored 0.
        int position = 0;
        for (int i = 0; i < mBookChapters.size(); i++) {
            if (mBookChapters.get(i).getChapterId().longValue() == mCurrentChapterId) {
                position = i;
                break;
            }
        }
        // Example: if the current chapter is at index 12, that row is placed 35 dp below the
        // list's top, not flush with it.
        mLayoutManager.scrollToPositionWithOffset(position, CommonUtil.dip2px(35));
    }

    private void updateFloatingView(BookChapter bookChapter) {
        if (PatchProxy.applyVoidOneRefs(bookChapter, this, ContentsDialog.class, "9")) {
            return;
        }
        // A volume entry shows its own name. A chapter shows its attached volume's name, and only
        // when that name differs from the current text. A chapter with no attached volume keeps
        // whatever name is already shown.
        if (bookChapter instanceof VolumeItemModel) {
            mFloatingVolumeNameTv.setText(bookChapter.getChapterName());
        } else {
            if (bookChapter.getAttachedVolume() != null &&
                    !TextUtils.equals(bookChapter.getAttachedVolume().getVolumeName(), mFloatingVolumeNameTv.getText().toString())) {
                mFloatingVolumeNameTv.setText(bookChapter.getAttachedVolume().getVolumeName());
            }
        }
    }

    private void updateInvertTv() {
        if (PatchProxy.applyVoid(this, ContentsDialog.class, "10")) {
            return;
        }
        if (mInvertTv != null) {
            // The label names the order a tap switches to: the inverted list shows 正序 and the
            // normal list shows 倒序.
            mInvertTv.setText(mBook.mInvertOrder ? "正序" : "倒序");
        }
    }

    private SafeRunnable mSafeRunnable;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, ContentsDialog.class, "2")) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window d_win = dialog.getWindow();
            if (d_win != null) {
                // The window fills the screen and takes its background from color_80000000. The
                // dim amount is 0, so the system dim is not added on top of that background.
                d_win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                d_win.setGravity(Gravity.BOTTOM);
                d_win.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.color_80000000));
                d_win.setDimAmount(0.0f);
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object result = PatchProxy.applyOneRefs(savedInstanceState, this, ContentsDialog.class, "3");
        if (result != PatchProxyResult.class) {
            return (Dialog) result;
        }
        // The style must be set before super.onCreateDialog builds the Dialog, or it would not
        // apply to this dialog.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_KNTranslucentTitle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // No layout id is given here; onCreateView inflates contents_layout itself.
        return 0;
    }

    @Override
    public boolean useTheme() {
        return true;
    }

    @Override
    public void onStop() {
        if (PatchProxy.applyVoid(this, ContentsDialog.class, "4")) {
            return;
        }
        super.onStop();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clearing the animation on stop keeps the slide from playing when the window is
            // hidden for a stop; onResume restores it after a delay.
            getDialog().getWindow().setWindowAnimations(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object result = PatchProxy.applyThreeRefs(inflater, container, savedInstanceState, this, ContentsDialog.class, "7");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.ThemeKNSlide);
        }
        // Without detail data the dialog closes itself and returns a null view, so initView never
        // runs with unset fields.
        if (mBookDetail == null) {
            dismiss();
            return null;
        }
        // Inflating with the container as root attaches the view to it and returns that root.
        View view = inflater.inflate(R.layout.contents_layout, container);
        // An empty click listener makes the root clickable, so taps on the content area are
        // consumed there.
        view.setOnClickListener(v -> {
            // consume clicks on the content area
        });
        initView(view);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, ContentsDialog.class, "6")) {
            return;
        }
        super.onDismiss(dialog);
        Utils.removeUiThreadCallbacks(mSafeRunnable);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        if (PatchProxy.applyVoid(this, ContentsDialog.class, "5")) {
            return;
        }
        super.onResume();
        // The 500 ms delay re-applies the slide animation only after the window has had time to
        // resume.
        Utils.runOnUiThreadDelay(mSafeRunnable, 500);
    }

    public void setBookDetail(BookDetailResponse bookDetail, Long bookCurrentChapterId) {
        if (PatchProxy.applyVoidTwoRefs(bookDetail, bookCurrentChapterId, this, ContentsDialog.class, "11")) {
            return;
        }
        mBookDetail = bookDetail;
        // bookDetail must be non-null here, since getBook and getContents are called on it right
        // away.
        mBook = bookDetail.getBook();
        mCurrentChapterId = bookCurrentChapterId != null ? bookCurrentChapterId : 0;
        // A copy is kept so that re-flattening on each order toggle does not depend on later
        // changes to the detail's own contents list.
        mCopyContents = new ArrayList<>(mBookDetail.getContents());
    }

    public void setViewModel(MenuSettingViewModel viewModel) {
        // Handed to the adapter in initView and again on each order toggle, so it must be set
        // before the dialog is shown to take effect.
        this.viewModel = viewModel;
    }
}
