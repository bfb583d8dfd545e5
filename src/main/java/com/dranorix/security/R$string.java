/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.dranorix.security;

public final class R$string {
}
