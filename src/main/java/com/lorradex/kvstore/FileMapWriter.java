package com.lorradex.kvstore;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Writes a key-value map to a file.
 */
public interface FileMapWriter {
    /**
     * Persists data to file; failures surface as IOException.
     */
    void writeMap(Map<String, Object> data, File file) throws IOException;
}
