/*
 * Finds the IKrnMultiTab fragment that hosts a React view tag by walking up the fragment tree. The
 * tag leads to a KrnContext, its KrnView must be a KrnFragment, that fragment's parent must be a
 * KwaiKrnView, and the next parent is either the multi-tab itself or a sub-tab that points to it.
 * Any step that doesn't match gives null instead of an exception.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.fragment.app.Fragment;

import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.context.KrnContextUtils;
import com.kuaishou.krn.page.KrnFragment;
import com.kuaishou.krn.page.KrnView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnMultiSubTab;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnMultiTab;
import com.kwai.theater.api.component.krn.multitab.listener.KwaiKrnView;
import com.kwai.theater.api.component.krn.multitab.tabs.KwaiRnFragment;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KrnViewUtil {

  /**
   * This single instance lets the static getMultiTab call the private instance lookup.
   */
  @NotNull public static final KrnViewUtil INSTANCE = new KrnViewUtil();

  private KrnViewUtil() {
  }

  @Nullable
  private final KwaiKrnView getKwaiKrnView(final int tag) {
    Object result = PatchProxy.applyInt(KrnViewUtil.class, "2", this, tag);
    if (result != PatchProxyResult.class) {
      return (KwaiKrnView) result;
    }
    KwaiKrnView kwaiKrnView = null;

    // When the tag has no context of its own, the current context is used instead, so a lookup can
    // land on the active page's container rather than the tag's.
    KrnContext krnContext = KrnContextUtils.getKrnContext(tag);
    if (krnContext == null) {
      krnContext = KrnContextUtils.getCurrentKrnContext(null);
    }

    if (krnContext != null) {
      KrnView krnView = krnContext.getKrnView();
      // The parent fragment is read only when the view really is a fragment; any other KrnView
      // gives null.
      if (krnView instanceof KrnFragment) {
        Fragment parent = ((Fragment) krnView).getParentFragment();
        if (parent instanceof KwaiKrnView) {
          kwaiKrnView = (KwaiKrnView) parent;
        }
      }
    }

    return kwaiKrnView;
  }

  // 根据 tag 查找所在的 MultiTab 容器
  @JvmStatic
  @Nullable
  public static final IKrnMultiTab getMultiTab(int tag) {
    Object result = PatchProxy.applyInt(KrnViewUtil.class, "1", null, tag);
    if (result != PatchProxyResult.class) {
      return (IKrnMultiTab) result;
    }
    IKrnMultiTab multiTab = null;

    KwaiKrnView kwaiKrnView = INSTANCE.getKwaiKrnView(tag);
    // Only a KwaiRnFragment continues here, a narrower check than the KwaiKrnView type returned by
    // getKwaiKrnView.
    if (kwaiKrnView instanceof KwaiRnFragment) {
      //父容器可能直接是 MultiTab，也可能是 SubTab，所以这里判断父容器的接口
      Fragment parentFragment = ((Fragment) kwaiKrnView).getParentFragment();
      if (parentFragment instanceof IKrnMultiTab) {
        multiTab = (IKrnMultiTab) parentFragment;
      } else if (parentFragment instanceof IKrnMultiSubTab) {
        // In the sub-tab case, the multi-tab is whatever getMultiTabFragment returns, and it still
        // has to implement IKrnMultiTab.
        Fragment multiTabFragment = ((IKrnMultiSubTab) parentFragment).getMultiTabFragment();
        if (multiTabFragment instanceof IKrnMultiTab) {
          multiTab = (IKrnMultiTab) multiTabFragment;
        }
      }
    }
    return multiTab;
  }
}
