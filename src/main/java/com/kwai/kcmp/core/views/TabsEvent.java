/*
 * Events for tabs, the same as list events because it declares no members of its own.
 */
package com.kwai.kcmp.core.views;

public final class TabsEvent
        extends ListEvent {
}
