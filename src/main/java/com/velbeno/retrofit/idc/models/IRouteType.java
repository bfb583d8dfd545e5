package com.velbeno.retrofit.idc.models;

/** A kind of server route: the name its hosts are looked up by, and whether it is reached over TLS. */
public interface IRouteType {

  String getName();

  boolean isHttps();
}
