package com.kuaishou.krn.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.facebook.react.modules.core.PermissionListener;
import com.kuaishou.krn.delegate.KrnDelegate;
import com.kuaishou.krn.delegate.KrnDelegateConfig;
import com.kuaishou.krn.listener.KrnRequestListener;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.title.DefaultTopBarConfig;

/**
 * A KRN page as a fragment: the launch model it is made with (argument "rn_launch_model") opens
 * the page through its KrnDelegate; the host activity hands it its callbacks.
 */
public class KrnFragment extends Fragment implements KrnView, KrnContainer, KrnActivityController {
    private static final String KEY_LAUNCH_MODEL = "rn_launch_model";

    @Nullable
    private LaunchModel mLaunchModel;

    @Nullable
    private KrnDelegate mKrnDelegate;

    @Nullable
    private PermissionListener mPermissionListener;

    @Nullable
    private Window mAttachedWindow;

    /** Kept here too, so that a retry's new delegate hears them as well. */
    private final List<KrnRequestListener> mRequestListeners = new CopyOnWriteArrayList<>();

    @Nullable
    private KrnStateController mKrnStateController;
    @Nullable
    private KrnTopBarController mKrnTopBarController;
    @Nullable
    private KrnDelegateConfig mKrnDelegateConfig;
    @Nullable
    private DefaultTopBarConfig mTopBarConfig;
    @Nullable
    private DegradeHandler mDegradeHandler;
    @Nullable
    private CloseHandler mCloseHandler;

    /** The page's load stages as its state controller shows them. */
    private final KrnRequestListener mStateListener = new KrnRequestListener() {
        @Override
        public void onBundleLoadStart() {
            if (mKrnStateController != null) {
                mKrnStateController.showLoading();
            }
        }

        @Override
        public void onJSPageSuccess() {
            if (mKrnStateController != null) {
                mKrnStateController.hideLoading();
            }
        }

        @Override
        public void onBundleLoadError(Throwable throwable) {
            if (mKrnStateController != null) {
                mKrnStateController.showError(throwable);
            }
        }

        @Override
        public void onJSPageError(Throwable throwable) {
            onBundleLoadError(throwable);
        }
    };

    public static KrnFragment newInstance(LaunchModel launchModel) {
        KrnFragment fragment = new KrnFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_LAUNCH_MODEL, launchModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLaunchModel = getArguments() == null ? null : getArguments().getParcelable(KEY_LAUNCH_MODEL);
        if (mLaunchModel != null) {
            mKrnDelegate = newDelegate();
        }
    }

    private KrnDelegate newDelegate() {
        KrnDelegate delegate = new KrnDelegate(this, mLaunchModel);
        delegate.addRequestListener(mStateListener);
        for (KrnRequestListener listener : mRequestListeners) {
            delegate.addRequestListener(listener);
        }
        return delegate;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mKrnDelegate != null) {
            mKrnDelegate.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mKrnDelegate != null) {
            mKrnDelegate.onPause(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mKrnDelegate == null ? null : mKrnDelegate.createView(inflater.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKrnDelegate != null) {
            mKrnDelegate.onDestroy();
        }
    }

    @Nullable
    @Override
    public KrnDelegate getKrnDelegate() {
        return mKrnDelegate;
    }

    @Nullable
    @Override
    public LaunchModel getLaunchModel() {
        return mLaunchModel;
    }

    @Nullable
    @Override
    public Object getKrnContext() {
        return mKrnDelegate == null ? null : mKrnDelegate.getKrnContext();
    }

    /** Loads the page anew: a new delegate and root view in place of the old ones. */
    @Override
    public void retry() {
        if (mLaunchModel == null || getView() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getView().getParent();
        if (mKrnDelegate != null) {
            mKrnDelegate.onDestroy();
        }
        mKrnDelegate = newDelegate();
        if (parent != null) {
            int index = parent.indexOfChild(getView());
            parent.removeView(getView());
            parent.addView(mKrnDelegate.createView(requireContext()), index);
        }
    }

    @Override
    public void close(boolean immediately) {
        if (mCloseHandler != null && mCloseHandler.handleClose(immediately)) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            if (immediately) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void setAttachedWindow(@Nullable Window window) {
        mAttachedWindow = window;
    }

    /** The page's launch options take the new properties; the next load hands them to the page. */
    @Override
    public void updateReactProperties(@Nullable Bundle bundle) {
        if (mLaunchModel != null && bundle != null) {
            mLaunchModel.getLaunchOptions().putAll(bundle);
        }
    }

    @Override
    public void addRequestListener(KrnRequestListener listener) {
        if (!mRequestListeners.contains(listener)) {
            mRequestListeners.add(listener);
        }
        if (mKrnDelegate != null) {
            mKrnDelegate.addRequestListener(listener);
        }
    }

    @Override
    public void removeRequestListener(KrnRequestListener listener) {
        mRequestListeners.remove(listener);
        if (mKrnDelegate != null) {
            mKrnDelegate.removeRequestListener(listener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (mKrnDelegate != null) {
            mKrnDelegate.onActivityResult(getActivity(), requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        return mKrnDelegate != null && mKrnDelegate.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mKrnDelegate != null) {
            mKrnDelegate.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onBackPressed() {
        return mKrnDelegate != null && mKrnDelegate.onBackPressed();
    }

    /** Keys other than back (onBackPressed) stay with the activity. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    /** The listener is dropped once it reports the result handled. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    @Override
    public void setKrnStateController(@NonNull KrnStateController krnStateController) {
        mKrnStateController = krnStateController;
    }

    @Override
    public void setKrnTopBarController(@NonNull KrnTopBarController krnTopBarController) {
        mKrnTopBarController = krnTopBarController;
    }

    @Override
    public void setKrnDelegateConfig(@NonNull KrnDelegateConfig krnDelegateConfig) {
        mKrnDelegateConfig = krnDelegateConfig;
    }

    @Override
    public void setTopBarConfig(@NonNull DefaultTopBarConfig topBarConfig) {
        mTopBarConfig = topBarConfig;
    }

    @Override
    public void setDegradeHandler(@Nullable DegradeHandler degradeHandler) {
        mDegradeHandler = degradeHandler;
    }

    @Override
    public void setCloseHandler(@NonNull CloseHandler closeHandler) {
        mCloseHandler = closeHandler;
    }
}
