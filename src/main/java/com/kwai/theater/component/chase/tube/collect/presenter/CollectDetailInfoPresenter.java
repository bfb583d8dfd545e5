/*
 * Controls edit mode on the collection detail page: the edit title bar, the edit tab, the
 * select-all button and the selected-count title. The edit icon and the edit entry turn editing on
 * through the shared context, and the finish button or a back press turns it off. On each change,
 * the editing listener clears every item's selection, sets the placeholder white-blank flag and
 * updates the page-level bars. Selection changes recount the selected items to refresh the title
 * and to decide whether select all selects or clears. When the page is opened from the mine page,
 * the edit entry is hidden and a collect event on EventBus turns edit mode on.
 */
package com.kwai.theater.component.chase.tube.collect.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeCollectEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class CollectDetailInfoPresenter extends CollectDetailBasePresenter {

    private FrameLayout mEditTitleBar;
    private FrameLayout mEditTab;
    private ImageView mEditIcon;
    private RelativeLayout mEditLayout;
    private View mEditCollect;
    private TextView mEditFinishText;
    private TextView mSelectAllText;
    private TextView mSelectStatusText;//已选择/选择短剧
    private TextView mSelectNumText;//设置数字
    private TextView mSelectEndText;

    /**
     * When true, the next select-all tap selects every item; when false, it clears them. It is
     * recomputed on every selection change.
     */
    private boolean mToSelectAll = true;

    /**
     * Items loaded while editing have not had the white-blank flag set by updateUIByEditingStatus.
     * So after each load, every placeholder item gets it switched on.
     */
    private final PageListObserver mObserver = new PageListObserverAdapter() {
        @Override
        public void onFinishLoading(boolean isReload, boolean isEmpty) {
            if (mCallerContext.isEditing) {
                List<TubeInfo> items = mCallerContext.mPageList.getItems();
                for (TubeInfo item : items) {
                    if (item.mIsHoldBlank){
                        item.mIsShowHoldWhiteBlank = true;
                    }
                }
            }
        }
    };

    private ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            //重置全选逻辑
            int count = mCallerContext.mPageList.getCount();
            int selectedCount = 0;
            List<TubeInfo> items = mCallerContext.mPageList.getItems();
            for (TubeInfo item : items) {
                if (item.mCollectionSelectedStatus == 1 && !item.mIsHoldBlank) {
                    selectedCount++;
                }
            }
            //这里+1是hold位不计入全选编辑条目数中
            mToSelectAll = (count > selectedCount + 1);
            // Worked example: the list counts 5 items, one of them a placeholder. With 4 selected,
            // 5 > 5 is false and the button reads 取消全选. With 3 selected, 5 > 4 and it reads 全选.
            // This holds only while the list contains exactly one placeholder.
            String text = mToSelectAll ? "全选" : "取消全选";
            mSelectAllText.setText(text);
            mSelectAllText.setText(text);
            // With nothing selected, the title falls back to the prompt, and the number and suffix
            // views are hidden.
            if (selectedCount == 0) {
                mSelectStatusText.setText("选择短剧");
                mSelectNumText.setVisibility(View.GONE);
                mSelectEndText.setVisibility(View.GONE);

            } else {
                mSelectNumText.setVisibility(View.VISIBLE);
                mSelectEndText.setVisibility(View.VISIBLE);

                String numText = String.valueOf(selectedCount);
                mSelectNumText.setText(numText);
                mSelectStatusText.setText("已选择");
            }
        }
    };

    private EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            updateUIByEditingStatus(isEditing);
        }
    };
    private BackPressable mBackPressable = new BackPressable() {
        @Override
        public boolean onBackPressed() {
            // The back press is consumed only while editing, so back first leaves edit mode.
            // Returning false lets the page handle back as usual.
            if (mCallerContext.isEditing) {
                mCallerContext.notifyEditingStatusChanged(false);
                return true;
            }
            return false;
        }
    };

    /**
     * Both edit bars share one visibility: shown while editing, gone otherwise.
     */
    private void updateUI(boolean isEditing) {
        int visibility = isEditing ? View.VISIBLE : View.GONE;
        mEditTitleBar.setVisibility(visibility);
        mEditTab.setVisibility(visibility);
    }

    private void updateUIByEditingStatus(boolean isEditing) {
        //更新编辑状态
        mCallerContext.isEditing = isEditing;
        //更新每个item的编辑状态
        List<TubeInfo> items = mCallerContext.mPageList.getItems();
        // Every item, placeholders included, loses its selection both on entering and on leaving
        // edit mode. The adapter refresh is skipped when the list is empty.
        if (items.size() > 0) {
            for (TubeInfo item : items) {
                item.mCollectionSelectedStatus = 0;
                item.mIsShowHoldWhiteBlank = isEditing;
            }
            mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
        }

        updateUI(isEditing);
        // This is called with the inverse of isEditing: false when editing starts and true when it
        // ends.
        FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
    }

    @Override
    public void onBind() {
        super.onBind();

        // From the mine page, the edit entry is hidden and its views are set unclickable. Edit
        // mode is then reached through the TubeCollectEvent subscription, so registering with
        // EventBus depends on this flag.
        if (mCallerContext.mCollectDetailParam.isFromMinePage) {
            EventBus.getDefault().register(this);
            mEditLayout.setVisibility(View.GONE);
            mEditIcon.setClickable(false);
            mEditCollect.setClickable(false);
        } else {
            mEditLayout.setVisibility(View.VISIBLE);
        }


        // Each of these four registrations is undone in onUnbind, one for one.
        mCallerContext.mFragment.addBackPressable(mBackPressable);
        mCallerContext.mPageList.registerObserver(mObserver);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);

        //进入编辑模式
        mEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallerContext.notifyEditingStatusChanged(true);
            }
        });
        //进入编辑模式
        mEditCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallerContext.notifyEditingStatusChanged(true);
            }
        });
        //退出编辑模式
        mEditFinishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallerContext.notifyEditingStatusChanged(false);
            }
        });

        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TubeInfo> items = mCallerContext.mPageList.getItems();
                if (items.size() > 0) {
                    for (TubeInfo item : items) {
                        // Applies mToSelectAll to every item, placeholders included. Counting and
                        // deletion both skip placeholders, so the extra marks have no effect
                        // there.
                        item.mCollectionSelectedStatus = mToSelectAll ? 1 : 0;
                    }
                    mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEditTitleBar = findViewById(R.id.theater_collect_edit_title_bar);
        // The edit bars start hidden until editing turns on.
        mEditTitleBar.setVisibility(View.GONE);
        mEditTab = findViewById(R.id.theater_collect_edit_tab);
        mEditTab.setVisibility(View.GONE);
        mEditIcon = findViewById(R.id.edit_view);
        mEditLayout = findViewById(R.id.collect_count_layout);
        mEditFinishText = findViewById(R.id.theater_collect_edit_finish);
        mEditCollect = findViewById(R.id.collect_edit);
        mSelectAllText = findViewById(R.id.theater_collect_select_all_tv);
        mSelectStatusText = findViewById(R.id.theater_collect_title_select_status);
        mSelectNumText = findViewById(R.id.theater_collect_title_select_num);
        mSelectEndText = findViewById(R.id.theater_collect_title_select_status_end);
    }

    /**
     * Delivered on the main thread. Any collect event received while this presenter is registered
     * switches the page into edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TubeCollectEvent event){
        if (mCallerContext != null){
            mCallerContext.notifyEditingStatusChanged(true);
        }
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
        // Uses the same condition as the registration in onBind, so the EventBus subscription is
        // removed only when it was added.
        if (mCallerContext.mCollectDetailParam.isFromMinePage) {
            EventBus.getDefault().unregister(this);
        }
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
        mCallerContext.mPageList.unregisterObserver(mObserver);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
    }

}
