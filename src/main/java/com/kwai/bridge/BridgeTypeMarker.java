/*
 * Empty generic interface that carries only a type parameter.
 */
package com.kwai.bridge;

public interface BridgeTypeMarker<T> {

}
