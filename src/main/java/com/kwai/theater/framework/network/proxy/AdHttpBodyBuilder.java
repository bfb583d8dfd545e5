package com.kwai.theater.framework.network.proxy;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body that its caller writes itself (AdHttpProxy.doPost with a builder).
 */
public interface AdHttpBodyBuilder {
    void writeTo(OutputStream outputStream) throws IOException;
}
