/*
 * Empty final class that declares no fields, methods or types.
 */
package com.smile.gifmaker.mvps;

public final class R$bool {
}
