package com.velbeno.routerconfig.router;

import androidx.annotation.NonNull;

import com.velbeno.retrofit.idc.models.BaseRouterModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The routes the app registers before the router config starts, by their serialize name. */
public final class RouteModelManager {

  private static final Map<String, BaseRouterModel> sModels = new LinkedHashMap<>();

  private RouteModelManager() {
  }

  public static synchronized void register(@NonNull BaseRouterModel model) {
    sModels.put(model.getSerializeName(), model);
  }

  @NonNull
  public static synchronized List<BaseRouterModel> getModels() {
    return new ArrayList<>(sModels.values());
  }
}
