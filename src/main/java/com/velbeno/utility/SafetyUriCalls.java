package com.velbeno.utility;

/**
 * {@link SafetyUriUtil} under the name that some callers use.
 */
public class SafetyUriCalls extends SafetyUriUtil {
}
