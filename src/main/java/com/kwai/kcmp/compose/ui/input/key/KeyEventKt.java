/*
 * Holds no members; the class body is empty.
 */
package com.kwai.kcmp.compose.ui.input.key;

public final class KeyEventKt {}
