package com.kwai.theater.component.novel.read.setting;

/**
 * What a settings row ({@code BackgroundEntry}) offers its presenter: its card background.
 */
public class EntrySettings {
    public BackgroundResource background;
}
