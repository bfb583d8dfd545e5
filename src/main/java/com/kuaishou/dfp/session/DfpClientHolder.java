/*
 * Builds one DfpClient when this class loads and always returns that instance.
 */
package com.kuaishou.dfp.session;

public class DfpClientHolder {

    private DfpClientHolder() {
    }

    private static final DfpClient INSTANCE = new DfpClient(null);

    public static DfpClient getInstance() {
        return INSTANCE;
    }
}
