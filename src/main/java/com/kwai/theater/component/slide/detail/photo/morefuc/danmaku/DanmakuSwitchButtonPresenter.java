/*
 * Toggles whether danmaku is shown and keeps the choice persisted. createButtonView reads the
 * stored switch into mIsOpen and draws the matching icon and text. Each accepted click flips the
 * stored value, builds a DanmakuSwitchEvent with the new state, redraws the button, shows a toast
 * and logs the result. createButtonView must run before any click, because the click path
 * dereferences mFuncButton.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.danmaku;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class DanmakuSwitchButtonPresenter extends AbsFuncButtonPresenter {

    private PanelFuncButtonVertical mFuncButton;
    /**
     * Mirrors the persisted danmaku switch; read once in createButtonView and flipped on every
     * accepted click, so it must change together with the KvUtils value.
     */
    private boolean mIsOpen;

    /**
     * watch is the state just switched to: true logs WATCH_DANMAKU, false logs CLOSE_DANMAKU.
     */
    private void logClick(boolean watch) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_MORE_POPUP_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .setElementId(watch ? "WATCH_DANMAKU" : "CLOSE_DANMAKU")
                                .setEnterAction(mAdTemplate.enterAction)
                                .build())
        );
    }

    @Override
    public void onFuncButtonClick() {
        super.onFuncButtonClick();
        // The fast-click check comes after super, so the base handling still runs on a rapid
        // repeat tap and only the toggle is skipped.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (mIsOpen) {
            // Turning off: persist false first, then build the event, update the field, swap to
            // the closed icon with a label offering to watch, toast, and log false.
            KvUtils.writeDanmakuSwitch(false);
            EventBus.c().j(new DanmakuSwitchEvent(false));
            mIsOpen = false;
            mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_close);
            mFuncButton.setButtonText("看弹幕");
            AppToastUtil.showToast(getContext(), "弹幕已关闭");

            logClick(false);
        } else {
            // Turning on mirrors the branch above with true, the open icon and a label offering to
            // stop watching.
            KvUtils.writeDanmakuSwitch(true);
            EventBus.c().j(new DanmakuSwitchEvent(true));
            mIsOpen = true;
            mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_open);
            mFuncButton.setButtonText("不看弹幕");
            AppToastUtil.showToast(getContext(), "弹幕已开启");

            logClick(true);
        }
    }

    @Override
    public LinearLayout createButtonView() {
        mFuncButton = new PanelFuncButtonVertical(getContext());
        // The stored switch decides the starting state, so the label always offers the opposite of
        // what is currently stored.
        mIsOpen = KvUtils.readDanmakuSwitch();
        if (mIsOpen) {
            mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_open);
            mFuncButton.setButtonText("不看弹幕");
        } else {
            mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_close);
            mFuncButton.setButtonText("看弹幕");
        }
        return mFuncButton;
    }
}
