/*
 * Declares an empty class with no fields or methods.
 */
package com.kwai.theater.component.web.webview.logoff.mvp;

public class LogoffMvpStub {
}
