/*
 * Base activity that checks runtime permissions, registers itself in ActivityStack across its
 * lifecycle, and decides at creation whether a restored instance should close at once.
 * checkPermissions collects what is missing through getRequiredPermissions, which subclasses shape
 * by overriding needsCamera and needsRecordAudio. It lets a UI listener show a notice and then
 * requests the missing permissions; onRequestPermissionsResult checks again and passes what is
 * still missing to onPermissionsDenied. A static finishFlags string, seeded with the locale tag,
 * is compared in onCreate against the current tag to tell how a restored instance is handled.
 */
package face.loading;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.log.RecordService;

import java.util.ArrayList;
import java.util.List;

import app.face.sdk.VerifySession;
import app.face.util.DeviceUtils;
import app.face.util.IntentUtils2;
import app.face.util.OrientationUtil;

public class BasePermissionActivity extends Activity {
    /**
     * Only results that carry this request code are logged as granted in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1024;
    public static final String FINISH_KEY = "FINISH_WITH_EXCEPTION";
    /**
     * Static, so it is shared by every instance: it first holds a locale tag, and onCreate may
     * later append FINISH_KEY and a second tag.
     */
    public static String finishFlags = "";
    /**
     * Read from the session once, when the instance is constructed; onCreate passes it to
     * OrientationUtil.setupWindow.
     */
    public boolean secureWindow = VerifySession.getInstance().isLogEnabled();
    public boolean translucentWindow = true;
    public boolean fullscreenWindow = false;
    public boolean immersiveWindow = false;


    {
        // Runs during construction, before onCreate, so finishFlags already holds a locale tag
        // when onCreate compares it; it only fills in an empty value.
        initFinishState(false);
    }

    /**
     * Order is camera, then audio; with the defaults the list holds only the camera permission.
     */
    public List<String> getRequiredPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        if (needsCamera()) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (needsRecordAudio()) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        return permissions;
    }

    public boolean needsCamera() {
        return true;
    }

    public boolean needsRecordAudio() {
        return false;
    }

    /**
     * A true result means nothing needs requesting, or the device is below API 23. A false result
     * means a request has started and its outcome arrives in onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missingPermissions = getMissingPermissions();
        List<String> missingPermissionsTmp = new ArrayList<>();
        // Listeners receive a separate copy, so changes they make do not alter the array passed to
        // requestPermissions.
        missingPermissionsTmp.addAll(missingPermissions);
        if (missingPermissions.size() > 0) {
            RecordService.getInstance().recordEvent(2, "androidPermission", "status", "permissions not granted, left size=" + missingPermissions.size(), "android_sdk", String.valueOf(Build.VERSION.SDK_INT));
            IDTUIListener idtuiListener = VerifySession.getInstance().getUiListener();
            // Type label for the notice: WISH when a wish config exists, otherwise OCR when an OCR
            // action is present, otherwise FACE.
            String suitableType = VerifySession.getInstance().getWishConfig() != null ? "WISH" : (VerifySession.getInstance().hasOcrAction() ? "OCR" : "FACE");
            // The default listener runs when there is no custom listener or the custom one returns
            // false.
            if (idtuiListener == null || !idtuiListener.onPermissionRequest(this,missingPermissionsTmp,suitableType)) {
                VerifySession.getInstance().getDefaultListener().onPermissionRequest(this, missingPermissionsTmp, suitableType);
            }
            requestPermissions(missingPermissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
            return false;
        }
        return true;
    }

    public List<String> getMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return missingPermissions;
        }
        List<String> requiredPermissions = getRequiredPermissions();
        for (String permission : requiredPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    /**
     * Returns null for a null intent. When extras exist they are merged with the URI parameters;
     * otherwise only the URI parameters are used.
     */
    public Bundle getIntentArguments(Intent intent) {
        if (intent == null) {
            return null;
        }

        Bundle args = intent.getExtras();
        // 同时支持 Bundle 参数及 URI 参数
        return args == null ? IntentUtils2.bundleFromUri(intent.getData()) : IntentUtils2.mergeUriParams(args, intent.getData());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> missingPermissions = getMissingPermissions();
        // Permissions are checked again instead of reading grantResults. onPermissionsDenied is
        // then called in every case, possibly with an empty list, so overrides must check whether
        // the list is empty.
        if (requestCode == REQUEST_CODE_PERMISSIONS && missingPermissions.size() <= 0) {
            RecordService.getInstance().recordEvent(4, "androidPermission", "status", "permissions granted, after user comfirm, enter sdk", "android_sdk", String.valueOf(Build.VERSION.SDK_INT));
        } else {
            RecordService.getInstance().recordEvent(4, "androidPermission", "status", "permissions not granted after user confirm, exit sdk", "android_sdk", String.valueOf(Build.VERSION.SDK_INT));
        }
        onPermissionsDenied(missingPermissions);
    }

    public void onPermissionsDenied(List<String> missingPermissions) {
        // default :do nothing
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
        startActivity(intent);
    }

    /**
     * True only after onCreate has appended FINISH_KEY to the static flags.
     */
    public boolean hasFinishException() {
        return finishFlags.contains(FINISH_KEY);
    }

    @Override
    public void finish() {
        super.finish();
        // Removing right after finishing keeps the stack and the running flag accurate before
        // onDestroy. The later removal in onDestroy does nothing because remove checks contains
        // first.
        ActivityStack.getInstance().remove(this);
    }

    /**
     * With forceReInit the flags are reset to the current locale tag, which discards any appended
     * FINISH_KEY; otherwise only empty flags are filled.
     */
    public void initFinishState(boolean forceReInit) {
        if (forceReInit) {
            finishFlags = DeviceUtils.getLocaleTag();
        } else {
            if (TextUtils.isEmpty(finishFlags)) {
                finishFlags = DeviceUtils.getLocaleTag();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerifySession.getInstance().setAppContext(this);
        OrientationUtil.setupWindow(this.getWindow(), this.secureWindow, this.translucentWindow, this.fullscreenWindow, this.immersiveWindow);
        if (savedInstanceState != null) {
            // Any restored state carries the "T" marker, because onSaveInstanceState always writes
            // it.
            boolean finishWithException = TextUtils.equals(savedInstanceState.getString(FINISH_KEY), "T");
            if (finishWithException) {
                // If the tag is unchanged the activity closes at once. If it changed, for example
                // with flags "en-US" and a current tag "fr-FR", the flags become
                // "en-USFINISH_WITH_EXCEPTIONfr-FR" and hasFinishException returns true.
                if (finishFlags.equals(DeviceUtils.getLocaleTag())) {
                    RecordService.getInstance().recordEvent(4, "finishWithException");
                    RecordService.getInstance().flush(false);
                    finish();
                    // The early return skips push, so an instance that finished here never enters
                    // the stack.
                    return;
                } else {
                    finishFlags = finishFlags + FINISH_KEY + DeviceUtils.getLocaleTag();
                }
            }
        }
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        ActivityStack.getInstance().releaseResources(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds the instance back if remove already dropped it. Unlike push, this does not update
        // the SDK running flag.
        ActivityStack.getInstance().addIfAbsent(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks every saved state so that a recreated instance takes the restore branch in
        // onCreate.
        outState.putString(FINISH_KEY, "T");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending log events are flushed each time the activity stops.
        RecordService.getInstance().flush(false);
    }
}
