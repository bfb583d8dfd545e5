/*
 * Builds a context that resolves theme and resources with a forced uiMode. It copies the given
 * context's configuration, replaces uiMode, and wraps the unwrapped base context with the given
 * style through applyOverrideConfiguration. If the base theme defines colorPrimary but the new
 * wrapper does not, the base context is returned instead, so callers can get back a context
 * without the requested mode.
 */
package com.kwai.framework.ui.daynight;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.google.android.material.R;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.Log;

public class DayNightContextWrapper extends BaseDayNightContextWrapper{

    private DayNightContextWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }

    // true when the base context resolves colorPrimary but the wrapper's result differs
    private static boolean isThemeMiss(Context base, Context wrapperBase) {
        Object result = PatchProxy.applyTwoRefs(base, wrapperBase, null, DayNightContextWrapper.class, "2");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        int[] attrs = new int[]{R.attr.colorPrimary};
        boolean baseResult = isTheme(base, attrs);
        // When the base lacks colorPrimary, the wrapper is never checked and is kept.
        if(baseResult) {
            boolean wrapperResult = isTheme(wrapperBase, attrs);
            boolean miss = wrapperResult != baseResult;
            Log.w("DayNightContextWrapper", "isThemeMiss: " + baseResult + " diff result: " + miss);
            return miss;
        }
        return false;
    }

    private static boolean isTheme(Context context, int[] attrs) {
        Object result = PatchProxy.applyTwoRefs(context, attrs, null, DayNightContextWrapper.class, "3");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        // hasValue(0) tells whether the theme gives any value for the first requested attribute.
        // The array is recycled before the result is returned.
        TypedArray a = context.obtainStyledAttributes(attrs);
        boolean isTheme = a.hasValue(0);
        a.recycle();
        return isTheme;
    }

    public static Context createDayNightContextWrapper(@NonNull Context context, int uiMode, int styleRes) {
        Object result = PatchProxy.applyObjectIntInt(DayNightContextWrapper.class, "1", null, context, uiMode, styleRes);
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        Configuration configuration = new Configuration(
                context.getResources().getConfiguration()
        );

        // uiMode carries both the night bits and the type bits, so the passed value replaces both.
        configuration.uiMode = uiMode;

        // Unwraps an existing day/night wrapper one level, so repeated mode changes do not nest
        // wrappers.
        Context baseContext = context instanceof BaseDayNightContextWrapper ? ((BaseDayNightContextWrapper) context).getBaseContext() : context;
        DayNightContextWrapper wrapperContext = new DayNightContextWrapper(
                baseContext,
                styleRes
        );
        // Applied before isThemeMiss reads the wrapper's theme, so that check sees the overridden
        // uiMode.
        wrapperContext.applyOverrideConfiguration(configuration);

        return isThemeMiss(baseContext, wrapperContext) ? baseContext : wrapperContext;
    }
}
