/*
 * Hosts a single KrnFragment in the activity's content area, built from the LaunchModel that start
 * stores in the intent under "rn_launch_model". Back, key, new-intent, activity-result, permission
 * and window-focus events are passed on to that fragment. For back, new-intent and key events, the
 * default activity behaviour runs only when the fragment reports it did not consume the event.
 * Each method first consults PatchProxy, and a non-sentinel result replaces the body. Swipe-back
 * is always reported as enabled, and the setter has no effect.
 */
package com.kuaishou.krn.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kuaishou.krn.base.KrnBaseActivity;
import com.kuaishou.krn.model.LaunchModel;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.AppImmersiveUtils;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

public class KrnActivity extends KrnBaseActivity implements SwipeBackHandler, PermissionAwareActivity, DefaultHardwareBackBtnHandler {
    private void beforeOnCreate() {
        if (PatchProxy.applyVoid(this, KrnActivity.class, "3")) {
            return;
        }
        // -1 is the ARGB int 0xFFFFFFFF, so the window background is opaque white.
        getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        AppImmersiveUtils.adjustStatusBar(this, 0, true);
    }

    /**
     * Callers dereference the result directly, so this relies on a KrnFragment occupying
     * android.R.id.content, either added in onCreate or restored by the fragment manager.
     */
    private KrnFragment getFragment() {
        Object result = PatchProxy.apply(this, KrnActivity.class, "5");
        return result != PatchProxyResult.class ? (KrnFragment) result : (KrnFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void replaceFragment() {
        if (PatchProxy.applyVoid(this, KrnActivity.class, "4")) {
            return;
        }
        // commitAllowingStateLoss lets the transaction commit even if the activity state has
        // already been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, KrnFragment.newInstance((LaunchModel) getIntent().getParcelableExtra("rn_launch_model"))).commitAllowingStateLoss();
    }

    public static void start(Context context, LaunchModel launchModel) {
        if (PatchProxy.applyVoidTwoRefs(context, launchModel, null, KrnActivity.class, "1")) {
            return;
        }
        Intent intent = new Intent(context, KrnActivity.class);
        intent.putExtra("rn_launch_model", launchModel);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (PatchProxy.applyVoid(this, KrnActivity.class, "11")) {
            return;
        }
        // Calls the superclass directly rather than this class's onBackPressed, which would route
        // the event back to the fragment again.
        super.onBackPressed();
    }

    @Override
    // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.applyVoidIntIntObject(KrnActivity.class, "6", this, requestCode, resultCode, intent)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        getFragment().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    // android.app.Activity
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, KrnActivity.class, "10")) {
            return;
        }
        // The fragment returns true when it has consumed the back press; only otherwise does the
        // activity finish or pop normally.
        if (!getFragment().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override // com.kuaishou.krn.base.KrnBaseActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, KrnActivity.class, "2")) {
            return;
        }
        // The window background and status bar are set up before the base onCreate runs.
        beforeOnCreate();
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the fragment itself. Replacing it again would discard that restored instance.
        if (bundle == null) {
            replaceFragment();
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Object result = PatchProxy.applyIntObject(KrnActivity.class, "7", this, keyCode, keyEvent);
        // Short-circuit OR: the default onKeyDown runs only when the fragment returns false. The
        // two handlers below follow the same rule.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : getFragment().onKeyDown(keyCode, keyEvent) || super.onKeyDown(keyCode, keyEvent);
    }

    @Override // android.app.Activity
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        Object result = PatchProxy.applyIntObject(KrnActivity.class, "9", this, keyCode, keyEvent);
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : getFragment().onKeyLongPress(keyCode, keyEvent) || super.onKeyLongPress(keyCode, keyEvent);
    }

    @Override // android.app.Activity
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Object result = PatchProxy.applyIntObject(KrnActivity.class, "8", this, keyCode, keyEvent);
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : getFragment().onKeyUp(keyCode, keyEvent) || super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    // android.app.Activity
    public void onNewIntent(Intent intent) {
        if (PatchProxy.applyVoidOneRefs(intent, this, KrnActivity.class, "12")) {
            return;
        }
        // When the fragment handles the new intent, the default onNewIntent is skipped.
        if (!getFragment().onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override // android.app.Activity, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.applyVoidIntObjectObject(KrnActivity.class, "14", this, requestCode, permissions, grantResults)) {
            return;
        }
        // The result goes only to the fragment, and the superclass implementation is not called.
        getFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    // android.app.Activity
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.applyVoidBoolean(KrnActivity.class, "15", this, hasFocus)) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        getFragment().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener permissionCallback) {
        if (PatchProxy.applyVoidObjectIntObject(KrnActivity.class, "13", this, permissions, requestCode, permissionCallback)) {
            return;
        }
        // The fragment issues the request and holds the listener for the later result.
        getFragment().requestPermissions(permissions, requestCode, permissionCallback);
    }

    @Override // com.kuaishou.krn.page.SwipeBackHandler
    public boolean getSwipeBackEnabled() {
        // Swipe-back stays enabled regardless of setSwipeBackEnabled, which has an empty body.
        return true;
    }

    @Override // com.kuaishou.krn.page.SwipeBackHandler
    public void setSwipeBackEnabled(boolean enabled) {
    }
}
