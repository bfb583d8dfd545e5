/*
 * Toggles danmaku display from a function-panel button, keeping a persisted switch, an in-memory
 * flag and the button's icon and label in step. createButtonView reads the stored switch through
 * KvUtils into mIsOpen and picks the matching icon and label. onFuncButtonClick flips that state,
 * writes it back, posts a DanmakuSwitchEvent on the default EventBus, shows a toast and logs the
 * click. createButtonView must have run before any click, because the click path dereferences
 * mFuncButton.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import android.widget.LinearLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class DanmakuSwitchButtonPresenter extends AbsFuncButtonPresenter {
    private PanelFuncButtonVertical mFuncButton;
    /**
     * Mirrors the stored switch: it is set when the view is built and flipped on each accepted
     * click, so the next click knows which way to go.
     */
    private boolean mIsOpen;

    /**
     * open is the state after the click: true logs element id WATCH_DANMAKU and false logs
     * CLOSE_DANMAKU.
     */
    private void logClick(boolean open) {
        if (PatchProxy.applyVoidBoolean(DanmakuSwitchButtonPresenter.class, "3", this, open)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mAdTemplate)).setElementName("TUBE_MORE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mAdTemplate).setElementId(open ? "WATCH_DANMAKU" : "CLOSE_DANMAKU").setEnterAction(this.mAdTemplate.enterAction).build()));
    }

    @Override
    public void onFuncButtonClick() {
        if (PatchProxy.applyVoid(this, DanmakuSwitchButtonPresenter.class, "2")) {
            return;
        }
        super.onFuncButtonClick();
        // The fast-click check comes after the base handling, so a rapid second tap still reaches
        // super but changes no state, posts no event and shows no toast or log.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Open state takes the close path, in the order persist, broadcast, update the flag,
        // relabel. For example, with mIsOpen true, one tap writes false, posts
        // DanmakuSwitchEvent(false), switches to the close icon, toasts and logs CLOSE_DANMAKU.
        if (this.mIsOpen) {
            KvUtils.writeDanmakuSwitch(false);
            EventBus.getDefault().post(new DanmakuSwitchEvent(false));
            this.mIsOpen = false;
            this.mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_close);
            this.mFuncButton.setButtonText("\u770b\u5f39\u5e55");
            AppToastUtil.showToast(getContext(), "\u5df2\u5173\u95ed\u5f39\u5e55\uff0c\u70b9\u51fb\u53ef\u518d\u6b21\u5f00\u542f");
            logClick(false);
            return;
        }
        // Closed state mirrors the branch above, with true throughout and the open icon and label.
        KvUtils.writeDanmakuSwitch(true);
        EventBus.getDefault().post(new DanmakuSwitchEvent(true));
        this.mIsOpen = true;
        this.mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_open);
        this.mFuncButton.setButtonText("\u4e0d\u770b\u5f39\u5e55");
        AppToastUtil.showToast(getContext(), "\u5df2\u5f00\u542f\u5f39\u5e55");
        logClick(true);
    }

    @Override
    public LinearLayout createButtonView() {
        Object result = PatchProxy.apply(this, DanmakuSwitchButtonPresenter.class, "1");
        if (result != PatchProxyResult.class) {
            return (LinearLayout) result;
        }

        this.mFuncButton = new PanelFuncButtonVertical(getContext());
        // The initial look comes from the stored value rather than from any event, so a button
        // created after the switch changed elsewhere still matches the saved state.
        boolean readDanmakuSwitch = KvUtils.readDanmakuSwitch();
        this.mIsOpen = readDanmakuSwitch;
        if (readDanmakuSwitch) {
            this.mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_open);
            this.mFuncButton.setButtonText("\u4e0d\u770b\u5f39\u5e55");
        } else {
            this.mFuncButton.setButtonImageResource(R.drawable.ic_danmaku_close);
            this.mFuncButton.setButtonText("\u770b\u5f39\u5e55");
        }
        return this.mFuncButton;
    }
}
