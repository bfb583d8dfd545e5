/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.kuaishou.dfp.core;

public class BinderEmptyStub {
}
