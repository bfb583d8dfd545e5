/*
 * Declares hooks to announce an upcoming page creation, report an Activity's creation and
 * destruction, and ask whether this is the last page.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface PageStateCallback {
    void beforePageCreate();

    boolean isLastPage();

    void onPageCreate(Activity activity);

    void onPageDestroy(Activity activity);
}
