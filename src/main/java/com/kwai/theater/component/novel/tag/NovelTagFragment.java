/*
 * Shows a paged list of books for one tag, with filters for word count, serial status, sort order
 * and related tags. onCreate reads the tag id, name and gender from the arguments into mCurBookTag
 * and mBookRequest. onViewCreated subscribes to the NovelTagContext subjects and then fetches the
 * filter options. When the options arrive on the UI thread, the first entry of each option list
 * becomes the current choice and the title and header are updated. refreshData then writes the
 * current choices into mBookRequest and refreshes the page list. mTagContext is shared with the
 * presenters, which send refresh and dialog-state events back to this fragment and receive scroll,
 * summary and close events from it.
 */
package com.kwai.theater.component.novel.tag;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;
import com.kuaishou.athena.reader_core.model.NovelOption;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.adapter.NovelTagAdapter;
import com.kwai.theater.component.novel.tag.dialog.presenter.TagHeaderPresenter;
import com.kwai.theater.component.novel.tag.mvp.NovelTagCallerContext;
import com.kwai.theater.component.novel.tag.presenter.NovelAddHeaderPresenter;
import com.kwai.theater.component.novel.tag.presenter.NovelOptionDropDownPresenter;
import com.kwai.theater.component.novel.tag.presenter.NovelTagLoadingPresenter;
import com.kwai.theater.component.novel.tag.presenter.NovelTagSelectDialogPresenter;
import com.kwai.theater.component.novel.tag.presenter.NovelTagShowPresenter;
import com.kwai.theater.component.novel.tag.presenter.NovelTagTitlePresenter;
import com.kwai.theater.component.novel.tag.request.NovelTagBookPageList;
import com.kwai.theater.component.novel.tag.request.NovelTagBookRequest;
import com.kwai.theater.component.novel.tag.request.NovelTagBookResultData;
import com.kwai.theater.component.novel.tag.request.NovelTagOptionRequest;
import com.kwai.theater.component.novel.tag.request.NovelTagOptionResultData;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelTagFragment
        extends RecyclerFragment<NovelTagBookResultData, Book, NovelTagCallerContext> {

    /**
     * Argument keys read in onCreate: a long tag id, a String tag name and an int gender; a
     * missing long or int key reads as 0 through Bundle.
     */
    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    public static final String GENDER = "gender";

    /**
     * One request object reused for every refresh; updateOptionResult rewrites its filters in
     * place, and the page list built in onCreatePageList holds this same instance.
     */
    private NovelTagBookRequest mBookRequest;

    private KSPageLoadingView mKSPageLoadingView;
    private NovelTagCallerContext mCallerContext;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * Kept so onDestroyView can cancel the option request; each updateData call, including the
     * retry button, replaces it with a new instance.
     */
    private Networking<NovelTagOptionRequest, NovelTagOptionResultData> mNetworking;

    /**
     * Held as a field because the option success handler rebinds this same instance, which is also
     * handed to NovelAddHeaderPresenter.
     */
    private TagHeaderPresenter mTagHeaderPresenter = new TagHeaderPresenter();
    /**
     * Event hub shared with the presenters and given this fragment in onCreate; signal subscribes
     * to its refresh and dialog subjects, and this class publishes scroll-top, summary,
     * filter-success and dialog-close events on it.
     */
    private NovelTagContext mTagContext = new NovelTagContext();
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Last successful option response; null until the first success, and initOptionData does
     * nothing while it is null.
     */
    public NovelTagOptionResultData mTagOptionResultData;

    /**
     * Mirrors the latest value from the dialog-alive subject; it is written only by the
     * subscription in signal.
     */
    public boolean mDialogAlive;
    /**
     * Option lists filled by initOptionData; the word, status and sort lists hold the same
     * NovelOption objects as the response.
     */
    public ArrayList<BookTag> mTagOptions = new ArrayList<>();
    public ArrayList<NovelOption> mWordsOptions = new ArrayList<>();
    public ArrayList<NovelOption> mStatusOptions = new ArrayList<>();
    public ArrayList<NovelOption> mSortOptions = new ArrayList<>();

    // 选中的筛选条件
    public int mCurWordsPosition;
    public int mCurStatusPosition;
    public int mCurSortPosition;
    /**
     * Extra tags chosen besides mCurBookTag; each one adds its id to the related tag ids of the
     * request and its name to the summary text.
     */
    public ArrayList<BookTag> mCurBookTagOptions = new ArrayList<>();
    /**
     * Main tag; null only when no arguments were given, in which case the title, option request
     * and tag filter are all skipped. A successful option response replaces its name with the
     * server's name.
     */
    private BookTag mCurBookTag;
    /**
     * Each current choice defaults to index 0 of its list once options load; while null,
     * updateOptionResult leaves that filter on the request untouched.
     */
    public NovelOption mCurWordsOptions;
    public NovelOption mCurStatusOptions;
    public NovelOption mCurSortOptions;

    public NovelTagFragment() {
    }

    public static NovelTagFragment newInstance() {
        return new NovelTagFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the activity is finished and mBookRequest stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            long tagId = bundle.getLong(TAG_ID);
            String tagName = bundle.getString(TAG_NAME);
            int gender = bundle.getInt(GENDER);
            mCurBookTag = new BookTag(false, tagId, tagName);
            mBookRequest = new NovelTagBookRequest(tagId, gender);
            mTagContext.setFragment(NovelTagFragment.this);
        } else {
            finishActivity();
        }
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public boolean enableRequestFirstPage() {
        // The first book page is not requested here; refreshData loads the list once the options
        // arrive or a refresh event comes in.
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.novel_tag_fragment;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.novel_tag_book_recycler_view;
    }

    @Override
    public String getPage2() {
        return "NOVEL_SECOND_CLASS";
    }

    @Override
    public String getPageParams() {
        // Falls back to id 0 and an empty name when no tag was passed.
        return ConanLogExpParam.obtain()
                .setSecondClassId(mCurBookTag != null ? mCurBookTag.getId() : 0L)
                .setSecondClassName(mCurBookTag != null ? mCurBookTag.getName() : "")
                .build();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In immersive mode the content is padded down by the status bar height so it starts below
        // the status bar.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            view.setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0);
        }
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.out_request_error_view);
        findViewById(R.id.novel_tab_back_icon)
                .setOnClickListener(
                        (v) -> {
                            finishActivity();
                        });
        TextView titleTv = (TextView) findViewById(R.id.title_bar);
        // The title is set only when onCreate received arguments.
        if (mCurBookTag != null) {
            titleTv.setText(mCurBookTag.getName());
        }
        // Subscriptions are set up before the option request starts.
        signal();
        updateData();
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(NovelTagBookResultData data) {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(NovelTagBookResultData data) {
        return null;
    }

    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        return new NovelTagAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<NovelTagBookResultData, Book> onCreatePageList() {
        // Wrapping mBookRequest means filter changes made in updateOptionResult apply to the next
        // refresh.
        NovelTagBookPageList pageList = new NovelTagBookPageList(mBookRequest);
        pageList.setRecyclerView(mRecyclerView);
        return pageList;
    }

    @Override
    public NovelTagCallerContext onCreateCallerContext() {
        mCallerContext = new NovelTagCallerContext();
        ((RecyclerViewCallerContext) mCallerContext).mFragment = NovelTagFragment.this;
        // Visibility observation starts as soon as the caller context is built, and the helper is
        // exposed to presenters through the caller context.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
        mCallerContext.mRecyclerView = mRecyclerView;
        // The caller context shares the same BookTag instance, so the name update after a
        // successful option load is visible through it too.
        mCallerContext.mCurBookTag = mCurBookTag;
        return mCallerContext;
    }

    @Override
    public void appendPresenter(@NonNull Presenter rootPresenter) {
        // The header presenter passed to NovelAddHeaderPresenter is the same instance that the
        // option success handler rebinds.
        rootPresenter.addPresenter(new NovelTagTitlePresenter(mCurBookTag));
        rootPresenter.addPresenter(new NovelTagLoadingPresenter());
        rootPresenter.addPresenter(new NovelOptionDropDownPresenter(mTagContext));
        rootPresenter.addPresenter(new NovelAddHeaderPresenter(mTagContext, mTagHeaderPresenter));
        rootPresenter.addPresenter(new NovelTagSelectDialogPresenter(mTagContext));
        rootPresenter.addPresenter(new NovelTagShowPresenter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The option request is cancelled together with the view; the disposables are cleared here
        // and again in onDestroy.
        if (mNetworking != null) {
            mNetworking.cancel();
        }
        // clear disposes the subscriptions but keeps the container usable, so a recreated view can
        // subscribe again in signal.
        mDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.clear();
        // The caller context exists only if onCreateCallerContext ran.
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }

    /**
     * All three subscriptions are held in mDisposable and cleared in onDestroyView and onDestroy, so
     * no callback can reach the fragment after it is destroyed. Both the page refresh signal and the
     * tag dialog signal rebuild the request and reload.
     */
    private void signal() {
        mDisposable.add(
                mTagContext
                        .getPageRefreshSubject()
                        .subscribe((v) -> refreshData())
        );
        mDisposable.add(
                mTagContext
                        .getDialogAliveSubject()
                        .subscribe((v) -> mDialogAlive = v)
        );
        mDisposable.add(
                mTagContext
                        .getRefreshByTagSelectDialogSubject()
                        .subscribe((v) -> refreshData())
        );
    }

    private void initOptionData() {
        if (mTagOptionResultData == null) {
            return;
        }
        // Each list is replaced only when the response has entries for it; an empty or missing
        // list keeps the previous contents and current choice.
        if (ObjectUtil.isNotEmpty(mTagOptionResultData.mBookTags)) {
            mTagOptions.clear();
            mTagOptions.addAll(mTagOptionResultData.mBookTags);
        }
        ArrayList<NovelOption> totalWords = mTagOptionResultData.mTotalWords;
        if (ObjectUtil.isNotEmpty(totalWords)) {
            copyOptions(totalWords, mWordsOptions);
            // Example: totalWords [A, B, C] gives mWordsOptions [A, B, C], sets A.selected to true
            // and makes A the current word option.
            mCurWordsOptions = mWordsOptions.get(0);
        }
        ArrayList<NovelOption> serialStatus = mTagOptionResultData.mSerialStatus;
        if (ObjectUtil.isNotEmpty(serialStatus)) {
            copyOptions(serialStatus, mStatusOptions);
            mCurStatusOptions = mStatusOptions.get(0);
        }
        ArrayList<NovelOption> sortType = mTagOptionResultData.mSortType;
        if (ObjectUtil.isNotEmpty(sortType)) {
            copyOptions(sortType, mSortOptions);
            mCurSortOptions = mSortOptions.get(0);
        }
    }

    private void updateData() {
        // Without a main tag no option request is made, so the list never loads.
        if (mCurBookTag == null) {
            return;
        }
        mNetworking =
                new Networking<NovelTagOptionRequest, NovelTagOptionResultData>() {
                    @NonNull
                    @Override
                    public NovelTagOptionRequest createRequest() {
                        // The id is read when the request is built, so a retry uses the current
                        // tag.
                        return new NovelTagOptionRequest(mCurBookTag.getId());
                    }

                    @NonNull
                    @Override
                    public NovelTagOptionResultData parseData(String data)
                            throws JSONException {
                        // A malformed body throws JSONException out to Networking instead of
                        // returning a partial result.
                        JSONObject jsonObject = new JSONObject(data);
                        NovelTagOptionResultData novelTagOptionResultData =
                                new NovelTagOptionResultData();
                        novelTagOptionResultData.parseJson(jsonObject);
                        return novelTagOptionResultData;
                    }
                };
        mNetworking.request(
                new RequestListenerAdapter<NovelTagOptionRequest, NovelTagOptionResultData>() {
                    @Override
                    public void onError(
                            @NonNull final NovelTagOptionRequest request,
                            final int code,
                            final String msg) {
                        super.onError(request, code, msg);

                        // Both callbacks post their work to the UI thread because they change
                        // views and fragment state.
                        Utils.postOnUiThread(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        handleRequestDataErrorLayout();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onSuccess(
                            @NonNull NovelTagOptionRequest request,
                            @NonNull final NovelTagOptionResultData responseBean) {
                        super.onSuccess(request, responseBean);
                        Utils.postOnUiThread(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        // Order matters: the error layout is hidden, the response
                                        // is stored, the title takes the server name, and the
                                        // option lists are filled before the header is rebound and
                                        // the list is refreshed.
                                        handleRequestDataSuccessLayout();
                                        mTagOptionResultData = responseBean;
                                        mCurBookTag.setName(responseBean.mName);
                                        TextView titleTv = (TextView) findViewById(
                                                R.id.title_bar);
                                        titleTv.setText(mCurBookTag.getName());
                                        initOptionData();
                                        // The header is rebound only if it was created and not
                                        // destroyed; it is bound after initOptionData, so reads
                                        // through mTagContext's fragment see the new lists.
                                        if (mTagHeaderPresenter.isCreated()
                                                && !mTagHeaderPresenter.getMHasDestroy()) {
                                            mTagHeaderPresenter.bind(
                                                    mTagContext
                                            );
                                        }
                                        // For the first successful load, this refresh is the first
                                        // book request.
                                        refreshData();
                                        // Filter-success listeners are told only after the list
                                        // refresh has started.
                                        mTagContext
                                                .getFilterPageSuccessSubject()
                                                .onNext(0);
                                    }
                                }
                        );
                    }
                }
        );
    }

    private void showLoadErrorTip() {
        // The retry button repeats the option request, not the book request, and only when the
        // network is connected; otherwise it shows a network error toast.
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                        .setErrorTitleResId(R.string.ksad_page_loading_novel_empty_tip)
                        .setErrorBtnResId(R.string.ksad_page_loading_novel_empty_retry)
                        .setErrorBtnBackgroundResId(
                                R.drawable.ksad_page_loading_error_novel_color)
                        .setErrorBtnTextColorResId(Color.parseColor("#222222"))
                        .setBtnClickListener(
                                (v) -> {
                                    if (NetUtil.isNetworkConnected(getContext())) {
                                        updateData();
                                    } else {
                                        AppToastUtil.showNetWorkError(getContext());
                                    }
                                }
                        )
        );
    }

    private void handleRequestDataErrorLayout() {
        // The error container is made visible before the loading view shows its tip.
        findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
        showLoadErrorTip();
    }

    private void handleRequestDataSuccessLayout() {
        findViewById(R.id.error_layout).setVisibility(View.GONE);
    }

    /**
     * Replaces the target list with every option and marks index 0 as selected. This changes the
     * source objects themselves.
     */
    private void copyOptions(
            final List<NovelOption> originOptions,
            final ArrayList<NovelOption> targetOptions) {
        if (ObjectUtil.isEmpty(originOptions)) {
            return;
        }
        // The target is cleared only after the source is known to be non-empty, so an empty source
        // leaves the old options in place.
        targetOptions.clear();
        for (int i = 0; i < originOptions.size(); i++) {
            if (i == 0) {
                originOptions.get(i).selected = true;
            }
            targetOptions.add(originOptions.get(i));
        }
    }

    private void refreshData() {
        // The request is updated before the refresh so the new page list load uses the current
        // filters; the scroll-top event moves the list back to the start.
        updateOptionResult();
        mTagContext.getScrollTopSubject().onNext(true);
        mCallerContext.mPageList.refresh();
    }

    private void updateOptionResult() {
        // Builds the summary text alongside the request; for example tag "A", related tag "B" and
        // sort "S" give "A · B · S", and with no sort choice the text ends in " · ".
        StringBuilder result = new StringBuilder();
        if (mCurBookTag != null) {
            mBookRequest.setTagId(mCurBookTag.getId());
            result.append(mCurBookTag.getName()).append(" · ");
        }
        // A new list is set on every call, so clearing the related tags sends an empty list
        // instead of keeping the old ids.
        List<Long> relatedTagIds = new ArrayList<>();
        if (!mCurBookTagOptions.isEmpty()) {
            for (BookTag bookTag : mCurBookTagOptions) {
                relatedTagIds.add(bookTag.getId());
                result.append(bookTag.getName()).append(" · ");
            }
        }
        mBookRequest.setRelatedTagIds(relatedTagIds);
        // Word count and serial status change the request only; they add nothing to the summary
        // text.
        if (mCurWordsOptions != null) {
            mBookRequest.setTotalWord(mCurWordsOptions.value);
        }
        if (mCurStatusOptions != null) {
            mBookRequest.setSerialStatus(mCurStatusOptions.value);
        }

        if (mCurSortOptions != null) {
            mBookRequest.setSort(mCurSortOptions.value);
            result.append(mCurSortOptions.name);
        }
        // The summary goes to the presenters through the show-option subject.
        mTagContext.getShowOptionSubject().onNext(result.toString());
    }

    public BookTag getCurBookTag() {
        return mCurBookTag;
    }

    /**
     * Sends 0 on the dialog-close subject; the presenters listening on that subject do the actual
     * closing.
     */
    public void closeCategoryDialog() {
        if (mTagContext != null) {
            mTagContext.getDialogCloseSubject().onNext(0);
        }
    }

    /**
     * Returns null until the first option request succeeds.
     */
    public NovelTagOptionResultData getTagOptionResultData() {
        return mTagOptionResultData;
    }
}
