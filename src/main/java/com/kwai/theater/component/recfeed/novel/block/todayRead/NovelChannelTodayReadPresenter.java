/*
 * Shows a horizontally scrolling row of books in a feed block and lets the user swap it for a
 * fresh batch. onCreate finds the views, builds an adapter whose view type, layout and child
 * presenters depend on each book's placeholder flag, and wires the update bar and a visibility
 * helper. onBind starts visibility observation and loads the model's books, and onUnbind cancels
 * any pending request and stops observing. A tap on the update bar logs a click and sends a
 * request, and the parsed books are posted to the UI thread and copied into mBooks, the one list
 * the adapter shows. The first visible callback logs a single show event.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.LinearMarginItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelItemBasePresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.NovelChannelTodayReadItemCallerContext;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter.NovelTodayReadBookClickPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter.NovelTodayReadBookInfoPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter.NovelTodayReadBookRootPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter.NovelTodayReadBookShowPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.network.NovelTodayReadRequest;
import com.kwai.theater.component.recfeed.novel.block.todayRead.network.NovelTodayReadResultData;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each lifecycle method and callback first asks PatchProxy and returns at once when it reports the
 * call handled, so the rest of each body runs only when it does not.
 */
public class NovelChannelTodayReadPresenter extends NovelItemBasePresenter {
    /**
     * View types picked by getItemViewType from a book's placeholder flag; type 1 selects the
     * placeholder layout and a presenter with only the root child.
     */
    private static final int NORMAL_TODAY_ITEM_VIEW_TYPE = 0;
    private static final int PLACE_ITEM_VIEW = 1;
    private RecyclerView mRecyclerView;
    private LinearLayout mUpdateBar;
    /**
     * Holds the latest refresh request; null until the first tap and again after onUnbind.
     */
    public Networking<IRequest, NovelTodayReadResultData> mTodayReadNetworking;
    /**
     * The single backing list shown by the adapter and read by getItemViewType; updateList refills
     * it in place rather than replacing it, so both keep reading the same object.
     */
    private List<Book> mBooks;
    /**
     * Set once the show event is logged and never cleared in this class, so at most one show event
     * is logged per presenter instance, even across rebinds.
     */
    private AtomicBoolean mHasShowed;
    private RecyclerAdapter<Book, NovelChannelTodayReadItemCallerContext> mAdapter;
    private View mRoot;
    /**
     * Created in onCreate, so onBind and onUnbind must run after onCreate or they would
     * dereference null.
     */
    private ViewVisibleHelper mViewVisibleHelper;
    private PageVisibleListener mPageVisibleListener;

    public NovelChannelTodayReadPresenter() {
        if (PatchProxy.applyVoid(this, NovelChannelTodayReadPresenter.class, "1")) {
            return;
        }
        mBooks = new ArrayList<>();
        mHasShowed = new AtomicBoolean(false);
    }

