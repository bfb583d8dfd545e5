/*
 * An AppBarLayout behavior with two additions. isEnabled lets the app bar refuse new nested
 * scrolls. On an upward fling from a RecyclerView, the behavior reflectively resets that
 * RecyclerView's private vertical scroll offset before the usual fling handling. The two static
 * helpers look up and read fields by reflection, logging and returning null on any failure instead
 * of throwing.
 */
package com.kwai.theater.component.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.kwai.theater.core.log.Logger;

import java.lang.reflect.Field;

public final class MineAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Public, and also set through setEnabled. It is checked only when a nested scroll starts, so
     * changing it does not affect a gesture already under way.
     */
    public boolean isEnabled;

    public MineAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        isEnabled = true;
    }

    // scope 1: public field via getField, scope 2: declared field via getDeclaredField
    private static Field getField(Class<?> clazz, String name, int scope) {
        try {
            Field field;
            if (scope == 1) {
                field = clazz.getField(name);
            } else {
                // Any scope other than 1 or 2 is logged and yields null.
                if (scope != 2) {
                    Logger.w("ReflectUtils", "Failed to get field because no defined scope " + scope);
                    return null;
                }
                // getDeclaredField finds private fields, but only those declared on clazz itself,
                // not inherited ones.
                field = clazz.getDeclaredField(name);
            }
            return field;
        } catch (Throwable e) {
            Logger.w("ReflectUtils",
                    "Failed to get field " + name + " of " + clazz + " with scope " + scope + "because " + e.getMessage());
            return null;
        }
    }

    private static Object getFieldInstance(Class<?> clazz, String name, Object object, int scope) {
        try {
            Field field = getField(clazz, name, scope);
            if (field == null) {
                return null;
            }
            // setAccessible is needed to read a non-public field. The value returned is the
            // field's live object, so a caller can write into an array obtained this way.
            field.setAccessible(true);
            return field.get(object);
        } catch (Throwable e) {
            Logger.w("ReflectUtils",
                    "Failed to get " + name + " of " + clazz + " with " + object + " and scope " + scope + " because " + e.getMessage());
            return null;
        }
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout,
                                 @NonNull AppBarLayout child,
                                 @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // The offset reset runs first; super's fling result is returned unchanged.
        resetRecyclerViewScrollOffset(target, velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                       @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Returning false declines the nested scroll, so CoordinatorLayout sends this behavior no
        // further events for that gesture and the app bar does not move with it.
        if (!isEnabled) {
            return false;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    /**
     * velocityY 小于 0 时，通过反射将 RecyclerView 的 mScrollOffset[1] 重置为 0。
     */
    private void resetRecyclerViewScrollOffset(View target, float velocityY) {
        // Targets that are not a RecyclerView, and downward or zero velocity, leave every offset
        // untouched.
        if (!(target instanceof RecyclerView)) {
            return;
        }
        if (velocityY >= 0) {
            return;
        }
        try {
            // Scope 2 is used because mScrollOffset is not a public field. The array is the
            // RecyclerView's own, so writing index 1 changes it in place; the length check skips
            // an array of any other size.
            Object object = getFieldInstance(RecyclerView.class, "mScrollOffset", target, 2);
            if (object instanceof int[] && ((int[]) object).length >= 2) {
                ((int[]) object)[1] = 0;
            }
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
    }
}
