/*
 * Decides how bubbles compete for display: it builds a priority queue ordered by getComparator,
 * answers getEnqueueAction for each incoming bubble, and in showQueue picks what to show from a
 * queued list. Each bubble's level and priority come from getOption, which reads configured
 * options first and falls back to builder defaults. A LEVEL_2 bubble may show only once per page,
 * tracked in mHasBubbleShown keyed by getPageKey. A page counts as selected only when its
 * visibility observable reports visible. Every method first asks PatchProxy, and a result other
 * than PatchProxyResult.class replaces the method's own logic.
 */
package com.kwai.theater.framework.popup.bubble.strategy;

import android.util.SparseBooleanArray;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.bubble.Bubble;
import com.kwai.theater.framework.popup.common.config.IPopupConflictStrategy;
import com.kwai.theater.framework.popup.common.config.PopupLazyInitInjector;
import com.kwai.theater.framework.popup.common.config.PopupPriorityConfig;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.common.priority.PopupQueueFactory;
import com.kwai.theater.framework.popup.common.priority.PriorityPopupQueueFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 气泡的默认冲突策略
 * 此策略会对优先级队列进行处理，会根据所有气泡的优先级进行队列排序。
 */
@API(level = APIAccessLevel.PUBLIC)
public final class DefaultBubbleConflictStrategy extends PopupPriorityConfig<KwaiBubbleOption>
    implements IPopupConflictStrategy<Bubble> {
  /**
   * Per page key from getPageKey, true once showQueue has shown a bubble on that page, and missing
   * keys read as false; only V2 checks consult it.
   */
  @NotNull
  private SparseBooleanArray mHasBubbleShown;

  public DefaultBubbleConflictStrategy() {
    if (PatchProxy.applyVoid(this, DefaultBubbleConflictStrategy.class, "1")) {
      return;
    }
    // Starts empty, so every page initially allows one V2 bubble.
    mHasBubbleShown = new SparseBooleanArray();
  }

  private final boolean canShowNow(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "9");
    if (patchProxyResult != PatchProxyResult.class) {
      return (Boolean) patchProxyResult;
    }
    // Needs both the once-per-page V2 rule and a visible page; for a non-V2 bubble the first part
    // always passes, so only visibility decides.
    return canShowOrQueue(bubble) && isPageSelected(bubble);
  }

  private final boolean canShowOrQueue(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "10");
    if (patchProxyResult != PatchProxyResult.class) {
      return (Boolean) patchProxyResult;
    }
    // Non-V2 bubbles always pass; a V2 bubble passes only if its page key has no recorded show.
    return !isV2Bubble(bubble) || !mHasBubbleShown.get(getPageKey(bubble), false);
  }

  private final Comparator<Bubble> getComparator() {
    Object patchProxyResult = PatchProxy.apply(this, DefaultBubbleConflictStrategy.class, "12");
    if (patchProxyResult != PatchProxyResult.class) {
      return (Comparator<Bubble>) patchProxyResult;
    }
    // 依次按 isQueueFirst、priority、展示时间排序
    return (b1, b2) -> {
      Object comparePatchResult = PatchProxy.applyThreeRefsWithListener(this, b1, b2, null,
          DefaultBubbleConflictStrategy.class, "17");
      if (comparePatchResult != PatchProxyResult.class) {
        return ((Number) comparePatchResult).intValue();
      }
      // If exactly one of the pair is queue-first, that one compares smaller regardless of
      // priority or time.
      if (b1.isQueueFirst() != b2.isQueueFirst()) {
        if (b1.isQueueFirst()) {
          PatchProxy.onMethodExit(DefaultBubbleConflictStrategy.class, "17");
          return -1;
        }
        if (b2.isQueueFirst()) {
          PatchProxy.onMethodExit(DefaultBubbleConflictStrategy.class, "17");
          return 1;
        }
      }
      // Smaller priority values compare first: priorities 3 and 5 give -2, so b1 precedes b2 in
      // this ordering.
      int priorityDiff = getOption(b1).priority - getOption(b2).priority;
      if (priorityDiff != 0) {
        PatchProxy.onMethodExit(DefaultBubbleConflictStrategy.class, "17");
        return priorityDiff;
      }
      // Ties fall back to show timestamp, earlier first, with the long difference narrowed to int.
      int timeDiff = (int) (b1.getShowTimestamp() - b2.getShowTimestamp());
      PatchProxy.onMethodExit(DefaultBubbleConflictStrategy.class, "17");
      return timeDiff;
    };
  }

  private final KwaiBubbleOption getOption(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "15");
    if (patchProxyResult != PatchProxyResult.class) {
      return (KwaiBubbleOption) patchProxyResult;
    }
    Bubble.Builder builder = bubble.getBuilder();
    KwaiBubbleOption option = null;
    // Only a KwaiBubbleBuilder carries config data; any other builder goes straight to the static
    // default for the bubble.
    if (builder instanceof KwaiBubbleBuilder) {
      KwaiBubbleBuilder builder1 = (KwaiBubbleBuilder) builder;
      int configId = builder1.getConfigId();
      // A negative config id means there is no configured entry, so the lookup is skipped.
      if ((configId > -1)) {
        option = getConfigOption(builder1.getConfigKey(), configId);
      }

      // The config lookup may return null, in which case the builder's own default option is used.
      if (option == null) {
        option = builder1.getDefaultOption();
      }
    }

    // Last fallback when neither config nor builder supplied an option.
    return option == null ? KwaiBubbleBuilder.getDefaultOption(bubble) : option;
  }

  @Override
  @Nullable
  public KwaiBubbleOption getConfigOption(@Nullable String configKey, int configId) {
    Object patchProxyResult = PatchProxy.applyObjectInt(DefaultBubbleConflictStrategy.class, "16",
        this, configKey, configId);
    if (patchProxyResult != PatchProxyResult.class) {
      return (KwaiBubbleOption) patchProxyResult;
    } else {
      // Calls PopupLazyInitInjector.lazyInit(1) on every lookup before the superclass resolves the
      // option.
      PopupLazyInitInjector.lazyInit(1);
      return super.getConfigOption(configKey, configId);
    }
  }

  private final int getPageKey(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "13");
    if (patchProxyResult != PatchProxyResult.class) {
      return ((Number) patchProxyResult).intValue();
    } else {
      Bubble.Builder builder = bubble.getBuilder();
      KwaiBubbleBuilder builder1 = null;
      if ((builder instanceof KwaiBubbleBuilder)) {
        builder1 = (KwaiBubbleBuilder) builder;
      }

      VisibilityChangeObservable observable;
      // Bubbles sharing a visibility observable share a page key; without one, the key is the
      // hosting activity's hash, so all such bubbles in one activity count as one page.
      if (builder1 != null && (observable = builder1.getVisibilityChangeObservable()) != null) {
        return observable.hashCode();
      }

      return bubble.getActivity().hashCode();
    }
  }

  private final boolean isFirstV2Bubble(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "11");
    if (patchProxyResult != PatchProxyResult.class) {
      return (Boolean) patchProxyResult;
    } else {
      return this.isV2Bubble(bubble) && !mHasBubbleShown.get(getPageKey(bubble), false) &&
          isPageSelected(bubble);
    }
  }

  private final boolean isPageSelected(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "14");
    if (patchProxyResult != PatchProxyResult.class) {
      return (Boolean) patchProxyResult;
    } else {
      Bubble.Builder builder = bubble.getBuilder();
      KwaiBubbleBuilder builder1 = null;
      if (builder instanceof KwaiBubbleBuilder) {
        builder1 = (KwaiBubbleBuilder) builder;
      }

      VisibilityChangeObservable observable;
      // A bubble without an observable is treated as always on a selected page.
      if (builder1 != null && (observable = builder1.getVisibilityChangeObservable()) != null) {
        return observable.isVisible();
      } else {
        return true;
      }
    }
  }

  private final boolean isV1Bubble(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "7");
    if (patchProxyResult != PatchProxyResult.class) {
      return (Boolean) patchProxyResult;
    } else {
      // The level is read from the resolved option, so a configured option can change which branch
      // of showQueue a bubble takes.
      return this.getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_1;
    }
  }

  private final boolean isV2Bubble(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "8");
    if (patchProxyResult != PatchProxyResult.class) {
      return (Boolean) patchProxyResult;
    } else {
      return this.getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_2;
    }
  }

  private final boolean isVSBubble(Bubble bubble) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy.class, "6");
    if (patchProxyResult != PatchProxyResult.class) {
      return (Boolean) patchProxyResult;
    } else {
      return this.getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_S;
    }
  }

  @Override
  @NotNull
  public PopupQueueFactory<Bubble> getQueueFactory() {
    Object patchProxyResult = PatchProxy.apply(this, DefaultBubbleConflictStrategy.class, "2");
    // Each call creates a fresh queue factory ordered by getComparator.
    return patchProxyResult != PatchProxyResult.class
        ? (PopupQueueFactory<Bubble>) patchProxyResult
        : new PriorityPopupQueueFactory<>(getComparator());
  }

  @Override
  public int getEnqueueAction(
      @NotNull Bubble bubble, boolean isQueued, boolean isForced) {
    Object patchProxyResult = PatchProxy.applyObjectBooleanBoolean(
        DefaultBubbleConflictStrategy.class, "3", this, bubble, isQueued, isForced);
    if (patchProxyResult != PatchProxyResult.class) {
      return ((Number) patchProxyResult).intValue();
    } else if (!this.canShowOrQueue(bubble)) {
      return 1;
    } else {
      return !isQueued && !this.isV1Bubble(bubble) ? 2 : 3;
    }
  }

  @Override
  public int getPriority() {
    return 500;
  }

  @Override
  @NotNull
  public String getPopupString(@NotNull Bubble p) {
    Object patchProxyResult =
        PatchProxy.applyOneRefs(p, this, DefaultBubbleConflictStrategy.class, "5");
    if (patchProxyResult != PatchProxyResult.class) {
      return (String) patchProxyResult;
    } else {
      // The builder's toString serves as the popup's text form.
      Object builderString = p.getBuilder().toString();
      return (String) builderString;
    }
  }

  @Override
  public void showQueue(@Nullable List<? extends Bubble> q) {
    if (PatchProxy.applyVoidOneRefs(q, this, DefaultBubbleConflictStrategy.class, "4")) {
      return;
    } else {
      boolean isEmpty = false;
      // A null or empty queue does nothing.
      if (q == null || q.isEmpty()) {
        isEmpty = true;
      }

      if (isEmpty) {
        return;
      } else {
        boolean hasShowing = false;
        ArrayList queueList = new ArrayList();
        // First pass, in the order of q: V1 bubbles allowed in the current orientation show at
        // once without affecting the rest, any other bubble already showing blocks new ones, and
        // the remaining orientation-allowed bubbles become candidates.
        for (Bubble bubble : q) {
          if (isV1Bubble(bubble) && bubble.isShowOrientation()) {
            // For a V1 bubble this reduces to its page being visible, since canShowOrQueue always
            // passes non-V2 bubbles.
            if (this.canShowNow(bubble)) {
              bubble.show();
            }
          } else if (bubble.isShowing()) {
            hasShowing = true;
          } else if (bubble.isShowOrientation()) {
            queueList.add(bubble);
          }
        }

        // A bubble already on screen means nothing else is chosen in this call.
        if (hasShowing) {
          return;
        } else {
          Bubble vsBubble = null;
          Iterator iterator = queueList.iterator();

          Object item;
          // The first LEVEL_S candidate wins outright, with no page visibility or once-per-page
          // check.
          while (iterator.hasNext()) {
            item = iterator.next();
            if (isVSBubble((Bubble) item)) {
              vsBubble = (Bubble) item;
              break;
            }
          }

          if (vsBubble == null) {
            Iterator queueIterator = queueList.iterator();

            while (queueIterator.hasNext()) {
              item = queueIterator.next();
              Bubble b = (Bubble) item;
              // Candidates on hidden pages are left untouched; on a visible page the first one
              // passing canShowOrQueue is chosen, and any that fail it are discarded, even after a
              // choice is made.
              if (isPageSelected(b)) {
                boolean canShowOrQueue = this.canShowOrQueue(b);
                if (vsBubble == null && canShowOrQueue) {
                  vsBubble = b;
                } else if (!canShowOrQueue) {
                  b.discard();
                }
              }
            }
          }

          // At most one candidate is shown per call, and recording its page then blocks later V2
          // bubbles on that page through canShowOrQueue.
          if (vsBubble != null) {
            vsBubble.show();
            // 按气泡所在页面记录，而非应用维度
            mHasBubbleShown.put(this.getPageKey(vsBubble), true);
          }
        }
      }
    }
  }
}
