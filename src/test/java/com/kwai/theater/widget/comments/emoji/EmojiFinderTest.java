package com.kwai.theater.widget.comments.emoji;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EmojiFinderTest {

    @Test
    public void replaceAllKeepsTheTextAfterTheLastEmoji() {
        EmojiFinder finder = EmojiFinder.parse("\uD83D\uDE00|\uD83D\uDE02");

        assertEquals("hi [smile] there",
                finder.matcher("hi \uD83D\uDE00 there").replaceAll("[smile]"));
    }
}
