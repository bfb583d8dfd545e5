package com.kuaishou.krn.page;

import android.content.Intent;
import android.view.KeyEvent;

import com.facebook.react.modules.core.PermissionListener;

/**
 * The activity callbacks that a page's host activity hands on to the page it shows. Each boolean
 * answer says whether the page consumed the event; if not, the activity does its own.
 */
public interface KrnActivityController {
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    boolean onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    boolean onBackPressed();

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
