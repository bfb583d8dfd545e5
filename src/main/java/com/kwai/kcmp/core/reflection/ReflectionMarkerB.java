/*
 * Final class with no declared members, only the implicit constructor.
 */
package com.kwai.kcmp.core.reflection;

public final class ReflectionMarkerB {
}
