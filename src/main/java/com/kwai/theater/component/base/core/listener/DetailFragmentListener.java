package com.kwai.theater.component.base.core.listener;

import android.content.Intent;

/**
 * Hears the life of the fragment that holds a detail page: its owner calls each method from the
 * fragment's callback of the same name.
 */
public interface DetailFragmentListener {
    void onActivityCreated();

    void onResume();

    void onPause();

    void onDestroyView();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
