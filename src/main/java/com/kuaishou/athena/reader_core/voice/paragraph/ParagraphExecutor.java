/*
 * Supplies the paragraph currently being read, or null when there is none.
 */
package com.kuaishou.athena.reader_core.voice.paragraph;

import com.kuaishou.athena.reader_core.model.ParagraphInfo;

import org.jetbrains.annotations.Nullable;

public interface ParagraphExecutor {

    @Nullable
    ParagraphInfo getCurParagraph();
}
