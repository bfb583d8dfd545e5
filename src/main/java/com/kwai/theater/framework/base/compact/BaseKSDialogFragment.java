/*
 * Base class for bottom-sheet style dialog fragments that inflate a subclass layout, route the
 * system back key through a chain of back handlers, and publish each lifecycle step as an Rx
 * event. Every callback first asks PatchProxy; when that returns something other than
 * PatchProxyResult.class (or true for void hooks), its result is used and the rest of the body is
 * skipped. Contexts are wrapped through WrapperUtils at attach, create and getContext time. The
 * layout inflaters use the context captured in onCreate once it exists and the raw attach context
 * before that.
 */
package com.kwai.theater.framework.base.compact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSDialogFragment;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.base.compact.utils.ComponentDestroyer;
import com.kwai.theater.api.core.compact.back.BackPressDelete;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

public abstract class BaseKSDialogFragment extends KSDialogFragment implements LifecycleProvider<FragmentEvent>, DialogInterface.OnKeyListener {
    /**
     * Saved-state key under which the support fragment manager stores child fragment state;
     * onPreCreate strips it for external hosts.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    /**
     * Unwrapped context from getOnAttach; inflaters fall back to it while mContext is still null,
     * before onCreate runs.
     */
    private Context mAttachContext;
    /**
     * Holds the registered BackPressable handlers that onKey consults when back is released.
     */
    private BackPressDelete mBackPressDelete;
    /**
     * Wrapped activity context set in onCreate; null before then or when the fragment has no
     * activity.
     */
    public Context mContext;
    /**
     * Result of onCreateView, kept for subclasses; either the subclass layout result or the
     * empty-page fallback.
     */
    public View mRootView;
    /**
     * BehaviorSubject replays the latest FragmentEvent to each new subscriber, so a late
     * subscriber still learns the current stage.
     */
    private BehaviorSubject<FragmentEvent> lifecycleSubject;

    @Override
    public Activity getOnAttach(Activity activity) {
        return activity;
    }

    /**
     * Window dim level behind the dialog; applied only when useTheme() returns false.
     */
    public float getDimAmount() {
        return 0.6f;
    }

    public abstract int getLayoutId();

