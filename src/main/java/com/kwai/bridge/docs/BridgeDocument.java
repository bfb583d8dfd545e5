/*
 * Empty interface with no members.
 */
package com.kwai.bridge.docs;

public interface BridgeDocument {
}
