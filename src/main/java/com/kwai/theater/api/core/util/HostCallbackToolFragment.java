package com.kwai.theater.api.core.util;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment without a view, added to the host's activity to start another activity for a result
 * and hand that result to a callback; it removes itself once the result is in.
 */
public class HostCallbackToolFragment extends Fragment {
    private static final int REQUEST_CODE = 367;
    private static final String TAG = "HostCallbackToolFragment";

    private ActivityCallback mCallback;

    public interface ActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    public static void startActivityWithResultCallback(FragmentActivity activity, @NonNull Intent intent,
            ActivityCallback callback) {
        HostCallbackToolFragment fragment = new HostCallbackToolFragment();
        fragment.mCallback = callback;
        try {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
            fragment.finish(0, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            finish(resultCode, data);
        }
    }

    private void finish(int resultCode, @Nullable Intent data) {
        ActivityCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
