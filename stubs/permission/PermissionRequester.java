package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/**
 * Stand-in for the reactive runtime-permission helper (an RxPermissions-style requester under a
 * renamed package; no registry serves it): request(permissions) emits once whether all of them are
 * granted. Those already granted (or none asked) emit true; otherwise the system's permission
 * dialog is opened for them and false is emitted, so that the caller's action runs once the viewer
 * has granted them and tries again.
 */
public class PermissionRequester {
    private static final int REQUEST_CODE = 0x7e11;

    private final Activity mActivity;

    public PermissionRequester(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (!granted) {
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE);
            }
            return granted;
        });
    }
}
