/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.kwai.theater.component.kcmp.fragment;

public final class KCMPFragment {
}
