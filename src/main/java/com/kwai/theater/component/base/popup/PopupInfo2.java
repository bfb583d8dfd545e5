/*
 * Plain data holder for a popup's title, subtitle and show time.
 */
package com.kwai.theater.component.base.popup;

public class PopupInfo2 {
    public String subtitle;
    public String title;
    public long showTime;
}
