/*
 * No-op KrnDownloadListener whose five callbacks all have empty bodies, so a subclass overrides
 * only the events it needs.
 */
package com.kuaishou.krn.network.download;

import java.io.File;

public class KrnSimpleDownloadListener implements KrnDownloadListener {
    @Override
    public void start() {

    }

    @Override
    public void progress(long totalBytes, long downloadBytes) {

    }

    @Override
    public void completed(File file) {

    }

    @Override
    public void error(Throwable error) {

    }

    @Override
    public void canceled() {

    }
}
