/*
 * Handles taps on a collect-detail list item. onCreate sends root-view clicks through a ClickProxy
 * to onClick and looks up the selection icon. onBind copies the book's select status and refreshes
 * the icon. In edit mode, where the icon is visible, a tap toggles selection and writes it back to
 * the Book so it survives rebinding. Otherwise a tap logs a click and then either offers removal
 * of a delisted book through a dialog or opens the reader for the book id.
 */
package com.kwai.theater.component.chase.novel.collect.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.chase.novel.collect.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialog;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogConfig;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogListenerAdapter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailItemClickPresenter extends NovelCollectDetailItemBasePresenter implements View.OnClickListener {

    private ImageView mSelectionIcon;
    /**
     * Mirror of Book.mCollectSelectStatus; 1 draws the selected icon, and any other value draws
     * the unselected one.
     */
    private int mSelectedStatus;
    private Book mBook;
    /**
     * Set while a shelf-delete request is in flight, so further taps return early from doDelete;
     * both the success and error callbacks clear it.
     */
    private boolean mIsRequesting;

    /**
     * Returns silently for a null book, for a request already in flight, or when no
     * NovelHomeComponent is registered. Otherwise it wraps the single book in a list and shows a
     * dialog whose positive action issues the delete.
     */
    private void doDelete(final Book book) {
        if (null == book || mIsRequesting) {
            return;
        }
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent == null) {
            return;
        }
        List<Book> selectedBooks = new ArrayList();
        selectedBooks.add(book);

        SimpleDialog.showDialog(getActivity(),
                SimpleDialogConfig.obtain().setTitle("该小说已下架").setPositiveDesc("移除收藏").setNegativeDesc("我知道了").setActionListener(back -> {
                    // The dialog is told the outcome through onActionResult: true from the success
                    // callback and false from the error callback.
                    mIsRequesting = true;
                    novelHomeComponent.deleteBooksShelf(selectedBooks, integer -> {
                        back.onActionResult(true);
                        mIsRequesting = false;
                        return null;
                    }, e -> {
                        back.onActionResult(false);
                        mIsRequesting = false;
                        return null;
                    });
                }).setDialogListener(new SimpleDialogListenerAdapter() {

                    @Override
                    public void onConfirm(boolean back) {
                        // Both the event post and the failure toast run on the UI thread, whatever
                        // thread delivers onConfirm.
                        Utils.runOnUiThread(() -> {
                            if (back) {
                                // Subscribers receive the one-element list of books that were
                                // removed.
                                EventBus.getDefault().post(new BookshelfDeleteEvent(selectedBooks));
                            } else {
                                AppToastUtil.showToast(NovelCollectDetailItemClickPresenter.this.getContext(), "取消失败，请稍后再试");
                            }
                        });
                    }
                }));
    }

    private void logClick() {
        Book book = mCallerContext.mModel;
        // The show index is 1-based, so the item at position 0 logs index 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(book).setPageName("NOVEL_COLLECT").setElementName("NOVEL_PLAY_CARD").setElementParams(ConanLogExpParam.obtain().setShowIndex(mCallerContext.mCurrentPosition + 1).setBookInfo(book).build()));
    }

    /**
     * Outside edit mode the icon is hidden. In edit mode it decodes the selected or unselected
     * bitmap according to mSelectedStatus and notifies the page context. It does this on every
     * bind while editing, as well as after each toggle.
     */
    private void updateItemSelectedViewStatus() {
        if (!mCallerContext.mCollectDetailCallerContext.isEditing) {
            mSelectionIcon.setVisibility(View.GONE);
        } else {
            mSelectionIcon.setVisibility(View.VISIBLE);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeResource(getContext().getResources(), mSelectedStatus == 1 ? R.drawable.ksad_tube_selected : R.drawable.ksad_tube_unselected));
            mSelectionIcon.setImageDrawable(bitmapDrawable);
            mCallerContext.mCollectDetailCallerContext.notifyItemSelectionChanged();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mSelectedStatus = mCallerContext.mModel.mCollectSelectStatus;
        mBook = mCallerContext.mModel;
        updateItemSelectedViewStatus();
    }

    @Override
    public void onClick(View v) {
        // Icon visibility serves as the edit-mode test, because updateItemSelectedViewStatus shows
        // the icon only while editing.
        if (mSelectionIcon.getVisibility() == View.VISIBLE) {
            // 1 becomes 0, and any other value becomes 1.
            mSelectedStatus = mSelectedStatus == 1 ? 0 : 1;
            mBook.mCollectSelectStatus = mSelectedStatus;
            updateItemSelectedViewStatus();
        } else {
            logClick();
            // status 1: the book has been taken off the shelf
            if (mBook.status == 1) {
                doDelete(mBook);
            } else {
                // If the component is not registered, the tap ends after the click log.
                NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
                if(novelHomeComponent!=null) {
                    novelHomeComponent.openRead(mBook.id);
                }
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Clicks anywhere on the item row reach onClick through the ClickProxy wrapper.
        getRootView().setOnClickListener(new ClickProxy(this));
        mSelectionIcon = (ImageView) findViewById(R.id.ksad_novel_select_selection_icon);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

}
