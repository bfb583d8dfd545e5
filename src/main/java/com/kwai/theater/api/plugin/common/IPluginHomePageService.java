/*
 * Mirrors an activity lifecycle so a plugin can run a home screen. Pre and post hooks surround
 * create, restore, start and resume, followed by save state, pause and stop. It also handles
 * incoming intents and back presses, and it supplies the fragment to display.
 */
package com.kwai.theater.api.plugin.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.kwai.theater.api.plugin.IPluginService;

@Keep
public interface IPluginHomePageService extends IPluginService {

    void onPreCreate(Bundle savedInstanceState);

    void onPreRestoreInstanceState(Bundle savedInstanceState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onPreStart();

    void onStart();

    void onPostStart();

    void onPreResume();

    void onResume();

    void onPostResume();

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void handleHomeIntent(Intent intent);

    /**
     * Returns a boolean, unlike the lifecycle hooks, which return nothing.
     */
    boolean onBackPressed();

    Fragment getFragment();
}
