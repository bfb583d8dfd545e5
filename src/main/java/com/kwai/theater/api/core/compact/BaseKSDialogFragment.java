/*
 * Provides an abstract dialog-fragment base with three jobs: it inflates a subclass layout into a
 * cached root view, publishes each fragment lifecycle step as a FragmentEvent on a
 * BehaviorSubject, and sends the back key to a BackPressDelete chain. The lifecycle callbacks feed
 * lifecycleSubject from ATTACH through DETACH. lifecycle(), bindToLifecycle() and bindUntilEvent()
 * read that same subject, so Rx streams can end at a matching event. onCreateDialog makes this
 * object the dialog's key listener, which is how onKey sees the back key, and applies the
 * touch-outside flag that setCanceledOnTouchOutside keeps. Most methods first ask PatchProxy and,
 * when it reports the call handled, return its answer instead of running the body.
 */
package com.kwai.theater.api.core.compact;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.R;
import com.kwai.theater.api.core.compact.back.BackPressDelete;
import com.kwai.theater.api.core.compact.back.BackPressable;
import com.kwai.theater.api.core.util.Logger;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseKSDialogFragment extends DialogFragment implements LifecycleProvider<FragmentEvent>, DialogInterface.OnKeyListener {
    /**
     * Bundle key under which the support fragment manager stores child-fragment state; onCreate
     * strips it from the incoming bundle.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    /**
     * Filled on the first onCreateView and returned unchanged afterwards; public so subclasses can
     * reach the inflated layout.
     */
    public View mRootView;
    /**
     * Holds the registered BackPressable handlers; onKey hands the back key to it.
     */
    private BackPressDelete mBackPressDelete;
    /**
     * Replays the latest lifecycle event to each new subscriber, so a stream bound mid-life still
     * starts from the current state.
     */
    private BehaviorSubject<FragmentEvent> lifecycleSubject;
    /**
     * Read when the dialog is built and whenever setCanceledOnTouchOutside runs; the constructor
     * starts it at true.
     */
    private boolean mCanceledOnTouchOutside;
    /**
     * Theme handed to setStyle in onCreateDialog through getThemeId; a value of 0 makes
     * onCreateDialog skip setStyle.
     */
    public int mDialogTheme;

    public BaseKSDialogFragment() {
        // When PatchProxy reports the call handled, construction stops here and none of the
        // defaults below are set.
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "1")) {
            return;
        }
        this.mBackPressDelete = new BackPressDelete();
        this.lifecycleSubject = BehaviorSubject.create();
        this.mDialogTheme = R.style.Theme_Dialog_Translucent;
        this.mCanceledOnTouchOutside = true;
    }

    /**
     * Registers a back handler without an explicit priority; the two-argument overload passes one
     * through.
     */
    public void addBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSDialogFragment.class, "18")) {
            return;
        }
        this.mBackPressDelete.addBackPressable(backPressable);
    }

    /**
     * Layout resource that onCreateView inflates once and caches in mRootView.
     */
    public abstract int getLayoutId();

    @Override
    @NonNull
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        Object result = PatchProxy.apply(this, BaseKSDialogFragment.class, "2");
        return result != PatchProxyResult.class ? (Observable) result : this.lifecycleSubject.hide();
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, BaseKSDialogFragment.class, "8")) {
            return;
        }
        super.onViewCreated(view, bundle);
        // Emitted after super, so subscribers see CREATE_VIEW only once the view exists.
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    /**
     * Chooses the style in onCreateDialog: true gives the no-title style, false the no-frame
     * style.
     */
    public boolean isNoTitle() {
        return true;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "23")) {
            return;
        }
        // Any throwable from the superclass dismiss is logged and swallowed, so callers never see
        // dismiss fail.
        try {
            super.dismiss();
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }

    public int getThemeId() {
        return this.mDialogTheme;
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        Object result = PatchProxy.apply(this, BaseKSDialogFragment.class, "4");
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BaseKSDialogFragment.class, "5")) {
            return;
        }
        super.onAttach(context);
        // ATTACH goes out only after the superclass has attached.
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSDialogFragment.class, "6")) {
            return;
        }
        // Removing the saved child-fragment state before super.onCreate keeps nested fragments
        // from being restored after process recreation.
        if (bundle != null) {
            bundle.remove(FRAGMENTS_TAG);
        }
        super.onCreate(bundle);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Object result = PatchProxy.applyOneRefs(bundle, this, BaseKSDialogFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (Dialog) result;
        }
        Dialog dialog = super.onCreateDialog(bundle);
        // Makes onKey receive this dialog's key events, which is the only path by which the back
        // key reaches mBackPressDelete.
        dialog.setOnKeyListener(this);
        // Applies the flag stored by setCanceledOnTouchOutside, true unless changed.
        dialog.setCanceledOnTouchOutside(this.mCanceledOnTouchOutside);
        // 1 = STYLE_NO_TITLE, 2 = STYLE_NO_FRAME
        int style = isNoTitle() ? 1 : 2;
        // With the default theme this branch runs; a subclass returning 0 from getThemeId leaves
        // the style untouched.
        if (getThemeId() != 0) {
            setStyle(style, getThemeId());
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object result = PatchProxy.applyThreeRefs(layoutInflater, viewGroup, bundle, this, BaseKSDialogFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // Inflated only on the first call; later calls, such as after onDestroyView, return the
        // same root instead of inflating again.
        if (this.mRootView == null) {
            int layoutId = getLayoutId();
            // Because attachToRoot is true, a non-null viewGroup receives the inflated layout, and
            // inflate then returns viewGroup itself rather than the layout's root.
            this.mRootView = layoutInflater.inflate(layoutId, viewGroup, true);
        }
        return this.mRootView;
    }

    @Override
    @CallSuper
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "16")) {
            return;
        }
        super.onDestroy();
        // DESTROY goes out after super.onDestroy returns.
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "15")) {
            return;
        }
        super.onDestroyView();
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    @CallSuper
    public void onDetach() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "17")) {
            return;
        }
        // DETACH is emitted before super.onDetach, unlike the other callbacks here, so bound
        // streams end while the fragment is still attached.
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.applyVoidOneRefs(dialogInterface, this, BaseKSDialogFragment.class, "12")) {
            return;
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Object result = PatchProxy.applyObjectIntObject(BaseKSDialogFragment.class, "22", this, dialogInterface, keyCode, keyEvent);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // 4 = KeyEvent.KEYCODE_BACK
        if (keyCode == 4) {
            // Returns the chain's answer; true marks the key as handled so the dialog skips its
            // own back action, while false lets the dialog act.
            return this.mBackPressDelete.onBackPressed();
        }
        // Every other key falls through to the dialog's default handling.
        return false;
    }

    @Override
    @CallSuper
    public void onPause() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "13")) {
            return;
        }
        super.onPause();
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    @CallSuper
    public void onResume() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "11")) {
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onStart() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "10")) {
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onStop() {
        if (PatchProxy.applyVoid(this, BaseKSDialogFragment.class, "14")) {
            return;
        }
        super.onStop();
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    public void removeBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSDialogFragment.class, "20")) {
            return;
        }
        this.mBackPressDelete.removeBackPressable(backPressable);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (PatchProxy.applyVoidBoolean(BaseKSDialogFragment.class, "21", this, canceledOnTouchOutside)) {
            return;
        }
        // Stored first so that a dialog built later in onCreateDialog picks the value up, then
        // pushed to the live dialog if one already exists.
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(this.mCanceledOnTouchOutside);
        }
    }

    public void showImmediate(FragmentManager fragmentManager, String tag) {
        if (PatchProxy.applyVoidTwoRefs(fragmentManager, tag, this, BaseKSDialogFragment.class, "24")) {
            return;
        }
        try {
            // Skips show when the fragment is already added, so a repeated call does not add it a
            // second time.
            if (isAdded()) {
                return;
            }
            show(fragmentManager, tag);
        } catch (Throwable th) {
            // Failures from show are logged rather than thrown to the caller.
            Logger.printStackTraceOnly(th);
        }
    }

    public void addBackPressable(BackPressable backPressable, int priority) {
        if (PatchProxy.applyVoidObjectInt(BaseKSDialogFragment.class, "19", this, backPressable, priority)) {
            return;
        }
        // priority is passed through unchanged; BackPressDelete decides what it means.
        this.mBackPressDelete.addBackPressable(backPressable, priority);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent fragmentEvent) {
        Object result = PatchProxy.applyOneRefs(fragmentEvent, this, BaseKSDialogFragment.class, "3");
        // The returned transformer ends the stream the first time lifecycleSubject emits
        // fragmentEvent.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycle.bindUntilEvent(this.lifecycleSubject, fragmentEvent);
    }
}
