/*
 * Keeps a bottom shadow view sized to the bottom content container: on each global layout it sets
 * the shadow's height to 110 dp plus the container height and picks a large or small shadow
 * drawable. The layout listener is built in the constructor, added to the container's tree
 * observer in onBind and removed in onUnbind, so it fires only while bound and needs onCreate to
 * have found both views. Each method first calls PatchProxy and returns at once when that call
 * returns true, skipping its own body.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.utility.ViewUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoBottomShadowPresenter extends DetailBasePresenter {
    /**
     * Last container height applied; starts at 0, so a container that stays 0 high never triggers
     * an update.
     */
    private int mContainerHeight;

    @Nullable
    private View mBottomContentContainer;

    @Nullable
    private View mBottomShadow;

    @NotNull
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    public PhotoBottomShadowPresenter() {
        if (PatchProxy.applyVoid(this, PhotoBottomShadowPresenter.class, "1")) {
            return;
        }
        this.mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                if (PatchProxy.applyVoidOneRefsWithListener(PhotoBottomShadowPresenter.this, null, PhotoBottomShadowPresenter.class, "5")) {
                    return;
                }
                View mBottomContentContainer2 = PhotoBottomShadowPresenter.this.mBottomContentContainer;
                int height = mBottomContentContainer2 != null ? mBottomContentContainer2.getHeight() : 0;
                // Skips the work when the height is unchanged, since global layout fires on every
                // layout pass and setLayoutParams requests another one.
                if (height == PhotoBottomShadowPresenter.this.mContainerHeight) {
                    PatchProxy.onMethodExit(PhotoBottomShadowPresenter.class, "5");
                    return;
                }
                PhotoBottomShadowPresenter.this.mContainerHeight = height;
                View mBottomShadow2 = PhotoBottomShadowPresenter.this.mBottomShadow;
                ViewGroup.LayoutParams layoutParams = mBottomShadow2 != null ? mBottomShadow2.getLayoutParams() : null;
                if (layoutParams != null) {
                    // For a 60 dp container the shadow becomes 170 dp, converted to px.
                    layoutParams.height = ViewUtils.dip2px(PhotoBottomShadowPresenter.this.getContext(), 110.0f) + height;
                }
                View view = PhotoBottomShadowPresenter.this.mBottomShadow;
                if (view != null) {
                    view.setLayoutParams(layoutParams);
                }
                // Containers taller than 44 dp get the large drawable, others the small one.
                int i = height > ViewUtils.dip2px(PhotoBottomShadowPresenter.this.getContext(), 44.0f) ? R.drawable.tube_bottom_shadow_large : R.drawable.tube_bottom_shadow_small;
                View view2 = PhotoBottomShadowPresenter.this.mBottomShadow;
                if (view2 != null) {
                    view2.setBackground(ContextCompat.getDrawable(PhotoBottomShadowPresenter.this.getContext(), i));
                }
                PatchProxy.onMethodExit(PhotoBottomShadowPresenter.class, "5");
            }
        };
    }

    public void onBind() {
        ViewTreeObserver viewTreeObserver;
        if (PatchProxy.applyVoid(this, PhotoBottomShadowPresenter.class, "3")) {
            return;
        }
        super.onBind();
        View view = this.mBottomContentContainer;
        // Null checks on the view and its observer let binding proceed when the container is
        // absent from the layout.
        if (!(view == null || (viewTreeObserver = view.getViewTreeObserver()) == null)) {
            viewTreeObserver.addOnGlobalLayoutListener(this.mGlobalLayoutListener);
        }
    }

    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoBottomShadowPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mBottomShadow = findViewById(R.id.ksad_bottom_shadow);
        this.mBottomContentContainer = findViewById(R.id.ksad_bottom_content_container);
    }

    public void onUnbind() {
        ViewTreeObserver viewTreeObserver;
        if (PatchProxy.applyVoid(this, PhotoBottomShadowPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        View view = this.mBottomContentContainer;
        if (!(view == null || (viewTreeObserver = view.getViewTreeObserver()) == null)) {
            viewTreeObserver.removeOnGlobalLayoutListener(this.mGlobalLayoutListener);
        }
    }
}
