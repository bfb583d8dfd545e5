/*
 * Callback pair for a connection being established and later lost.
 */
package app.input;

public interface ConnectionListener {
    void onConnected();
    void onDisconnected();
}
