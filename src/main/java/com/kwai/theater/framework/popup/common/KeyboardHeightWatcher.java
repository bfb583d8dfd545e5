/*
 * Detects the soft keyboard opening and closing by comparing a view's visible window frame height
 * on each global layout pass and reporting large changes to a listener. register builds a layout
 * listener that holds weak references to the view and the listener, attaches it to the view's tree
 * observer, and records it in the shared map keyed by listener. unregister takes that entry out of
 * the map and detaches its layout listener from the window's decor view observer.
 */
package com.kwai.theater.framework.popup.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 监听软键盘的弹出和收起
 */
@API(level = APIAccessLevel.PUBLIC)
public final class KeyboardHeightWatcher {

    /**
     * Keys are weak, so an entry can vanish once its listener is collected. The value is the
     * layout listener that unregister must detach.
     */
    public final static WeakHashMap<KeyboardListener, ViewTreeObserver.OnGlobalLayoutListener> listenerMap = new WeakHashMap<>();

    @NotNull
    public static ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(
            @NotNull final WeakReference<View> viewRef,
            @NotNull final WeakReference<KeyboardListener> listenerRef
    ) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {

            /**
             * 记录屏幕上一次变化时的高度
             */
            public int previousHeight = 0;

            @Override
            public void onGlobalLayout() {

                final View view = viewRef.get();
                final KeyboardListener listener = listenerRef.get();
                // If either object has been collected, the callback returns without doing anything
                // but stays attached to the observer.
                if (null == view || null == listener) {
                    return;
                }

                final Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                final int currentHeight = rect.height();
                // A zero height means no baseline yet, so the first pass only records it.
                if (previousHeight == 0) {
                    previousHeight = currentHeight;
                    return;
                }
                // 没有变化, 不需要处理
                if (previousHeight == currentHeight) {
                    return;
                }

                // For a 2000-pixel view the threshold is 500. If the frame shrinks from 1800 to
                // 1000, the drop of 800 triggers onKeyboardShown(800). A change of 500 or less
                // keeps the old baseline, so small changes add up against it.
                final int minChange = view.getHeight() / 4;
                // 变化小于视图高度的四分之一时忽略
                if (previousHeight - currentHeight > minChange) {
                    listener.onKeyboardShown(previousHeight - currentHeight);
                    previousHeight = currentHeight;
                }
                // 变化小于视图高度的四分之一时忽略
                else if (currentHeight - previousHeight > minChange) {
                    listener.onKeyboardHidden(currentHeight - previousHeight);
                    previousHeight = currentHeight;
                }
            }
        };
    }

    public static void register(
            @NonNull final View view,
            @NonNull final KeyboardListener listener
    ) {
        // 避免重复注册
        if (null != listenerMap.get(listener)) {
            return;
        }

        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = createLayoutListener(
                new WeakReference<>(view),
                new WeakReference<>(listener)
        );

        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        listenerMap.put(listener,layoutListener);
    }

    public static void unregister(
            @NonNull final Window window,
            @NonNull final KeyboardListener listener
    ) {
        final View view = window.getDecorView();
        // This detaches only when register was given a view using the same observer as the decor
        // view.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listenerMap.remove(listener));
    }

    /**
     * 软键盘的监听
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface KeyboardListener {
        /**
         * 软键盘弹出
         *
         * @param keyboardHeight 本次弹出高度
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 软键盘收起
         *
         * @param keyboardHeight 本次收起高度
         */
        void onKeyboardHidden(int keyboardHeight);
    }
}
