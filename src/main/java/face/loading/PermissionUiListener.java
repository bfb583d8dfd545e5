/*
 * Default UI listener. The alert callbacks return their text unchanged and the scan close image is
 * left at fixed values. When custom permission UI is enabled, onPermissionRequest lays a notice
 * card over the activity that names the requested permissions, then hides it after a set delay.
 * The return value reports whether a notice was shown.
 */
package face.loading;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.baseverify.R;
import com.veldavan.face.log.RecordService;

import java.util.List;

import app.face.sdk.VerifySession;
import app.face.util.DeviceUtils;
import app.face.util.LangManager;

public class PermissionUiListener implements IDTUIListener {

    @Override
    public boolean onIsPageScanCloseImageLeft(){
        return false;
    }
    @Override
    public int onPageScanCloseImage(){ return 0; }
    @Override
    public String onAlertTitle(String title){
        return title;
    }
    @Override
    public String onAlertMessage(String message){
        return  message;
    }
    @Override
    public String onAlertOKButton(String button){
        return button;
    }
    @Override
    public String onAlertCancelButton(String button){
        return button;
    }
    @Override
    public boolean onPermissionRequest(Activity activity, List<String> permissions, String suitableType) {
        // Does nothing and returns false unless an activity is given and
        // SdkConfig2.customPermissionUi is on.
        if (activity != null && SdkConfig2.customPermissionUi) {
            String appName = DeviceUtils.getAppName(VerifySession.getInstance().getContext());
            String tmpName = LangManager.getGuideString(activity, -1, "authPermissionAPPName");
            // A guide-string override replaces the device app name only if it is non-empty and at
            // most 10 characters; a 12-character override is ignored.
            if (!TextUtils.isEmpty(tmpName) && tmpName.length() <= 10) {
                appName = tmpName;
            }
            // Each matched permission adds its label plus a trailing "、"; substring(0, length - 1)
            // later drops the last separator. If no listed permission matches, the list is empty.
            StringBuilder builder = new StringBuilder();
            if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                builder.append(LangManager.getGuideString(activity, R.string.l, "authPermissionAudio"));
                builder.append("、");
            }
            if (permissions.contains(Manifest.permission.CAMERA)) {
                builder.append(LangManager.getGuideString(activity, R.string.m, "authPermissionCamera"));
                builder.append("、");
            }
            // This entry is matched as a plain string in the list, not as a manifest permission.
            if (permissions.contains("media_projection")) {
                builder.append(LangManager.getGuideString(activity, R.string.o, "authPermissionScreenEvidence"));
                builder.append("、");
            }
            // Example: with audio and camera requested, "Audio、Camera、" becomes "Audio、Camera".
            String names = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
            // Guide strings override the title and message; when they are empty, the format
            // resources are filled with the names, and for the message also the SDK name and app
            // name.
            String title = LangManager.getGuideString(activity, -1, "authPermissionToastTitle");
            if (TextUtils.isEmpty(title)) {
                title = String.format(activity.getString(R.string.s),names);
            }
            String desc = LangManager.getGuideString(activity, -1, "authPermissionToastMsg");
            if (TextUtils.isEmpty(desc)) {
                String sdkName = LangManager.getGuideString(activity, R.string.p, "authPermissionSDKName");
                desc = String.format(activity.getString(R.string.n), sdkName, appName, names);
            }
            PermissionToastView permissionToastView = new PermissionToastView(activity,title,desc);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The card is added on top of the activity's existing content, at full width and
            // wrapped height.
            activity.getWindow().addContentView(permissionToastView, params);
            permissionToastView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The card is hidden but stays in the view hierarchy.
                    permissionToastView.setVisibility(View.GONE);
                }
            }, SdkConfig2.toastDurationMs);
            RecordService.getInstance().recordEvent(2, "showPermission", "title",  title, "msg", desc);
            return true;
        }
        return false;
    }
}
