package com.velbeno.gifshow.log;

import android.app.Activity;

import com.smile.gifshow.annotation.api.annotation.API;
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface PageStateCallback {
    void beforePageCreate();

    boolean isLastPage();

    void onPageCreate(Activity activity);

    void onPageDestroy(Activity activity);
}
