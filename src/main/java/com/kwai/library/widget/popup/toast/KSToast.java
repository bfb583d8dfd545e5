/*
 * Builds, queues and shows toasts, either attached to an Activity's view hierarchy or window, or
 * as a system Toast as a fallback. makeText and makeWithBuilder fill defaults and add a style
 * adjuster, then process runs the static interceptors through InterceptorChain, builds a KSToast
 * (which inflates its view at once) and calls showToast. show2 waits for PopupRuntime, then
 * enqueues popupCallback with FoldScreenPresenter, whose show and onDismiss calls post MSG_SHOW or
 * MSG_DISMISS to the main-thread handler, which runs showToastView or dismiss. Static fields
 * (currentToast, defaultBuilder, listeners, officialToast, topFragmentUnregisterRef, retryCount)
 * are shared by all toasts, and showPendingToast uses currentToast to show a residual toast again
 * in another activity for its remaining time.
 */
package com.kwai.library.widget.popup.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kwai.library.widget.popup.PopupColors;
import com.kwai.library.widget.popup.PopupDimens;
import com.kwai.library.widget.popup.PopupIds;
import com.kwai.library.widget.popup.PopupLayouts;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.common.PopupRuntime;
import com.kwai.library.widget.popup.common.PopupUtils;
import com.kwai.library.widget.popup.common.TopFragmentExcludedListener;
import com.kwai.library.widget.popup.common.config.KSystemBarTintConfig;
import com.kwai.library.widget.popup.dialog.adjust.Adjuster;
import com.kwai.library.widget.popup.toast.safe.SafeToast;
import com.kwai.library.widget.popup.toast.style.ToastStyleAdjuster;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.utility.KLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public class KSToast {

    private static final String TAG = "KSToast";

    /**
     * Shared by every toast; process wraps it in a read-only view for each chain, and interceptors
     * run in list order, each one passing a builder on to the next.
     */
    public static final List<ToastInterceptor> interceptors = new ArrayList<>();
    /**
     * init sets this together with defaultBuilder, so only the first init call that finds
     * defaultBuilder unset takes effect.
     */
    public static boolean initialized = false;
    /**
     * Never handed out directly: getDefaultBuilder returns a clone, so callers can change their
     * copy freely.
     */
    public static Builder defaultBuilder;

    /**
     * Used by addViewToWindow when a builder has no excluded listener of its own.
     */
    public static TopFragmentExcludedListener topFragmentExcludedListener;

    /**
     * Weak, while the instance field topFragmentUnregister holds the runnable strongly, so the
     * runnable lives as long as the toast that registered it; each toast placed into a fragment
     * overwrites this reference.
     */
    public static WeakReference<Runnable> topFragmentUnregisterRef;

    /**
     * Set in showToastView only on the view path and cleared in dismissView; read by
     * showPendingToast and FragmentDetachListener.
     */
    public static KSToast currentToast;
    /**
     * Milliseconds; showPendingToast does not show a toast again when this much time or less is
     * left.
     */
    public static long minDuration = 1000L;

    /**
     * The last system toast shown, cancelled before the next one so they do not stack.
     */
    public static Toast officialToast;

    public final Builder builder;

    /**
     * Counts the 200 ms re-posts made by showToastView while the context is invalid; it allows
     * three re-posts (counts 0, 1 and 2) before falling through to the system-toast branch.
     */
    public int waitRetryCount = 0;
    /**
     * Value of SystemClock.elapsedRealtime when the view was attached; it stays 0 on the
     * system-toast path.
     */
    public long showTime;

    /**
     * Static and shared by all toasts, so the four delayed retries in show2 are a budget for every
     * toast waiting on PopupRuntime, not one per toast; this class only increments it.
     */
    public static int retryCount = 0;
    /**
     * FrameLayout that wraps the inflated view; this container, not the view itself, is what gets
     * added to and removed from the window, decor view, fragment or system toast.
     */
    public ViewGroup container;

    /**
     * The key this toast is known by inside FoldScreenPresenter; enqueue, isShowing, isQueued,
     * onShown and onDismissed all pass this same object.
     */
    public final FoldScreenPresenter.Callback popupCallback;
    public View view;
    /**
     * Kept so that dismiss can remove exactly the listener it added.
     */
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener;
    /**
     * Strong reference behind the static weak topFragmentUnregisterRef.
     */
    private Runnable topFragmentUnregister;

    /**
     * initView runs at the end of construction, so the builder's layoutRes must already be final
     * when build is called.
     */
    public KSToast(Builder builder) {
        this.builder = builder;
        this.popupCallback = new FoldScreenPresenter.Callback() {
            @Override
            public void show() {
                // Posting rather than calling showToastView makes the show run on the main looper;
                // listeners are told about the show before that message is handled.
                handler.sendMessage(handler.obtainMessage(MSG_SHOW, KSToast.this));
                dispatchCallback(true, KSToast.this);
            }

            @Override
            public void onDismiss(boolean animation) {
                // Drops any MSG_SHOW still pending for this toast, including the 200 ms re-posts
                // from showToastView, so a toast dismissed from the queue cannot appear
                // afterwards.
                handler.removeMessages(MSG_SHOW, KSToast.this);
                Message message = handler.obtainMessage(MSG_DISMISS, KSToast.this);
                // arg1 carries the animation flag through the message, because the handler
                // callback reads only what, obj and arg1.
                message.arg1 = animation ? 1 : 0;
                handler.sendMessage(message);
                dispatchCallback(false, KSToast.this);
            }
        };
        initView();
    }

    /**
     * 初始化默认的builder
     */
    public static void init(@NonNull Builder builder) {
        // If getDefaultBuilder has already created a default lazily, initialized is still false,
        // so init replaces that default; after that, later calls are ignored.
        if (initialized && null != defaultBuilder) {
            return;
        }
        initialized = true;
        defaultBuilder = builder;
        KLogger.i(TAG, "init width builder: " + builder);
    }

    public static void unregisterFragmentCallback(FragmentManager fragmentManager, FragmentDetachListener listener) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(listener);
    }

    /**
     * Runs the in animator if there is one, otherwise reports the toast as shown right away.
     */
    private void showView() {
        // Reached once the view has been laid out; with an in animator, the presenter is told the
        // toast is shown only when the animation ends, through onAnimationDismissed.
        if (null != builder.inAnimatorCallback) {
            runInAnimator();
        } else {
            unregister();
        }
    }

    /**
     * Hands the toast to the queue with the duration from the builder
     */
    private void registerPopup() {
        // Passes builder.duration as it stands, so a Toast constant such as LENGTH_SHORT (0)
        // reaches the presenter unconverted; getDuration is what maps it to milliseconds.
        FoldScreenPresenter.getInstance().enqueue(builder.duration, popupCallback);
    }

    /**
     * 设置窗口参数避免干扰输入法，事件透传
     */
    public static void applyWindowParams(WindowManager.LayoutParams layoutParams) {
        // Callback for PopupUtils.addToWindow: not focusable, so the input method and key focus
        // stay with the activity, and not touch-modal, so touches outside the toast go to windows
        // behind it.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags |= (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * Only losing focus matters; the residual toast is then shown again with isFocusChange true,
     * which makes the copy go into its own window.
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (!hasFocus) {
            showPendingToast(activity, true);
        }
    }

    /**
     * Message codes for handler; obj always carries the KSToast the message is about.
     */
    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;

    /**
     * Bound to the main looper, so showToastView and dismiss always run on the UI thread;
     * returning true marks the message as handled.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        switch (msg.what) {
            case MSG_SHOW:
                ((KSToast) msg.obj).showToastView();
                return true;
            case MSG_DISMISS:
                ((KSToast) msg.obj).dismiss(msg.arg1 == 1);
                return true;
            default:
                return false;
        }
    });

    /**
     * Only the add and remove listeners are taken from the defaults, and only when the builder has
     * none; every other field of the builder is left as it is.
     */
    public static void fillDefaults(@NonNull Builder builder) {
        final Builder dBuilder = getDefaultBuilder();
        if (builder.getViewAddListener() == null) {
            builder.setViewAddListener(dBuilder.getViewAddListener());
        }
        if (builder.getViewRemoveListener() == null) {
            builder.setViewRemoveListener(dBuilder.getViewRemoveListener());
        }
    }

    @SuppressWarnings({"unchecked", "unused"})
    @NonNull
    public static <T extends KSToast> T process(@NonNull Builder builder) {
        // The chain gets an unmodifiable view, so interceptors cannot add or remove entries from
        // the shared list while it runs.
        InterceptorChain interceptorChain = new InterceptorChain(Collections.unmodifiableList(interceptors),
                builder);
        // Starts the chain at index 0; with no interceptors, proceed2 returns the same builder
        // unchanged, and otherwise the builder returned by the first interceptor is the one built
        // and shown.
        Builder newBuilder = interceptorChain.proceed2(builder);
        return (T) newBuilder.build().showToast();
    }

    /**
     * isFocusChange is false here, so a toast whose view context is this same activity is not
     * shown again.
     */
    public static void onActivityResume(Activity activity) {
        showPendingToast(activity, false);
    }

    /**
     * Shows again, with its remaining time, a residual toast that is still current. Example: a
     * LENGTH_SHORT toast maps to 1500 ms; after 300 ms, 1200 ms is left, which is more than
     * minDuration (1000), so a copy is shown for 1200 ms; after 600 ms only 900 ms is left and
     * nothing happens.
     */
    public static void showPendingToast(Activity activity, boolean isFocusChange) {
        final KSToast currentToast = getCurrentToast();
        if (null == currentToast || !currentToast.builder.residual) {
            return;
        }
        final long duration = currentToast.getDuration();
        final long elapsedTime = currentToast.getElapsedTime();
        final long leftTime = duration - elapsedTime;
        if ((currentToast.getContext() == activity && !isFocusChange) || (leftTime <= minDuration)) {
            KLogger.i(TAG, "showPendingToast fail: "
                    + activity
                    + " isFocusChange: " + isFocusChange);
            return;
        }
        KLogger.i(TAG, "showPendingToast success: "
                + activity
                + " isFocusChange: " + isFocusChange);
        // The clone is taken before clearOutAnimatorCallback below, so the copy keeps its out
        // animator; setContainer(null) stores a weak reference to null, so getContainer returns
        // null and addViewToWindow chooses a parent itself.
        final Builder newBuilder = currentToast.copyBuilder().setContainer(null);
        if (isFocusChange) {
            newBuilder.setAddToWindow(true);
        }
        // The old toast loses its out animator, so when it is dismissed it is removed at once,
        // without animating alongside the copy.
        currentToast.clearOutAnimatorCallback();
        // With no in animator, showView reports the copy as shown straight after layout; its
        // duration is the remaining milliseconds, not a Toast constant.
        KSToast.process(newBuilder
                .setInAnimator(null)
                .setDuration((int) leftTime)
        );
    }

    public static void dispatchCallback(boolean isShow, KSToast toast) {
        notifyListeners(isShow, toast);
    }

    /**
     * Shared end point for a detached view and for the end of the out animation; both end in
     * dismissView.
     */
    public static void dismissFromDetach(KSToast toast) {
        toast.dismissView();
    }

    /**
     * Called when the in animator ends, and it reports the toast as shown to the presenter.
     */
    public static void onAnimationDismissed(KSToast toast) {
        toast.unregister();
    }

    /**
     * 设置top fragment 不处理的 fragment 列表.
     */
    public static void setTopFragmentExcludedListener(@NonNull TopFragmentExcludedListener listener) {
        topFragmentExcludedListener = listener;
        KLogger.i(TAG, "setTopFragmentExcludedListener: " + listener);
    }

    @NonNull
    public static KSToast makeTextRes(@StyleRes int style, @StringRes int resId) {
        // The string is resolved through PopupUtils, then handled like makeText.
        return makeText(style, PopupUtils.getString(resId));
    }

    /**
     * Create KSToast with given {@link Builder}
     */
    @NonNull
    public static KSToast makeWithBuilder(@StyleRes int style, @NonNull Builder builder) {
        // The style adjuster is appended after any adjusters already on the builder, and
        // addViewToContainer applies them in list order, so it runs last.
        fillDefaults(builder);
        builder.addAdjuster(new ToastStyleAdjuster(style));
        return process(builder);
    }

    @NonNull
    public static KSToast makeText(@StyleRes int style, @NonNull CharSequence text) {
        // LENGTH_SHORT is 0 and is later mapped to 1500 ms by getDuration.
        return makeTextWithDuration(style, text, Toast.LENGTH_SHORT);
    }

    @NonNull
    public static KSToast makeTextWithDuration(@StyleRes int style, @NonNull CharSequence text,
                                               int duration) {
        // A clone of the default, so setting text and duration here never changes defaultBuilder.
        final Builder builder = getDefaultBuilder()
                .setText(text)
                .setDuration(duration);
        return makeWithBuilder(style, builder);
    }

    @Nullable
    public static KSToast getCurrentToast() {
        return currentToast;
    }

    @NonNull
    public static Builder getDefaultBuilder() {
        // Created lazily when init was never called; the clone also copies the adjuster list, so
        // adjusters added by callers never build up on the default.
        if (null == defaultBuilder) {
            defaultBuilder = new Builder();
        }
        return defaultBuilder.clone();
    }

    public long getElapsedTime() {
        // Measured from showTime; if the view path was never taken, showTime is 0 and the result
        // is the whole time since boot.
        return SystemClock.elapsedRealtime() - showTime;
    }

    @NonNull
    public View getView() {
        return view;
    }

    public final void initView() {
        // Inflated with the runtime context, not the activity the toast is later shown in;
        // getContext returns this context.
        Context context = PopupRuntime.getContext();
        this.container = new FrameLayout(context);
        try {
            // attachToRoot is false: the container only supplies layout params here, and the view
            // is added to it later in addViewToContainer.
            this.view = LayoutInflater.from(context).inflate(builder.layoutRes, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            // fallback layout for Android 4.4 KitKat
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                    && builder.layoutRes == PopupLayouts.toastDefault) {
                // Only on KitKat and only for the default layout: the compat layout gets an 8 dp
                // rounded rectangle in the toast colour built in code; any other failure is thrown
                // again.
                this.view = LayoutInflater.from(context).inflate(PopupLayouts.toastCompat, container, false);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(CommonUtil.dip2px(8.0F));
                gradientDrawable.setColor(ContextCompat.getColor(context, PopupColors.toastBackground));
                view.setBackground(gradientDrawable);
            } else {
                throw e;
            }
        }
    }

    public boolean isShowing() {
        // Both queries go through popupCallback, the key this toast was enqueued under.
        return FoldScreenPresenter.getInstance().isShowing(popupCallback);
    }

    public boolean isQueued() {
        return FoldScreenPresenter.getInstance().isQueued(popupCallback);
    }

    public final void setupListeners() {
        // Registered before addViewToContainer adds the view, so the first layout pass cannot be
        // missed; showView runs after it.
        PopupUtils.runOnViewLaidOut(view, () -> {
            showView();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A view detached while still queued means the host removed it; the presenter must
                // then be told it is dismissed.
                if (isQueued()) {
                    // Posted so that dismissFromDetach runs after the current detach dispatch has
                    // finished, rather than inside it.
                    handler.post(this::dismissOnDetach);
                }
            }

            private void dismissOnDetach() {
                dismissFromDetach(KSToast.this);
            }
        });
    }

    public final void dismissView() {
        // The presenter is told first, then the container is removed and the remove listener gets
        // the inner view; currentToast is cleared last.
        FoldScreenPresenter.getInstance().onDismissed(popupCallback);
        removeWindowToast();
        if (null != builder.viewRemoveListener) {
            builder.viewRemoveListener.onViewRemoved(view);
        }
        KSToast.currentToast = null;
    }

    public final void unregister() {
        // Reports the toast as shown to the presenter; it is called after the in animation,
        // straight after layout, or right after a system toast.
        FoldScreenPresenter.getInstance().onShown(popupCallback);
    }

    /**
     * Logs up to nine stack frames of callers, starting at index 2 and skipping any class whose
     * name starts with this class's package prefix (the canonical name without ".KSToast"); count
     * is incremented before the test, so the ninth logged frame breaks the loop.
     */
    public final void logCallerStack() {
        try {
            StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
            if (stackTraces.length < 2) {
                return;
            }
            // depth = 0 是 native
            // depth = 1 当前方法
            // >= 2 是调用者栈
            int depth = 2;
            String toastPrefix = getClass().getCanonicalName();
            if (null != toastPrefix) {
                toastPrefix = toastPrefix.replace(".KSToast", "");
            }
            KLogger.i(TAG, "KSToast 调用方信息如下：");
            for (int i = depth, count = 0; i < stackTraces.length; i++) {
                StackTraceElement stackTraceElement = stackTraces[i];
                if (null != stackTraceElement
                        && (null == toastPrefix
                        || !stackTraceElement.getClassName().startsWith(toastPrefix))) {
                    KLogger.i(TAG, String.format("%s#%s:%d",
                            stackTraceElement.getClassName(), stackTraceElement.getMethodName(),
                            stackTraceElement.getLineNumber()));
                    if (++count > 8) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void show2() {
        // Runs on every call, including each delayed retry below.
        KSystemBarTintConfig.notifyShow(0);
        if (PopupRuntime.isInitialized()) {
            logCallerStack();
            // Registration is sent to the UI thread, since popupCallback posts to the main-thread
            // handler and the presenter is driven from there.
            PopupUtils.runOnUiThread(this::registerPopup);
        } else {
            // retry at most 4 times with a growing delay, then drop the toast
            if (retryCount <= 3) {
                retryCount++;
                // The delay grows by 500 ms per retry: 500, 1000, 1500 and 2000 ms for retryCount
                // 1 to 4; once it is 4, the next call drops the toast.
                long delayMills = 500L * retryCount;
                KLogger.i(TAG, "show without init delay : " + delayMills + " retry count: " + retryCount);
                PopupUtils.runOnUiThreadDelayed(this::show2, delayMills);
            } else {
                KLogger.i(TAG, "show without init fail, discard toast!!!");
            }
        }
    }

    /**
     * Detaches the container from wherever showToastView put it and always ends with
     * windowActivityRef null. With addToWindow, a successful window removal returns early; if that
     * fails, or the toast was not in a window, the container is taken from its parent view. If the
     * activity is gone or invalid, only the reference is dropped.
     */
    public final void removeWindowToast() {
        if (null != this.builder.windowActivityRef
                && null != this.builder.windowActivityRef.get()) {
            WeakReference<Activity> reference = this.builder.windowActivityRef;
            Activity activity = reference.get();
            if (!PopupUtils.isActivityInvalid(activity)) {
                if (this.builder.addToWindow) {
                    boolean successful = PopupUtils.removeFromWindow(activity, this.container);
                    if (successful) {
                        reference.clear();
                        this.builder.windowActivityRef = null;
                        KLogger.i(TAG, "remove window toast success");
                        return;
                    }
                    KLogger.i(TAG, "remove window toast fail!!");
                }
                ViewParent viewParent = this.container.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(this.container);
                }
            }
            reference.clear();
        }
        this.builder.windowActivityRef = null;
    }

    public final void addViewToContainer(Context context) {
        // Adjusters run after the view is in its container but before background, icon and text
        // are set, so values they set for those parts can be overwritten below.
        this.container.addView(this.view);
        // onLayoutInflated
        if (null != this.builder.adjusters && this.builder.adjusters.size() > 0) {
            for (Adjuster<KSToast> adjuster : this.builder.adjusters) {
                adjuster.apply(this);
            }
        }

        Drawable background;
        // skipBackground keeps whatever background the layout inflated with; otherwise
        // builder.background wins over the view's own, and a GradientDrawable is given the toast
        // corner radius.
        if (!this.builder.skipBackground) {
            background = this.builder.background;
            if (null == background) {
                background = this.view.getBackground();
            }
            boolean adapted = adaptRoundedCornerBackground2(context, background, this.view);
            if (!adapted && null != background) {
                this.view.setBackground(background);
            }
        }
        ImageView imageView = this.view.findViewById(PopupIds.toastIcon);
        // The icon is shown only when the layout has an icon view and the builder has an icon;
        // otherwise the view is left as inflated.
        if (null != imageView && null != this.builder.icon) {
            imageView.setImageDrawable(this.builder.icon);
            imageView.setVisibility(View.VISIBLE);
        }
        TextView textView = this.view.findViewById(PopupIds.toastText);
        // The text view is always made visible when the layout has one, even if the text is null.
        if (null != textView) {
            textView.setText(this.builder.text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    public final <T extends KSToast> T showToast() {
        // Empty or null text leaves the toast built and its view inflated but never queued; the
        // object is still returned.
        PopupRuntime.checkInit();
        if (!TextUtils.isEmpty(this.builder.text)) {
            show2();
        }
        return (T) this;
    }

    /**
     * Cancels the previous system toast first. With customView, the container (with view,
     * adjusters and background applied) becomes the system toast's view, centred and short;
     * otherwise a plain text toast is made, and empty text shows nothing. Any Throwable is caught
     * and logged.
     */
    public final void showOfficialToast(Context context) {
        try {
            if (null != officialToast) {
                officialToast.cancel();
            }
            if (this.builder.customView) {
                addViewToContainer(context);
                officialToast = new SafeToast(context);
                officialToast.setGravity(Gravity.CENTER, 0, 0);
                officialToast.setView(this.container);
                officialToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                CharSequence text = this.builder.getText();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                officialToast = SafeToast.makeText(context, text, Toast.LENGTH_SHORT);
            }
            officialToast.show();
        } catch (Throwable t) {
            t.printStackTrace();
            KLogger.e(TAG, "show official toast failed: " + t);
        }
    }

    public final void showToastView() {
        Context context;
        // The builder's activity wins; otherwise the runtime context is used, and with no context
        // at all nothing is shown and the presenter is not told.
        if (null != this.builder.getActivity()) {
            context = this.builder.getActivity();
        } else {
            context = PopupRuntime.getContext();
        }
        if (null == context) {
            return;
        }
        boolean isContextOnBackground = PopupUtils.isActivityInvalid(context);
        // Up to three re-posts 200 ms apart while the context is invalid; after that the code
        // falls through to the system-toast branch below.
        if (isContextOnBackground && this.waitRetryCount <= 2) {
            ++this.waitRetryCount;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW, this),
                    200);
            return;
        }

        // The view path needs a valid context and officialToast off; the cast below requires that
        // context to be an Activity.
        if (!isContextOnBackground && !this.builder.officialToast) {
            // 记录真实显示时间
            this.showTime = SystemClock.elapsedRealtime();
            // 保存当前 toast
            KSToast.currentToast = this;
            Activity currentActivity = (Activity) context;
            // Remembered weakly so removeWindowToast can reach the same activity when the toast is
            // dismissed.
            this.builder.windowActivityRef = new WeakReference<>(currentActivity);
            // addToWindow places the container in a separate window with FLAG_LAYOUT_IN_SCREEN and
            // applyWindowParams; otherwise addViewToWindow picks a parent in the view hierarchy.
            if (this.builder.addToWindow) {
                PopupUtils.addToWindow(currentActivity, this.container,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        KSToast::applyWindowParams);
            } else {
                addViewToWindow(currentActivity, this.container);
            }
            if (this.builder.autoFocusChange) {
                // Losing window focus while showing triggers showPendingToast; dismiss removes
                // this listener again.
                this.focusListener = hasFocus -> onWindowFocusChanged(currentActivity,
                        hasFocus);
                this.container.getViewTreeObserver()
                        .addOnWindowFocusChangeListener(this.focusListener);
            }
            // 首先开始监听
            setupListeners();
            // 添加视图，执行布局回调
            addViewToContainer(context);
            // Speak text if necessary
            if (builder.speakText) {
                // Read out through accessibility services when speakText is set, which it is by
                // default.
                this.view.announceForAccessibility(builder.text);
            }
            // onViewAdded
            if (null != this.builder.viewAddListener) {
                this.builder.viewAddListener.onViewAdded(this.view, this.builder);
            }
            KLogger.i(TAG, "showToast: " + this + " builder: " + this.builder);
        } else {
            // Reached when the context stayed invalid after the retries or officialToast is set;
            // with the app in the background and no permission for that, only a log line is
            // written.
            if (this.builder.allowOfficialOnBackground || !PopupUtils.isAppOnBackground()) {
                // The application context is used for the system toast so it does not depend on
                // the activity.
                showOfficialToast(context.getApplicationContext());
                // A system toast has no layout or animation to wait for, so the presenter is told
                // it is shown at once.
                unregister();
                KLogger.i(TAG, "showOfficialToast: " + this.builder);
            } else {
                KLogger.i(TAG, "showOfficialToast: " + this.builder + " fail because on background!");
            }
        }
    }

    @NonNull
    public Context getContext() {
        // The context the view was inflated with in initView, which showPendingToast compares with
        // the resumed activity.
        return view.getContext();
    }

    /**
     * 处理圆角
     */
    public final boolean adaptRoundedCornerBackground2(Context context,
                                                       Drawable background, View toastView) {
        // Works on a copy from the drawable's constant state, mutated so the new corner radius
        // does not reach other drawables sharing that state; only a GradientDrawable is changed. A
        // false result tells the caller to set the original background itself.
        boolean result = false;
        if (null != toastView && null != background && null != background.getConstantState()) {
            Drawable constantStateDrawable = background.getConstantState().newDrawable().mutate();
            if (constantStateDrawable instanceof GradientDrawable) {
                ((GradientDrawable) constantStateDrawable)
                        .setCornerRadius(context.getResources().getDimension(PopupDimens.toastCornerRadius));
                toastView.setBackground(constantStateDrawable);
                result = true;
                KLogger.d(TAG, "adaptRoundedCornerBackground() ");
            }
        }
        return result;
    }

    public final void addViewToWindow(Activity activity, View child) {
        // Parent choice, in order: the builder's container, then the container of the top dialog
        // fragment unless useDecorView is set, then the decor view; the child always fills its
        // parent.
        final ViewGroup container = this.builder.getContainer();
        if (null != container) {
            container.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        ViewGroup topGroup = null;
        DialogFragment topFragment = null;
        if (!builder.useDecorView) {
            // The builder's own excluded listener takes precedence over the static one.
            TopFragmentExcludedListener excludedListner = this.builder.topFragmentExcludedListener;
            if (null == excludedListner) {
                excludedListner = topFragmentExcludedListener;
            }
            topFragment = PopupUtils.getTopDialogFragment(excludedListner);
            if (null != topFragment) {
                topGroup = PopupUtils.getFragmentContainer(topFragment);
            }
        }
        // Still needed when a fragment container is found: FragmentDetachListener moves the toast
        // here when the fragment goes away.
        ViewGroup parentGroup = (ViewGroup) activity.getWindow().getDecorView();
        if (null == topGroup) {
            parentGroup.addView(child, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        // add listener to handle fragment detach
        if (null != topFragment) {
            final FragmentManager fragmentManager = topFragment.getFragmentManager();
            // Without a fragment manager, no detach listener is registered, but the toast is still
            // added to the fragment container.
            if (null != fragmentManager) {
                final FragmentDetachListener fragmentListener =
                        new FragmentDetachListener(parentGroup, child);
                // recursive is false, so only fragments directly in this manager fire the
                // callback.
                fragmentManager
                        .registerFragmentLifecycleCallbacks(fragmentListener, false);
                // Kept by this toast and run in clearTopFragmentRef, so the fragment callback is
                // removed when the toast is dismissed.
                topFragmentUnregister = () -> {
                    unregisterFragmentCallback(fragmentManager, fragmentListener);
                };
                // Each toast placed into a fragment overwrites this static reference;
                // clearTopFragmentRef then runs this registration.
                topFragmentUnregisterRef = new WeakReference<>(topFragmentUnregister);
            }
        }
        topGroup.addView(child, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void runInAnimator() {
        // showView only calls this when inAnimatorCallback is set; when the animation ends, the
        // presenter is told the toast is shown.
        this.builder.inAnimatorCallback.startAnimator(this.view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationDismissed(KSToast.this);
            }
        });
    }

    public final void runOutAnimator() {
        // Ending the out animation finishes the dismissal through dismissView.
        this.builder.outAnimatorCallback.startAnimator(this.view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissFromDetach(KSToast.this);
            }
        });
    }

    public static void notifyListeners(boolean isShow, KSToast toast) {
        // listeners stays null until it is assigned from outside this class, and no listener is
        // called until then.
        if (null == listeners || listeners.isEmpty()) {
            return;
        }
        // Iterates the shared list itself; cleared or null references are skipped, not removed.
        final List<WeakReference<ToastListener>> cloneListeners = listeners;
        for (WeakReference<ToastListener> listener : cloneListeners) {
            if (null == listener || null == listener.get()) {
                continue;
            }
            ToastListener toastListener = listener.get();
            if (isShow) {
                toastListener.onShow(toast);
            } else {
                toastListener.onDismiss(toast);
            }
        }
    }

    /**
     * Moves a toast out of a dialog fragment's container into the decor view when a fragment in
     * that manager is detached. It unregisters itself first, so it runs once, and acts on the
     * first detached fragment, whichever it is. The move happens only early: with a 1500 ms
     * duration the limit is 500 ms, so at 400 ms elapsed the container moves and at 600 ms it is
     * left to go with the fragment.
     */
    public static class FragmentDetachListener extends FragmentManager.FragmentLifecycleCallbacks {

        public final WeakReference<ViewGroup> groupRef;
        public final WeakReference<View> viewRef;

        public FragmentDetachListener(ViewGroup ownerGroup, View view) {
            this.viewRef = new WeakReference<>(view);
            this.groupRef = new WeakReference<>(ownerGroup);
        }

        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
            fm.unregisterFragmentLifecycleCallbacks(this);
            KSToast kSToast = getCurrentToast();
            if (null == kSToast) {
                return;
            }
            if (!kSToast.isShowing()) {
                return;
            }
            final long elapsedTime = kSToast.getElapsedTime();
            final long duration = kSToast.getDuration();
            // default 1/3 duration rule
            if (elapsedTime >= (duration / 3)) {
                // give up after 1/3 time
                return;
            }
            View view = viewRef.get();
            ViewGroup group = groupRef.get();
            // The current toast must be the one this listener was made for; its container is the
            // view held here.
            if (null == group || null == view || kSToast.container != view) {
                return;
            }
            final ViewParent parent = view.getParent();
            // Taken from its old parent first, since a view with a parent cannot be added to
            // another group.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            group.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Weak references, so registering a listener does not keep it alive.
     */
    public static List<WeakReference<ToastListener>> listeners;

    @API(level = APIAccessLevel.PUBLIC)
    public interface ViewRemoveListener {
        void onViewRemoved(@NonNull View view);
    }


    @API(level = APIAccessLevel.PUBLIC)
    public interface ViewAddListener {
        void onViewAdded(@NonNull View view, @NonNull Builder builder);
    }


    @API(level = APIAccessLevel.PUBLIC)
    public interface ToastListener {
        void onShow(KSToast toast);

        void onDismiss(KSToast toast);
    }

    @API(level = APIAccessLevel.PUBLIC)
    @SuppressWarnings("deprecation")
    public static class Builder implements Cloneable {
        public Object tag;

        public CharSequence text;
        public Activity activity;
        public Drawable icon;
        @Deprecated
        public Drawable background;

        /**
         * Weak; getContainer returns null once the group is collected.
         */
        public WeakReference<ViewGroup> containerRef;

        public boolean addToWindow;
        public boolean officialToast;
        public boolean allowOfficialOnBackground;
        // use the inflated view for the official toast
        public boolean customView;
        /**
         * When set, showToastView adds a window focus listener that can show the residual toast
         * again.
         */
        public boolean autoFocusChange;

        public ViewRemoveListener viewRemoveListener;
        public ViewAddListener viewAddListener;
        public TopFragmentExcludedListener topFragmentExcludedListener;

        /**
         * Null until the first addAdjuster call; addViewToContainer applies them in insertion
         * order.
         */
        public List<Adjuster<KSToast>> adjusters;

        // inflate view to show
        @LayoutRes
        public int layoutRes = PopupLayouts.toastDefault;
        /**
         * setInAnimator(null) makes showView report the toast as shown straight after layout.
         */
        public PopupInterface.AnimatorCallback inAnimatorCallback = ToastAnimators.defaultInAnimator();
        /**
         * Set to null by clearOutAnimatorCallback, which makes dismiss remove the view with no
         * animation.
         */
        public PopupInterface.AnimatorCallback outAnimatorCallback = ToastAnimators.defaultOutAnimator();
        /**
         * True by default, so showPendingToast may show this toast again in another activity.
         */
        public boolean residual = true;
        public boolean speakText = true;
        /**
         * Records that setSpeakText was called, so an explicit value can be told apart from the
         * default.
         */
        public boolean speakTextSet = false;
        public boolean skipBackground = false;
        /**
         * 1 equals Toast.LENGTH_LONG, which getDuration maps to 2000 ms.
         */
        public int duration = 1;
        /**
         * Skips the dialog-fragment lookup in addViewToWindow and goes straight to the decor view.
         */
        public boolean useDecorView = false;

        /**
         * Set in showToastView and cleared in removeWindowToast; a shallow clone shares the same
         * reference object.
         */
        public WeakReference<Activity> windowActivityRef;

        public Builder() {
            super();
        }

        public Builder addAdjuster(Adjuster<KSToast> adjuster) {
            if (null == adjusters) {
                adjusters = new ArrayList<>();
            }
            adjusters.add(adjuster);
            return this;
        }

        public KSToast build() {
            // The constructor inflates the view at once, so every builder field used by initView
            // must be set before this call.
            return new KSToast(this);
        }

        @Override
        public Builder clone() {
            Builder builder;
            try {
                // A shallow copy apart from the adjuster list: listeners, drawables and weak
                // references are shared with the source.
                builder = (Builder) super.clone();
                if (null != builder.adjusters) {
                    builder.adjusters = new ArrayList<>(builder.adjusters);
                }
            } catch (Exception e) {
                // On failure, a fresh builder with only default values is returned, losing every
                // field of the source.
                builder = new Builder();
            }
            return builder;
        }

        @Nullable
        public ViewGroup getContainer() {
            // Null when no container was set; after setContainer(null), or once the group is
            // collected, the weak reference yields null instead.
            if (null == this.containerRef) {
                return null;
            }
            return this.containerRef.get();
        }

        @Nullable
        public Drawable getIcon() {
            return icon;
        }

        @LayoutRes
        public int getLayoutRes() {
            return layoutRes;
        }

        @NonNull
        public CharSequence getText() {
            return text;
        }

        @Nullable
        public Activity getActivity() {
            return activity;
        }

        @Nullable
        public ViewAddListener getViewAddListener() {
            return viewAddListener;
        }

        @Nullable
        public ViewRemoveListener getViewRemoveListener() {
            return viewRemoveListener;
        }

        public boolean isSpeakTextSet() {
            return speakTextSet;
        }

        public boolean isSpeakText() {
            return speakText;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAddToWindow(boolean addToWindow) {
            this.addToWindow = addToWindow;
            return this;
        }

        public Builder setAutoFocusChange(boolean autoFocusChange) {
            this.autoFocusChange = autoFocusChange;
            return this;
        }

        public Builder setContainer(@Nullable ViewGroup container) {
            // Always stores a new weak reference, even for null, which replaces any earlier
            // container.
            this.containerRef = new WeakReference<>(container);
            return this;
        }

        /**
         * 0 and 1 are the Toast length constants, which getDuration maps to 1500 and 2000 ms;
         * other values are treated as milliseconds.
         */
        public Builder setDuration(@IntRange(from = -2) int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setIcon(@Nullable Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setInAnimator(@Nullable PopupInterface.AnimatorCallback inAnimator) {
            this.inAnimatorCallback = inAnimator;
            return this;
        }

        public Builder setOfficialToast(boolean officialToast) {
            this.officialToast = officialToast;
            return this;
        }

        public Builder setResidual(boolean residual) {
            this.residual = residual;
            return this;
        }

        public Builder setSpeakText(boolean speakText) {
            // Also marks the value as explicitly set through speakTextSet.
            this.speakText = speakText;
            this.speakTextSet = true;
            return this;
        }

        public Builder setText(@NonNull CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setViewAddListener(@Nullable ViewAddListener viewAddListener) {
            this.viewAddListener = viewAddListener;
            return this;
        }

        public Builder setViewRemoveListener(@Nullable ViewRemoveListener viewRemoveListener) {
            this.viewRemoveListener = viewRemoveListener;
            return this;
        }

        @Override
        public String toString() {
            // Used by the log lines written when the toast is shown or dismissed.
            return "Builder{" +
                    "mLayoutRes=" + layoutRes +
                    ", mDuration=" + duration +
                    ", mText=" + text +
                    ", mActivity=" + activity +
                    ", mIcon=" + icon +
                    ", mToastBackground=" + background +
                    ", mContainerView=" + getContainer() +
                    ", mTag=" + tag +
                    ", mIsAddToWindow=" + addToWindow +
                    ", mIsOfficialToast=" + officialToast +
                    ", mIsAutoFocusChange=" + autoFocusChange +
                    ", mViewRemoveListener=" + viewRemoveListener +
                    ", mViewAddListener=" + viewAddListener +
                    ", mTopFragmentExcludedListener=" + topFragmentExcludedListener +
                    ", mInAnimatorCallback=" + inAnimatorCallback +
                    ", mOutAnimatorCallback=" + outAnimatorCallback +
                    ", mResidual=" + residual +
                    ", mSpeakText=" + speakText +
                    ", mWindowActivity=" + windowActivityRef +
                    '}';
        }
    }

    public void clearOutAnimatorCallback() {
        // Changes this toast's own builder, so it affects only its next dismiss.
        this.builder.outAnimatorCallback = null;
    }

    @NonNull
    public Builder copyBuilder() {
        // A clone, so changes to the copy do not touch this toast's builder.
        return this.builder.clone();
    }

    @NonNull
    public Builder getBuilder() {
        return this.builder;
    }

    /**
     * LENGTH_SHORT (0) gives 1500 ms, LENGTH_LONG (1) gives 2000 ms, and any other value is
     * returned as milliseconds, for example 3000 gives 3000.
     */
    public long getDuration() {
        int duration = this.builder.duration;
        if (duration == Toast.LENGTH_SHORT) {
            return 1500L;
        } else if (duration == Toast.LENGTH_LONG) {
            return 2000L;
        }
        return duration;
    }

    public final void clearTopFragmentRef() {
        // Static, so this runs the most recent registration from any toast; the reference is
        // cleared afterwards, so that runnable runs once.
        WeakReference<Runnable> runnableRef = topFragmentUnregisterRef;
        if (null == runnableRef) {
            return;
        }
        Runnable runnable = runnableRef.get();
        if (null != runnable) {
            runnable.run();
        }
        runnableRef.clear();
        topFragmentUnregisterRef = null;
        KLogger.i(TAG, "clearTopFragmentUnregisterRef");
    }

    public final void dismiss(boolean animation) {
        // The focus listener is removed before the container goes, so losing focus during removal
        // cannot show the toast again.
        if (null != focusListener) {
            this.container.getViewTreeObserver()
                    .removeOnWindowFocusChangeListener(this.focusListener);
        }
        // The fragment callback is removed before the container is taken away, so a later fragment
        // detach cannot move it back into the decor view.
        clearTopFragmentRef();
        // Animates only when asked to and when an out animator is still set; otherwise the view is
        // removed immediately.
        if (animation && null != this.builder.outAnimatorCallback) {
            runOutAnimator();
        } else {
            dismissView();
        }
        KLogger.i(TAG, "dismissView: " + this + " builder: " + this.builder);
    }
}
