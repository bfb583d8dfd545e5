package com.lorradex.kvstore;

import java.io.File;
import java.util.Map;

/**
 * Reads a key-value map from a file.
 */
public interface FileMapReader {
    /**
     * Returns the map read from file.
     */
    Map<String, Object> readMap(File file);
}
