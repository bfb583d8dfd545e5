/*
 * Final class with no fields or methods; it can only be instantiated or referenced by type.
 */
package com.kwai.kxb;

public final class LoadTypeMapping {
}
