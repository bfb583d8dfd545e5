/*
 * A dispatch event callback that reports a paragraph change. It receives the book id, a chapter id
 * that may be null, and the non-null current paragraph.
 */
package com.kuaishou.athena.reader_core.voice.paragraph;

import com.kuaishou.athena.reader_core.model.ParagraphInfo;
import com.kuaishou.athena.reader_core.voice.DispatchEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParagraphListener extends DispatchEvent {

    void onParagraphChanged(long bookId, @Nullable Long chapterId, @NotNull ParagraphInfo curParagraph);
}
