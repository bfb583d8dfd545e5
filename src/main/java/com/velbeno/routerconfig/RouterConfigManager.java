package com.velbeno.routerconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velbeno.retrofit.idc.models.BaseRouterModel;
import com.velbeno.retrofit.idc.models.Host;
import com.velbeno.routerconfig.router.RouteModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the router config: each registered route gets its hosts (its default list) in the
 * RouterProvider under its route type's name, the first of them in use.
 */
public final class RouterConfigManager {

  private RouterConfigManager() {
  }

  public static void init(@NonNull Context context) {
    for (BaseRouterModel model : RouteModelManager.getModels()) {
      List<Host> hosts = new ArrayList<>();
      for (String host : model.getDefaultLists()) {
        hosts.add(new Host(host));
      }
      RouterProvider.get().setHosts(model.getRouteType().getName(), hosts);
    }
  }
}
