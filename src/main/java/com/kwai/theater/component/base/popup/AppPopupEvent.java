/*
 * Plain holder carrying a popup's id, its data string and an llsid value.
 */
package com.kwai.theater.component.base.popup;

public class AppPopupEvent {
    public String popupId;
    public String popupData;
    public long llsid;
}
