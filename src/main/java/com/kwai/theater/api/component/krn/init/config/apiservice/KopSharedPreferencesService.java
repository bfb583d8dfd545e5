/*
 * Lets KOP open and list SharedPreferences through the application context, so KOP's stores live
 * alongside the rest of the app's preferences.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import android.content.SharedPreferences;

import com.kwai.kop.services.IKopSharedPreferencesService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.constant.ApiEnv;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class KopSharedPreferencesService implements IKopSharedPreferencesService {
    @Override
    @NotNull
    public List<String> getAllKeys(@NotNull SharedPreferences sharedPreferences) {
        Object result = PatchProxy.applyOneRefs(sharedPreferences, this, KopSharedPreferencesService.class, "2");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // getAll() returns every entry, but only the key set is copied into a new List, so later
        // edits do not change the returned list and its order is that of the key set.
        return CollectionsKt.toList(sharedPreferences.getAll().keySet());
    }

    @Override
    @NotNull
    public SharedPreferences getSharedPreferences(@NotNull String name, int mode) {
        Object result = PatchProxy.applyObjectInt(KopSharedPreferencesService.class, "1", this, name, mode);
        if (result != PatchProxyResult.class) {
            return (SharedPreferences) result;
        }
        // Name and mode go straight to Context.getSharedPreferences, so the same name opens the
        // same store any other part of the app would get.
        SharedPreferences appSharedPreferences = ApiEnv.getAppContext().getSharedPreferences(name, mode);
        return appSharedPreferences;
    }
}