    /**
     * Logs the module's show event on the first visible callback only.
     */
    private void handleShowEvent() {
        if (PatchProxy.applyVoid(this, NovelChannelTodayReadPresenter.class, "5")) {
            return;
        }
        // Repeated visibility callbacks stop here, since the flag stays true after the first pass.
        if (mHasShowed.get()) {
            return;
        }
        mHasShowed.set(true);

        // The tab type is read from the caller context when this runs, so it reflects the page at
        // the first visible callback.
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setElementName("NOVEL_CONTENT_MODULE")
                        .setPageName("NOVEL_BOOK_MALL")
                        .setPageParams(
                                ConanLogExpParam.obtain()
                                        .setTabType(mCallerContext.getLogPageName())
                                        .build()
                        )
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setModuleType("TODAY_READ")
                                        .build()
                        )
        );
    }

    /**
     * Runs on each update bar tap: logs the click, then loads a new batch asynchronously.
     */
    private void refreshList() {
        if (PatchProxy.applyVoid(this, NovelChannelTodayReadPresenter.class, "4")) {
            return;
        }

        // Logged before the request is sent, so a tap is counted even if its request is later
        // cancelled or fails.
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setElementName("NOVEL_CONTENT_MODULE")
                        .setPageName("NOVEL_BOOK_MALL")
                        .setPageParams(
                                ConanLogExpParam.obtain()
                                        .setTabType(mCallerContext.getLogPageName())
                                        .build()
                        )
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setModuleType("TODAY_READ")
                                        .setButtonType("MORE")
                                        .setButtonName("换一换")
                                        .build()
                        )
        );

        // Each tap cancels any pending request, then builds a new Networking and request and
        // replaces the field, so only the most recent request is pending for onUnbind to cancel.
        if (mTodayReadNetworking != null) {
            mTodayReadNetworking.cancel();
        }
        mTodayReadNetworking =
                new Networking<IRequest, NovelTodayReadResultData>() {
                    @Override
                    @NonNull
                    public IRequest createRequest() {
                        Object proxyResult = PatchProxy.apply(this, getClass(), "2");
                        if (proxyResult != PatchProxyResult.class) {
                            return (IRequest) proxyResult;
                        } else {
                            // Every request uses cursor 1 and count 4; only gender can differ
                            // between taps, and it is read from the shared caller context when the
                            // request is built.
                            BookParam bookParam = new BookParam();
                            bookParam.cursor = 1;
                            bookParam.count = 4;
                            bookParam.gender =
                                    NovelChannelTodayReadPresenter.this.mCallerContext.mGenderParam.mGender;
                            return new NovelTodayReadRequest(bookParam);
                        }
                    }

                    @Override
                    @NonNull
                    public NovelTodayReadResultData parseData(final String result)
                            throws JSONException {
                        Object proxyResult = PatchProxy.applyOneRefs(result, this, getClass(), "1");
                        if (proxyResult != PatchProxyResult.class) {
                            return (NovelTodayReadResultData) proxyResult;
                        } else {
                            // Malformed text makes the JSONObject constructor throw JSONException,
                            // so parseData returns no result object.
                            JSONObject json = new JSONObject(result);
                            NovelTodayReadResultData data = new NovelTodayReadResultData();
                            data.parseJson(json);
                            return data;
                        }
                    }
                };
        mTodayReadNetworking.request(
                new RequestListenerAdapter<IRequest, NovelTodayReadResultData>() {
                    // Only onSuccess is overridden here, so other outcomes change nothing in this
                    // presenter and the current books stay on screen.
                    @Override
                    public void onSuccess(
                            @NonNull final IRequest request,
                            @NonNull final NovelTodayReadResultData response
                    ) {
                        if (PatchProxy.applyVoidTwoRefs(
                                request,
                                response,
                                this,
                                getClass(),
                                "1"
                        )) {
                            return;
                        }

                        // The list and adapter are changed on the UI thread, so the update is
                        // posted there rather than run inside the network callback.
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                NovelChannelTodayReadPresenter.this.updateList(response.mBooks);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Called from onBind with the model's books and from the posted success callback with freshly
     * parsed ones.
     */
    private void updateList(final List<Book> books) {
        if (PatchProxy.applyVoidOneRefs(books, this, NovelChannelTodayReadPresenter.class, "6")) {
            return;
        }

        // When isEmpty reports the list empty, nothing changes, so a response with no books keeps
        // the current row instead of blanking it; clearing before this check would break that.
        if (!CollectionUtils.isEmpty(books)) {
            // Cleared and refilled in place so the adapter and getItemViewType share one list;
            // copying also keeps later changes to the caller's list out of mBooks.
            this.mBooks.clear();
            this.mBooks.addAll(books);
            // Every item is redrawn, since both the count and the placeholder flags may change
            // between batches.
            this.mAdapter.setList(this.mBooks);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelChannelTodayReadPresenter.class, "3")) {
            return;
        }

        super.onBind();
        // Observation starts before the listener registers; onUnbind undoes the same pair.
        this.mViewVisibleHelper.startObserveViewVisible();
        this.mViewVisibleHelper.registerListener(this.mPageVisibleListener);
        // Without a model the adapter keeps whatever mBooks last held, which can be books from an
        // earlier bind or refresh.
        if (this.mCallerContext.mModel != null) {
            this.updateList(
                    this.mCallerContext.mModel.books);
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelChannelTodayReadPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // A 5.5dp top margin is applied only when the params support margins; otherwise the params
        // are left as they are.
        ViewGroup.LayoutParams layoutParams = this.getRootView().getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int topMargin = ViewUtils.dip2px(this.getContext(), 5.5F);
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
            this.getRootView().setLayoutParams(layoutParams);
        }

        this.mRecyclerView =
                (RecyclerView) this.findViewById(
                        R.id.read_recycler
                );
        this.mUpdateBar = (LinearLayout) this.findViewById(R.id.update_bar);
        // Built with a null list; books reach it only through updateList's setList call.
        this.mAdapter =
                new RecyclerAdapter<Book, NovelChannelTodayReadItemCallerContext>(null, this.mRecyclerView) {
                    @Override
                    public int getItemViewType(final int position) {
                        Object proxyResult = PatchProxy.applyInt(getClass(), "3", this, position);
                        if (proxyResult != PatchProxyResult.class) {
                            return ((Number) proxyResult).intValue();
                        } else {
                            // The view type is read from mBooks, the list the adapter shows, at
                            // the same position.
                            return NovelChannelTodayReadPresenter.this.mBooks
                                    .get(position).mIsPlaceHolderItem ? PLACE_ITEM_VIEW
                                    : NORMAL_TODAY_ITEM_VIEW_TYPE;
                        }
                    }

                    @Override
                    public View onCreateItemView(final ViewGroup parent, final int viewType) {
                        Object proxyResult = PatchProxy.applyObjectInt(getClass(), "1", this, parent, viewType);
                        if (proxyResult != PatchProxyResult.class) {
                            return (View) proxyResult;
                        } else {
                            // Placeholder rows get their own layout; any other view type,
                            // including 0, inflates the normal book layout.
                            if (viewType == PLACE_ITEM_VIEW) {
                                return ViewUtils
                                        .inflate(
                                                parent,
                                                R.layout.novel_item_today_read_placeholder_item
                                        );
                            } else {
                                View view =
                                        ViewUtils
                                                .inflate(
                                                        parent,
                                                        R.layout.novel_item_today_read_item
                                                );
                                return view;
                            }
                        }
                    }

                    @Override
                    public Presenter onCreatePresenter(final int viewType) {
                        Object proxyResult = PatchProxy.applyInt(getClass(), "2", this, viewType);
                        if (proxyResult != PatchProxyResult.class) {
                            return (Presenter) proxyResult;
                        } else {
                            // Every row gets the root child; only normal rows add the info, click
                            // and show children, so placeholder rows get none of those three.
                            Presenter presenter = new Presenter();
                            presenter.addPresenter(new NovelTodayReadBookRootPresenter());
                            if (viewType == NORMAL_TODAY_ITEM_VIEW_TYPE) {
                                presenter.addPresenter(new NovelTodayReadBookInfoPresenter());
                                presenter.addPresenter(new NovelTodayReadBookClickPresenter());
                                presenter.addPresenter(new NovelTodayReadBookShowPresenter());
                            }

                            return presenter;
                        }
                    }

                    @Override
                    public NovelChannelTodayReadItemCallerContext onCreateCallerContext() {
                        Object proxyResult = PatchProxy.apply(this, getClass(), "4");
                        if (proxyResult != PatchProxyResult.class) {
                            return (NovelChannelTodayReadItemCallerContext) proxyResult;
                        } else {
                            // Each row context holds the same gender param object as this
                            // presenter's caller context, so rows and parent see one shared value.
                            NovelChannelTodayReadItemCallerContext callerContext = new NovelChannelTodayReadItemCallerContext();
                            callerContext.mGenderParam =
                                    NovelChannelTodayReadPresenter.this.mCallerContext.mGenderParam;
                            return callerContext;
                        }

                    }
                };
        this.mRecyclerView.setAdapter(this.mAdapter);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL and the layout is not reversed, so books
        // scroll sideways.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this.getContext(), 0, false);
        this.mRecyclerView.setLayoutManager(layoutManager);
        LinearMarginItemDecoration itemDecoration =
                new LinearMarginItemDecoration(0, 0, ViewUtils.dip2px(this.getContext(), 12.0F));
        this.mRecyclerView.addItemDecoration(itemDecoration);

        // Each tap runs refreshList, which logs a click and sends a fresh request.
        this.mUpdateBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                    return;
                }
                NovelChannelTodayReadPresenter.this.refreshList();
            }
        });

        // 初始化可视帮助类（曝光检测）
        mViewVisibleHelper = new ViewVisibleHelper(getRootView(), 70);
        // Only onPageVisible acts; handleShowEvent's flag turns every call after the first into a
        // no-op.
        mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                handleShowEvent();
            }

            @Override
            public void onPageInvisible() {
            }
        };
    }


    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelChannelTodayReadPresenter.class, "7")) {
            return;
        }
        super.onUnbind();
        // Clearing the field after cancelling keeps a later refreshList from cancelling the same
        // request again.
        if (this.mTodayReadNetworking != null) {
            this.mTodayReadNetworking.cancel();
            this.mTodayReadNetworking = null;
        }
        // Stops the observation started in onBind; mHasShowed is not reset, so a later rebind logs
        // no new show event.
        this.mViewVisibleHelper.stopObserveViewVisible();
        this.mViewVisibleHelper.unRegisterListener(this.mPageVisibleListener);
    }
}
