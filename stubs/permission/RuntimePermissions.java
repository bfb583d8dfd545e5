package permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for the runtime-permission requester that the app imports (the library's own name is
 * obfuscated and no registry serves it): for one activity, whether a permission is granted, and a
 * request for several that emits once whether all were granted. A request asks the system through
 * a headless fragment, which hears the answer and removes itself.
 */
public class RuntimePermissions {
    private static final String TAG = "permission.RuntimePermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity mActivity;

    public RuntimePermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true when every permission is granted (at once if they already are), else false. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean allGranted = true;
            for (String permission : permissions) {
                allGranted &= isGranted(permission);
            }
            if (allGranted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.mPermissions = permissions;
            fragment.mEmitter = emitter;
            FragmentManager manager = mActivity.getFragmentManager();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        });
    }

    /** Asks for the permissions once it is added, and hands the system's answer on. */
    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        ObservableEmitter<Boolean> mEmitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (mEmitter != null && !mEmitter.isDisposed()) {
                mEmitter.onNext(allGranted);
                mEmitter.onComplete();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
