/*
 * Controls the edit-mode header and select-all UI of the collected-novels detail page. A
 * MineEditEvent received on the main thread enters edit mode when its page name matches, or leaves
 * it on a back press. In both cases the caller context broadcasts the new editing status to its
 * listeners. The editing listener clears every book's selection and shows or hides the edit tab
 * and title bar. The selection listener counts selected books to set the select-all label and the
 * selected count. onBind registers with EventBus and the caller context's listener lists, and
 * onUnbind undoes both.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelCollectDetailInfoPresenter extends NovelCollectDetailBasePresenter {
    private int scrolledY;

    private FrameLayout mEditTab;
    private FrameLayout mEditTitleBar;

    private TextView mEditFinishText;

    private TextView mSelectAllText;

    private TextView mSelectStatusText;

    private TextView mSelectNumText;

    private TextView mSelectEndText;

    /**
     * True when a tap on the select-all text should set every book to status 1; false when all are
     * already selected and the tap should clear them to status 0.
     */
    private boolean mToSelectAll;

    private EditingStatusUpdateListener mEditingStatusUpdateListener;
    private ItemSelectionListener mItemSelectionListener;

    public NovelCollectDetailInfoPresenter() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailInfoPresenter.class, "1")) {
            this.mToSelectAll = true;
            this.scrolledY = 0;
            this.mItemSelectionListener = new ItemSelectionListener() {
                @Override
                public void onItemSelectionChanged() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        // itemCount comes from getCount while the selected count comes from
                        // iterating getItems, and the two are compared below.
                        int itemCount = NovelCollectDetailInfoPresenter.this.mCallerContext.mPageList.getCount();
                        int selectedItemCount = 0;
                        Iterator iterator = NovelCollectDetailInfoPresenter.this.mCallerContext.mPageList.getItems().iterator();

                        while (iterator.hasNext()) {
                            Book book = (Book) iterator.next();
                            if (book.mCollectSelectStatus == 1) {
                                ++selectedItemCount;
                            }
                        }

                        // Example: 5 items with 5 selected gives false, so the label offers to
                        // clear all; 5 items with 3 selected gives true. With 0 items and 0
                        // selected it is false too.
                        NovelCollectDetailInfoPresenter.this.mToSelectAll = itemCount > selectedItemCount;
                        String selectAllText = NovelCollectDetailInfoPresenter.this.mToSelectAll ? "全选" : "取消全选";
                        NovelCollectDetailInfoPresenter.this.mSelectAllText.setText(selectAllText);
                        // With nothing selected the count and trailing text are hidden; otherwise
                        // both show and the count text is the number of selected books, such as
                        // "3".
                        if (selectedItemCount == 0) {
                            NovelCollectDetailInfoPresenter.this.mSelectStatusText.setText("选择小说");
                            NovelCollectDetailInfoPresenter.this.mSelectNumText.setVisibility(View.GONE);
                            NovelCollectDetailInfoPresenter.this.mSelectEndText.setVisibility(View.GONE);
                        } else {
                            NovelCollectDetailInfoPresenter.this.mSelectEndText.setVisibility(View.VISIBLE);
                            NovelCollectDetailInfoPresenter.this.mSelectNumText.setVisibility(View.VISIBLE);
                            String selectedNumText = String.valueOf(selectedItemCount);
                            NovelCollectDetailInfoPresenter.this.mSelectNumText.setText(selectedNumText);
                            NovelCollectDetailInfoPresenter.this.mSelectStatusText.setText("已选择");
                        }

                    }
                }
            };
            // Every editing change, entering or leaving, first clears all selections, then updates
            // the edit views' visibility.
            this.mEditingStatusUpdateListener = (isEditing) -> {
                this.setAllItemsSelectedStatus(0);
                this.updateUIByEditingStatus(isEditing);
            };
        }
    }

    private void logEditBtnClick() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailInfoPresenter.class, "8")) {
            ConanLogReporter.logClickEvent(
                    ClickMetaData.obtain()
                            .setPageName("NOVEL_COLLECT")
                            .setElementName("NOVEL_BATCH_EDIT")
            );
        }
    }

    /**
     * Writes the same status to every loaded book and redraws the whole list; it calls no
     * selection listener itself.
     */
    private void setAllItemsSelectedStatus(int status) {
        if (!PatchProxy.applyVoidInt(NovelCollectDetailInfoPresenter.class, "7", this, status)) {
            Iterator iterator = this.mCallerContext.mPageList.getItems().iterator();

            while (iterator.hasNext()) {
                Book book = (Book) iterator.next();
                book.mCollectSelectStatus = status;
            }

            this.mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    private void updateUIByEditingStatus(boolean isEditing) {
        if (!PatchProxy.applyVoidBoolean(NovelCollectDetailInfoPresenter.class, "6", this, isEditing)) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the edit tab and title bar show only
            // while editing.
            int visibleWhenEditing = isEditing ? 0 : 8;
            // The view changes are posted through Utils.runOnUiThread; the hosting fragment is
            // told to show its own title bar and tab only when not editing, hence the negated
            // flag.
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        NovelCollectDetailInfoPresenter.this.mEditTab.setVisibility(visibleWhenEditing);
                        NovelCollectDetailInfoPresenter.this.mEditTitleBar.setVisibility(visibleWhenEditing);
                        FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
                    }
                }
            });
        }
    }

    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailInfoPresenter.class, "3")) {
            super.onBind();
            // Registering makes onEvent receive MineEditEvent posts on the main thread; onUnbind
            // unregisters so no events reach an unbound presenter.
            EventBus.getDefault().register(this);
            this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
            this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
            // Finish posts an edit-exit MineEditEvent for this page and ends editing locally, the
            // same pair of steps a successful batch delete performs.
            this.mEditFinishText.setOnClickListener((view) -> {
                EventBus.getDefault().post(new MineEditEvent(false, this.mCallerContext.mDetailParam.pageName, false));
                this.mCallerContext.notifyEditingStatusUpdate(false);
            });

            // mToSelectAll is read at tap time, so the tap selects all or clears all according to
            // the most recent selection scan.
            this.mSelectAllText.setOnClickListener((view) -> this.setAllItemsSelectedStatus(this.mToSelectAll ? 1 : 0));
        }
    }

    @Override
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailInfoPresenter.class, "2")) {
            super.onCreate();
            this.mEditTab = (FrameLayout) this.findViewById(R.id.mine_chase_novel_detail_edit_tab);
            this.mEditTitleBar = (FrameLayout) this.findViewById(R.id.ksad_novel_detail_edit_title_bar);
            // Pushes the edit title bar below the status bar, converting the status bar height
            // from px to dip before passing it to ViewUtils.setMargins.
            ViewUtils.setMargins(mEditTitleBar, (float) ViewUtils.px2dip(this.mEditTitleBar.getContext(), ViewUtils.getStatusBarHeight(this.mEditTitleBar.getContext())));
            this.mEditFinishText = (TextView) this.findViewById(R.id.ksad_novel_detail_edit_finish);
            this.mSelectAllText = (TextView) this.findViewById(R.id.ksad_novel_detail_select_all_tv);
            this.mSelectStatusText = (TextView) this.findViewById(R.id.ksad_novel_collect_detail_title_select_status);
            this.mSelectNumText = (TextView) this.findViewById(R.id.ksad_novel_collect_detail_title_select_num);
            this.mSelectEndText = (TextView) this.findViewById(R.id.ksad_novel_collect_detail_title_select_status_end);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(MineEditEvent event) {
        if (!PatchProxy.applyVoidOneRefs(event, this, NovelCollectDetailInfoPresenter.class, "4")) {
            // A back press while editing always exits edit mode, whatever page name the event
            // carries. Any other event enters edit mode only when not already editing and its page
            // name matches this page.
            if (this.mCallerContext.isEditing && event.getOnBackPress()) {
                this.mCallerContext.notifyEditingStatusUpdate(false);
            } else {
                if (this.mCallerContext.isEditing || !event.getEditPageName().equals(this.mCallerContext.mDetailParam.pageName)) {
                    return;
                }

                // The edit-button click is logged only on the path that actually enters edit mode,
                // after both guard checks pass.
                this.logEditBtnClick();
                this.mCallerContext.notifyEditingStatusUpdate(true);
            }
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailInfoPresenter.class, "5")) {
            super.onUnbind();
            EventBus.getDefault().unregister(this);
            this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
            this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
            // Removes every scroll listener from the shared RecyclerView, including any that other
            // code may have added.
            this.mCallerContext.mRecyclerView.clearOnScrollListeners();
        }
    }
}
