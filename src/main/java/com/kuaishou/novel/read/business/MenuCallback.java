/*
 * Callbacks a reading menu uses to drive the reader: chapter progress and jumps, opening the
 * category list and the settings, refreshing the page animation, loading the next or previous
 * chapter, the voice-book button, and the auto-read cycle of start, speed change and exit.
 * DefaultImpls holds static bodies that take the callback as their first argument, so implementers
 * can delegate to them. Most of them do nothing. isAutoReadEnable defaults to false.
 * onProgressChapter, getCurrentChapterLoc and getCurrentChapterPercent have no default, so every
 * implementer must supply them.
 */
package com.kuaishou.novel.read.business;

import com.kuaishou.novel.read.business.autoread.AutoReadSpeedGear;
import com.kuaishou.novel.read.menu.BaseMenuFragment;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MenuCallback {

    int onProgressChapter(float percent);

    int getCurrentChapterLoc();

    @Nullable
    Float getCurrentChapterPercent();

    void onJumpChapter(float percent);

    void onOpenCategory();

    void upPageAnim();

    void onStartAutoRead();

    boolean isAutoReadEnable();

    void onAutoReadSettingPageShow();

    /**
     * The speed may be null; non-null values are meant to follow the AutoReadSpeedGear annotation.
     */
    void onAutoReadSpeedChanged(@AutoReadSpeedGear @Nullable Integer num);

    void onAutoReadSpeedStartChange();

    void onExitAutoRead();

    void onLoadNextChapter();

    public static final class DefaultImpls {
        /**
         * The default body only checks that the fragment is not null, throwing if it is, and
         * otherwise does nothing.
         */
        public static void onOpenSettings(@NotNull MenuCallback menuCallback, @NotNull BaseMenuFragment fragment) {
            if (PatchProxy.applyVoidTwoRefs(menuCallback, fragment, null, DefaultImpls.class, "1")) {
                return;
            }
            Intrinsics.checkNotNullParameter(fragment, "f");
        }

        /**
         * Implementers that use this default report auto-read as unavailable.
         */
        public static boolean isAutoReadEnable(@NotNull MenuCallback menuCallback) {
            return false;
        }

        public static void onAutoReadSettingPageShow(@NotNull MenuCallback menuCallback) {
        }

        public static void onAutoReadSpeedChanged(@NotNull MenuCallback menuCallback, @AutoReadSpeedGear @Nullable Integer num) {
        }

        public static void onAutoReadSpeedStartChange(@NotNull MenuCallback menuCallback) {
        }

        public static void onExitAutoRead(@NotNull MenuCallback menuCallback) {
        }

        public static void onJumpChapter(@NotNull MenuCallback menuCallback, float percent) {
        }

        public static void onLoadNextChapter(@NotNull MenuCallback menuCallback) {
        }

        public static void onLoadPrevChapter(@NotNull MenuCallback menuCallback) {
        }

        public static void onOpenCategory(@NotNull MenuCallback menuCallback) {
        }

        public static void onStartAutoRead(@NotNull MenuCallback menuCallback) {
        }

        public static void showVoiceBookBtn(@NotNull MenuCallback menuCallback) {
        }

        public static void upPageAnim(@NotNull MenuCallback menuCallback) {
        }
    }

    /**
     * This method still belongs to the interface even though it is declared after DefaultImpls,
     * and its no-op default is there.
     */
    void onLoadPrevChapter();

    void onOpenSettings(@NotNull BaseMenuFragment fragment);

    void showVoiceBookBtn();
}
