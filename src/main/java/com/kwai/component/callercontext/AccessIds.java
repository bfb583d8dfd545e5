/*
 * Marker interface with no members; implementers declare nothing.
 */
package com.kwai.component.callercontext;

public interface AccessIds {
}
