package com.kuaishou.athena.reader_core.model;

import java.io.Serializable;

/**
 * One ranking board of the novel ranking page ("board" of the ranking tab response): its
 * ranking type, sent back as the ranking request's type, and the name its tab shows. Handed to
 * the board fragments in a Bundle, so Serializable.
 */
public class RankingBoard implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String boardName;
}
