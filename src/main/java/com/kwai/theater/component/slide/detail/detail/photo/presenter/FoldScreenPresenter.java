/*
 * Binds the page's player container to the shared video player while the page is attached and
 * unbinds it on detach, through a page listener registered on bind and removed on unbind. If the
 * presenter is built with rotate true, the container is also turned to landscape on bind.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;
import com.velbeno.gifshow.util.FoldScreenDeviceUtils;

public class FoldScreenPresenter extends DetailPresenter {

    /**
     * Fixed at construction; the no-argument constructor passes false.
     */
    public final boolean rotate;
    public ViewGroup container;

    public FoldScreenPresenter() {
        this(false);
    }

    public FoldScreenPresenter(boolean rotate) {
        this.rotate = rotate;
    }

    @Override
    public void onBind() {
        super.onBind();
        if (rotate && container != null && getActivity() != null) {
            // Posted so the resize and rotation run in a later pass on the UI thread rather than
            // during bind.
            container.post(this::rotateContainer);
        }
        // Inserted at the front of the list rather than appended.
        model.pageListeners.add(0, pageListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removed here so an unbound page no longer binds or unbinds the player.
        model.pageListeners.remove(pageListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        container = (ViewGroup) findViewById(SlideDetailResourceIds.player_container);
        container.setVisibility(View.VISIBLE);
    }

    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageAttached() {
            // Showing is posted to the UI thread, while detaching unbinds directly on the calling
            // thread.
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override
                public void doTask() {
                    showContainer();
                }
            });
        }

        @Override
        public void onPageDetached() {
            hideContainer();
        }
    };

    private void rotateContainer() {
        // Width takes the activity height and height takes the width; together with the 270-degree
        // turn, the swapped box covers the screen sideways.
        container.getLayoutParams().width = FoldScreenDeviceUtils.getActivityHeight(getActivity());
        container.getLayoutParams().height = FoldScreenDeviceUtils.getActivityWidth(getActivity());
        container.setRotation(270f);
    }

    public final void showContainer() {
        container.setVisibility(View.VISIBLE);
        model.videoPlayer.bindContainer(container);
    }

    public final void hideContainer() {
        // Only unbinds the player; the container's visibility is left as it is.
        model.videoPlayer.unbindContainer(container);
    }
}
