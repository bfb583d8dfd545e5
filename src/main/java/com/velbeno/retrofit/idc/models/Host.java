package com.velbeno.retrofit.idc.models;

import androidx.annotation.Nullable;

import java.util.Objects;

/** One host of a route. */
public class Host {

  @Nullable
  public String mHost;

  public Host(@Nullable String host) {
    mHost = host;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Host && Objects.equals(mHost, ((Host) o).mHost);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(mHost);
  }
}
