/*
 * Empty final class with no members, so it holds nothing to reference.
 */
package com.dranorix.security.sig1core;

public final class R$id {
}
