/*
 * Reports each drawee load outcome by writing a status string under the view_status_tag key on the
 * view, so other code can read whether the image appeared. The view is held weakly, so once it is
 * collected the callbacks do nothing. Each later callback overwrites the tag, leaving the most
 * recent outcome.
 */
package com.velbeno.image.drawee;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.GenericDraweeView;
import com.kwai.robust.PatchProxy;
import com.velbeno.image.R;

import java.lang.ref.WeakReference;

/**
 * Tags the weakly held drawee view with whether its final image was set or failed to load.
 */
public class ViewTagDelegateControllerListener extends BaseControllerListener {

    /**
     * 显示成功
     */
    private static final String VIEW_TAG_VALID = "valid";
    /**
     * 显示失败
     */
    private static final String VIEW_TAG_ERROR = "error";


    /**
     * Weak so that the listener does not keep the view alive after the view is gone.
     */
    private WeakReference<DraweeView<GenericDraweeHierarchy>> mDraweeView;

    public ViewTagDelegateControllerListener(GenericDraweeView draweeView) {
        if (PatchProxy.applyVoidOneRefs(draweeView, this, ViewTagDelegateControllerListener.class, "1")) {
            return;
        }
        mDraweeView = new WeakReference(draweeView);
    }

    @Override // BaseControllerListener
    public void onFailure(String id, Throwable throwable) {
        if (PatchProxy.applyVoidTwoRefs(id, throwable, this, ViewTagDelegateControllerListener.class, "3")) {
            return;
        }
        // A cleared reference yields null and the tag write is skipped.
        ImageView imageView = (ImageView) this.mDraweeView.get();
        if (imageView != null) {
            // Replaces any earlier valid tag, so a failure after a success leaves error.
            imageView.setTag(R.id.view_status_tag, VIEW_TAG_ERROR);
        }
    }

    @Override // BaseControllerListener
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
        if (PatchProxy.applyVoidThreeRefs(id, imageInfo, anim, this, ViewTagDelegateControllerListener.class, "2")) {
            return;
        }
        ImageView imageView = (ImageView) this.mDraweeView.get();
        if (imageView != null) {
            // Also replaces an earlier error tag when a later load succeeds.
            imageView.setTag(R.id.view_status_tag, VIEW_TAG_VALID);
        }
    }
}
