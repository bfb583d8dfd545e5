package com.velbeno.retrofit.idc.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A route that the router config serves hosts for: its name, its kind, the host of the server test
 * environment (if any) and the hosts used when no routed config gives others.
 */
public abstract class BaseRouterModel {

  @NonNull
  public abstract String getSerializeName();

  @NonNull
  public abstract IRouteType getRouteType();

  @Nullable
  public abstract String getServerTestHost();

  @NonNull
  public abstract List<String> getDefaultLists();
}