    /**
     * Fires for every key event while the dialog has focus, because onCreateView registers this
     * fragment as the dialog's key listener.
     */
    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Object result = PatchProxy.applyObjectIntObject(BaseKSDialogFragment.class, "27", this, dialog, keyCode, event);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Only the back key (code 4) on release (action 1) is handled; the press event and all
        // other keys return false so the dialog's default handling runs.
        if (keyCode != 4 || event.getAction() != 1) {
            return false;
        }
        RunLogTrace.INSTANCE.recordUserInteraction("system_back", "back", null);
        // Returns true only if a registered handler consumed back; false lets the dialog fall
        // through to its normal cancel behaviour.
        return this.mBackPressDelete.onBackPressed();
    }

    /**
     * When true, onCreateView leaves the window's theme untouched: no transparent background,
     * full-width bottom placement or custom dim.
     */
    public boolean useTheme() {
        return false;
    }

    public BaseKSDialogFragment() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "1")) {
            return;
        }
        // Both fields are created here, so every lifecycle emitter and the back routing depend on
        // this constructor having run its body.
        this.mBackPressDelete = new BackPressDelete();
        this.lifecycleSubject = BehaviorSubject.create();
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        Object result = PatchProxy.apply(this, BaseKSDialogFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (Observable) result;
        }
        // hide() exposes only the Observable side, so callers can subscribe but cannot push
        // lifecycle events themselves.
        return this.lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, BaseKSDialogFragment.class, "3");
        if (result != PatchProxyResult.class) {
            return (LifecycleTransformer) result;
        }
        // Streams composed with this transformer complete as soon as the given event is emitted,
        // e.g. binding to PAUSE ends a stream on the first onPause.
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        Object result = PatchProxy.apply(this, BaseKSDialogFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (LifecycleTransformer) result;
        }
        // RxLifecycleAndroid picks the ending event from the latest one, e.g. a stream bound after
        // CREATE_VIEW ends at DESTROY_VIEW and one bound after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BaseKSDialogFragment.class, "6")) {
            return;
        }
        super.onAttach(context);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, BaseKSDialogFragment.class, "11")) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The activity is wrapped here once; a null activity leaves mContext unusable and the
        // inflaters fall back to mAttachContext.
        this.mContext = WrapperUtils.wrapContextIfNeed(getActivity());
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, BaseKSDialogFragment.class, "14")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Each lifecycle callback calls super first and then emits, so subscribers see an event
        // only after the framework step has finished.
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "15")) {
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "16")) {
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, BaseKSDialogFragment.class, "17")) {
            return;
        }
        super.onDismiss(dialog);
    }

    @Override
    @CallSuper
    public void onPause() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "18")) {
            return;
        }
        super.onPause();
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    @CallSuper
    public void onStop() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "19")) {
            return;
        }
        super.onStop();
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "20")) {
            return;
        }
        super.onDestroyView();
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "21")) {
            return;
        }
        super.onDestroy();
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Runs after DESTROY is emitted, so lifecycle-bound streams are already finished when the
        // view is handed to ComponentDestroyer.
        ComponentDestroyer.destroyFragment(getContext(), getView());
    }

    @Override
    @CallSuper
    public void onDetach() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "22")) {
            return;
        }
        // Unlike the other callbacks, DETACH is emitted before super, while the fragment is still
        // attached.
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    public FragmentActivity getFragmentActivity() {
        Object result = PatchProxy.apply(this, BaseKSDialogFragment.class, "23");
        if (result != PatchProxyResult.class) {
            return (FragmentActivity) result;
        }
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            return (FragmentActivity) activity;
        }
        // Null when the fragment is detached or hosted by a plain Activity, so callers must check
        // the result.
        return null;
    }

    @Override
    public Context getOnAttach(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, BaseKSDialogFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        // The raw context is kept for the inflater fallback, while the framework receives the
        // wrapped one.
        this.mAttachContext = context;
        return WrapperUtils.wrapContextIfNeed(context);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(LayoutInflater layoutInflater) {
        Object result = PatchProxy.applyOneRefs(layoutInflater, this, BaseKSDialogFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (LayoutInflater) result;
        }
        // Prefers the wrapped activity context from onCreate, e.g. an inflater requested during
        // onCreateDialog after onCreate uses mContext; one requested earlier uses the raw attach
        // context.
        Context context = this.mContext;
        if (context != null) {
            return LayoutInflater.from(context);
        }
        return LayoutInflater.from(this.mAttachContext);
    }

    /**
     * Same context choice as onGetLayoutInflater, so both inflater paths produce views from the
     * same context.
     */
    @Override
    public LayoutInflater getLayoutInflater(LayoutInflater layoutInflater) {
        Object result = PatchProxy.applyOneRefs(layoutInflater, this, BaseKSDialogFragment.class, "8");
        if (result != PatchProxyResult.class) {
            return (LayoutInflater) result;
        }
        Context context = this.mContext;
        if (context != null) {
            return LayoutInflater.from(context);
        }
        return LayoutInflater.from(this.mAttachContext);
    }

    @Override
    public Context getContext(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, BaseKSDialogFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        return WrapperUtils.wrapContextIfNeed(context);
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, BaseKSDialogFragment.class, "10")) {
            return;
        }
        super.onPreCreate(savedInstanceState);
        // Only for an external host with restored state: dropping the key stops saved child
        // fragments from being restored during create.
        if (savedInstanceState != null && ServiceProvider.get(KsAdContext.class).getIsExternal()) {
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object result = PatchProxy.applyOneRefs(savedInstanceState, this, BaseKSDialogFragment.class, "13");
        if (result != PatchProxyResult.class) {
            return (Dialog) result;
        }
        // Only the PatchProxy hook is added; the dialog itself comes from the parent class.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object result = PatchProxy.applyThreeRefs(inflater, container, savedInstanceState, this, BaseKSDialogFragment.class, "12");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // getDialog() is dereferenced without a check, so this relies on the dialog having been
        // built in onCreateDialog before the view is created.
        Dialog dialog = getDialog();
        dialog.setOnKeyListener(this);
        // Tapping outside the window cancels the dialog, independent of the back-key routing in
        // onKey.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (!useTheme()) {
            // Colour 0 is fully transparent, so only the inflated layout is visible; the decor
            // padding is cleared so the content reaches the window edges.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window is full width and only as tall as its content.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Gravity.BOTTOM anchors the dialog to the bottom of the screen.
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
            // Dims the activity behind the window, 0.6 by default, where 0 is no dimming and 1 is
            // fully opaque.
            window.setDimAmount(getDimAmount());
        }
        // With attachToRoot true, inflate returns the container when one is given, and the
        // inflated layout itself when the container is null.
        this.mRootView = inflater.inflate(getLayoutId(), container, true);
        if (this.mRootView == null) {
            // Fallback view inflated without attaching, and a NullPointerException naming the
            // concrete class is reported rather than thrown.
            this.mRootView = (ViewGroup) inflater.inflate(R.layout.empty_page_layout, container, false);
            ServiceProvider.reportSdkCaughtException(new NullPointerException("mContainerView is null " + getClass().getName()));
        }
        return this.mRootView;
    }

    /**
     * Appends a handler to the chain that onKey asks when back is released.
     */
    public void addBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSDialogFragment.class, "24")) {
            return;
        }
        this.mBackPressDelete.addBackPressable(backPressable);
    }

    public void removeBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSDialogFragment.class, "26")) {
            return;
        }
        this.mBackPressDelete.removeBackPressable(backPressable);
    }

    /**
     * Inserts the handler at the given index, letting callers choose its place in the chain.
     */
    public void addBackPressable(BackPressable backPressable, int index) {
        if (PatchProxy.applyVoidObjectInt(BaseKSDialogFragment.class, "25", this, backPressable, index)) {
            return;
        }
        this.mBackPressDelete.addBackPressable(backPressable, index);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "28")) {
            return;
        }
        // Any Throwable from the framework dismiss is only printed, so callers never see a dismiss
        // failure.
        try {
            super.dismiss();
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }

    @Override
    public void show(FragmentActivity activity, String tag) {
        if (PatchProxy.applyVoidTwoRefs(activity, tag, this, BaseKSDialogFragment.class, "29")) {
            return;
        }
        // Failures while showing are printed and swallowed, so the dialog may silently not appear
        // and the caller gets no signal.
        try {
            super.show(activity, tag);
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }
}
