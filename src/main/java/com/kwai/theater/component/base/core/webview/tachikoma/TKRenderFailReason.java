package com.kwai.theater.component.base.core.webview.tachikoma;

/**
 * Why a TK card could not be shown ({@code TKLoadInterface.onTkLoadFailed}); its page then takes
 * its fallback (a native view, an error tip, or closing).
 */
public enum TKRenderFailReason {
    /** No TK engine is registered (ComponentsManager has no TachikomaComponents). */
    NO_TK_ENGINE,
    /** The page gave no container for the card. */
    NO_CONTAINER,
    /** The page named no template. */
    NO_TEMPLATE,
    /** The engine rendered no view for the template. */
    RENDER_FAILED,
    /** The card was not shown within the loader's timeout. */
    TIMEOUT
}
