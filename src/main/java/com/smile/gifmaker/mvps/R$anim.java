/*
 * Empty final class with no fields, methods or nested types.
 */
package com.smile.gifmaker.mvps;

public final class R$anim {
}
