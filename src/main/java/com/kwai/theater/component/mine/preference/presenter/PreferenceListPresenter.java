package com.kwai.theater.component.mine.preference.presenter;

import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.preference.PreferenceItemSelectedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The preference list's loading state: the loading view shows while the preferences load and
 * goes when they are in; a failed load shows the retry tip, which loads them again. When the list
 * is in, the user's saved picks are recorded (the rows add the picks they show to the current
 * ones as they bind; leaving asks to save only when the two differ) and the bottom bar is told to
 * count them.
 */
public class PreferenceListPresenter extends PreferencePresenter {
    public KSPageLoadingView loadingView;

    private final PageListObserver pageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
            loadingView.showCenterLoading();
        }

        @Override
        public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
            loadingView.hide();
            preferenceState.snapshotSelectedIds();
            EventBus.getDefault().post(new PreferenceItemSelectedEvent(0));
        }

        @Override
        public void onError(boolean firstPageLoad, int errorCode, String errorMsg) {
            loadingView.hide();
            loadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                    .setBtnClickListener(v -> preferenceState.pageList.refresh()));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        loadingView = findViewById(MineIds.preference_loading_view);
    }

    @Override
    public void onBind() {
        super.onBind();
        preferenceState.pageList.registerObserver(pageListObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        preferenceState.pageList.unregisterObserver(pageListObserver);
    }
}
