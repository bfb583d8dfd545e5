/*
 * Hosts a set of paged novel ranking tabs, one per category fetched from the network. Arguments
 * are read in onCreate; views are looked up and the tag request is started in onViewCreated. The
 * request's callbacks are posted to the UI thread, where they either show the error layout or
 * refill the shared category and board lists and refresh the tabs. getTabFragmentDelegates turns
 * those lists into one NovelRankingFragment per category, each given the full board list, its
 * category id and the gender. The error page's retry button reruns the request when the network is
 * up, and onDestroyView cancels the latest request.
 */
package com.kwai.theater.component.novel.ranking;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kuaishou.athena.reader_core.model.RankingCategory;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.ranking.request.NovelRankingTabResultData;
import com.kwai.theater.component.novel.ranking.request.NovelRankingTagRequest;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelRankingHostFragment extends TabHostFragment {
    /**
     * Argument keys read by handleParam; newInstance sets only the selected tab and the gender.
     */
    public static final String INITIAL_SELECTED_TAB = "INITIAL_SELECTED_TAB";
    public static final String CID = "cid";
    public static final String GENDER = "gender";
    public static final String CATEGORY_TYPE = "categoryType";

    /**
     * Index of the first selected tab, handed to the tab host through getInitTabPosition.
     */
    private int mInitTabPosition;
    private int mCategoryType;
    private String mCid;
    private int mGender;
    /**
     * Filled only by handleRequestSuccess, and each entry becomes one tab, so the host has no tabs
     * until a request succeeds.
     */
    private ArrayList<RankingCategory> mCategoryList;
    /**
     * Passed whole to every tab's fragment under the RankingBoard key.
     */
    private ArrayList<RankingBoard> mBoardList;
    /**
     * Holds only the most recent request; requestData replaces it on each retry, so onDestroyView
     * can cancel only that one.
     */
    private Networking<NovelRankingTagRequest, NovelRankingTabResultData> mRequest;

    private Map<Integer, BottomIndicatorItemView> mMap;
    private View mRankingViewPager;
    private View mRankingTabStrip;
    private View mErrorLayout;
    private KSPageLoadingView mKSPageLoadingView;
    private ViewGroup mLayout;
    private ImageView mBack;

    public NovelRankingHostFragment() {
        // As in every method here, PatchProxy gets the first chance to handle the call, and the
        // body is skipped when it does. Otherwise the lists start empty, so
        // getTabFragmentDelegates can read them before any response arrives.
        if (PatchProxy.applyVoid(this, NovelRankingHostFragment.class, "1")) {
            return;
        }
        mInitTabPosition = 0;
        mCategoryList = new ArrayList<>();
        mBoardList = new ArrayList<>();
        mMap = new HashMap<>();
    }

    private FragmentDelegate createNovelRankingFragment(final String name, final String title, Bundle arguments, int category) {
        if (PatchProxy.isSupport(NovelRankingHostFragment.class)) {
            Object result = PatchProxy.applyFourRefs(name, title, arguments, Integer.valueOf(category), this, NovelRankingHostFragment.class, "7");
            if (result != PatchProxyResult.class) {
                return (FragmentDelegate) result;
            }
        }

        // The tab id joins a fixed prefix with the name: the name Hot gives id_novel_ranking_Hot,
        // so two categories with the same name get the same id.
        final PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(String.format("id_novel_ranking_%s", name), title);
        final NovelRankingFragment fragment = NovelRankingFragment.newInstance();
        fragment.setArguments(arguments);
        return new FragmentDelegate(fragment, tab);
    }

    private boolean handleParam() {
        Object result = PatchProxy.apply(this, NovelRankingHostFragment.class, "8");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();

        // With no arguments bundle this returns false and leaves the fields unchanged, and
        // onCreate then finishes the activity.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to tab 0, category type 0, an empty cid and gender 1.
            mInitTabPosition = bundle.getInt(INITIAL_SELECTED_TAB, 0);
            mCategoryType = bundle.getInt(CATEGORY_TYPE, 0);
            mCid = bundle.getString(CID, "");
            mGender = bundle.getInt(GENDER, 1);
            return true;
        }
        return false;
    }

    private void handleRequestError() {
        if (PatchProxy.applyVoid(this, NovelRankingHostFragment.class, "12")) return;

        // Tabs and pager are hidden so that only the error layout and its retry tip show.
        mRankingTabStrip.setVisibility(View.GONE);
        mRankingViewPager.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        showLoadErrorTip();
    }

    private void handleRequestSuccess(final NovelRankingTabResultData response) {
        if (PatchProxy.applyVoidOneRefs(response, this, NovelRankingHostFragment.class, "10")) return;

        mRankingTabStrip.setVisibility(View.VISIBLE);
        mRankingViewPager.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        // The lists are cleared before adding, so a retried request replaces the tabs rather than
        // appending to them.
        mBoardList.clear();
        mCategoryList.clear();
        mBoardList.addAll(response.mBoards);
        mCategoryList.addAll(response.mCategories);
        // Rebuilds the tabs from the refreshed lists that getTabFragmentDelegates reads.
        updateTabs();
    }

    public static NovelRankingHostFragment newInstance(int gender, int initialTab) {
        Object result = PatchProxy.applyIntInt(NovelRankingHostFragment.class, "3", null, gender, initialTab);
        if (result != PatchProxyResult.class) {
            return (NovelRankingHostFragment) result;
        }

        // Only the tab index and gender are set, so handleParam falls back to an empty cid and
        // category type 0.
        final Bundle bundle = new Bundle();
        bundle.putInt(INITIAL_SELECTED_TAB, initialTab);
        bundle.putInt(GENDER, gender);

        final NovelRankingHostFragment fragment = new NovelRankingHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestData() {
        if (PatchProxy.applyVoid(this, NovelRankingHostFragment.class, "9")) return;

        // A new Networking object is built on each call. createRequest builds a
        // NovelRankingTagRequest filtered only by gender, and parseData turns the raw response
        // text into result data, throwing JSONException on malformed JSON.
        mRequest = new Networking<NovelRankingTagRequest, NovelRankingTabResultData>() {
            @NonNull
            @Override
            public NovelRankingTagRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (NovelRankingTagRequest) result;
                }

                BookParam param = new BookParam();
                // Gender is read when the request is built, not when requestData is called.
                param.gender = mGender;
                return new NovelRankingTagRequest(param);
            }

            @NonNull
            @Override
            public NovelRankingTabResultData parseData(String data) throws JSONException {
                Object patched = PatchProxy.applyOneRefs(data, this, getClass(), "1");
                if (patched != PatchProxyResult.class) {
                    return (NovelRankingTabResultData) patched;
                }

                final JSONObject json = new JSONObject(data);
                final NovelRankingTabResultData result = new NovelRankingTabResultData();
                result.parseJson(json);
                return result;
            }
        };

        mRequest.request(new RequestListenerAdapter<NovelRankingTagRequest, NovelRankingTabResultData>() {
            @Override
            public void onError(@NonNull final NovelRankingTagRequest request, final int errorCode, final String msg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, msg))
                    return;

                super.onError(request, errorCode, msg);
                // The error callback may arrive off the main thread, so the view changes in
                // handleRequestError are posted to the UI thread.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) return;

                        handleRequestError();
                    }

                });
            }

            @Override
            public void onSuccess(@NonNull final NovelRankingTagRequest request, @NonNull final NovelRankingTabResultData response) {
                if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                    return;
                }

                super.onSuccess(request, response);
                // As with errors, the success handling touches views and is posted to the UI
                // thread, with the response captured for it.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) return;

                        handleRequestSuccess(response);
                    }
                });
            }
        });
    }

    private void showLoadErrorTip() {
        if (PatchProxy.applyVoid(this, NovelRankingHostFragment.class, "11")) return;

        // Shows the empty tip with a retry button in the loading view that the error path made
        // visible.
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setErrorTitleResId(R.string.ksad_page_loading_novel_empty_tip)
                .setErrorBtnResId(R.string.ksad_page_loading_novel_empty_retry)
                .setErrorBtnBackgroundResId(R.drawable.ksad_page_loading_error_novel_color)
                .setErrorBtnTextColorResId(Color.parseColor("#222222"))
                .setBtnClickListener(view -> {
                    // Retries only while connected; otherwise a network-error toast shows and the
                    // error page stays.
                    if (NetUtil.isNetworkConnected(getContext())) {
                        requestData();
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                }));
    }

    @Override
    public int getInitTabPosition() {
        return mInitTabPosition;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.novel_ranking_host_layout;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        Object result = PatchProxy.apply(this, NovelRankingHostFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (List<FragmentDelegate>) result;
        }

        List<FragmentDelegate> tabFragmentDelegates = new ArrayList<>();
        // Before a successful response the category list is empty, so an empty list and no tabs
        // are returned.
        if (mCategoryList.size() != 0) {
            for (int i = 0; i < mCategoryList.size(); i++) {
                // Each tab gets a fresh bundle in which the board list and gender are the same for
                // all tabs and only CategoryId differs, so two categories give two fragments that
                // differ only in id.
                Bundle arguments = new Bundle();
                arguments.putSerializable("RankingBoard", mBoardList);
                arguments.putLong("CategoryId", mCategoryList.get(i).id);
                arguments.putInt("gender", mGender);
                // The category name serves both as the tab id suffix and as the visible title.
                tabFragmentDelegates.add(createNovelRankingFragment(mCategoryList.get(i).name, mCategoryList.get(i).name, arguments, i));
            }
        }
        return tabFragmentDelegates;
    }

    @Override
    public int getTabStripId() {
        return R.id.novel_ranking_tab_strip;
    }

    @Override
    public int getViewPagerId() {
        return R.id.novel_ranking_view_pager;
    }

    @Override
    public boolean onBackPressed() {
        Object result = PatchProxy.apply(this, NovelRankingHostFragment.class, "13");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();

        // The fragment at the current pager index gets the back press first; the default handling
        // runs only if it does not consume it.
        BaseKSFragment fragment = (BaseKSFragment) mPagerAdapter.getItem(mCurrentFragmentIndex);
        if (fragment != null && fragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, NovelRankingHostFragment.class, "6"))
            return;

        // With no arguments and a live activity, the activity is finished and the method returns
        // before super.onCreate. With no activity, it falls through to the normal creation.
        if (!handleParam() && getActivity() != null) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, NovelRankingHostFragment.class, "5")) return;

        super.onDestroyView();
        // Stays null if requestData never ran; otherwise only the latest request is cancelled as
        // the views are torn down.
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, NovelRankingHostFragment.class, "4"))
            return;

        super.onViewCreated(view, savedInstanceState);
        // The category tabs stand apart (the strip's tabs have no padding of their own).
        mTabStrip.setTabLeftPadding(ViewUtils.dip2px(view.getContext(), 10f));
        mTabStrip.setTabRightPadding(ViewUtils.dip2px(view.getContext(), 10f));
        // These ids match getViewPagerId and getTabStripId; both views are kept so the success and
        // error paths can toggle their visibility.
        mRankingViewPager = findViewById(R.id.novel_ranking_view_pager);
        mRankingTabStrip = findViewById(R.id.novel_ranking_tab_strip);
        mErrorLayout = findViewById(R.id.novel_ranking_request_failed_layout);
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        mLayout = (ViewGroup) findViewById(R.id.novel_ranking_host_layout);
        mBack = (ImageView) findViewById(R.id.novel_ranking_back_icon);

        // Called only after the views above are bound, because the callbacks change their
        // visibility and use the loading view.
        requestData();

        // The back icon finishes the hosting activity, if there is one, instead of going through
        // onBackPressed.
        mBack.setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });

        // In immersive mode the content would sit under the status bar, so the layout gets a top
        // padding of the status bar's height and the navigation bar is made white.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            getActivity().getWindow().setNavigationBarColor(Color.WHITE);
            mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            mLayout.requestLayout();
        }

    }
}
