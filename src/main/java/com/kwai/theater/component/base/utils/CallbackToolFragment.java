/*
 * Launches an activity for result on behalf of code that has no fragment of its own, and returns
 * the outcome through an ActivityCallback. A static startActivityWithResultCallback builds an
 * instance with an empty layout, stores the intent and callback with setParams, and adds it to the
 * activity's fragment manager under the tag "callback". onAttach then starts the intent with
 * request code 367, and onActivityResult removes the fragment and forwards resultCode and data to
 * the callback. Failures to add the fragment or to start the intent are caught and reported to the
 * callback as result 0, the value of Activity.RESULT_CANCELED, with a null intent, so callers see
 * them as a cancelled result.
 */
package com.kwai.theater.component.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.R;

public class CallbackToolFragment extends BaseKSFragment {
    /**
     * Equals the literal 367 that onAttach passes to startActivityForResult.
     */
    public static final int CALLBACK_FRAGMENT_REQUEST_CODE = 367;
    /**
     * Both fields are set through setParams and must be set before the fragment is attached,
     * because onAttach reads pendingIntent and every result path reads callback.
     */
    public ActivityCallback callback;
    public Intent pendingIntent;

    /**
     * Removal uses commitAllowingStateLoss so it still goes through after the activity has saved
     * its state; any exception from the fragment manager is dropped so the callback handling that
     * follows is unaffected.
     */
    private void dismiss() {
        if (PatchProxy.applyVoid(this, CallbackToolFragment.class, "4")) {
            return;
        }
        try {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception unused) {
        }
    }

    public static void startActivityWithResultCallback(BaseKSFragmentActivity baseKSFragmentActivity, @NonNull Intent intent, ActivityCallback activityCallback) {
        if (PatchProxy.applyVoidThreeRefs(baseKSFragmentActivity, intent, activityCallback, null, CallbackToolFragment.class, "6")) {
            return;
        }
        CallbackToolFragment callbackToolFragment = new CallbackToolFragment();
        callbackToolFragment.setParams(intent, activityCallback);
        callbackToolFragment.execute(baseKSFragmentActivity);
    }

    /**
     * Adding the fragment is what triggers onAttach and thus the launch; if the transaction
     * throws, the intent is never started and the callback gets 0 and null at once.
     */
    public void execute(BaseKSFragmentActivity baseKSFragmentActivity) {
        if (PatchProxy.applyVoidOneRefs(baseKSFragmentActivity, this, CallbackToolFragment.class, "3")) {
            return;
        }
        try {
            baseKSFragmentActivity.getSupportFragmentManager().beginTransaction().add(this, "callback").commitAllowingStateLoss();
        } catch (Exception unused) {
            ActivityCallback activityCallback = this.callback;
            if (activityCallback != null) {
                activityCallback.onActivityResult(0, null);
            }
        }
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.empty_page_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.applyVoidIntIntObject(CallbackToolFragment.class, "2", this, requestCode, resultCode, intent)) {
            return;
        }
        // The helper removes itself first, then hands resultCode and intent to the callback;
        // requestCode is only passed on to super.
        super.onActivityResult(requestCode, resultCode, intent);
        dismiss();
        ActivityCallback activityCallback = this.callback;
        if (activityCallback != null) {
            activityCallback.onActivityResult(resultCode, intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, CallbackToolFragment.class, "1")) {
            return;
        }
        super.onAttach(context);
        // The launch happens on attach, so nothing beyond attachment is needed; if
        // startActivityForResult throws, for example ActivityNotFoundException when no activity
        // matches the intent, the fragment removes itself and reports 0 and null.
        try {
            startActivityForResult(this.pendingIntent, 367);
        } catch (Exception unused) {
            dismiss();
            ActivityCallback activityCallback = this.callback;
            if (activityCallback != null) {
                activityCallback.onActivityResult(0, null);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Nothing is inflated here; the base class's mContainerView is returned as is.
        return this.mContainerView;
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, CallbackToolFragment.class, "5")) {
            return;
        }
        super.onSaveInstanceState(bundle);
        // Sets this class's loader on the bundle so Parcelable values in the saved state can be
        // resolved when it is read back.
        bundle.setClassLoader(getClass().getClassLoader());
    }

    public void setParams(Intent intent, ActivityCallback activityCallback) {
        this.pendingIntent = intent;
        this.callback = activityCallback;
    }

    /**
     * Same flow as the BaseKSFragmentActivity overload but written inline: it adds the object
     * returned by getFragment() instead of calling execute, and on failure reports 0 and null to
     * the activityCallback argument directly.
     */
    public static void startActivityWithResultCallback(FragmentActivity fragmentActivity, @NonNull Intent intent, ActivityCallback activityCallback) {
        if (PatchProxy.applyVoidThreeRefs(fragmentActivity, intent, activityCallback, null, CallbackToolFragment.class, "7")) {
            return;
        }
        try {
            CallbackToolFragment callbackToolFragment = new CallbackToolFragment();
            callbackToolFragment.setParams(intent, activityCallback);
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(callbackToolFragment.getFragment(), "callback").commitAllowingStateLoss();
        } catch (Exception unused) {
            if (activityCallback != null) {
                activityCallback.onActivityResult(0, null);
            }
        }
    }

    /**
     * Receives only resultCode and data; the request code is not passed to callers.
     */
    public interface ActivityCallback {
        void onActivityResult(int resultCode, Intent intent);
    }
}
