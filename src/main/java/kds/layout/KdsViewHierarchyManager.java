/*
 * Replaces three operations of the React Native view hierarchy manager with versions that handle
 * views placed in the tree through an OriginViewWrapper: dropping a view (J), changing a parent's
 * children (g) and laying out a view (l). When a view has a wrapper, the wrapper is what gets
 * added, laid out and detached after an animated removal, and what is used to find the parent. g
 * and l hand off to the superclass when patchEnabled is false. All three hold this object's lock,
 * and on their patched path they assert the UI thread.
 */
package kds.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import animation.LayoutAnimationListener;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.RootViewManager;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.m;
import com.facebook.systrace.Systrace;
import com.kwai.robust.PatchProxy;

import krn.KrnRuntimeConfig;

import viewtree.ChildMove;
import viewtree.ParentLayoutView;
import viewtree.ViewManagerWithChildren;

import log.Logger2;

import trace.TraceMessage;

public class KdsViewHierarchyManager extends NativeViewHierarchyManager {
    private static final String TAG = "KdsNativeViewHierarchyManager";
    /**
     * Read once from KrnRuntimeConfig at construction; the wrapper checks elsewhere read
     * kdsViewHierarchyEnabled live, so the two can differ if the config changes later.
     */
    private boolean patchEnabled;

    public KdsViewHierarchyManager(m reactContext) {
        this(reactContext, new RootViewManager());
    }

    public KdsViewHierarchyManager(m reactContext, RootViewManager rootViewManager) {
        super(reactContext, rootViewManager);
        if (PatchProxy.applyVoidTwoRefs(reactContext, rootViewManager, this, KdsViewHierarchyManager.class, "1")) {
            return;
        }
        patchEnabled = KrnRuntimeConfig.kdsViewHierarchyEnabled;
    }

