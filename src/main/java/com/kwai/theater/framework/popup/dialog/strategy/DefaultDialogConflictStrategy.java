/*
 * Orders dialogs and resolves conflicts between them using each dialog's KwaiDialogOption.
 * getQueueFactory builds a priority queue ordered by a comparator on the forced-first flag, option
 * priority and show timestamp. showQueue takes a batch of dialogs, groups those not yet showing by
 * show type, and decides which to show and which to discard, while getEnqueueAction maps the same
 * show type to an action code. Option reads go through getOption, which tries configured options
 * via getConfigOption before falling back to builder defaults.
 */
package com.kwai.theater.framework.popup.dialog.strategy;

import androidx.collection.ArrayMap;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.config.IPopupConflictStrategy;
import com.kwai.theater.framework.popup.common.config.PopupLazyInitInjector;
import com.kwai.theater.framework.popup.common.config.PopupPriorityConfig;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.common.priority.PopupQueueFactory;
import com.kwai.theater.framework.popup.common.priority.PriorityPopupQueueFactory;
import com.kwai.theater.framework.popup.dialog.KSDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@API(level = APIAccessLevel.PUBLIC)
public final class DefaultDialogConflictStrategy extends PopupPriorityConfig<KwaiDialogOption> implements
        IPopupConflictStrategy<KSDialog> {

    @Override
    public int getPriority() {
        return 1000;
    }

    @NotNull
    @Override
    public PopupQueueFactory<KSDialog> getQueueFactory() {
        Object result = PatchProxy.apply(this, DefaultDialogConflictStrategy.class, "1");
        if (result != PatchProxyResult.class) {
            return (PopupQueueFactory<KSDialog>) result;
        }
        // Each call builds a new priority queue factory ordered by the comparator below.
        return new PriorityPopupQueueFactory<>(getComparator());
    }

    private Comparator<KSDialog> getComparator() {
        Object result = PatchProxy.apply(this, DefaultDialogConflictStrategy.class, "5");
        if (result != PatchProxyResult.class) {
            return (Comparator) result;
        }
        // A dialog with isQueueFirst set sorts ahead of one without; otherwise the lower option
        // priority comes first, and on equal priority the earlier show timestamp comes first.
        // Example: priorities 2 and 5 give -3, so dialog1 sorts first; equal priorities with
        // timestamps 100 and 250 give -150, so dialog1 again sorts first.
        return (dialog1, dialog2) -> {
            Object apply2 = PatchProxy.applyThreeRefsWithListener(DefaultDialogConflictStrategy.this, dialog1, dialog2, null, DefaultDialogConflictStrategy.class, "9");
            if (apply2 != PatchProxyResult.class) {
                return ((Number) apply2).intValue();
            }
            Intrinsics.checkNotNullParameter(DefaultDialogConflictStrategy.this, "this$0");
            // 如果有一个被强制置顶，则不做比较
            if (dialog1.isQueueFirst() != dialog2.isQueueFirst()) {
                if (dialog1.isQueueFirst()) {
                    PatchProxy.onMethodExit(DefaultDialogConflictStrategy.class, "9");
                    return -1;
                } else if (dialog2.isQueueFirst()) {
                    PatchProxy.onMethodExit(DefaultDialogConflictStrategy.class, "9");
                    return 1;
                }
            }
            KwaiDialogOption option = DefaultDialogConflictStrategy.this.getOption(dialog1);
            int priority = option.priority - getOption(dialog2).priority;
            if (priority != 0) {
                PatchProxy.onMethodExit(DefaultDialogConflictStrategy.class, "9");
                return priority;
            }
            int timeDiff = (int) (dialog1.getShowTimestamp() - dialog2.getShowTimestamp());
            PatchProxy.onMethodExit(DefaultDialogConflictStrategy.class, "9");
            return timeDiff;
        };
    }

    /**
     * Dialogs already showing are only counted; the others are grouped by show type, but only when
     * their page is visible, and each group keeps at most two dialogs that pass isShowOrientation,
     * in list order.
     */
    @Override
    public void showQueue(@Nullable List<? extends KSDialog> popups) {
        if (PatchProxy.applyVoidOneRefs(popups, this, DefaultDialogConflictStrategy.class, "2")) {
            return;
        }
        // A null or empty list does nothing.
        if (popups != null && !popups.isEmpty()) {
            ArrayList showingList = new ArrayList();
            ArrayMap showTypeMap = new ArrayMap();
            Iterator<? extends KSDialog> it = popups.iterator();
            while (it.hasNext()) {
                KSDialog dialog = it.next();
                if (dialog.isShowing()) {
                    showingList.add(dialog);
                } else if (isPageSelected(dialog)) {
                    KwaiDialogOption.ShowType showType = getOption(dialog).showType;
                    Intrinsics.checkNotNullExpressionValue(showType, "getOption(it).showType");
                    List list = (List) showTypeMap.get(showType);
                    if (list == null) {
                        list = new ArrayList();
                        showTypeMap.put(showType, list);
                    }
                    // Example: three SHOW_OR_ENQUEUE dialogs that all pass isShowOrientation keep
                    // the first two, and the third is neither shown nor discarded here. A dialog
                    // failing isShowOrientation is also skipped without being discarded.
                    if (list.size() < 2 && dialog.isShowOrientation()) {
                        list.add(dialog);
                        showTypeMap.put(showType, list);
                    }
                }
            }
            // A type whose dialogs all failed the size or orientation check still maps to an empty
            // list, because the list is put before that check, so emptiness is tested as well as
            // null.
            List<? extends KSDialog> anywayList = (List) showTypeMap.get(KwaiDialogOption.ShowType.SHOW_ANYWAY);
            boolean noAnyway = false;
            if (anywayList == null || anywayList.isEmpty()) {
                noAnyway = true;
            }
            // Runs only when no SHOW_ANYWAY dialog was kept and nothing is showing. Example:
            // enqueue list [A, B] and discard list [C, D] show B and discard C and D; with no
            // enqueue dialog, C is shown and D is discarded.
            if (noAnyway && showingList.isEmpty()) {
                // Show the last kept enqueue dialog, or else the first discard dialog; the remaining discard dialogs are dropped
                List enqueueList = (List) showTypeMap.get(KwaiDialogOption.ShowType.SHOW_OR_ENQUEUE);
                KSDialog showAtOnce = enqueueList != null ? (KSDialog) CollectionsKt.lastOrNull(enqueueList) : null;
                List discardSource = (List) showTypeMap.get(KwaiDialogOption.ShowType.SHOW_OR_DISCARD);
                // toMutableList makes a copy, so remove(0) and the discard loop below do not
                // change the map's list.
                List<? extends KSDialog> discardList = discardSource != null ? CollectionsKt.toMutableList(discardSource) : null;
                if (showAtOnce != null) {
                    showAtOnce.show();
                } else {
                    if (!(discardList == null || discardList.isEmpty())) {
                        discardList.remove(0).show();
                    }
                }
                if (discardList != null) {
                    for (KSDialog dialog : discardList) {
                        dialog.discard();
                    }
                    return;
                }
                return;
            }
            // Reached when a SHOW_ANYWAY dialog was kept or a dialog is already showing; then
            // every kept SHOW_ANYWAY dialog is shown, and kept enqueue and discard dialogs are
            // left as they are.
            List<? extends KSDialog> toShow = anywayList;
            if (toShow != null) {
                Iterator<? extends KSDialog> iterator = toShow.iterator();
                while (iterator.hasNext()) {
                    iterator.next().show();
                }
            }
        }
    }


    /**
     * Maps a dialog to an action code: forceShow or SHOW_ANYWAY give 3, SHOW_OR_ENQUEUE gives 2,
     * and any other show type, including SHOW_OR_DISCARD, gives 1.
     */
    @Override
    public int getEnqueueAction(@NotNull KSDialog dialog, boolean flag, boolean forceShow) {
        Object result = PatchProxy.applyObjectBooleanBoolean(DefaultDialogConflictStrategy.class, "3", this, dialog, flag, forceShow);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // forceShow is checked before the option lookup, so it wins over the dialog's show type.
        if (forceShow) {
            return 3;
        }
        switch (getOption(dialog).showType) {
            case SHOW_ANYWAY:
                return 3;
            case SHOW_OR_ENQUEUE:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * A dialog counts as on a visible page unless its builder is a KwaiDialogBuilder with a
     * visibility observable that reports not visible; builders of other types, or without an
     * observable, count as visible.
     */
    private final boolean isPageSelected(KSDialog dialog) {
        Object result = PatchProxy.applyOneRefs(dialog, this, DefaultDialogConflictStrategy.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        VisibilityChangeObservable visibilityChangeObservable;
        KSDialog.Builder builder = dialog.getBuilder();
        KwaiDialogBuilder kwaiDialogBuilder = builder instanceof KwaiDialogBuilder ? (KwaiDialogBuilder) builder : null;
        return (kwaiDialogBuilder == null || (visibilityChangeObservable = kwaiDialogBuilder.getVisibilityChangeObservable()) == null) ? true : visibilityChangeObservable.isVisible();
    }

    @Override
    @Nullable
    public KwaiDialogOption getConfigOption(
            @Nullable String key,
            int id
    ) {
        Object result = PatchProxy.applyObjectInt(DefaultDialogConflictStrategy.class, "8", this, key, id);
        if (result != PatchProxyResult.class) {
            return (KwaiDialogOption) result;
        }
        // PopupLazyInitInjector.lazyInit runs before each superclass lookup, including every
        // lookup made from getOption.
        PopupLazyInitInjector.lazyInit(2);
        return super.getConfigOption(key, id);
    }

    /**
     * Resolves an option in three steps: the configured option for the builder's key and id when
     * the id is above -1, then the builder's default option, then the static
     * KwaiDialogBuilder.getDefaultOption(dialog). Example: configId -1 skips the config lookup
     * while configId 0 is looked up; builders that are not KwaiDialogBuilder go straight to the
     * last step.
     */
    private KwaiDialogOption getOption(KSDialog dialog) {
        Object result = PatchProxy.applyOneRefs(dialog, this, DefaultDialogConflictStrategy.class, "7");
        if (result != PatchProxyResult.class) {
            return (KwaiDialogOption) result;
        }
        KwaiDialogOption kwaiDialogOption = null;
        KSDialog.Builder builder = dialog.getBuilder();
        if (builder instanceof KwaiDialogBuilder) {
            KwaiDialogBuilder kwaiDialogBuilder = (KwaiDialogBuilder) builder;
            int configId = kwaiDialogBuilder.getConfigId();
            if (configId > -1) {
                kwaiDialogOption = getConfigOption(kwaiDialogBuilder.getConfigKey(), configId);
            }
            if (kwaiDialogOption == null) {
                kwaiDialogOption = kwaiDialogBuilder.getDefaultOption();
            }
        }
        KwaiDialogOption resolvedOption = kwaiDialogOption;
        if (resolvedOption != null) {
            return resolvedOption;
        }
        KwaiDialogOption defaultOption = KwaiDialogBuilder.getDefaultOption(dialog);
        Intrinsics.checkNotNullExpressionValue(defaultOption, "getDefaultOption(dialog)");
        return defaultOption;
    }

    @Override // com.kwai.theater.framework.popup.common.config.IPopupConflictStrategy
    @NotNull
    public String getPopupString(@NotNull KSDialog dialog) {
        Object result = PatchProxy.applyOneRefs(dialog, this, DefaultDialogConflictStrategy.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        return dialog.toString();
    }

}
