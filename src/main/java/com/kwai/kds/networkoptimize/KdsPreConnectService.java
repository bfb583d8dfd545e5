package com.kwai.kds.networkoptimize;

import java.util.ArrayList;

/** The host's connection pool, asked to open connections to a page's hosts ahead of its requests. */
public interface KdsPreConnectService {

    void doPreConnect(ArrayList<String> urls);
}
