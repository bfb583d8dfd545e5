package com.kwai.theater.component.base.core.listener;

import android.content.Intent;

/**
 * A {@link DetailFragmentListener} that does nothing, for listeners that hear only some stages.
 */
public class DetailFragmentListenerAdapter implements DetailFragmentListener {
    @Override
    public void onActivityCreated() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
