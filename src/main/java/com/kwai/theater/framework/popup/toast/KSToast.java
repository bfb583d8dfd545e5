/*
 * Shows short messages as a view placed in the current activity, falling back to a system toast;
 * the view goes into a given container, the topmost dialog fragment's content, the decor view, or
 * a window above the activity. A Builder passes through the registered interceptors and is built
 * into a KSToast, whose constructor inflates the layout into a FrameLayout root; show then queues
 * mManagerCallback with ToastManager. The manager's show and dismiss calls post MSG_SHOW and
 * MSG_DISMISS to a main-looper handler, which runs showView or dismissView. onViewShown and
 * onViewHidden report progress back, and static fields hold the current toast, default builder,
 * interceptors and listeners shared by all toasts.
 */
package com.kwai.theater.framework.popup.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.TopFragmentExcludedListener;
import com.kwai.theater.framework.popup.common.WidgetUtils;
import com.kwai.theater.framework.popup.common.config.PopupLazyInitInjector;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle;
import com.kwai.theater.framework.core.utils.toast.ToastCompat;
import com.kwai.theater.framework.popup.toast.style.KSToastCustomerStyle;
import com.kwai.theater.utility.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public class KSToast {

    private static final String TAG = "KSToast";
    /**
     * Consulted by show(Builder) in the order they were added; addInterceptor rejects an
     * interceptor already in the list.
     */
    private static final List<Interceptor> sInterceptors = new ArrayList<>();
    /**
     * Template for new builders, set by init or created lazily by getDefaultBuilder; callers only
     * ever receive clones of it.
     */
    private static Builder sDefaultBuilder;
    /**
     * Fallback passed to WidgetUtils.getTopDialogFragment when a builder has no excluded listener
     * of its own.
     */
    private static TopFragmentExcludedListener sTopFragmentExcludedListener;
    /**
     * Set by showView only on the in-app view path, not for system toasts, and cleared in
     * onViewHidden; showPendingToast and the dialog-fragment callback read it.
     */
    public static KSToast sCurrentToast;
    /**
     * 待补显示的toast剩余的显示时长小于等于该值时，不再显示
     */
    private static long sResidueDuration = 1000L;
    private static boolean isInit = false;
    /**
     * Shared by every toast while PopupGlobalConfig is not ready, so retries spent by one toast
     * count against the next.
     */
    private static int sRetryCount = 0;
    /**
     * Weak references, so registering does not keep a listener alive; cleared entries are skipped
     * when notifying and pruned on removal.
     */
    private static List<WeakReference<ToastShowDismissListener>> sToastShowDismissListeners;
    /**
     * Static so that each new system toast can cancel the one shown before it.
     */
    private static Toast mToastCompat;
    /**
     * elapsedRealtime when showView took the in-app path; it stays 0 on the system-toast path, and
     * getShownDuration measures from it.
     */
    public long mStartShowTime;
    /**
     * Identity under which this toast is queued in ToastManager; isShown, isShownOrQueued and
     * dismiss all pass this same object.
     */
    public final ToastManager.Callback mManagerCallback;
    public final Builder mBuilder;
    /**
     * Bound to the main looper, so showView and dismissView run on the main thread whichever
     * thread invokes the manager callback; msg.obj is always the target toast.
     */
    public static final Handler sHandler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_SHOW:
                            final KSToast ksToast = (KSToast) msg.obj;
                            ksToast.showView();
                            return true;
                        case MSG_DISMISS:
                            ((KSToast) msg.obj).dismissView(msg.arg1 == 1);
                            return true;
                        default:
                            return false;
                    }
                }
            });
    public static final int MSG_SHOW = 0;
    public static final int MSG_DISMISS = 1;
    /**
     * Wrapper that is attached to containers, windows or the system toast; mToastView is inflated
     * against it and added to it in setupToastView.
     */
    public ViewGroup mRootView;
    public View mToastView;
    public static WeakReference<Runnable> mTopFragmentUnregisterRef;
    /**
     * Per-toast count of 200 ms retries taken while the context is not a usable activity.
     */
    private int retryCount = 0;
    /**
     * Kept so dismissView can unregister exactly the listener added in showView.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener mWindowFocusChangeListener;
    private Runnable mTopFragmentUnregister;

    /**
     * The view is inflated here, in the constructor, so an inflation failure that initView
     * rethrows surfaces from Builder.build.
     */
    public KSToast(Builder builder) {
        mBuilder = builder;
        mManagerCallback = new ToastManager.Callback() {
            @Override
            public void show() {
                sHandler.sendMessage(sHandler.obtainMessage(MSG_SHOW, KSToast.this));
                // Listeners hear of the show when the manager starts it, before the posted
                // showView has added any view.
                notifyShowOrDismiss(true, KSToast.this);
            }

            @Override
            public void dismiss(boolean animator) {
                // noinspection MagicConstant
                sHandler.removeMessages(MSG_SHOW, KSToast.this);
                final Message message = sHandler.obtainMessage(MSG_DISMISS, KSToast.this);
                message.arg1 = animator ? 1 : 0;
                sHandler.sendMessage(message);
                notifyShowOrDismiss(false, KSToast.this);
            }
        };

        initView();
    }

    /**
     * Works on a mutated copy taken from the drawable's constant state, so a drawable shared with
     * other views keeps its corners. Only a GradientDrawable gets the toast_corner_radius; for any
     * other type, or one without constant state, it returns false and the caller sets the drawable
     * as it is.
     */
    private boolean adaptRoundedCornerBackground(Context context, @Nullable Drawable background,
                                                 View toastView) {
        // 针对大部分圆角 样式 处理
        if (toastView == null || background == null) {
            return false;
        }

        boolean adaptSuccess = false;
        final Drawable.ConstantState constantState = background.getConstantState();
        if (constantState == null) {
            return false;
        }
        final Drawable drawable = constantState.newDrawable().mutate();

        if (drawable instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) drawable;
            final Resources resources = context.getResources();
            gd.setCornerRadius(resources.getDimension(R.dimen.toast_corner_radius));
            toastView.setBackground(gd);
            adaptSuccess = true;

            Logger.d(TAG, "adaptRoundedCornerBackground() ");
        }

        return adaptSuccess;
    }

    @SuppressWarnings("unused")
    public static boolean addInterceptor(@NonNull Interceptor interceptor) {
        if (sInterceptors.contains(interceptor)) {
            return false;
        }
        Logger.i(TAG, "addInterceptor: " + interceptor + " before total size: " + sInterceptors.size());
        return sInterceptors.add(interceptor);
    }

    /**
     * Duplicates are not checked: adding the same listener twice makes it hear every show and
     * dismiss twice.
     */
    @UiThread
    @SuppressWarnings("unused")
    public static void addToastShowDismissListener(ToastShowDismissListener listener) {
        if (sToastShowDismissListeners == null) {
            sToastShowDismissListeners = new ArrayList<>(2);
        }
        sToastShowDismissListeners.add(new WeakReference<>(listener));
        Logger.i(TAG, "addToastShowDismissListener: " + listener + " total size: " + sToastShowDismissListeners.size());
    }

    /**
     * Chooses the parent in order: the builder's container view; else the content view of the
     * topmost dialog fragment, unless mIsIgnoreTopFragment is set; else the activity's decor view.
     * The root is always added at MATCH_PARENT in both directions.
     */
    private void addViewInContainerView(Activity currentActivity, View toastView) {
        final ViewGroup containerView = mBuilder.getContainerView();
        if (containerView != null) {
            containerView.addView(toastView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }

        final DialogFragment dialogFragment;
        final ViewGroup topDialogFragmentContainer;
        // 忽略topFragment的逻辑, 直接添加在 activity 的 decorView
        if (mBuilder.mIsIgnoreTopFragment) {
            topDialogFragmentContainer = null;
            dialogFragment = null;
        } else {
            // A listener set on the builder takes precedence over the global one.
            final TopFragmentExcludedListener topFragmentExcludedListener =
                    mBuilder.mTopFragmentExcludedListener == null
                            ? sTopFragmentExcludedListener
                            : mBuilder.mTopFragmentExcludedListener;
            dialogFragment = WidgetUtils.getTopDialogFragment(topFragmentExcludedListener);
            topDialogFragmentContainer = dialogFragment == null
                    ? null : WidgetUtils.getDialogFragmentContentView(dialogFragment);
        }

        final ViewGroup decorView = (ViewGroup) currentActivity.getWindow().getDecorView();

        if (topDialogFragmentContainer == null) {
            // 没有顶层 DialogFragment 容器时添加到 decorView
            decorView.addView(toastView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            if (dialogFragment != null) {
                final FragmentManager fragmentManager = dialogFragment.getFragmentManager();
                if (fragmentManager != null) {
                    // The decor view is given as the fallback container, so the root can move
                    // there if the dialog fragment detaches while the toast is still young.
                    final TopDialogFragmentLifecycleCallback lifecycleCallback =
                            new TopDialogFragmentLifecycleCallback(decorView, toastView);
                    fragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallback, false);
                    // Only one unregister action is referenced from the static field, so a later
                    // toast replaces the earlier one; this toast keeps it alive. It is run and
                    // cleared in dismissView.
                    mTopFragmentUnregister = new Runnable() {
                        @Override
                        public void run() {
                            fragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallback);
                        }
                    };
                    mTopFragmentUnregisterRef = new WeakReference<Runnable>(mTopFragmentUnregister);
                }
            }
            topDialogFragmentContainer.addView(toastView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * ToastManager is told the toast is shown only when the in-animation ends, not when it starts.
     */
    private void animateViewIn() {
        mBuilder.mInAnimatorCallback.onStartAnimator(mToastView,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onViewShown();
                    }
                });
    }

    /**
     * Removal and the onDismissed report wait until the out-animation ends.
     */
    private void animateViewOut() {
        mBuilder.mOutAnimatorCallback.onStartAnimator(mToastView,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onViewHidden();
                    }
                });
    }

    /**
     * Resolves the string resource through WidgetUtils.getTextSafe, then takes the same path as
     * the CharSequence overload with LENGTH_SHORT.
     */
    @NonNull
    @SuppressWarnings("unused")
    public static KSToast applyStyle(@StyleRes int styleResId, @StringRes int textResId) {
        CharSequence text = WidgetUtils.getTextSafe(textResId);
        return applyStyle(styleResId, text);
    }

    /**
     * Runs the most recently stored unregister action, if its runnable is still reachable, then
     * drops the static reference so the action runs at most once.
     */
    private void clearTopFragmentUnregisterRef() {
        final WeakReference<Runnable> topFragmentUnregisterRef = mTopFragmentUnregisterRef;
        if (topFragmentUnregisterRef == null) {
            return;
        }

        final Runnable runnable = topFragmentUnregisterRef.get();
        if (runnable != null) {
            runnable.run();
        }
        mTopFragmentUnregisterRef.clear();
        mTopFragmentUnregisterRef = null;
        Logger.i(TAG, "clearTopFragmentUnregisterRef");
    }

    /**
     * The focus listener goes first, so a focus loss while the view is being removed cannot
     * trigger showPendingToast for this toast.
     */
    private void dismissView(boolean animator) {
        if (mWindowFocusChangeListener != null) {
            mRootView.getViewTreeObserver().removeOnWindowFocusChangeListener(mWindowFocusChangeListener);
        }

        clearTopFragmentUnregisterRef();

        // The animation needs both the flag from the manager and an out callback; after
        // forbidOutAnimator the view is removed at once.
        if (animator && mBuilder.mOutAnimatorCallback != null) {
            animateViewOut();
        } else {
            onViewHidden();
        }

        Logger.i(TAG, "dismissView: " + this + " builder: " + mBuilder);
    }

    @Nullable
    @SuppressWarnings("unused")
    public static KSToast getCurrentToast() {
        return sCurrentToast;
    }

    /**
     * Returns a shallow clone with its own adjust style list. Listeners and drawables are shared
     * with the default builder.
     */
    @NonNull
    public static Builder getDefaultBuilder() {
        // Without init a plain Builder with field defaults becomes the template; a later init
        // still replaces it, because isInit is still false.
        if (sDefaultBuilder == null) {
            sDefaultBuilder = new Builder();
        }

        return sDefaultBuilder.clone();
    }

    /**
     * 可以在Application中初始化一次。
     */
    @SuppressWarnings("unused")
    public static void init(@NonNull Builder defaultBuilder) {
        // Ignored once init has stored a builder; a first call always wins, even over a default
        // already created lazily.
        if (isInit && sDefaultBuilder != null) {
            return;
        }

        isInit = true;
        sDefaultBuilder = defaultBuilder;
        Logger.i(TAG, "init width builder: " + defaultBuilder);
    }

    /**
     * Inflates with the global popup context, not an activity, passing the root only for layout
     * params and leaving the view unattached. On API 19 with the default layout, a failure
     * switches to toast_layout_v2 with an 8 dp rounded rectangle in toast_background_color. Any
     * other failure is rethrown.
     */
    private void initView() {
        final Context context = PopupGlobalConfig.getContext();
        mRootView = new FrameLayout(context);
        try {
            mToastView = LayoutInflater.from(context)
                    .inflate(mBuilder.mLayoutRes, mRootView, false);
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT &&
                    mBuilder.mLayoutRes == R.layout.toast_layout) {
                // 19 的话换 toast_layout_v2
                mToastView = LayoutInflater.from(context)
                        .inflate(R.layout.toast_layout_v2, mRootView, false);
                GradientDrawable kitKatBackground = new GradientDrawable();
                kitKatBackground.setShape(GradientDrawable.RECTANGLE);
                // getContext reads mToastView, so this line has to follow the inflation just above
                // it.
                kitKatBackground.setCornerRadius(ViewUtils.dip2px(getContext(), 8.0F));
                kitKatBackground.setColor(ContextCompat.getColor(context, R.color.toast_background_color));
                mToastView.setBackground(kitKatBackground);
            } else {
                throw e;
            }
        }
    }

    /**
     * True only while ToastManager treats this toast's callback as the current one; a queued toast
     * returns false.
     */
    @SuppressWarnings("unused")
    public boolean isShown() {
        return ToastManager.getInstance().isCurrent(mManagerCallback);
    }

    @SuppressWarnings("unused")
    public boolean isShownOrQueued() {
        return ToastManager.getInstance().isCurrentOrNext(mManagerCallback);
    }

    /**
     * The show is reported after a global layout of the toast view, so any in-animation runs on a
     * measured view. If something else detaches the view from its window while the toast is
     * current or queued, onViewHidden is posted so the manager is still told and the remaining
     * cleanup runs after the detach dispatch.
     */
    private void observerViewProperty() {
        WidgetUtils.runOnViewGlobalLayout(mToastView, new WidgetUtils.Work() {
            @Override
            public void onWork() {
                if (mBuilder.mInAnimatorCallback != null) {
                    animateViewIn();
                } else {
                    onViewShown();
                }
            }
        });
        mToastView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (isShownOrQueued()) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onViewHidden();
                        }
                    });
                }
            }
        });
    }

    /**
     * Order: the manager is told first, then the root is removed, the remove listener is called
     * and the current-toast reference is cleared.
     */
    private void onViewHidden() {
        ToastManager.getInstance().onDismissed(mManagerCallback);
        removeViewFromParent();
        if (mBuilder.mViewRemoveListener != null) {
            mBuilder.mViewRemoveListener.onViewRemoved(mToastView);
        }
        sCurrentToast = null;
    }

    private void onViewShown() {
        ToastManager.getInstance().onShown(mManagerCallback);
    }

    /**
     * Logs at most nine calling frames. It starts at index 2 to pass over getStackTrace and this
     * method itself. It skips every frame whose class name starts with this class's package, which
     * is the canonical name with ".KSToast" removed. A failure is printed and does not stop the
     * show.
     */
    private void printCallStackTrace() {
        try {
            final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements.length < 2) {
                return;
            }

            String lib = getClass().getCanonicalName();
            if (lib != null) {
                lib = lib.replace(".KSToast", "");
            }
            Logger.i(TAG, "KSToast 调用方信息如下：");
            int count = 0;
            for (int index = 2; index < elements.length; index++) {
                final StackTraceElement element = elements[index];
                if (element == null) {
                    continue;
                }
                if (lib != null && element.getClassName().startsWith(lib)) {
                    continue;
                }
                Logger.i(TAG,
                        String.format("%s#%s:%d", element.getClassName(), element.getMethodName(),
                                element.getLineNumber()));
                // count reaches 9 after the ninth logged frame, which ends the loop.
                if (++count > 8) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismiss当前的toast
     */
    public void dismiss() {
        // Only tells ToastManager; the view is removed later by dismissView, which runs on the
        // main thread through the callback's dismiss.
        ToastManager.getInstance().dismiss(mManagerCallback);
    }

    /**
     * Changes this toast's builder in place, so it only matters if it runs before the layout work
     * set up in observerViewProperty.
     */
    @SuppressWarnings("unused")
    public void forbidInAnimator() {
        mBuilder.mInAnimatorCallback = null;
    }

    @SuppressWarnings("unused")
    public void forbidOutAnimator() {
        mBuilder.mOutAnimatorCallback = null;
    }

    /**
     * A clone, so callers such as showPendingToast can change settings without affecting this
     * toast.
     */
    @NonNull
    public Builder getBuilder() {
        return mBuilder.clone();
    }

    @NonNull
    public View getView() {
        return mToastView;
    }

    /**
     * The context the view was inflated with in initView.
     */
    @NonNull
    public Context getContext() {
        return mToastView.getContext();
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder getCurrentBuilder() {
        return mBuilder;
    }

    @NonNull
    @SuppressWarnings("unused")
    public CharSequence getMessage() {
        return mBuilder.mText;
    }

    /**
     * LENGTH_SHORT maps to 1500 ms and LENGTH_LONG to 2000 ms; any other value is taken as
     * milliseconds, so setDuration(3000) gives 3000.
     */
    public long getNeedShowDuration() {
        int toastDuration;
        if (mBuilder.mDuration == Toast.LENGTH_SHORT) {
            toastDuration = 1500;
        } else if (mBuilder.mDuration == Toast.LENGTH_LONG) {
            toastDuration = 2000;
        } else {
            toastDuration = mBuilder.mDuration;
        }
        return toastDuration;
    }

    public long getShownDuration() {
        return SystemClock.elapsedRealtime() - mStartShowTime;
    }

    /**
     * Holds the root and container weakly, so a callback left registered does not keep views
     * alive. The first fragment detach reported by the manager unregisters it. If the current
     * toast is still shown and has used less than a third of its time, its root moves to the
     * container. For LENGTH_LONG the limit is 2000 / 3 = 666 ms, so a toast shown for 400 ms moves
     * and one shown for 700 ms does not.
     */
    public static class TopDialogFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {

        private final WeakReference<View> mRootRef;
        private final WeakReference<ViewGroup> mContainerRef;

        public TopDialogFragmentLifecycleCallback(ViewGroup container, View root) {
            mRootRef = new WeakReference<>(root);
            mContainerRef = new WeakReference<>(container);
        }

        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
            fm.unregisterFragmentLifecycleCallbacks(this);
            final KSToast toast = getCurrentToast();
            if (toast == null || !toast.isShown()) {
                return;
            }

            // 顶层容器被移除, 显示时长未过三分之一时把 toast 挪到根布局继续显示
            if (toast.getShownDuration() < toast.getNeedShowDuration() / 3) {
                final View root = mRootRef.get();
                final ViewGroup container = mContainerRef.get();
                // The root check ties the move to the toast that registered this callback and not
                // to a newer current toast.
                if (container == null || root == null || toast.mRootView != root) {
                    return;
                }

                // A view must leave its old parent before addView accepts it.
                final ViewParent viewParent = root.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(root);
                }
                container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * The interceptors see a read-only view of the registered list; the builder the chain returns
     * is the one built and shown, and the result is cast unchecked to the caller's type.
     */
    @NonNull
    public static <T extends KSToast> T show(@NonNull Builder builder) {
        return new RealInterceptorChain(Collections.unmodifiableList(sInterceptors), builder).proceed(builder)
                .build()
                .show();
    }

    /**
     * Cancels the previous system toast first. With a custom layout it shows the set-up root
     * centred; otherwise a text toast, and nothing when the text is empty. The duration is
     * LENGTH_SHORT whatever mDuration holds, and failures are logged rather than thrown.
     */
    private void showOfficialToast(Context context) {
        try {
            if (mToastCompat != null) {
                mToastCompat.cancel();
            }
            if (mBuilder.mEnableCustomLayout) {
                setupToastView(context);
                mToastCompat = new ToastCompat(context);
                // 默认都使用短显示时间。
                mToastCompat.setGravity(Gravity.CENTER, 0, 0);
                mToastCompat.setView(mRootView);
                mToastCompat.setDuration(Toast.LENGTH_SHORT);
            } else {
                final CharSequence msg = mBuilder.getText();
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                mToastCompat = ToastCompat.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            mToastCompat.show();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e(TAG, "show official toast failed: " + e);
        }
    }

    /**
     * Not a focus change, so nothing is re-shown if the current toast was made with this same
     * activity.
     */
    @SuppressWarnings("unused")
    public static void showPendingToast(Activity activity) {
        showPendingToast(activity, false);
    }

    /**
     * Uses the builder's activity or the global popup context, and returns when neither exists. An
     * unusable activity context is retried via MSG_SHOW after 200 ms while retryCount is at most
     * 2, giving three retries (retryCount 0, 1, 2). On the fourth call it falls to the system
     * toast.
     */
    private void showView() {
        // 没有指定activity时使用popup的context
        Context activity = mBuilder.mActivity != null
                ? mBuilder.mActivity
                : PopupGlobalConfig.getContext();

        if (activity == null) {
            return;
        }

        final boolean isInvalidActivityContext = WidgetUtils.isInvalidActivityContext(activity);
        // context 不是可用的 activity 时延迟重试, 超过次数后改用官方 toast
        if (isInvalidActivityContext && retryCount <= 2) {
            retryCount++;
            sHandler.sendMessageDelayed(sHandler.obtainMessage(MSG_SHOW, this), 200);
            return;
        }

        // On the system-toast path the toast is reported shown at once and sCurrentToast is not
        // set; it is skipped while the app is in the background unless mEnableBackgroundShow is
        // set.
        if (isInvalidActivityContext || mBuilder.mIsOfficialToast) {
            if (!mBuilder.mEnableBackgroundShow && WidgetUtils.isOnBackground()) {
                Logger.i(TAG, "showOfficialToast: " + mBuilder + " fail because on background!");
                return;
            }
            showOfficialToast(activity.getApplicationContext());
            onViewShown();
            Logger.i(TAG, "showOfficialToast: " + mBuilder);
            return;
        }

        mStartShowTime = SystemClock.elapsedRealtime();
        sCurrentToast = this;
        final Activity currentActivity = (Activity) activity;
        // Stored on the builder so removeViewFromParent knows which activity to remove the root
        // from.
        mBuilder.mWindowActivityRef = new WeakReference<>(currentActivity);

        if (mBuilder.mIsAddToWindow) {
            WidgetUtils.addViewInActivityTopWindow(currentActivity, mRootView,
                    256, new WidgetUtils.LayoutParamAdjust() {
                        @Override
                        public void adjust(WindowManager.LayoutParams layoutParams) {
                            // Wrap-content and the two flags keep the window from taking key
                            // focus, and touches outside the toast go to the windows behind it.
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.flags = layoutParams.flags
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        }
                    });
        } else {
            addViewInContainerView(currentActivity, mRootView);
        }

        if (mBuilder.mIsAutoFocusChange) {
            // 窗口失去焦点时尝试把剩余时长的toast补显示
            mWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        return;
                    }
                    // Passing true re-shows the remaining time even within the same activity, and
                    // as a window view (see showPendingToast).
                    showPendingToast(currentActivity, true);
                }
            };
            mRootView.getViewTreeObserver().addOnWindowFocusChangeListener(mWindowFocusChangeListener);
        }
        // Registered before setupToastView adds the toast view to the already attached root, so
        // the detach listener is in place once the view enters the window.
        observerViewProperty();

        setupToastView(activity);

        if (mBuilder.mSpeakText) {
            // speak for accessibility
            mToastView.announceForAccessibility(mBuilder.mText);
        }
        if (mBuilder.mViewAddListener != null) {
            mBuilder.mViewAddListener.onViewAdded(mToastView, mBuilder);
        }
        Logger.i(TAG, "showToast: " + this + " builder: " + mBuilder);
    }

    /**
     * Adds mToastView to the root, so it can run only once per toast. Adjust styles run first, so
     * the builder's background (unless mIsCustomRadius), icon (when set) and text are applied over
     * whatever the styles set on those views.
     */
    private void setupToastView(Context context) {
        mRootView.addView(mToastView);

        final List<AdjustStyle<KSToast>> adjustStyles = mBuilder.mAdjustStyles;
        if (adjustStyles != null && adjustStyles.size() > 0) {
            for (AdjustStyle<KSToast> adjustStyle : mBuilder.mAdjustStyles) {
                adjustStyle.apply(this);
            }
        }

        // 背景色
        if (!mBuilder.mIsCustomRadius) {
            // The builder's drawable is preferred over the layout's own background, and either one
            // gets the rounded copy when it is a GradientDrawable.
            Drawable background = mBuilder.mToastBackground == null
                    ? mToastView.getBackground()
                    : mBuilder.mToastBackground;
            boolean isSuccess = this.adaptRoundedCornerBackground(context, background, mToastView);

            if (!isSuccess && background != null) {
                mToastView.setBackground(background);
            }
        }

        // icon
        ImageView iconView = mToastView.findViewById(R.id.toast_icon);
        // Without an icon the image view keeps the visibility from the layout.
        if (iconView != null && mBuilder.mIcon != null) {
            iconView.setImageDrawable(mBuilder.mIcon);
            iconView.setVisibility(View.VISIBLE);
        }

        // text
        TextView textView = mToastView.findViewById(R.id.toast_text);
        if (textView != null) {
            textView.setText(mBuilder.mText);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sees every toast's builder before it shows (in the order added) and may hand on another:
     * each one calls {@link Chain#proceed} exactly once with the builder it hands on.
     */
    public interface Interceptor {
        /**
         * The builder returned here is the one that reaches build and show.
         */
        @NonNull
        Builder intercept(@NonNull Chain chain);

        interface Chain {
            @NonNull
            Builder proceed(@NonNull Builder builder);
        }
    }

    @API(level = APIAccessLevel.PUBLIC)
    public interface ToastShowDismissListener {

        void onShow(KSToast ksToast);

        void onDismiss(KSToast ksToast);
    }

    /**
     * Called from the manager callback, before the posted show or dismiss has touched any view;
     * cleared references are skipped but stay in the list.
     */
    private static void notifyShowOrDismiss(boolean show, KSToast ksToast) {
        final List<WeakReference<ToastShowDismissListener>> listeners = sToastShowDismissListeners;
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (WeakReference<ToastShowDismissListener> ref : listeners) {
            if (ref == null || ref.get() == null) {
                continue;
            }
            final ToastShowDismissListener listener = ref.get();
            if (show) {
                listener.onShow(ksToast);
            } else {
                listener.onDismiss(ksToast);
            }
        }
    }

    /**
     * Re-shows the current toast for its remaining time. This needs mResidual, more than
     * sResidueDuration left, and either a focus change or another activity. With LENGTH_LONG (2000
     * ms) and 600 ms already shown, 1400 ms remain, which is above 1000, so a copy shows for 1400
     * ms. After 1200 ms only 800 remain and nothing happens.
     */
    @SuppressWarnings("unused")
    private static void showPendingToast(Activity activity, boolean isFocuseChange) {
        final KSToast lastToast = getCurrentToast();
        if (lastToast == null) {
            return;
        }
        if (!lastToast.mBuilder.mResidual) {
            return;
        }
        long needShowTime = lastToast.getNeedShowDuration() - lastToast.getShownDuration();
        if ((lastToast.getContext() == activity && !isFocuseChange)
                || needShowTime <= sResidueDuration) {
            Logger.i(TAG, "showPendingToast fail: " + activity + " isFocusChange: " + isFocuseChange);
            return;
        }
        Logger.i(TAG, "showPendingToast success: " + activity + " isFocusChange: " + isFocuseChange);
        // A null container wraps a reference to null, so the copy goes through the dialog-fragment
        // or decor-view route instead of the old container.
        final KSToast.Builder builder = lastToast.getBuilder()
                .setContainerView(null);
        // 焦点变化时改为添加到window中
        if (isFocuseChange) {
            builder.setAddToWindow(true);
        }
        // The old toast then leaves without an animation and the copy appears without one, so the
        // two do not overlap on screen.
        lastToast.forbidOutAnimator();
        show(builder.setInAnimatorCallback(null) // 取消动画
                .setDuration((int) needShowTime));
    }

    @NonNull
    @SuppressWarnings("unused")
    public static KSToast applyStyle(@StyleRes int styleResId, @StringRes int textResId, Object... formatArgs) {
        CharSequence text = WidgetUtils.getStringSafe(textResId, formatArgs);
        return applyStyle(styleResId, text);
    }

    @NonNull
    public static KSToast applyStyle(@StyleRes int styleResId, @NonNull CharSequence text) {
        return applyStyle(styleResId, text, Toast.LENGTH_SHORT);
    }

    /**
     * Empty text skips queuing entirely: the toast is still returned, but isShown and
     * isShownOrQueued stay false.
     */
    private <T extends KSToast> T show() {

        PopupGlobalConfig.markToastShowStart();

        if (!TextUtils.isEmpty(mBuilder.mText)) {
            realShowOnMainThread();
        }
        return (T) this;
    }

    private void realShowOnMainThread() {
        // 初始化未完成时延迟重试, 否则无法显示。
        PopupLazyInitInjector.lazyInit(0);
        if (!PopupGlobalConfig.isInit()) {
            // Delays grow with the shared counter: 500, 1000, 1500 and 2000 ms; when sRetryCount
            // has reached 4 the toast is dropped.
            if (sRetryCount <= 3) {
                sRetryCount++;
                final long delayMillis = sRetryCount * 500L;
                Logger.i(TAG, "show without init delay : " + delayMillis + " retry count: " + sRetryCount);
                WidgetUtils.runOnUIThread(() -> realShowOnMainThread(), delayMillis);
                return;
            } else {
                Logger.i(TAG, "show without init fail, discard toast!!!");
                return;
            }
        }

        printCallStackTrace();
        // The queueing call is posted to the UI thread with the builder's duration and this
        // toast's callback.
        WidgetUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.getInstance().show(mBuilder.mDuration, mManagerCallback);
            }
        });
    }

    @SuppressWarnings("unused")
    public static boolean removeInterceptor(@NonNull Interceptor interceptor) {
        // Removes the first equal interceptor and returns whether one was found.
        String name = String.valueOf(interceptor);
        Logger.i(TAG, "removeInterceptor: " + name + " before total size: " + sInterceptors.size());
        return sInterceptors.remove(interceptor);
    }

    /**
     * One pass removes the given listener, every entry equal to it, and any null or cleared
     * references.
     */
    @UiThread
    @SuppressWarnings("unused")
    public static void removeToastShowDismissListener(ToastShowDismissListener listener) {
        if (sToastShowDismissListeners == null || sToastShowDismissListeners.isEmpty()) {
            return;
        }
        Iterator<WeakReference<ToastShowDismissListener>> iterator = sToastShowDismissListeners
                .iterator();
        while (iterator.hasNext()) {
            WeakReference<ToastShowDismissListener> weakObj = iterator.next();
            if (weakObj == null || weakObj.get() == null || weakObj.get() == listener) {
                iterator.remove();
            }
        }
        Logger.i(TAG, "removeToastShowDismissListener: " + listener
                + " total size: " + sToastShowDismissListeners.size());
    }

    /**
     * When the activity is already unusable, only the reference is dropped and no view is removed.
     * A window-added root is removed from the top window; if that fails it falls through to
     * removal from its current parent. That parent may be the decor view after the dialog-fragment
     * move. With no live activity reference nothing is removed.
     */
    private void removeViewFromParent() {
        // 尝试从activity的window上面移除
        final WeakReference<Activity> windowActivityRef = mBuilder.mWindowActivityRef;
        if (windowActivityRef != null && windowActivityRef.get() != null) {
            final Activity activity = windowActivityRef.get();
            if (WidgetUtils.isInvalidActivityContext(activity)) {
                windowActivityRef.clear();
                mBuilder.mWindowActivityRef = null;
                return;
            }

            // 从activity window 上面移除
            if (mBuilder.mIsAddToWindow) {
                if (WidgetUtils.removeViewFromActivityTopWindow(activity, mRootView)) {
                    windowActivityRef.clear();
                    mBuilder.mWindowActivityRef = null;
                    Logger.i(TAG, "remove window toast success");
                    return;
                } else {
                    Logger.i(TAG, "remove window toast fail!!");
                }
            }

            // 从 contentView 中移除
            final ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
            windowActivityRef.clear();
        }
        mBuilder.mWindowActivityRef = null;
    }

    /**
     * Threshold in milliseconds: a current toast with this much or less time left is not re-shown
     * by showPendingToast.
     */
    @SuppressWarnings("unused")
    public static void setResidueDuration(long residueDuration) {
        sResidueDuration = residueDuration;
        Logger.i(TAG, "setResidueDuration: " + residueDuration);
    }

    /**
     * Global fallback used by every toast whose builder has no excluded listener.
     */
    @SuppressWarnings("unused")
    public static void setTopFragmentExcludedListener(@NonNull TopFragmentExcludedListener listener) {
        sTopFragmentExcludedListener = listener;
        Logger.i(TAG, "setTopFragmentExcludedListener: " + listener);
    }

    @NonNull
    public static KSToast applyStyle(@StyleRes int styleResId, @NonNull CharSequence text,
                                     @IntRange(from = -2) int duration) {
        // Starts from a clone of the default builder, so the template is left unchanged.
        return applyStyle(styleResId, getDefaultBuilder().setText(text)
                .setDuration(duration));
    }

    @NonNull
    @SuppressWarnings("unused")
    public static KSToast applyStyle(@StyleRes int styleResId, @NonNull CharSequence text,
                                     boolean addToWindow) {
        return applyStyle(styleResId, text, addToWindow, false);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static KSToast applyStyle(@StyleRes int styleResId, @NonNull CharSequence text,
                                     boolean addToWindow, boolean speakText) {
        // Always LENGTH_SHORT; the clone also records that speaking was chosen explicitly.
        return applyStyle(styleResId, getDefaultBuilder()
                .setText(text)
                .setDuration(Toast.LENGTH_SHORT)
                .setSpeakText(speakText)
                .setAddToWindow(addToWindow));
    }

    /**
     * Changes the given builder: the default listeners fill empty slots and a KSToastCustomerStyle
     * is appended, to be applied in setupToastView after any earlier styles.
     */
    @NonNull
    public static KSToast applyStyle(@StyleRes int styleResId, @NonNull Builder builder) {
        mergeToastInitBuilder(builder);

        builder.addAdjustStyles(new KSToastCustomerStyle(styleResId));
        return show(builder);
    }

    /**
     * Only the add and remove listeners are copied, and only where the builder has none; other
     * default settings are not merged.
     */
    public static void mergeToastInitBuilder(@NonNull Builder builder) {
        Builder defaultBuilder = getDefaultBuilder();
        if (builder.getViewAddListener() == null) {
            builder.setViewAddListener(defaultBuilder.getViewAddListener());
        }
        if (builder.getViewRemoveListener() == null) {
            builder.setViewRemoveListener(defaultBuilder.getViewRemoveListener());
        }
    }

    /**
     * KSToast reads the public fields directly; each setter returns the builder for chaining. The
     * default duration LENGTH_LONG means 2000 ms.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static class Builder implements Cloneable {

        @LayoutRes
        public int mLayoutRes = R.layout.toast_layout;
        @IntRange(from = -2)
        public int mDuration = Toast.LENGTH_LONG;
        @NonNull
        public CharSequence mText;

        public Activity mActivity;
        @Nullable
        public Drawable mIcon;
        /**
         * 已废弃
         */
        @Deprecated
        @Nullable
        public Drawable mToastBackground;
        /**
         * Weak, so a container that is gone reads as null and the toast falls back to the
         * dialog-fragment or decor-view route.
         */
        public WeakReference<ViewGroup> mContainerViewRef;
        // popup 不做绑定, 由开发人员自己使用
        public Object mTag;
        public boolean mIsAddToWindow;
        public boolean mIsOfficialToast;
        public boolean mIsAutoFocusChange;
        public boolean mEnableBackgroundShow;
        public boolean mEnableCustomLayout;
        public ViewRemoveListener mViewRemoveListener;
        public ViewAddListener mViewAddListener;
        public boolean mIsIgnoreTopFragment = false;
        public TopFragmentExcludedListener mTopFragmentExcludedListener;
        @Nullable
        public PopupInterface.OnAnimatorCallback mInAnimatorCallback = ToastUtil.getDefaultInAnimator();
        @Nullable
        public PopupInterface.OnAnimatorCallback mOutAnimatorCallback = ToastUtil
                .getDefaultOutAnimator();
        /**
         * When false, showPendingToast never re-shows this toast.
         */
        public boolean mResidual = true;
        public boolean mSpeakText = true;
        public List<AdjustStyle<KSToast>> mAdjustStyles;
        /**
         * Set only by setSpeakText, so callers can tell an explicit choice from the default true.
         */
        private boolean hasInitSpeak = false;
        /**
         * 是否自定义圆角值
         */
        public boolean mIsCustomRadius = false;
        /**
         * Set by showView and cleared by removeViewFromParent.
         */
        public WeakReference<Activity> mWindowActivityRef;

        public Builder addAdjustStyles(AdjustStyle<KSToast> adjustStyle) {
            if (mAdjustStyles == null) {
                mAdjustStyles = new ArrayList<>();
            }
            mAdjustStyles.add(adjustStyle);
            return this;
        }

        public KSToast build() {
            return new KSToast(this);
        }

        @Nullable
        public Activity getActivity() {
            return mActivity;
        }

        @Nullable
        public ViewGroup getContainerView() {
            return mContainerViewRef == null ? null : mContainerViewRef.get();
        }

        public int getDuration() {
            return mDuration;
        }

        @Nullable
        public Drawable getIcon() {
            return mIcon;
        }

        @Nullable
        public PopupInterface.OnAnimatorCallback getInAnimatorCallback() {
            return mInAnimatorCallback;
        }

        public int getLayoutRes() {
            return mLayoutRes;
        }

        @Nullable
        public PopupInterface.OnAnimatorCallback getOutAnimatorCallback() {
            return mOutAnimatorCallback;
        }

        public Object getTag() {
            return mTag;
        }

        @NonNull
        public CharSequence getText() {
            return mText;
        }

        @Deprecated
        @Nullable
        public Drawable getToastBackground() {
            return mToastBackground;
        }

        @Nullable
        public TopFragmentExcludedListener getTopFragmentExcludedListener() {
            return mTopFragmentExcludedListener;
        }

        @Nullable
        public ViewAddListener getViewAddListener() {
            return mViewAddListener;
        }

        @Nullable
        public ViewRemoveListener getViewRemoveListener() {
            return mViewRemoveListener;
        }

        public boolean isInitSpeak() {
            return hasInitSpeak;
        }

        public boolean isSpeakText() {
            return mSpeakText;
        }

        /**
         * 指定显示toast的activity
         */
        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setAddToWindow(boolean addToWindow) {
            this.mIsAddToWindow = addToWindow;
            return this;
        }

        public Builder setAutoFocusChange(boolean autoFocusChange) {
            this.mIsAutoFocusChange = autoFocusChange;
            return this;
        }

        /**
         * Passing null still stores a reference, which reads as no container.
         */
        public Builder setContainerView(@Nullable ViewGroup containerView) {
            this.mContainerViewRef = new WeakReference<>(containerView);
            return this;
        }

        /**
         * 是否自定义圆角
         */
        public Builder setCustomRadius(boolean isCustomRadius) {
            mIsCustomRadius = isCustomRadius;
            return this;
        }

        public Builder setDuration(@IntRange(from = -2) int duration) {
            this.mDuration = duration;
            return this;
        }

        public Builder setEnableBackgroundShow(boolean enableBackgroundShow) {
            this.mEnableBackgroundShow = enableBackgroundShow;
            return this;
        }

        public Builder setIcon(@DrawableRes int iconRes) {
            return setIcon(WidgetUtils.getDrawable(iconRes));
        }

        public Builder setIcon(@Nullable Drawable icon) {
            this.mIcon = icon;
            return this;
        }

        public Builder setIgnoreTopFragment(boolean mIgnoreTopFragment) {
            this.mIsIgnoreTopFragment = mIgnoreTopFragment;
            return this;
        }

        public Builder setInAnimatorCallback(
                @Nullable PopupInterface.OnAnimatorCallback inAnimatorCallback) {
            this.mInAnimatorCallback = inAnimatorCallback;
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.mLayoutRes = layoutRes;
            return this;
        }

        public Builder setOfficialToast(boolean officialToast) {
            this.mIsOfficialToast = officialToast;
            return this;
        }

        /**
         * mEnableCustomLayout is only read on the system-toast path, where it shows the styled
         * root instead of plain text.
         */
        public Builder setOfficialToast(boolean officialToast, boolean enableCustomLayout) {
            this.mIsOfficialToast = officialToast;
            this.mEnableCustomLayout = enableCustomLayout;
            return this;
        }

        public Builder setOutAnimatorCallback(
                @Nullable PopupInterface.OnAnimatorCallback outAnimatorCallback) {
            this.mOutAnimatorCallback = outAnimatorCallback;
            return this;
        }

        public Builder setResidual(boolean residual) {
            this.mResidual = residual;
            return this;
        }

        public Builder setSpeakText(boolean speakText) {
            this.mSpeakText = speakText;
            hasInitSpeak = true;
            return this;
        }

        public Builder setTag(@Nullable Object tag) {
            this.mTag = tag;
            return this;
        }

        @SuppressWarnings("unused")
        public Builder setText(@StringRes int textRes) {
            return setText(WidgetUtils.getString(textRes));
        }

        public Builder setText(@NonNull CharSequence text) {
            this.mText = text;
            return this;
        }

        @Deprecated
        public Builder setToastBackground(@Nullable Drawable toastBackground) {
            this.mToastBackground = toastBackground;
            return this;
        }

        @Deprecated
        public Builder setToastBackground(@DrawableRes int toastBackgroundRes) {
            return setToastBackground(WidgetUtils.getDrawable(toastBackgroundRes));
        }

        public Builder setTopFragmentExcludedListener(
                @Nullable TopFragmentExcludedListener topFragmentExcludedListener) {
            this.mTopFragmentExcludedListener = topFragmentExcludedListener;
            return this;
        }

        public Builder setViewAddListener(@Nullable ViewAddListener viewAddListener) {
            this.mViewAddListener = viewAddListener;
            return this;
        }

        public Builder setViewRemoveListener(@Nullable ViewRemoveListener viewRemoveListener) {
            this.mViewRemoveListener = viewRemoveListener;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "Builder{" +
                    "mLayoutRes=" + mLayoutRes +
                    ", mDuration=" + mDuration +
                    ", mText=" + mText +
                    ", mActivity=" + mActivity +
                    ", mIcon=" + mIcon +
                    ", mToastBackground=" + mToastBackground +
                    ", mContainerView=" + getContainerView() +
                    ", mTag=" + mTag +
                    ", mIsAddToWindow=" + mIsAddToWindow +
                    ", mIsOfficialToast=" + mIsOfficialToast +
                    ", mIsAutoFocusChange=" + mIsAutoFocusChange +
                    ", mViewRemoveListener=" + mViewRemoveListener +
                    ", mViewAddListener=" + mViewAddListener +
                    ", mTopFragmentExcludedListener=" + mTopFragmentExcludedListener +
                    ", mInAnimatorCallback=" + mInAnimatorCallback +
                    ", mOutAnimatorCallback=" + mOutAnimatorCallback +
                    ", mResidual=" + mResidual +
                    ", mSpeakText=" + mSpeakText +
                    ", mWindowActivity=" + mWindowActivityRef +
                    '}';
        }

        /**
         * This is a shallow copy apart from the adjust style list. If cloning fails, a plain new
         * Builder with default values is returned instead.
         */
        @Override
        public Builder clone() {
            try {
                Builder builder = (Builder) super.clone();
                if (builder.mAdjustStyles != null) {
                    // Copying the list matters because applyStyle adds a style to each clone of
                    // the default builder; a shared list would grow with every toast.
                    builder.mAdjustStyles = new ArrayList<>(builder.mAdjustStyles);
                }
                return builder;
            } catch (Exception e) {
                return new Builder();
            }
        }
    }

    /**
     * Called at the end of an in-app showView with the set-up toast view; the system-toast path
     * does not call it.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface ViewAddListener {

        /**
         * toast view 添加view
         */
        void onViewAdded(@NonNull View view, @NonNull Builder builder);
    }

    /**
     * Called from onViewHidden after the root has been removed.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface ViewRemoveListener {

        /**
         * toast view 移除之后
         */
        void onViewRemoved(@NonNull View view);
    }

}
