package com.kwai.theater.component.model.event;

//占位的
public class PlaceholderEvent {
}
