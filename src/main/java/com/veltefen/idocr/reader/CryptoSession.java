/*
 * Declares a session contract: set packet data and a session id, transform strings with
 * encryptData, and reset.
 */
package com.veltefen.idocr.reader;

public interface CryptoSession {

    void setPacketData(String packetData);

    void setSessionId(String sessionId);

    String encryptData(String data);

    void reset();
}
