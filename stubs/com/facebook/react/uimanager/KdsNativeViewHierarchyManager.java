// Stand-in for the KRN fork's members of NativeViewHierarchyManager (and UIManagerModule's getter of
// it) that the KDS synchronous list calls to build, reuse and drop views outside the batched UI
// queue: over React Native 0.70's NativeViewHierarchyManager of the module. The fork's lookups
// answer null for an unknown tag where React Native's throw, and the fork can drop a view by tag
// and move a view to a new tag; React Native keeps its tag maps private, so that move goes through
// them by reflection.
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;

import java.lang.reflect.Field;

public class KdsNativeViewHierarchyManager {
  private static final Field TAGS_TO_VIEWS = field("mTagsToViews");
  private static final Field TAGS_TO_VIEW_MANAGERS = field("mTagsToViewManagers");

  private final NativeViewHierarchyManager mManager;
  private final SparseArray<View> mTagsToViews;
  private final SparseArray<ViewManager> mTagsToViewManagers;

  private KdsNativeViewHierarchyManager(NativeViewHierarchyManager manager) {
    mManager = manager;
    mTagsToViews = tagMap(manager, TAGS_TO_VIEWS);
    mTagsToViewManagers = tagMap(manager, TAGS_TO_VIEW_MANAGERS);
  }

  public static KdsNativeViewHierarchyManager of(UIManagerModule module) {
    return new KdsNativeViewHierarchyManager(
        module.getUIImplementation().getUIViewOperationQueue().getNativeViewHierarchyManager());
  }

  /** The view under the tag, or null. */
  public @Nullable View resolveView(int tag) {
    return mTagsToViews.get(tag);
  }

  /** The view manager of the view under the tag, or null. */
  public @Nullable ViewManager resolveViewManager(int tag) {
    return mTagsToViewManagers.get(tag);
  }

  public void createView(ThemedReactContext context, int tag, String className,
      @Nullable ReactStylesDiffMap initialProps) {
    mManager.createView(context, tag, className, initialProps);
  }

  public void setChildren(int tag, ReadableArray childrenTags) {
    mManager.setChildren(tag, childrenTags);
  }

  public void updateLayout(int parentTag, int tag, int x, int y, int width, int height) {
    mManager.updateLayout(parentTag, tag, x, y, width, height);
  }

  /** The fork's form also took the list flags; React Native's manager has no use for them. */
  public void updateProperties(int tag, @Nullable ReactStylesDiffMap props) {
    if (props != null) {
      mManager.updateProperties(tag, props);
    }
  }

  /** Drops the view under the tag (and its children's registrations). */
  public void dropView(int tag) {
    View view = resolveView(tag);
    if (view != null) {
      mManager.dropView(view);
    }
  }

  /** Forgets the view under the tag without dropping it, so that the view can be reused under another tag. */
  public void removeTag(int tag) {
    synchronized (mManager) {
      mTagsToViews.remove(tag);
      mTagsToViewManagers.remove(tag);
    }
  }

  /** Moves the view (and its manager) registered under oldTag to newTag. */
  public void replaceId(int oldTag, int newTag) {
    synchronized (mManager) {
      View view = mTagsToViews.get(oldTag);
      if (view == null) {
        return;
      }
      mTagsToViews.remove(oldTag);
      mTagsToViews.put(newTag, view);
      ViewManager manager = mTagsToViewManagers.get(oldTag);
      mTagsToViewManagers.remove(oldTag);
      if (manager != null) {
        mTagsToViewManagers.put(newTag, manager);
      }
      view.setId(newTag);
    }
  }

  private static Field field(String name) {
    try {
      Field field = NativeViewHierarchyManager.class.getDeclaredField(name);
      field.setAccessible(true);
      return field;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("NativeViewHierarchyManager has no " + name, e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> SparseArray<T> tagMap(NativeViewHierarchyManager manager, Field field) {
    try {
      return (SparseArray<T>) field.get(manager);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
