/*
 * Final class with no members, so it holds no values.
 */
package com.smile.gifmaker.mvps;

public final class R$attr {
}