    /**
     * Places the view at x, y with right x + width and bottom y + height, so x 10 and width 100
     * give right 110. An animated layout takes precedence; otherwise a wrapped view has its
     * wrapper positioned instead, and this method does not lay out the inner view itself.
     */
    private void layoutView(View view, final int x, final int y, final int width, final int height) {
        if (PatchProxy.isSupport(KdsViewHierarchyManager.class) && PatchProxy.applyVoid(new Object[]{view, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)}, this, KdsViewHierarchyManager.class, "3")) {
            return;
        }
        if (k && g.shouldAnimate(view)) {
            g.animateLayout(view, x, y, width, height);
        } else if (KrnRuntimeConfig.kdsViewHierarchyEnabled && OriginViewWrapper.wrapperOf(view) != null) {
            OriginViewWrapper.wrapperOf(view).layout(
                    x,
                    y,
                    x + width,
                    y + height);
        } else {
            view.layout(
                    x,
                    y,
                    x + width,
                    y + height);
        }
    }

    /**
     * Drops a view and, recursively, its registered descendants, then removes its entries from h,
     * a and b. The b entry is read again for the child loop, so it is removed only at the end;
     * once it is gone, a repeat drop of the tag stops at the b.get check.
     */
    @Override
    public synchronized void J(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, KdsViewHierarchyManager.class, "5")) {
            return;
        }
        if (!patchEnabled) {
            super.J(view);
        }
        UiThreadUtil.assertOnUiThread();
        if (view == null) {
            return;
        }
        // Called before the double-drop check, so it runs even for a tag that was already dropped.
        if (KrnRuntimeConfig.dropViewCallbackEnabled) {
            F(view.getId());
        }
        if (b.get(view.getId()) == null) {
            // This view has already been dropped, ignoring double drop request
            return;
        }

        // onDropViewInstance on the manager from S is skipped when c reports true for this tag.
        if (!c.get(view.getId())) {
            S(view.getId()).onDropViewInstance(view);
        }

        ViewManager viewManager = b.get(view.getId());
        if (view instanceof ViewGroup && viewManager instanceof ViewGroupManager) {
            ViewGroup group = (ViewGroup) view;
            final ViewGroupManager mgr = (ViewGroupManager) viewManager;
            // Children are visited from last to first; one registered in a is dropped directly, a
            // wrapper child has its wrapped view dropped, and any other child is only detached by
            // removeAllViews below.
            for (int index = mgr.getChildCount(group) - 1; index >= 0; index--) {
                View child = mgr.getChildAt(group, index);
                if (child == null) {
                    Logger2.i(TAG, "Unable to drop null child view");
                } else if (a.get(child.getId()) != null) {
                    J(child);
                } else if (KrnRuntimeConfig.kdsViewHierarchyEnabled && child instanceof OriginViewWrapper) {
                    J(((OriginViewWrapper) child).getOriginView());
                }
            }
            mgr.removeAllViews(group);
        }
        h.remove(view.getId());
        a.remove(view.getId());
        b.remove(view.getId());
    }

    /**
     * Applies one batch of child changes to the parent with this tag in a fixed order: removals by
     * index, then destroys, then additions. Each index goes through O with the SparseIntArray from
     * K before use, and the animated destroy branch keeps counts in that same array per destroyKey
     * until its animation ends. Unknown tags for the parent, destroys or adds are logged and
     * skipped rather than thrown.
     */
    @Override
    public void g(int tag, @Nullable int[] indicesToRemove,
                  @Nullable ChildMove[] viewsToAdd, @Nullable int[] tagsToDestroy, @Nullable int[] destroyKeys) {
        synchronized (this) {
            if (PatchProxy.isSupport(KdsViewHierarchyManager.class)
                    && PatchProxy.applyVoid(new Object[]{
                    Integer.valueOf(tag),
                    indicesToRemove,
                    viewsToAdd,
                    tagsToDestroy,
                    destroyKeys
            }, this, KdsViewHierarchyManager.class, "4")) {
                return;
            }
            if (!patchEnabled) {
                super.g(tag, indicesToRemove, viewsToAdd, tagsToDestroy, destroyKeys);
                return;
            }
            UiThreadUtil.assertOnUiThread();

            final SparseIntArray viewsToBeDeleted =  K(tag);

            ViewGroup viewToManage = (ViewGroup) a.get(tag);
            ViewGroupManager viewManager = (ViewGroupManager) S(tag);
            if (viewToManage == null) {
                Logger2.i(TAG, "Trying to manageChildren view with tag "
                        + tag
                        + " which doesn't exist\n detail: "
                        + H(viewToManage, viewManager, indicesToRemove, viewsToAdd, tagsToDestroy));
                return;
            }
            // Child count before removals; each removal index must be below it, and it drops to
            // that index after each one.
            int originalChildrenCount = viewManager.getChildCount(viewToManage);
            // Remove children
            if (indicesToRemove != null) {
                // Indices are read from last to first and each must be below the one read before,
                // so indicesToRemove must be strictly ascending: with five children, [1, 3]
                // removes 3 and then 1, while [3, 1] throws at 3. Removing from the high end keeps
                // the lower indices pointing at the same children.
                for (int i = indicesToRemove.length - 1; i >= 0; i--) {
                    int indexToRemove = indicesToRemove[i];
                    if (indexToRemove < 0) {
                        throw new IllegalViewOperationException(
                                "Trying to remove a negative view index:"
                                        + indexToRemove
                                        + " view tag: "
                                        + tag
                                        + "\n detail: "
                                        + H(
                                        viewToManage,
                                        viewManager,
                                        indicesToRemove,
                                        viewsToAdd,
                                        tagsToDestroy));
                    }
                    if (indexToRemove >= viewManager.getChildCount(viewToManage)) {
                        // A parent that wraps its children and has none left: skip the removal.
                        if (c.get(tag)
                                && viewManager.getChildCount(viewToManage) == 0) {
                            // This return leaves the whole method, so the destroys and additions
                            // of this batch are not applied.
                            return;
                        }
                        throw new IllegalViewOperationException(
                                "Trying to remove a view index above child count "
                                        + indexToRemove
                                        + " view tag: "
                                        + tag
                                        + "\n detail: "
                                        + H(
                                        viewToManage, viewManager, indicesToRemove, viewsToAdd, tagsToDestroy));
                    }

                    if (indexToRemove >= originalChildrenCount) {
                        throw new IllegalViewOperationException(
                                "Trying to remove an out of order view index:"
                                        + indexToRemove
                                        + " view tag: "
                                        + tag
                                        + "\n detail: "
                                        + H(
                                        viewToManage, viewManager, indicesToRemove, viewsToAdd, tagsToDestroy));
                    }

                    int viewTagToRemove = O(indexToRemove, viewsToBeDeleted);
                    View viewToRemove = viewManager.getChildAt(viewToManage, viewTagToRemove);

                    boolean removeViewFromViewGroupManager = true;
                    if (k && g.shouldAnimate(viewToRemove)) {
                        if (D(tagsToDestroy, viewToRemove.getId())) {
                            // If a subsequent tagsToDestroy update exists, do NOT remove the
                            // view from the view group manager here
                            removeViewFromViewGroupManager = false;
                        }
                    }
                    if (removeViewFromViewGroupManager) {
                        viewManager.removeViewAt(viewToManage, viewTagToRemove);
                    }
                    // Indices must be removed in descending order
                    originalChildrenCount = indexToRemove;
                }
            }

            // Remove and destroy views
            if (tagsToDestroy != null) {
                for (int i = 0; i < tagsToDestroy.length; ++i) {

                    int tagToDestroy = tagsToDestroy[i];
                    // destroyKeys is indexed in step with tagsToDestroy, so it must be non-null
                    // and at least as long whenever tagsToDestroy is given.
                    int destroyKey = destroyKeys[i];

                    View viewToDestroy = a.get(tagToDestroy);

                    if (viewToDestroy == null) {
                        Logger2.i(TAG, "Trying to destroy unknown view tag: "
                                + tagToDestroy
                                + "\n detail: "
                                + H(
                                viewToManage,
                                viewManager,
                                indicesToRemove,
                                viewsToAdd,
                                tagsToDestroy));
                        continue;
                    }

                    // Animated destroys are deferred: the count for destroyKey rises now, and the
                    // view is detached and dropped only when the animation ends, while
                    // non-animated ones are dropped at once.
                    if (k && g.shouldAnimate(viewToDestroy)) {
                        // Increment the number of active disappearing animations
                        viewsToBeDeleted.put(destroyKey, viewsToBeDeleted.get(destroyKey, 0) + 1);

                        g.animateRemoval(
                                viewToDestroy,
                                new LayoutAnimationListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                            return;
                                        }
                                        UiThreadUtil.assertOnUiThread();
                                        // The parent holds the wrapper rather than the view when
                                        // one exists, so that is what gets removed; the inner view
                                        // is still what J drops.
                                        View viewToDetach = viewToDestroy;
                                        if (KrnRuntimeConfig.kdsViewHierarchyEnabled && OriginViewWrapper.wrapperOf(viewToDestroy) != null) {
                                            viewToDetach = OriginViewWrapper.wrapperOf(viewToDestroy);
                                        }
                                        viewManager.removeView(viewToManage, viewToDetach);
                                        KdsViewHierarchyManager.this.J(viewToDestroy);
                                        // Decrement the number of active disappearing animations
                                        int count = viewsToBeDeleted.get(destroyKey, 0);
                                        // Clamped at 0 so a count that was already 0 cannot go
                                        // negative.
                                        viewsToBeDeleted.put(destroyKey, Math.max(0, count - 1));
                                    }
                                });
                    } else {
                        // J clears the view's own children and registrations but does not detach
                        // it from viewToManage.
                        J(viewToDestroy);
                    }
                }
            }

            // Add views
            if (viewsToAdd != null) {
                for (int i = 0; i < viewsToAdd.length; i++) {
                    ChildMove viewToAdd = viewsToAdd[i];

                    View view = a.get(viewToAdd.tag);
                    if (view == null) {
                        Logger2.i(TAG, "Trying to add unknown view tag: "
                                + viewToAdd.tag
                                + "\n detail: "
                                + H(
                                viewToManage,
                                viewManager,
                                indicesToRemove,
                                viewsToAdd,
                                tagsToDestroy));
                        continue;
                    }

                    // The requested index is passed through O with the same counts used for
                    // removals before insertion.
                    final int adjustedIndex =  O(viewToAdd.index,viewsToBeDeleted);

                    // If the view is wrapped, add its wrapper instead.
                    if (KrnRuntimeConfig.kdsViewHierarchyEnabled && OriginViewWrapper.wrapperOf(view) != null) {
                        view = OriginViewWrapper.wrapperOf(view);
                    }
                    // Wrapped views are inserted as their wrapper, matching how layoutView and the
                    // animated destroy treat them.
                    viewManager.addView(viewToManage, view, adjustedIndex);
                }
            }
        }
    }

    /**
     * Sizes the view with EXACTLY measure specs equal to width and height, asks a ParentLayoutView
     * parent to lay out again, then positions the view unless its parent's manager lays out
     * children itself. The trace section opened by TraceMessage.begin is closed in finally, so it
     * ends even when a lookup throws.
     */
    @Override
    public void l(int parentTag, int tag, int x, int y, int width, int height) {
        synchronized (this) {
            if (PatchProxy.isSupport(KdsViewHierarchyManager.class)
                    && PatchProxy.applyVoid(new Object[]{
                    Integer.valueOf(parentTag),
                    Integer.valueOf(tag),
                    Integer.valueOf(x),
                    Integer.valueOf(y),
                    Integer.valueOf(width),
                    Integer.valueOf(height)
            }, this, KdsViewHierarchyManager.class, "2")) {
                return;
            }
            if (!patchEnabled) {
                super.l(parentTag, tag, x, y, width, height);
                return;
            }
            UiThreadUtil.assertOnUiThread();
            TraceMessage.begin(
                    0L, "NativeViewHierarchyManager_updateLayout")
                    .arg("parentTag", parentTag)
                    .arg("tag", tag)
                    .flush();
            try {
                View viewToUpdate =  b(tag);

                viewToUpdate.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

                // For a wrapped view the wrapper is the child in the tree, so its parent is the
                // one that may need a new layout.
                ViewParent parent = viewToUpdate.getParent();
                if (KrnRuntimeConfig.kdsViewHierarchyEnabled && OriginViewWrapper.wrapperOf(viewToUpdate) != null) {
                    parent = OriginViewWrapper.wrapperOf(viewToUpdate).getParent();
                }
                if (parent instanceof ParentLayoutView) {
                    // A layout-managing parent has to lay out again, so request layout on it.
                    parent.requestLayout();
                }

                // When c reports true for the parent tag, the view is laid out directly without
                // consulting the parent's manager.
                if (c.get(parentTag)) {
                    layoutView(viewToUpdate, x, y, width, height);
                } else {
                    ViewManager parentViewManager =  b.get(parentTag);
                    ViewManagerWithChildren parentViewManagerWithChildren = null;
                    if (parentViewManager instanceof ViewManagerWithChildren) {
                        parentViewManagerWithChildren =
                                (ViewManagerWithChildren) parentViewManager;
                    } else if (!KrnRuntimeConfig.allowParentWithoutChildManager) {
                        throw new IllegalViewOperationException(
                                "Trying to use view with tag "
                                        + parentTag
                                        + " as a parent, but its Manager doesn't implement IViewManagerWithChildren");
                    }

                    // When needsCustomLayoutForChildren is true, this method leaves the child's
                    // position alone.
                    if (parentViewManagerWithChildren != null
                            && !parentViewManagerWithChildren.needsCustomLayoutForChildren()) {
                        layoutView(viewToUpdate, x, y, width, height);
                    }
                }
            } finally {
                Systrace.endSection(0L, "NativeViewHierarchyManager_updateLayout");
            }
        }
    }
}
