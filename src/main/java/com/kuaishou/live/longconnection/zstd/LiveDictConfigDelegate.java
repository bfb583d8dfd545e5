/*
 * Declares one method that supplies the dictionary configuration as a string.
 */
package com.kuaishou.live.longconnection.zstd;

public interface LiveDictConfigDelegate {

    String fetchDictConfig();
}
