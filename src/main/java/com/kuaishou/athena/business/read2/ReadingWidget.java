/*
 * Drives an on-screen widget for one activity. The widget view lives in a WidgetHolder that
 * start() creates lazily, and both the holder and the activity are held only through weak
 * references. Most public methods forward to the holder when it still exists and otherwise do
 * nothing, so calling them before start() or after destroy() is harmless. The ReadingConfig and a
 * BehaviorSubject of progress values are handed to the holder, and the subject's latest value
 * backs getCurrentProgress(). A click on the widget logs an event and then either opens the
 * welfare screen or starts a login flow whose listener can open that screen on success.
 */
package com.kuaishou.athena.business.read2;

import android.app.Activity;

import com.kuaishou.athena.business.ReadingHelper;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.novel.widget.MoveNextPageEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse;
import com.kwai.theater.framework.core.service.ServiceProvider;

import runtime.Intrinsics;

import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReadingWidget {
    /**
     * Weak so the widget does not keep the activity alive. It is cleared in destroy(), after which
     * start() and onWidgetClick() return early.
     */
    @NotNull
    private final WeakReference<Activity> activityRef;
    @Nullable
    private final ReadingData readingData;
    /**
     * Null until start() builds the first holder, and null again after destroy(). getWidget() also
     * yields null once the referent has been collected.
     */
    @Nullable
    private WeakReference<WidgetHolder> holderRef;
    @NotNull
    private final ReadingConfig config;
    /**
     * Remembered so that a holder created later by start() receives the last theme applied; it
     * starts at 1.
     */
    private int specialTheme;
    /**
     * The listener last built by getOnLoginListener(). It is unregistered before being replaced
     * and again in destroy().
     */
    @Nullable
    private LoginManager.OnLoginListener mOnLoginListener;

    /**
     * Seeded with 0 and passed to the holder in start(); its latest value is what
     * getCurrentProgress() reports.
     */
    @NotNull
    private final BehaviorSubject<Float> progressPublish;

    public ReadingWidget(@NotNull final Activity activity,
                         @NotNull final ReadingConfig config,
                         @Nullable final ReadingData readingData) {
        Intrinsics.p(activity, "activity");
        Intrinsics.p(config, "config");
        this.config = config;
        this.readingData = readingData;
        activityRef = new WeakReference(activity);
        specialTheme = 1;
        BehaviorSubject subject = BehaviorSubject.createDefault(Float.valueOf(0.0f));
        Intrinsics.o(subject, "createDefault(0f)");
        progressPublish = subject;
    }

    /**
     * Builds a new listener on every call, first unregistering the previous one so that repeated
     * clicks do not stack up registrations. The listener captures the activity ActivityContext
     * reports at call time, not the one in activityRef.
     */
    private final LoginManager.OnLoginListener getOnLoginListener() {
        Object result = PatchProxy.apply(this, ReadingWidget.class, "17");
        if (result != PatchProxyResult.class) {
            return (LoginManager.OnLoginListener) result;
        }
        if (this.mOnLoginListener != null) {
            LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
        }
        Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        Intrinsics.o(currentOptimizeActivity, "getInstance()\n        .currentOptimizeActivity");
        OnLoginListener onLoginListener = new OnLoginListener(currentOptimizeActivity);
        this.mOnLoginListener = onLoginListener;
        return onLoginListener;
    }

    /**
     * Returns null both before start() and after the weakly held holder is gone. This is why every
     * forwarding method checks for null.
     */
    private final WidgetHolder getWidget() {
        Object result = PatchProxy.apply(this, ReadingWidget.class, "1");
        if (result != PatchProxyResult.class) {
            return (WidgetHolder) result;
        }
        WeakReference<WidgetHolder> weakReference = this.holderRef;
        if (weakReference == null) {
            return null;
        } else {
            return (WidgetHolder) weakReference.get();
        }
    }

    /**
     * Builds a throwaway Book only to carry the id, name and llsid into the click event's page
     * params. Nothing is logged when no ReadingData was given.
     */
    private final void logClickNovelClick() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "18")) {
            ReadingData readingData = this.readingData;
            if (readingData == null) {
                return;
            }
            Book book = new Book();
            book.id = readingData.getBookId();
            book.name = readingData.getBookName();
            book.llsid = readingData.getLlsid();
            ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_READER_DETAIL").setPageParams(ConanLogExpParam.obtain().setBookInfo(book).build()).setElementName("NOVEL_XIFAN_COIN_PENDANT"));
        }
    }

    /**
     * Installed as the holder's close-ad handler in start(). It posts a MoveNextPageEvent on the
     * default EventBus.
     */
    private final void onCloseAdClick() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "15")) {
            EventBus.getDefault().post(new MoveNextPageEvent());
        }
    }

    /**
     * Ignores clicks once the activity is gone or finishing. A logged-in user goes straight to the
     * welfare screen. Otherwise inspireCoinBoxStyle() picks the flow: 0 calls the timer bridge's
     * login, and any other value registers a login listener first and then opens the login dialog,
     * so that onLoginSuccess can open the welfare screen afterwards.
     */
    private final void onWidgetClick() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "16")) {
            Activity activity = (Activity) this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            logClickNovelClick();
            if (LoginManager.getInstance().isLogin()) {
                // The third argument passed to launchWelfareActivity is true only when the
                // config's taskStatus equals 15.
                Components components = ComponentsManager.get(WelfareComponent.class);
                Intrinsics.o(components, "get(WelfareComponent::class.java)");
                ((WelfareComponent) components).launchWelfareActivity(ServiceProvider.getContext(), "novelReader", this.config.taskStatus.get() == 15);
            } else {
                if (ConfigManagerSingle.Companion.getInstance().inspireCoinBoxStyle() == 0) {
                    ReadingHelper.INSTANCE.getTimerBridge().login(activity);
                } else {
                    LoginManager.getInstance().registerLoginListener(getOnLoginListener());
                    ReadingHelper.INSTANCE.getTimerBridge().loginDialog(activity);
                }
            }
        }
    }

    /**
     * Stores the theme even when no holder exists yet, so that start() applies it when it creates
     * one.
     */
    public final void applySpecialTheme(int theme) {
        if (!PatchProxy.applyVoidInt(ReadingWidget.class, "12", this, theme)) {
            this.specialTheme = theme;
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.applySpecialTheme(theme);
                return;
            }
            return;
        }
    }

    /**
     * Tears down in order: the holder, the holder reference, the login listener, and then the
     * activity reference. With activityRef cleared, a later start() cannot build a new holder, so
     * the instance cannot be reused after this.
     */
    public final void destroy() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "14")) {
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.destroy();
            }
            WeakReference<WidgetHolder> weakReference = this.holderRef;
            if (weakReference != null) {
                weakReference.clear();
            }
            this.holderRef = null;
            if (this.mOnLoginListener != null) {
                LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
                this.mOnLoginListener = null;
            }
            this.activityRef.clear();
            return;
        }
    }

    /**
     * Forwards the coin amount to the holder; it is dropped silently when no holder exists.
     */
    public final void displayAward(int coin) {
        if (!PatchProxy.applyVoidInt(ReadingWidget.class, "5", this, coin)) {
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.displayAward(coin);
                return;
            }
            return;
        }
    }

    /**
     * Reads the subject's latest value without subscribing. This gives 0 before anything else is
     * published, and also 0 if getValue() yields null, as it does for a BehaviorSubject that has
     * completed or errored.
     */
    public final float getCurrentProgress() {
        Object result = PatchProxy.apply(this, ReadingWidget.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        Float lastProgress = progressPublish.getValue();
        if (lastProgress == null) {
            return 0.0f;
        } else {
            return lastProgress.floatValue();
        }
    }

    /**
     * Exposes the same subject instance that start() hands to the holder.
     */
    @NotNull
    public final BehaviorSubject<Float> getProgressPublish() {
        return progressPublish;
    }

    public final void hide() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "9")) {
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.hide();
                return;
            }
            return;
        }
    }

    public final void hideWidgetWhenInAdPage() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "10")) {
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.hideWidgetWhenInAdPage();
                return;
            }
            return;
        }
    }

    public final void onlyRefreshTitles(@NotNull NovelPendantInfoResponse response) {
        if (!PatchProxy.applyVoidOneRefs(response, this, ReadingWidget.class, "4")) {
            Intrinsics.p(response, "response");
            ReadingConfig readingConfig = this.config;
            readingConfig.update(readingConfig);
            // The response reaches the holder only when one exists; otherwise it is dropped.
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.onlyRefreshTitles(response);
                return;
            }
            return;
        }
    }

    /**
     * Unlike the other methods, this one checks PatchProxy.isSupport before making the
     * four-argument patch call. It then forwards the insets in top, left, right, bottom order.
     */
    public final void setInsets(int top, int left, int right, int bottom) {
        if (PatchProxy.isSupport(ReadingWidget.class)) {
            if (PatchProxy.applyVoidFourRefs(top, left, right, bottom, this, ReadingWidget.class, "13")) {
                return;
            }
        }
        WidgetHolder widget = getWidget();
        if (widget != null) {
            widget.setInsets(top, left, right, bottom);
        }
    }

    public final void show() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "8")) {
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.show();
                return;
            }
            return;
        }
    }

    public final void showAnimWhenInTextPage() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "11")) {
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.showAnimWhenInTextPage();
                return;
            }
            return;
        }
    }

    /**
     * On the first call, or after the previous holder was collected, this creates a holder and
     * wires in the click and close-ad handlers, the current config and the remembered theme before
     * storing it. It then starts whichever holder getWidget() now returns. It returns without
     * effect when the activity is gone.
     */
    public final void start() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "6")) {
            WidgetHolder current = getWidget();
            if (current == null) {
                Activity activity = (Activity) this.activityRef.get();
                if (activity == null) {
                    return;
                }
                final WidgetHolder widgetHolder = new WidgetHolder(activity, progressPublish);
                final ReadingWidget widget = this;
                widgetHolder.setClickHandler(() -> widget.onWidgetClick());
                widgetHolder.updateConfig(config);
                widgetHolder.setClickCloseAdHandler(() -> widget.onCloseAdClick());
                widgetHolder.applySpecialTheme(specialTheme);
                holderRef = new WeakReference<WidgetHolder>(widgetHolder);
            }
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.start();
                return;
            }
            return;
        }
    }

    public final void stop() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "7")) {
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.stop();
                return;
            }
            return;
        }
    }

    /**
     * Produces text such as ReadingWidget@1a2b3c, ReaderActivity, using the hex hashCode. A dash
     * replaces the class name once the activity has been collected or cleared.
     */
    @NotNull
    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, ReadingWidget.class, "19");
        if (result != PatchProxyResult.class) {
            return (String) result;
        } else {
            Activity activity = (Activity) this.activityRef.get();
            String simpleName = activity != null ? activity.getClass().getSimpleName() : null;
            return "ReadingWidget@" + Integer.toHexString(hashCode()) + ", " + (simpleName == null ? "-" : simpleName);
        }
    }

    /**
     * Re-sends the same config object that was passed to the constructor, so any changes made to
     * it since then are handed to the holder.
     */
    public final void updateConfig() {
        if (!PatchProxy.applyVoid(this, ReadingWidget.class, "3")) {
            WidgetHolder widget = getWidget();
            if (widget != null) {
                widget.updateConfig(config);
                return;
            }
            return;
        }
    }

    /**
     * Holds its activity weakly. A login that completes after that activity is gone simply skips
     * opening the welfare screen.
     */
    public final class OnLoginListener implements LoginManager.OnLoginListener {
        @NotNull
        private final WeakReference<Activity> mActivityRef;

        public OnLoginListener(@NotNull Activity activity) {
            Intrinsics.p(activity, "activity");
            this.mActivityRef = new WeakReference<Activity>(activity);
        }

        /**
         * Only checks the argument. A failure leaves the listener registered.
         */
        @Override
        public void onLoginFailure(@NotNull String error) {
            if (!PatchProxy.applyVoidOneRefs(error, this, OnLoginListener.class, "2")) {
                Intrinsics.p(error, "error");
            }
        }

        /**
         * Unregisters whichever listener the outer field currently holds. It then opens the
         * welfare screen with the captured activity, but only when inspireCoinBoxStyle() is
         * non-zero; as in onWidgetClick(), the last argument tests whether taskStatus is 15.
         */
        @Override
        public void onLoginSuccess() {
            if (!PatchProxy.applyVoid(this, OnLoginListener.class, "1")) {
                LoginManager.getInstance().unregisterLoginListener(ReadingWidget.this.mOnLoginListener);
                if (ConfigManagerSingle.Companion.getInstance().inspireCoinBoxStyle() != 0) {
                    Activity activity = (Activity) this.mActivityRef.get();
                    Components components = ComponentsManager.get(WelfareComponent.class);
                    Intrinsics.o(components, "get(WelfareComponent::class.java)");
                    WelfareComponent welfareComponent = (WelfareComponent) components;
                    if (activity != null) {
                        welfareComponent.launchWelfareActivity(activity, "novelReader", ReadingWidget.this.config.taskStatus.get() == 15);
                    }
                }
            }
        }

        /**
         * Logout needs no action here.
         */
        @Override
        public void onLogout() {
        }
    }
}
